/*
 * Stores and reads recording rows in the recordings table through the Room database passed to the
 * constructor. The constructor builds one insert adapter, one delete adapter and three reusable
 * statements that the write methods use. Each write runs inside a transaction that is marked
 * successful only after the statement finishes, and endTransaction runs in a finally block, so a
 * thrown exception leaves the change uncommitted. The two read methods run their own queries, map
 * every column by name onto RecordingEntity, and close the cursor and release the query whatever
 * happens.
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

import uz.spiral.ieltspeaking.data.local.database.entity.RecordingEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public class RecordingDaoImpl implements ExamRecordDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter insertAdapter;
  private final EntityDeletionOrUpdateAdapter deleteAdapter;
  // Cached statements: acquire hands out a compiled statement for reuse, and each one must be
  // given back with release after use, as the methods below do in their finally blocks.
  private final SharedSQLiteStatement deleteByIdStatement;

  private final SharedSQLiteStatement updateTitlePathStatement;
  private final SharedSQLiteStatement deleteAllStatement;

  public RecordingDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<RecordingEntity>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity that has no id yet (id 0) is not written
        // with key 0. A nonzero id is written as given, and OR REPLACE makes a conflicting
        // existing row be overwritten instead of the insert failing.
        return "INSERT OR REPLACE INTO `recordings`(`id`,`test_type`,`recording_path`,`title`,`recordedTime`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordingEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.testType);
        if (value.recordingPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.recordingPath);
        }
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        stmt.bindLong(5, value.recordedTime);
        stmt.bindLong(6, value.duration);
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RecordingEntity>(database) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the entity's other fields do not affect which row is removed.
        return "DELETE FROM `recordings` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordingEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
    // Same effect as the delete adapter, but keyed by a bare id, so callers need no entity.
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recordings WHERE id = ?";
        return _query;
      }
    };
    this.updateTitlePathStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Both text columns are overwritten on every call; a null argument sets the column to NULL
        // rather than leaving it unchanged.
        final String _query = "UPDATE recordings SET title = ?, recording_path = ? WHERE id = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recordings";
        return _query;
      }
    };
  }

  // Removes the given recording (matched by its id) and returns the number of affected rows.
  @Override
  public int delete(RecordingEntity recordingEntity) {
    database.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows it deleted, which is 0 when no row has the entity's id.
      _total += deleteAdapter.handle(recordingEntity);
      // Marking success before returning is what lets endTransaction commit; if handle throws,
      // this line is skipped and the delete is rolled back.
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long insert(RecordingEntity recordingEntity) {
    database.beginTransaction();
    try {
      // insertAndReturnId yields the rowid of the written row; the entity passed in keeps its old
      // id, so callers that need the new key must take it from this return value.
      long _result = insertAdapter.insertAndReturnId(recordingEntity);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteById(int recordingId) {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back to the cache even if binding or execution throws.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, recordingId);
      // An id with no row deletes nothing and raises no error; the affected-row count is
      // discarded.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public List<RecordingEntity> getAll() {
    // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM recordings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // Column indexes are looked up once by name before the loop; getColumnIndexOrThrow throws if
      // a column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestType = _cursor.getColumnIndexOrThrow("test_type");
      final int _cursorIndexOfRecordingPath = _cursor.getColumnIndexOrThrow("recording_path");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfRecordedTime = _cursor.getColumnIndexOrThrow("recordedTime");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      // getCount presizes the list; an empty table yields an empty list, not null.
      final List<RecordingEntity> _result = new ArrayList<RecordingEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpTestType;
        _tmpTestType = _cursor.getInt(_cursorIndexOfTestType);
        final String _tmpRecordingPath;
        _tmpRecordingPath = _cursor.getString(_cursorIndexOfRecordingPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final long _tmpRecordedTime;
        _tmpRecordedTime = _cursor.getLong(_cursorIndexOfRecordedTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        // The constructor takes path before test type, which is not the column order, and it takes
        // no id, so the id is read and assigned after construction.
        final RecordingEntity _item = new RecordingEntity(_tmpRecordingPath,_tmpTestType,_tmpTitle,_tmpRecordedTime,_tmpDuration);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateFields(int recordingId, String title, String recordingPath) {
    final SupportSQLiteStatement _stmt = updateTitlePathStatement.acquire();
    database.beginTransaction();
    try {
      int _argIndex = 1;
      if (title == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, title);
      }
      _argIndex = 2;
      if (recordingPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, recordingPath);
      }
      _argIndex = 3;
      // The id fills the third placeholder, the one in the WHERE clause; if no row has it, nothing
      // changes and no error is raised.
      _stmt.bindLong(_argIndex, recordingId);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateTitlePathStatement.release(_stmt);
    }
  }

  @Override
  public RecordingEntity getById(int recordingId) {
    final String _sql = "SELECT * FROM recordings WHERE id = ?";
    // The second argument is the placeholder count, 1 here for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordingId);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestType = _cursor.getColumnIndexOrThrow("test_type");
      final int _cursorIndexOfRecordingPath = _cursor.getColumnIndexOrThrow("recording_path");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfRecordedTime = _cursor.getColumnIndexOrThrow("recordedTime");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final RecordingEntity _result;
      // Only the first matching row is read; with no match the method returns null, so callers
      // must check for it.
      if(_cursor.moveToFirst()) {
        final int _tmpTestType;
        _tmpTestType = _cursor.getInt(_cursorIndexOfTestType);
        final String _tmpRecordingPath;
        _tmpRecordingPath = _cursor.getString(_cursorIndexOfRecordingPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final long _tmpRecordedTime;
        _tmpRecordedTime = _cursor.getLong(_cursorIndexOfRecordedTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result = new RecordingEntity(_tmpRecordingPath,_tmpTestType,_tmpTitle,_tmpRecordedTime,_tmpDuration);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // Every row is removed by one statement, and the transaction makes the whole removal commit
      // or roll back together.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }
}
