// Stand-in for Room 1.x's SupportSQLiteStatement: hands each call on to the framework's SQLiteStatement.
package android.arch.persistence.db;

import android.database.sqlite.SQLiteStatement;

/**
 * This offers fewer binds than Room 1.x's statement, which also binds doubles and blobs.
 */
public class SupportSQLiteStatement {
    private final SQLiteStatement statement;

    SupportSQLiteStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public void close() {
        statement.close();
    }
}
