package app.tasks;

/**
 * Told once a task has finished.
 *
 * @param <T> the task's result type
 */
public interface CompletionListener<T> {

    void onComplete(TaskResult<T> result);
}
