/*
 * Stores TestTypeEntity rows in the difficulty table through Room. The entity's name field is
 * mapped to the level column, and id is mapped to id. The insert adapter and the delete-all
 * statement are built once in the constructor and reused on later calls. insert and deleteAll each
 * run in their own transaction. getAll and getLevel run pooled read queries and release them in
 * finally.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.TestTypeEntity;

@SuppressWarnings("unchecked")
public class DifficultyDaoImpl implements DifficultyDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<TestTypeEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public DifficultyDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TestTypeEntity>(database) {
      @Override
      public String createQuery() {
        // Inserting an id that already exists replaces that row. The id is bound exactly as given.
        return "INSERT OR REPLACE INTO `difficulty`(`id`,`level`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TestTypeEntity entity) {
        statement.bindLong(1, entity.id);

        // A null name is stored as NULL in the level column.
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
      }
    };

    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM difficulty";
      }
    };
  }

  @Override
  public void insert(TestTypeEntity difficultyEntity) {
    database.beginTransaction();
    try {
      // If the insert throws, the transaction is rolled back because the success flag is never
      // set.
      insertionAdapter.insert(difficultyEntity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<TestTypeEntity> getAll() {
    final String _sql = "SELECT * FROM difficulty";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      // The level column is read into the entity's name field, which mirrors how the insert binds
      // it.
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("level");
      final List<TestTypeEntity> _result = new ArrayList<TestTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TestTypeEntity _item;
        _item = new TestTypeEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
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
    // The shared statement is released after endTransaction, and this happens whether or not the
    // delete succeeded.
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
  public String getLevel(int id) {
    // The bound number contains no % or _, so LIKE matches only ids whose text form equals it. For
    // example, 3 matches a row whose id is 3.
    final String _sql = "SELECT level FROM difficulty WHERE id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = database.query(_statement);
    try {
      final String _result;
      // Column 0 is level, the only column selected. When no row matches, the method returns null,
      // and when several match, only the first is used.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
