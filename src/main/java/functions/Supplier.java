package functions;

/**
 * A simple {@code Supplier} interface.
 */
public interface Supplier<R> extends kotlin.Function<R> {

  /**
   * Supplies a value.
   *
   * @return the value.
   */
  R get();
}
