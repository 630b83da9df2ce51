/*
 * Stores and reads DownloadEntity rows in the part_three_questions table through Room's database
 * handle. The constructor prepares one insert adapter and one shared delete statement, and later
 * calls reuse them. insert and deleteAll each wrap their single statement in a transaction, which
 * rolls back if the statement throws before setTransactionSuccessful. getByCategory copies every
 * row whose category_id equals the argument into a new DownloadEntity.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.DownloadEntity;

public class PartThreeQuestionDaoImpl implements PartThreeQuestionDao {
  private final android.arch.persistence.room.RoomDatabase __db;

  /**
   * Binds one DownloadEntity into the INSERT OR REPLACE; it is created once and reused by each
   * insert.
   */
  private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfDownloadEntity;

  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PartThreeQuestionDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadEntity = new android.arch.persistence.room.EntityInsertionAdapter<DownloadEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an id of 0 as NULL, so an entity whose id is still 0 is inserted without an
        // explicit key. A nonzero id is kept and, under OR REPLACE, overwrites a row that
        // conflicts with it.
        return "INSERT OR REPLACE INTO `part_three_questions`(`id`,`category_id`,`question_path`,`question_text`,`priority`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, DownloadEntity value) {
        // Column pairing is categoryId to category_id, questionPath to question_path, questionText to
        // question_text and priority to priority. getByCategory reads the same columns back.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.categoryId);
        if (value.questionPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.questionPath);
        }
        if (value.questionText == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.questionText);
        }
        stmt.bindLong(5, value.priority);
      }
    };
    this.__preparedStmtOfDeleteAll = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM part_three_questions";
      }
    };
  }

  @Override
  public void insert(final DownloadEntity question) {
    __db.beginTransaction();
    try {
      // A failure here skips setTransactionSuccessful, so endTransaction rolls back and the
      // exception reaches the caller.
      __insertionAdapterOfDownloadEntity.insert(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after endTransaction in finally, so the shared
    // statement is returned even when the delete throws.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DownloadEntity> getByCategory(final int categoryId) {
    // category_id holds categoryId, so categoryId is compared with that stored value. No match
    // gives an empty list, never null.
    final String _sql = "SELECT * FROM part_three_questions WHERE category_id = ?";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("question_path");
      final int _cursorIndexOfSpeechPath = _cursor.getColumnIndexOrThrow("question_text");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("priority");
      final List<DownloadEntity> _result = new ArrayList<DownloadEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadEntity _item;
        _item = new DownloadEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // categoryId is read with getLong, unlike the int reads around it, so the stored value is
        // not narrowed to int here.
        _item.categoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        _item.questionPath = _cursor.getString(_cursorIndexOfName);
        _item.questionText = _cursor.getString(_cursorIndexOfSpeechPath);
        _item.priority = _cursor.getInt(_cursorIndexOfDifficultyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, which returns the query object to the pool for the next
      // lookup; both steps run even if mapping throws.
      _statement.release();
    }
  }
}
