package app.tasks;

/**
 * The outcome of a finished task.
 *
 * @param <T> the task's result type
 */
public interface TaskResult<T> {

    boolean isSuccessful();

    boolean isCanceled();

    Exception getException();
}
