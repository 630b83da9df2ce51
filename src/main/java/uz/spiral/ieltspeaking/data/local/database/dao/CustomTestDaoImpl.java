/*
 * Reads and writes TestPartEntity rows in the custom_test table through Room, mapping the id, name
 * and order fields to the columns of the same names. The constructor builds the insert, delete and
 * update adapters and two shared SQL statements once against a single RoomDatabase, and the
 * methods reuse them on every call. Each writing method wraps its work in its own transaction,
 * which commits only if setTransactionSuccessful is reached before endTransaction. getAll runs a
 * fresh query and copies the cursor into new entities one row at a time.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.TestPartEntity;

@SuppressWarnings("unchecked")
public class CustomTestDaoImpl implements CustomTestDao {
  /**
   * The transactions and queries of every method run against this database.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<TestPartEntity> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<TestPartEntity> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<TestPartEntity> updateAdapter;

  /**
   * Shared statements are taken with acquire and given back with release in a finally block, so
   * the compiled SQL is reused across calls.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement updateNameStatement;

  public CustomTestDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TestPartEntity>(database) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so the database assigns the key. For example,
        // inserting an entity whose id is 0 adds a new row, while id 7 replaces any existing row
        // 7.
        return "INSERT OR REPLACE INTO `custom_test`(`id`,`name`,`order`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TestPartEntity entity) {
        statement.bindLong(1, entity.id);

        // A null name is stored as SQL NULL, and getAll reads it back as null.
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }

        // The order field is stored in the `order` column, and getAll reads it back from
        // there, so both must change together.
        statement.bindLong(3, entity.order);
      }
    };

    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TestPartEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `custom_test` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TestPartEntity entity) {
        statement.bindLong(1, entity.id);
      }
    };

    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TestPartEntity>(database) {
      @Override
      public String createQuery() {
        // The id is set to the same value the WHERE clause matches, so the key never changes. An
        // entity whose id has no row updates nothing and raises no error.
        return "UPDATE OR ABORT `custom_test` SET `id` = ?,`name` = ?,`order` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TestPartEntity entity) {
        statement.bindLong(1, entity.id);

        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }

        statement.bindLong(3, entity.order);

        statement.bindLong(4, entity.id);
      }
    };

    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM custom_test";
      }
    };

    this.updateNameStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "UPDATE custom_test SET name = ? WHERE id = ?";
      }
    };
  }

  // Removes the given row from custom_test by its id.
  @Override
  public void delete(TestPartEntity testPart) {
    // If the delete throws, endTransaction runs without the success flag and rolls the transaction
    // back. An id with no row deletes nothing.
    database.beginTransaction();
    try {
      deletionAdapter.handle(testPart);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long insertAndReturnId(TestPartEntity testPartEntity) {
    database.beginTransaction();
    try {
      // The value returned is the row id of the inserted row, so for an entity with id 0 it is the
      // key the database assigned.
      long _result = insertionAdapter.insertAndReturnId(testPartEntity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(TestPartEntity... testPartEntities) {
    database.beginTransaction();
    try {
      // All the given entities are updated in one transaction, so a failure on any of them also
      // undoes the ones before it in the same call.
      updateAdapter.handleMultiple(testPartEntities);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<TestPartEntity> getAll() {
    final String _sql = "SELECT * FROM custom_test";
    // The query takes no arguments. The pooled query object is released in finally, after the
    // cursor has been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The variable holds the index of the "order" column, and that column fills the entity's
      // order field.
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("order");
      final List<TestPartEntity> _result = new ArrayList<TestPartEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TestPartEntity _item;
        _item = new TestPartEntity();
        // A NULL id or order comes back from getInt as 0.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.order = _cursor.getInt(_cursorIndexOfDifficultyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released only after
    // endTransaction, so no other call can reuse it while it is running.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void updateName(int id, String name) {
    final SupportSQLiteStatement _stmt = updateNameStatement.acquire();
    database.beginTransaction();
    try {
      // Passing a null name stores NULL in the column rather than failing.
      if (name == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, name);
      }

      _stmt.bindLong(2, id);
      // If no row has this id, no row changes and no error is raised.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateNameStatement.release(_stmt);
    }
  }
}
