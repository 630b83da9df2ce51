// Stand-in for Room 1.x's SharedSQLiteStatement: compiles its query on acquire and closes it on release.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class SharedSQLiteStatement {
    private final RoomDatabase database;

    public SharedSQLiteStatement(RoomDatabase database) {
        this.database = database;
    }

    protected abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        return database.compileStatement(createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        statement.close();
    }
}
