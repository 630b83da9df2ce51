// Stand-in for Room 1.x's RoomDatabase: transactions and queries on the framework's SQLite, through the generated open helper.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

public abstract class RoomDatabase {
    protected volatile SupportSQLiteDatabase mDatabase;
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper openHelper;

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    protected abstract InvalidationTracker createInvalidationTracker();

    void init(DatabaseConfiguration configuration) {
        openHelper = createOpenHelper(configuration);
        // The returned tracker is dropped, while Room 1.x keeps it for getInvalidationTracker.
        createInvalidationTracker();
    }

    /** No table is observed, so the connection needs no tracking set-up. */
    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    }

    private SupportSQLiteDatabase db() {
        return openHelper.getWritableDatabase();
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void setTransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void endTransaction() {
        db().endTransaction();
    }

    /**
     * No main-thread check is made, whereas Room 1.x throws IllegalStateException for a query on
     * the main thread unless its builder allowed it.
     */
    public Cursor query(RoomSQLiteQuery query) {
        return db().query(query.sql, query.args);
    }

    SupportSQLiteStatement compileStatement(String sql) {
        return db().compileStatement(sql);
    }

    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        public T build() {
            T database;
            try {
                database = klass.cast(Class.forName(klass.getName() + "_Impl").getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create an instance of " + klass.getName() + "_Impl", e);
            }
            database.init(new DatabaseConfiguration(context, name, SupportSQLiteOpenHelper::new));
            return database;
        }
    }
}
