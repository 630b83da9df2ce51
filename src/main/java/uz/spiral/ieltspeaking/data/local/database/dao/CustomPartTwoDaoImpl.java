/*
 * Stores BandScoreEntity rows in the custom_part_two table through Room. The constructor prepares
 * one insert adapter, one update adapter and three reusable delete statements on the given
 * RoomDatabase. Every write wraps its statement in a begin, mark-successful and end transaction,
 * so a thrown error leaves the table as it was. getByTestId queries with a pooled statement and
 * copies id, custom_test_id, part_two_category_id and test_order into id, testId, categoryId and
 * order. Insert, update and read share that field-to-column order, so any change to one has to be
 * mirrored in the other two.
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

import uz.spiral.ieltspeaking.data.local.database.entity.BandScoreEntity;

@SuppressWarnings("unchecked")
public class CustomPartTwoDaoImpl implements CustomPartTwoDao {
  /**
   * Database that every statement and transaction in this class goes through.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE for insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBandScoreEntity;

  /**
   * Builds and binds the UPDATE by id that update applies to each element.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBandScoreEntity;

  /**
   * Compiled DELETE by id that is reused across calls and paired with acquire and release in
   * deleteById.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Compiled DELETE by custom_test_id, used by deleteByTestId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTestId;

  /**
   * Compiled DELETE of the whole table, used by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CustomPartTwoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBandScoreEntity = new EntityInsertionAdapter<BandScoreEntity>(__db) {
      @Override
      public String createQuery() {
        // With nullif, an id of 0 is written as NULL, so 0 means no key has been set yet, while
        // nonzero ids are kept. OR REPLACE overwrites a row that conflicts on a unique or primary
        // key instead of failing. For example, {id=0, testId=8, categoryId=3, order=2} stores
        // NULL, 8, 3, 2.
        return "INSERT OR REPLACE INTO `custom_part_two`(`id`,`custom_test_id`,`part_two_category_id`,`test_order`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          BandScoreEntity value) {
        // Parameter order: custom_test_id from testId, part_two_category_id from categoryId,
        // test_order from order. It must match the column list above.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.testId);
        stmt.bindLong(3, value.categoryId);
        stmt.bindLong(4, value.order);
      }
    };
    this.__updateAdapterOfBandScoreEntity = new EntityDeletionOrUpdateAdapter<BandScoreEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 4 follow the SET list and 5 is the WHERE key. OR ABORT makes a
        // constraint violation throw, so update never marks its transaction successful.
        return "UPDATE OR ABORT `custom_part_two` SET `id` = ?,`custom_test_id` = ?,`part_two_category_id` = ?,`test_order` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BandScoreEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.testId);
        stmt.bindLong(3, value.categoryId);
        stmt.bindLong(4, value.order);
        // The WHERE id and the SET id come from the same field, so a row's key is never moved. An
        // id with no row behind it updates nothing and raises no error.
        stmt.bindLong(5, value.id);
      }
    };
    // Constructed but never stored or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE custom_part_two SET test_order = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM custom_part_two WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM custom_part_two WHERE custom_test_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No condition: every custom_part_two row is removed.
        final String _query = "DELETE FROM custom_part_two";
        return _query;
      }
    };
  }

  @Override
  public void insert(BandScoreEntity customPartTwo) {
    // __db.endTransaction() sits in finally and runs on every path. __db.setTransactionSuccessful() is reached only after a normal
    // return from the insert.
    __db.beginTransaction();
    try {
      // The adapter binds the four fields and executes one insert; the new key is not returned.
      __insertionAdapterOfBandScoreEntity.insert(customPartTwo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(int id) {
    // The statement is acquired before __db.beginTransaction() and released in finally after __db.endTransaction().
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // An id that matches no row deletes nothing and does not throw.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<BandScoreEntity> getByTestId(int testId) {
    // Runs without a transaction from this class and returns a new list on each call, empty when
    // no row has that custom_test_id.
    final String _sql = "SELECT * FROM custom_part_two WHERE custom_test_id = ?";
    // Pooled query object for one argument, handed back in finally so that it is not reused while
    // this method holds it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails before any row is read if a named column is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestId = _cursor.getColumnIndexOrThrow("custom_test_id");
      // _cursorIndexOfPartNumber locates part_two_category_id, whose value fills categoryId.
      final int _cursorIndexOfPartNumber = _cursor.getColumnIndexOrThrow("part_two_category_id");
      // test_order is read into order, mirroring how insert and update write it.
      final int _cursorIndexOfBandScore = _cursor.getColumnIndexOrThrow("test_order");
      // Starting capacity equals the row count; 4 rows give capacity 4.
      final List<BandScoreEntity> _result = new ArrayList<BandScoreEntity>(_cursor.getCount());
      // moveToNext steps from before the first row until none remain. With no ORDER BY, row order
      // is whatever SQLite returns.
      while(_cursor.moveToNext()) {
        final BandScoreEntity _item;
        _item = new BandScoreEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpTestId;
        _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
        _item.testId = _tmpTestId;
        final int _tmpPartNumber;
        _tmpPartNumber = _cursor.getInt(_cursorIndexOfPartNumber);
        _item.categoryId = _tmpPartNumber;
        final int _tmpBandScore;
        _tmpBandScore = _cursor.getInt(_cursorIndexOfBandScore);
        _item.order = _tmpBandScore;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on success and on exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(BandScoreEntity... customPartTwos) {
    // An empty array still opens and commits a transaction with no changes.
    __db.beginTransaction();
    try {
      // All entities go through one adapter call inside a single __db.beginTransaction() and __db.endTransaction() bracket.
      __updateAdapterOfBandScoreEntity.handleMultiple(customPartTwos);
      // Reached only when every element updated; any thrown element discards the whole batch at
      // endTransaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTestId(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTestId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTestId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Nothing is bound, because this DELETE has no placeholder.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
