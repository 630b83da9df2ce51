// Stand-in for Room 1.x's RoomSQLiteQuery: a query string with its bound arguments, run by RoomDatabase.query.
package android.arch.persistence.room;

public class RoomSQLiteQuery {
    final String sql;
    final Object[] args;

    private RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    public void bindLong(int index, long value) {
        args[index - 1] = value;
    }

    /** Nothing is pooled, so there is nothing to hand back. */
    public void release() {
    }
}
