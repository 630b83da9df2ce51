/*
 * Stores and reads ResultEntity rows in the part_three_category table through Room's database
 * handle. The constructor prepares one insert adapter and one shared bulk delete statement, and
 * every call reuses them. Writes run in a transaction that commits only when
 * setTransactionSuccessful is reached. Reads bind their argument to a pooled query, copy each
 * cursor row to a new ResultEntity, then close the cursor and release the query. getAll and
 * getByDifficulty return lists, while getById returns one entity or null.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.ResultEntity;

public class PartThreeCategoryDaoImpl implements PartThreeCategoryDao {
  /**
   * Every transaction is begun and ended on this handle, and every query runs on it.
   */
  private final android.arch.persistence.room.RoomDatabase __db;

  /**
   * Prepared once in the constructor; insert reuses it to bind and run the INSERT OR REPLACE for
   * each ResultEntity.
   */
  private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfResultEntity;

  /**
   * Shared statement that clears the table; deleteAll acquires it and releases it around each use.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PartThreeCategoryDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResultEntity = new android.arch.persistence.room.EntityInsertionAdapter<ResultEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound directly with no nullif, so an entity with id 0 is written with id 0.
        // Under OR REPLACE, a later insert with the same id overwrites the earlier row.
        return "INSERT OR REPLACE INTO `part_three_category`(`id`,`category_name`,`difficulty_id`,`start_speech_path`,`sku_id`,`start_speech_text`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, ResultEntity value) {
        stmt.bindLong(1, value.id);
        // Column pairing is name to category_name, difficultyId to difficulty_id, startSpeechPath to
        // start_speech_path, skuId to sku_id and startSpeechText to start_speech_text. All three readers use
        // the same pairing.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.difficultyId);
        if (value.startSpeechPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.startSpeechPath);
        }
        if (value.skuId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.skuId);
        }
        if (value.startSpeechText == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.startSpeechText);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM part_three_category";
      }
    };
  }

  @Override
  public long insert(final ResultEntity category) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the row id that SQLite reports for this insert. If the insert
      // throws, the finally block rolls the transaction back and no id is returned.
      long _result = __insertionAdapterOfResultEntity.insertAndReturnId(category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ResultEntity> getAll() {
    final String _sql = "SELECT * FROM part_three_category";
    // The query has no placeholder, so the pooled query is acquired with zero bound arguments.
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      final int _cursorIndexOfStartSpeechPath = _cursor.getColumnIndexOrThrow("start_speech_path");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfStartSpeechText = _cursor.getColumnIndexOrThrow("start_speech_text");
      // The list is presized to the row count; an empty table yields an empty list.
      final List<ResultEntity> _result = new ArrayList<ResultEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ResultEntity _item;
        _item = new ResultEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
        _item.startSpeechPath = _cursor.getString(_cursorIndexOfStartSpeechPath);
        _item.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.startSpeechText = _cursor.getString(_cursorIndexOfStartSpeechText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both cleanup steps sit in finally, so they run even when a column lookup throws.
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction. It
    // therefore returns to the shared slot even if the delete throws and is rolled back.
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
  public ResultEntity getById(final int categoryId) {
    final String _sql = "SELECT * FROM part_three_category WHERE id = ?";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by column name before the row is read, and a missing column throws
      // here.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      final int _cursorIndexOfStartSpeechPath = _cursor.getColumnIndexOrThrow("start_speech_path");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfStartSpeechText = _cursor.getColumnIndexOrThrow("start_speech_text");
      final ResultEntity _result;
      // Only the first row is read. When the id matches no row, moveToFirst is false and null is
      // returned, so callers must check for null.
      if(_cursor.moveToFirst()) {
        _result = new ResultEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
        _result.startSpeechPath = _cursor.getString(_cursorIndexOfStartSpeechPath);
        _result.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _result.startSpeechText = _cursor.getString(_cursorIndexOfStartSpeechText);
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
  public List<ResultEntity> getByDifficulty(final int difficultyId) {
    // difficulty_id holds the entity's difficultyId field, so difficultyId is matched against those
    // values. No match gives an empty list.
    final String _sql = "SELECT * FROM part_three_category WHERE difficulty_id = ?";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, difficultyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      final int _cursorIndexOfStartSpeechPath = _cursor.getColumnIndexOrThrow("start_speech_path");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfStartSpeechText = _cursor.getColumnIndexOrThrow("start_speech_text");
      final List<ResultEntity> _result = new ArrayList<ResultEntity>(_cursor.getCount());
      // Each matching row is copied into a fresh ResultEntity using the same pairing that bind
      // uses. An entity read here can be passed back to insert, which rewrites the same row.
      while(_cursor.moveToNext()) {
        final ResultEntity _item;
        _item = new ResultEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
        _item.startSpeechPath = _cursor.getString(_cursorIndexOfStartSpeechPath);
        _item.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.startSpeechText = _cursor.getString(_cursorIndexOfStartSpeechText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
