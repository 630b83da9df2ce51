// Stand-in for Room 1.x's EntityDeletionOrUpdateAdapter: binds entities into a delete or update statement and counts the changed rows.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {
    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public final int handle(T entity) {
        return handleMultiple(java.util.Collections.singletonList(entity));
    }

    public final int handleMultiple(T[] entities) {
        return handleMultiple(java.util.Arrays.asList(entities));
    }

    /**
     * This overload is private here, while Room 1.x makes the Iterable overload public.
     */
    private int handleMultiple(Iterable<T> entities) {
        SupportSQLiteStatement statement = acquire();
        try {
            int total = 0;
            for (T entity : entities) {
                bind(statement, entity);
                total += statement.executeUpdateDelete();
            }
            return total;
        } finally {
            release(statement);
        }
    }
}
