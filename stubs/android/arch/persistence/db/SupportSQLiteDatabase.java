// Stand-in for Room 1.x's SupportSQLiteDatabase: hands each call on to the framework's SQLiteDatabase.
package android.arch.persistence.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

public class SupportSQLiteDatabase {
    final SQLiteDatabase database;

    SupportSQLiteDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    /** Runs a query; Long, Integer, Double, String, byte[] and null arguments keep their SQLite types. */
    public Cursor query(String sql, final Object[] args) {
        return database.rawQueryWithFactory((db, driver, table, query) -> {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                if (arg == null) {
                    query.bindNull(i + 1);
                } else if (arg instanceof Long || arg instanceof Integer) {
                    query.bindLong(i + 1, ((Number) arg).longValue());
                } else if (arg instanceof Double) {
                    query.bindDouble(i + 1, (Double) arg);
                } else if (arg instanceof byte[]) {
                    query.bindBlob(i + 1, (byte[]) arg);
                } else {
                    // Float, Boolean, Short and Byte values land here and are bound as text,
                    // whereas Room 1.x's SimpleSQLiteQuery binds Float as a double and Boolean as
                    // 1 or 0.
                    query.bindString(i + 1, arg.toString());
                }
            }
            return new SQLiteCursor(driver, table, query);
        }, sql, new String[0], null);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return new SupportSQLiteStatement(database.compileStatement(sql));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
