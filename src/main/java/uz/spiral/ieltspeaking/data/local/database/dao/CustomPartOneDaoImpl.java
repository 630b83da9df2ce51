/*
 * Stores AudioTypeEntity rows in the custom_part_one table through Room. The constructor builds
 * one insert adapter, one update adapter and three reusable delete statements against the given
 * RoomDatabase. Each write method wraps its single statement in a begin, mark-successful and end
 * transaction, so a thrown error leaves nothing committed. getByTestId runs a pooled one-off query
 * and copies each row's four int columns into a new AudioTypeEntity. The fields id, testId,
 * categoryId and order map to the columns in the same order in insert, update and read, so a
 * change to the table or entity has to be made in all three.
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

import uz.spiral.ieltspeaking.data.local.database.entity.AudioTypeEntity;

@SuppressWarnings("unchecked")
public class CustomPartOneDaoImpl implements CustomPartOneDao {
  /**
   * Database behind every statement and transaction below; each public method runs against it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE for one entity; only insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAudioTypeEntity;

  /**
   * Builds and binds the per-id UPDATE; update runs it once for each array element.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAudioTypeEntity;

  /**
   * Compiled DELETE by row id that is reused across calls; each acquire in deleteById is paired
   * with a release in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Compiled DELETE keyed on custom_test_id, reused the same way by deleteByTestId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTestId;

  /**
   * Compiled unconditional DELETE, reused by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CustomPartOneDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioTypeEntity = new EntityInsertionAdapter<AudioTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is written without an
        // explicit key, while any other id is stored as given. OR REPLACE makes a collision on a
        // unique or primary key replace the existing row instead of failing. For example, {id=0,
        // testId=5, categoryId=12, order=1} binds 0, 5, 12, 1, and the id column receives NULL.
        return "INSERT OR REPLACE INTO `custom_part_one`(`id`,`custom_test_id`,`part_one_category_id`,`test_order`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          AudioTypeEntity value) {
        // Column order: custom_test_id from testId, part_one_category_id from categoryId,
        // test_order from order. Changing the SQL column list means changing these indexes too.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.testId);
        stmt.bindLong(3, value.categoryId);
        stmt.bindLong(4, value.order);
      }
    };
    this.__updateAdapterOfAudioTypeEntity = new EntityDeletionOrUpdateAdapter<AudioTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 4 follow the SET list and parameter 5 is the WHERE key. OR ABORT turns a
        // constraint violation into an exception, which skips setTransactionSuccessful in update.
        return "UPDATE OR ABORT `custom_part_one` SET `id` = ?,`custom_test_id` = ?,`part_one_category_id` = ?,`test_order` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioTypeEntity value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.testId);
        stmt.bindLong(3, value.categoryId);
        stmt.bindLong(4, value.order);
        // The WHERE id is bound from the same field as SET id, so the key never changes here. An
        // entity with id 7 rewrites row 7 only, and an id that matches no row changes nothing
        // without throwing.
        stmt.bindLong(5, value.id);
      }
    };
    // Constructed but never stored or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE custom_part_one SET test_order = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM custom_part_one WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM custom_part_one WHERE custom_test_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in custom_part_one is removed whatever its test.
        final String _query = "DELETE FROM custom_part_one";
        return _query;
      }
    };
  }

  @Override
  public void insert(AudioTypeEntity customPartOne) {
    // __db.endTransaction() runs in finally whether or not the insert throws. __db.setTransactionSuccessful() is reached only when the
    // insert returns normally.
    __db.beginTransaction();
    try {
      // The adapter binds the entity's four fields and executes once; the new row id is not passed
      // back to the caller.
      __insertionAdapterOfAudioTypeEntity.insert(customPartOne);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AudioTypeEntity> getByTestId(int testId) {
    // No transaction is opened here. Each call builds a fresh list, which is empty when no row has
    // that custom_test_id.
    final String _sql = "SELECT * FROM custom_part_one WHERE custom_test_id = ?";
    // Takes a pooled query object sized for one argument; the finally block hands it back, so it
    // is never used after the method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, testId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails before any row is read if a column is missing from the result
      // set.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestId = _cursor.getColumnIndexOrThrow("custom_test_id");
      // _cursorIndexOfPartNumber locates part_one_category_id, whose value fills categoryId.
      final int _cursorIndexOfPartNumber = _cursor.getColumnIndexOrThrow("part_one_category_id");
      // test_order is read into order, matching how insert and update write it.
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("test_order");
      // Capacity is preset from the row count; for 3 matching rows the list starts at capacity 3.
      final List<AudioTypeEntity> _result = new ArrayList<AudioTypeEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and tests. With no
      // ORDER BY, rows arrive in whatever order SQLite returns them.
      while(_cursor.moveToNext()) {
        final AudioTypeEntity _item;
        _item = new AudioTypeEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpTestId;
        _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
        _item.testId = _tmpTestId;
        final int _tmpPartNumber;
        _tmpPartNumber = _cursor.getInt(_cursorIndexOfPartNumber);
        _item.categoryId = _tmpPartNumber;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.order = _tmpDuration;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(AudioTypeEntity... customPartOnes) {
    // An empty array still opens and commits a transaction that changes nothing.
    __db.beginTransaction();
    try {
      // The whole array goes to the adapter in one call, inside a single __db.beginTransaction() and __db.endTransaction()
      // bracket.
      __updateAdapterOfAudioTypeEntity.handleMultiple(customPartOnes);
      // Reached only if every element updated without throwing; if one element fails, none of the
      // array's changes are committed.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(int id) {
    // The statement is taken before __db.beginTransaction() and handed back in finally after __db.endTransaction().
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binds the row id; an id with no matching row deletes nothing and does not throw.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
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
      // Runs with no bound arguments, because the DELETE has no placeholder.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
