package app.data;

import app.sqlite.SqlProgram;

/**
 * A SQL statement with its arguments; bindTo binds the arguments to a compiled program.
 */
public interface SqlQuery {

    void bindTo(SqlProgram program);

    String getSql();
}
