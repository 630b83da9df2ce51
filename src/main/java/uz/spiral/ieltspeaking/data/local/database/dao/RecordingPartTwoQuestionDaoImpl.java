/*
 * Stores HistoryEntity rows in the recording_part_two_questions table through Room. The
 * constructor builds one insert adapter and one reusable delete-all statement on the given
 * RoomDatabase. insert and deleteAll each run inside their own begin, mark-successful and end
 * transaction, so a failure commits nothing. getByRecordingId reads matching rows through a pooled
 * query and copies id, recording_id and category_id into id, recordingId and categoryId, in the
 * same order the insert binds them.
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

import uz.spiral.ieltspeaking.data.local.database.entity.HistoryEntity;

@SuppressWarnings("unchecked")
public class RecordingPartTwoQuestionDaoImpl implements RecordingPartTwoQuestionDao {
  /**
   * Database that both writes and the read run against.
   */
  private final RoomDatabase __db;

  /**
   * Prepares and binds the INSERT OR REPLACE used by insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHistoryEntity;

  /**
   * Compiled DELETE of the whole table that is reused across calls and acquired and released
   * inside deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecordingPartTwoQuestionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, while any other id is kept. For example, {id=0,
        // recordingId=6, categoryId=11} stores NULL, 6, 11. OR REPLACE overwrites a row that
        // conflicts on a unique or primary key.
        return "INSERT OR REPLACE INTO `recording_part_two_questions`(`id`,`recording_id`,`category_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          HistoryEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.recordingId);
        stmt.bindLong(3, value.categoryId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recording_part_two_questions";
        return _query;
      }
    };
  }

  @Override
  public void insert(HistoryEntity recordingPart2Question) {
    // __db.endTransaction() is in finally, so it runs even when the write throws. __db.setTransactionSuccessful() is reached only if
    // the write returns normally.
    __db.beginTransaction();
    try {
      // Binds the three fields and executes once; the new key is not returned.
      __insertionAdapterOfHistoryEntity.insert(recordingPart2Question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs with nothing bound and removes every row regardless of recording.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to __preparedStmtOfDeleteAll after __db.endTransaction(), on both the normal
      // and the exception path.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<HistoryEntity> getByRecordingId(int recordingId) {
    // Opens no transaction; each call returns a new list, empty when no row has that recording_id.
    final String _sql = "SELECT * FROM recording_part_two_questions WHERE recording_id = ?";
    // Pooled query object for one argument, given back in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordingId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column lookup throws before any row is read if that column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRecordingId = _cursor.getColumnIndexOrThrow("recording_id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
      // Steps from before the first row until none remain; with no ORDER BY, row order is whatever
      // SQLite returns.
      while(_cursor.moveToNext()) {
        final HistoryEntity _item;
        _item = new HistoryEntity();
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
      _cursor.close();
      _statement.release();
    }
  }
}
