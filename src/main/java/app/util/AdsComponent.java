package app.util;

/**
 * An ads component that StatementBinder can be built with.
 */
public final class AdsComponent {
}
