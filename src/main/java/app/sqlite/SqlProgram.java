package app.sqlite;

/**
 * A compiled SQL statement whose arguments are bound by 1-based index.
 */
public interface SqlProgram {

    void bindNull(int index);

    void bindBlob(int index, byte[] value);

    void bindDouble(double value, int index);

    void bindString(String value, int index);

    void bindLong(int index, long value);
}
