package uz.spiral.ieltspeaking.data.local.database.dao;

import a.a.b.a.f;
import android.arch.persistence.room.b_2;
import android.arch.persistence.room.c_2;
import android.arch.persistence.room.i;
import android.arch.persistence.room.j;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.BandScoreEntity;

@SuppressWarnings("unchecked")
public class CustomPartTwoDaoImpl implements CustomPartTwoDao {
  private final android.arch.persistence.room.f __db;

  private final c_2 __insertionAdapterOfBandScoreEntity;

  private final b_2 __updateAdapterOfBandScoreEntity;

  private final j __preparedStmtOfDeleteById;

  private final j __preparedStmtOfDeleteByTestId;

  private final j __preparedStmtOfDeleteAll;

  public CustomPartTwoDaoImpl(android.arch.persistence.room.f __db) {
    this.__db = __db;
    this.__insertionAdapterOfBandScoreEntity = new c_2<BandScoreEntity>(__db) {
      @Override
      public String c() {
        // nullif stores an id of 0 as NULL instead of 0. OR REPLACE lets an existing id overwrite
        // its row rather than fail.
        return "INSERT OR REPLACE INTO `custom_part_two`(`id`,`custom_test_id`,`part_two_category_id`,`test_order`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void a(f stmt,
          BandScoreEntity value) {
        // Parameter order: custom_test_id from testId, part_two_category_id from partNumber,
        // test_order from bandScore. It must match the column list above.
        stmt.a(1, value.id);
        stmt.a(2, value.testId);
        stmt.a(3, value.partNumber);
        stmt.a(4, value.bandScore);
      }
    };
    this.__updateAdapterOfBandScoreEntity = new b_2<BandScoreEntity>(__db) {
      @Override
      public String c() {
        // The id is bound both as the new value and as the WHERE key, so it stays fixed. An entity
        // whose id matches no row changes nothing. A constraint violation aborts the statement.
        return "UPDATE OR ABORT `custom_part_two` SET `id` = ?,`custom_test_id` = ?,`part_two_category_id` = ?,`test_order` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f stmt, BandScoreEntity value) {
        stmt.a(1, value.id);
        stmt.a(2, value.testId);
        stmt.a(3, value.partNumber);
        stmt.a(4, value.bandScore);
        stmt.a(5, value.id);
      }
    };
    // Constructed but never stored or used
    new j(__db) {
      @Override
      public String c() {
        final String _query = "UPDATE custom_part_two SET test_order = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new j(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM custom_part_two WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTestId = new j(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM custom_part_two WHERE custom_test_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new j(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM custom_part_two";
        return _query;
      }
    };
  }

  @Override
  public void insert(BandScoreEntity customPartTwo) {
    // __db.d() sits in finally and runs on every path. __db.i() is reached only after a normal
    // return from the insert.
    __db.b();
    try {
      __insertionAdapterOfBandScoreEntity.a(customPartTwo);
      __db.i();
    } finally {
      __db.d();
    }
  }

  @Override
  public void deleteById(int id) {
    // The statement is acquired before __db.b() and released in finally after __db.d().
    final f _stmt = __preparedStmtOfDeleteById.a();
    __db.b();
    try {
      int _argIndex = 1;
      // This is the single parameter. A missing id leaves the table unchanged.
      _stmt.a(_argIndex, id);
      _stmt.a();
      __db.i();
    } finally {
      __db.d();
      __preparedStmtOfDeleteById.a(_stmt);
    }
  }

  @Override
  public List<BandScoreEntity> getByTestId(int testId) {
    final String _sql = "SELECT * FROM custom_part_two WHERE custom_test_id = ?";
    final i _statement = i.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, testId);
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestId = _cursor.getColumnIndexOrThrow("custom_test_id");
      final int _cursorIndexOfPartNumber = _cursor.getColumnIndexOrThrow("part_two_category_id");
      // test_order is read into bandScore, mirroring how insert and update write it.
      final int _cursorIndexOfBandScore = _cursor.getColumnIndexOrThrow("test_order");
      final List<BandScoreEntity> _result = new ArrayList<BandScoreEntity>(_cursor.getCount());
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
        _item.partNumber = _tmpPartNumber;
        final int _tmpBandScore;
        _tmpBandScore = _cursor.getInt(_cursorIndexOfBandScore);
        _item.bandScore = _tmpBandScore;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.d();
    }
  }

  @Override
  public void update(BandScoreEntity... customPartTwos) {
    __db.b();
    try {
      // All entities go through one adapter call inside a single __db.b() and __db.d() bracket.
      __updateAdapterOfBandScoreEntity.a(customPartTwos);
      __db.i();
    } finally {
      __db.d();
    }
  }

  @Override
  public void deleteByTestId(int id) {
    final f _stmt = __preparedStmtOfDeleteByTestId.a();
    __db.b();
    try {
      int _argIndex = 1;
      // The parameter is named id but holds the custom_test_id. Every row of that test is removed.
      _stmt.a(_argIndex, id);
      _stmt.a();
      __db.i();
    } finally {
      __db.d();
      __preparedStmtOfDeleteByTestId.a(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // No WHERE clause, so every row of custom_part_two is deleted.
    final f _stmt = __preparedStmtOfDeleteAll.a();
    __db.b();
    try {
      _stmt.a();
      __db.i();
    } finally {
      __db.d();
      __preparedStmtOfDeleteAll.a(_stmt);
    }
  }
}
