/*
 * Stores and reads QuestionEntity rows in the part_one_questions table through Room's database
 * handle. The constructor builds one insert adapter and one shared delete statement, and every
 * later call reuses them. insert and deleteAll each run inside a transaction that commits only if
 * setTransactionSuccessful is reached. getByCategoryId runs a pooled query and copies each cursor
 * row into a new QuestionEntity.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.QuestionEntity;

public class PartOneQuestionDaoImpl implements QuestionDao {
  /**
   * Every transaction is begun and ended on this handle, and every query runs on it.
   */
  private final android.arch.persistence.room.RoomDatabase __db;

  private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfQuestionEntity;

  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PartOneQuestionDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionEntity = new android.arch.persistence.room.EntityInsertionAdapter<QuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity whose id is 0 is written without an
        // explicit key. Any other id is written as is and, under OR REPLACE, overwrites a
        // conflicting row.
        return "INSERT OR REPLACE INTO `part_one_questions`(`id`,`category_id`,`question_path`,`question_text`,`priority`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, QuestionEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.categoryId);
        // questionPath is written to question_path and questionText to question_text. getByCategoryId reads
        // them back from the same columns, so change the pairing in both places together.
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
        return "DELETE FROM part_one_questions";
      }
    };
  }

  @Override
  public void insert(final QuestionEntity question) {
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped, endTransaction in finally rolls the
      // insert back, and the exception reaches the caller.
      __insertionAdapterOfQuestionEntity.insert(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // acquire hands out the shared compiled statement. It is released in finally after
    // endTransaction, so a later deleteAll can reuse it even when this delete fails.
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
  public List<QuestionEntity> getByCategoryId(final int categoryId) {
    final String _sql = "SELECT * FROM part_one_questions WHERE category_id = ?";
    // The query object comes from a pool and is sized for one bound argument. release in the
    // finally block returns it after the cursor is closed.
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so the order SELECT * returns them in does not matter. A
      // missing column throws before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("question_path");
      final int _cursorIndexOfSpeechPath = _cursor.getColumnIndexOrThrow("question_text");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("priority");
      // The list is presized to the row count; with no matching rows it is returned empty, never
      // null.
      final List<QuestionEntity> _result = new ArrayList<QuestionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionEntity _item;
        _item = new QuestionEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.questionPath = _cursor.getString(_cursorIndexOfName);
        _item.questionText = _cursor.getString(_cursorIndexOfSpeechPath);
        _item.priority = _cursor.getInt(_cursorIndexOfDifficultyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
