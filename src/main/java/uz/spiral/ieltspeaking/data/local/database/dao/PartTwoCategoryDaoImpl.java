/*
 * Stores and reads PackageDetailEntity rows in the part_two_category table through Room's database
 * handle. The constructor prepares the insert adapter and the shared bulk delete statement once,
 * for reuse by later calls. Writes commit only when setTransactionSuccessful is reached before
 * endTransaction. Reads bind their argument to a pooled query, copy the rows into new entities,
 * then close the cursor and release the query. getById returns null for an unknown id, while the
 * list readers return empty lists.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.PackageDetailEntity;

public class PartTwoCategoryDaoImpl implements PartTwoCategoryDao {
  /**
   * Every transaction and query in this class runs on this handle.
   */
  private final android.arch.persistence.room.RoomDatabase __db;

  /**
   * Prepared once; insert reuses it to bind each PackageDetailEntity into the INSERT OR REPLACE.
   */
  private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfPackageDetailEntity;

  /**
   * Shared statement that clears the table; deleteAll acquires it before each use and releases it
   * after.
   */
  private final android.arch.persistence.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PartTwoCategoryDaoImpl(android.arch.persistence.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPackageDetailEntity = new android.arch.persistence.room.EntityInsertionAdapter<PackageDetailEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is bound directly with no nullif, so an entity with id 0 is written with id 0. OR
        // REPLACE lets a second insert with the same id overwrite the first row.
        return "INSERT OR REPLACE INTO `part_two_category`(`id`,`question_text`,`category_name`,`question_path`,`sku_id`,`difficulty_id`,`part_three_category_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, PackageDetailEntity value) {
        // Column pairing is questionText to question_text, categoryName to category_name, questionPath to
        // question_path, skuId to sku_id, difficultyId to difficulty_id and partThreeCategoryId to
        // part_three_category_id. All three readers mirror it.
        stmt.bindLong(1, value.id);
        if (value.questionText == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.questionText);
        }
        if (value.categoryName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.categoryName);
        }
        if (value.questionPath == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.questionPath);
        }
        if (value.skuId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.skuId);
        }
        stmt.bindLong(6, value.difficultyId);
        // Bound as a plain integer; nothing in this class checks that the value matches a row in
        // any other table.
        stmt.bindLong(7, value.partThreeCategoryId);
      }
    };
    // Single-row delete statement; created but never kept or used
    new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM part_two_category WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new android.arch.persistence.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM part_two_category";
      }
    };
  }

  @Override
  public long insert(final PackageDetailEntity category) {
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for this insert. If the insert throws, the
      // transaction is rolled back in finally and no id is returned.
      long _result = __insertionAdapterOfPackageDetailEntity.insertAndReturnId(category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PackageDetailEntity> getAll() {
    final String _sql = "SELECT * FROM part_two_category";
    // The query has no placeholders, so the pooled query is acquired with zero arguments.
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Every column index is looked up by name before any row is read. A renamed or missing
      // column throws here rather than producing a partly filled entity.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfQuestionText = _cursor.getColumnIndexOrThrow("question_text");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfQuestionPath = _cursor.getColumnIndexOrThrow("question_path");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      final int _cursorIndexOfPartThreeCategoryId = _cursor.getColumnIndexOrThrow("part_three_category_id");
      // The list is presized from the row count; an empty table returns an empty list.
      final List<PackageDetailEntity> _result = new ArrayList<PackageDetailEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageDetailEntity _item;
        _item = new PackageDetailEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.questionText = _cursor.getString(_cursorIndexOfQuestionText);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.questionPath = _cursor.getString(_cursorIndexOfQuestionPath);
        _item.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
        _item.partThreeCategoryId = _cursor.getInt(_cursorIndexOfPartThreeCategoryId);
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
    // Acquired before the transaction and released in finally after endTransaction. The shared
    // statement goes back for reuse even if the delete fails and is rolled back.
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
  public PackageDetailEntity getById(final int categoryId) {
    final String _sql = "SELECT * FROM part_two_category WHERE id = ?";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The caller's id is bound as the single argument and compared exactly with the id column.
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfQuestionText = _cursor.getColumnIndexOrThrow("question_text");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfQuestionPath = _cursor.getColumnIndexOrThrow("question_path");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      final int _cursorIndexOfPartThreeCategoryId = _cursor.getColumnIndexOrThrow("part_three_category_id");
      final PackageDetailEntity _result;
      // Only the first row is mapped; when no row has the id, the method returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new PackageDetailEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.questionText = _cursor.getString(_cursorIndexOfQuestionText);
        _result.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _result.questionPath = _cursor.getString(_cursorIndexOfQuestionPath);
        _result.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _result.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
        _result.partThreeCategoryId = _cursor.getInt(_cursorIndexOfPartThreeCategoryId);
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
  public List<PackageDetailEntity> getByDifficulty(final int difficultyId) {
    // difficulty_id holds the entity's difficultyId field, so difficultyId is matched against those
    // values. No match gives an empty list.
    final String _sql = "SELECT * FROM part_two_category WHERE difficulty_id = ?";
    final android.arch.persistence.room.RoomSQLiteQuery _statement = android.arch.persistence.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, difficultyId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfQuestionText = _cursor.getColumnIndexOrThrow("question_text");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfQuestionPath = _cursor.getColumnIndexOrThrow("question_path");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      final int _cursorIndexOfPartThreeCategoryId = _cursor.getColumnIndexOrThrow("part_three_category_id");
      // Each matching row becomes a new entity, filled with the same pairing that bind writes.
      // Passing one back to insert rewrites the same row under OR REPLACE.
      final List<PackageDetailEntity> _result = new ArrayList<PackageDetailEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageDetailEntity _item;
        _item = new PackageDetailEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.questionText = _cursor.getString(_cursorIndexOfQuestionText);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.questionPath = _cursor.getString(_cursorIndexOfQuestionPath);
        _item.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
        _item.partThreeCategoryId = _cursor.getInt(_cursorIndexOfPartThreeCategoryId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both cleanup steps sit in finally, so they run even when a column lookup throws.
      _statement.release();
    }
  }
}
