package functions;

/**
 * A simple {@code Supplier} interface.
 */
public interface Supplier<R> extends u5.a_2<R> {

  /**
   * Supplies a value.
   *
   * @return the value.
   */
  R get();
}
