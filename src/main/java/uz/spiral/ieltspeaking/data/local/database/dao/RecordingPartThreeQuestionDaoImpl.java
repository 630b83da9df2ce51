/*
 * Implements those operations on the recording_part_three_questions table using the Room database
 * passed to the constructor. Each write runs inside a transaction that is committed only after the
 * statement finishes, and endTransaction runs in a finally block. The delete-all statement is
 * taken from a cache and released after its transaction ends. The query copies each row's id,
 * recording id and category id onto a new SettingEntity.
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

import uz.spiral.ieltspeaking.data.local.database.entity.SettingEntity;

@SuppressWarnings("unchecked")
public class RecordingPartThreeQuestionDaoImpl implements RecordingPartThreeQuestionDao {
  private final RoomDatabase database;
  private final EntityInsertionAdapter insertAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public RecordingPartThreeQuestionDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<SettingEntity>(database) {
      @Override
      public String createQuery() {
        // nullif stores NULL in place of an id of 0, so a new entity (id 0) does not take key 0.
        // OR REPLACE makes a nonzero id that conflicts with an existing row overwrite that row.
        return "INSERT OR REPLACE INTO `recording_part_three_questions`(`id`,`recording_id`,`category_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SettingEntity value) {
        // Bind positions follow the column list: id, recording id, category id. All three are
        // bound with bindLong, so there is no null branch.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.recordingId);
        stmt.bindLong(3, value.categoryId);
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recording_part_three_questions";
        return _query;
      }
    };
  }

  @Override
  public void insert(SettingEntity entity) {
    database.beginTransaction();
    try {
      // insert discards the new row id, unlike the recording insert, which returns it.
      insertAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after it ends, even when
    // execution throws.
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
  public List<SettingEntity> getByRecordingId(int recordingId) {
    final String _sql = "SELECT * FROM recording_part_three_questions WHERE recording_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordingId);
    // A recording id with no rows gives an empty list; getCount presizes the list.
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recording_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final List<SettingEntity> _result = new ArrayList<SettingEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SettingEntity _item;
        // The entity is built empty, then its three fields are filled directly from the cursor.
        _item = new SettingEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpRecordingId;
        _tmpRecordingId = _cursor.getInt(_cursorIndexOfRecordingId);
        _item.recordingId = _tmpRecordingId;
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.categoryId = _tmpCategoryId;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
