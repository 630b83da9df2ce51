// Stand-in for Room 1.x's EntityInsertionAdapter: binds one entity into the insert statement and runs it.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public final void insert(T entity) {
        insertAndReturnId(entity);
    }

    public final long insertAndReturnId(T entity) {
        SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, entity);
            return statement.executeInsert();
        } finally {
            release(statement);
        }
    }
}
