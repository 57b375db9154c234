package functions;

/**
 * A simple {@code Function2} interface.
 */
public interface Function2<P1, P2, R> extends kotlin.Function<R> {

  /**
   * Applies this function to the given arguments.
   *
   * @param first the first input argument
   * @param second the second input argument
   * @return the function result
   */
  R apply(P1 first, P2 second);
}
