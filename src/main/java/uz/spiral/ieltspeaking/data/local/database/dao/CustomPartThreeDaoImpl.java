/*
 * Stores ScoreEntity rows in the custom_part_three table through Room. The constructor prepares an
 * insert adapter, an update adapter and three reusable delete statements on the given
 * RoomDatabase. Each write runs inside its own begin, mark-successful and end transaction, so a
 * failure commits nothing. getByTestId reads matching rows through a pooled query and copies id,
 * custom_test_id, part_three_category_id and test_order into id, testId, categoryId and order. The
 * same field-to-column order holds in insert, update and read, so the SQL and the bind or read
 * indexes change together.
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

import uz.spiral.ieltspeaking.data.local.database.entity.ScoreEntity;

@SuppressWarnings("unchecked")
public class CustomPartThreeDaoImpl implements CustomPartThreeDao {
  /**
   * Database used for every statement, query and transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Prepares and binds the INSERT OR REPLACE used by insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfScoreEntity;

  /**
   * Prepares and binds the UPDATE by id that update runs once per element.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfScoreEntity;

  /**
   * Reusable compiled DELETE by id; deleteById acquires it and releases it in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Reusable compiled DELETE by custom_test_id, used by deleteByTestId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTestId;

  /**
   * Reusable DELETE with no condition, used by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CustomPartThreeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScoreEntity = new EntityInsertionAdapter<ScoreEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is turned into NULL by nullif, so a new entity is written without an explicit
        // key, and any other id goes in as given. OR REPLACE swaps out an existing row that
        // conflicts on a unique or primary key. For example, {id=4, testId=2, categoryId=9,
        // order=3} writes id 4 and replaces any row already keyed 4.
        return "INSERT OR REPLACE INTO `custom_part_three`(`id`,`custom_test_id`,`part_three_category_id`,`test_order`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScoreEntity value) {
        // Binding order: custom_test_id from testId, part_three_category_id from categoryId,
        // test_order from order.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.testId);
        stmt.bindLong(3, value.categoryId);
        stmt.bindLong(4, value.order);
      }
    };
    this.__updateAdapterOfScoreEntity = new EntityDeletionOrUpdateAdapter<ScoreEntity>(__db) {
      @Override
      public String createQuery() {
        // The last placeholder is the WHERE id. OR ABORT makes a constraint violation throw out of
        // update before the transaction is marked successful.
        return "UPDATE OR ABORT `custom_part_three` SET `id` = ?,`custom_test_id` = ?,`part_three_category_id` = ?,`test_order` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScoreEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.testId);
        stmt.bindLong(3, value.categoryId);
        stmt.bindLong(4, value.order);
        // The same id is bound for SET and WHERE, so the key itself never changes. An entity whose
        // id is absent from the table updates no row and raises no error.
        stmt.bindLong(5, value.id);
      }
    };
    // Constructed but never stored or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE custom_part_three SET test_order = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM custom_part_three WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM custom_part_three WHERE custom_test_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unconditional delete: it clears custom_part_three regardless of test id.
        final String _query = "DELETE FROM custom_part_three";
        return _query;
      }
    };
  }

  @Override
  public void insert(ScoreEntity customPartOne) {
    // __db.endTransaction() is in finally and always runs. __db.setTransactionSuccessful() follows the insert only when it did not
    // throw.
    __db.beginTransaction();
    try {
      // Binds all four fields through the adapter and executes once; the generated key is not
      // returned.
      __insertionAdapterOfScoreEntity.insert(customPartOne);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ScoreEntity> getByTestId(int testId) {
    // No transaction is opened for this read. An unknown testId yields an empty list, and each
    // call returns a new list.
    final String _sql = "SELECT * FROM custom_part_three WHERE custom_test_id = ?";
    // Pooled query object for one argument, released in finally so that nothing keeps it after the
    // return.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each getColumnIndexOrThrow throws up front if the named column is absent from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestId = _cursor.getColumnIndexOrThrow("custom_test_id");
      // _cursorIndexOfPartNumber points at part_three_category_id, which fills categoryId.
      final int _cursorIndexOfPartNumber = _cursor.getColumnIndexOrThrow("part_three_category_id");
      // test_order is read back into order, the same field that insert and update write it from.
      final int _cursorIndexOfBandScore = _cursor.getColumnIndexOrThrow("test_order");
      // Capacity is taken from the row count; for 2 rows the list is created with capacity 2.
      final List<ScoreEntity> _result = new ArrayList<ScoreEntity>(_cursor.getCount());
      // moveToNext advances from before the first row and stops when the rows run out. Without
      // ORDER BY, row order is whatever SQLite yields.
      while(_cursor.moveToNext()) {
        final ScoreEntity _item;
        _item = new ScoreEntity();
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
      // The cursor is closed first, then the query object is returned, whether or not reading
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(ScoreEntity... partThrees) {
    // Called with no elements, this still opens and commits an empty transaction.
    __db.beginTransaction();
    try {
      // All entities are passed in one call inside one __db.beginTransaction() and __db.endTransaction() bracket.
      __updateAdapterOfScoreEntity.handleMultiple(partThrees);
      // Marked successful only after every element updated; a throw from any element rolls back
      // the whole batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(int id) {
    // The statement is returned to its holder in finally, after __db.endTransaction(), even if execution
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // No matching id means zero rows deleted and no exception.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByTestId(int testId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTestId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // testId is compared with custom_test_id, so every row of that custom test goes in one
      // statement.
      _stmt.bindLong(_argIndex, testId);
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
      // Executes the placeholder-free DELETE, so nothing is bound first.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
