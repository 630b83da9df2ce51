package uz.spiral.ieltspeaking.data.local.database.dao;

import a.a.b.a.f;
import android.arch.persistence.room.b_2;
import android.arch.persistence.room.c_2;
import android.arch.persistence.room.i;
import android.arch.persistence.room.j;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.ScoreEntity;

@SuppressWarnings("unchecked")
public class CustomPartThreeDaoImpl implements CustomPartThreeDao {
  private final android.arch.persistence.room.f __db;

  private final c_2 __insertionAdapterOfScoreEntity;

  private final b_2 __updateAdapterOfScoreEntity;

  private final j __preparedStmtOfDeleteById;

  private final j __preparedStmtOfDeleteByTestId;

  private final j __preparedStmtOfDeleteAll;

  public CustomPartThreeDaoImpl(android.arch.persistence.room.f __db) {
    this.__db = __db;
    this.__insertionAdapterOfScoreEntity = new c_2<ScoreEntity>(__db) {
      @Override
      public String c() {
        // An id of 0 is bound as NULL through nullif. OR REPLACE makes an existing id overwrite
        // its row instead of raising a conflict.
        return "INSERT OR REPLACE INTO `custom_part_three`(`id`,`custom_test_id`,`part_three_category_id`,`test_order`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void a(f stmt, ScoreEntity value) {
        // Binding order: custom_test_id from testId, part_three_category_id from partNumber,
        // test_order from score.
        stmt.a(1, value.id);
        stmt.a(2, value.testId);
        stmt.a(3, value.partNumber);
        stmt.a(4, value.score);
      }
    };
    this.__updateAdapterOfScoreEntity = new b_2<ScoreEntity>(__db) {
      @Override
      public String c() {
        // The id fills both SET and WHERE, so the key itself stays unchanged. A row that does not
        // exist is simply not updated. A constraint violation aborts the statement.
        return "UPDATE OR ABORT `custom_part_three` SET `id` = ?,`custom_test_id` = ?,`part_three_category_id` = ?,`test_order` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f stmt, ScoreEntity value) {
        stmt.a(1, value.id);
        stmt.a(2, value.testId);
        stmt.a(3, value.partNumber);
        stmt.a(4, value.score);
        stmt.a(5, value.id);
      }
    };
    // Constructed but never stored or used
    new j(__db) {
      @Override
      public String c() {
        final String _query = "UPDATE custom_part_three SET test_order = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new j(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM custom_part_three WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTestId = new j(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM custom_part_three WHERE custom_test_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new j(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM custom_part_three";
        return _query;
      }
    };
  }

  @Override
  public void insert(ScoreEntity customPartOne) {
    // __db.d() is in finally and always runs. __db.i() follows the insert only when it did not
    // throw.
    __db.b();
    try {
      __insertionAdapterOfScoreEntity.a(customPartOne);
      __db.i();
    } finally {
      __db.d();
    }
  }

  @Override
  public List<ScoreEntity> getByTestId(int testId) {
    final String _sql = "SELECT * FROM custom_part_three WHERE custom_test_id = ?";
    final i _statement = i.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, testId);
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestId = _cursor.getColumnIndexOrThrow("custom_test_id");
      final int _cursorIndexOfPartNumber = _cursor.getColumnIndexOrThrow("part_three_category_id");
      // test_order is read back into score, the same field that insert and update write it from.
      final int _cursorIndexOfBandScore = _cursor.getColumnIndexOrThrow("test_order");
      final List<ScoreEntity> _result = new ArrayList<ScoreEntity>(_cursor.getCount());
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
        _item.partNumber = _tmpPartNumber;
        final int _tmpBandScore;
        _tmpBandScore = _cursor.getInt(_cursorIndexOfBandScore);
        _item.score = _tmpBandScore;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.d();
    }
  }

  @Override
  public void update(ScoreEntity... partThrees) {
    __db.b();
    try {
      // All entities are passed in one call inside one __db.b() and __db.d() bracket.
      __updateAdapterOfScoreEntity.a(partThrees);
      __db.i();
    } finally {
      __db.d();
    }
  }

  @Override
  public void deleteById(int id) {
    // The statement is returned to its holder in finally, after __db.d(), even if execution
    // throws.
    final f _stmt = __preparedStmtOfDeleteById.a();
    __db.b();
    try {
      int _argIndex = 1;
      // The id is bound at index 1. If no row has that id, nothing is deleted.
      _stmt.a(_argIndex, id);
      _stmt.a();
      __db.i();
    } finally {
      __db.d();
      __preparedStmtOfDeleteById.a(_stmt);
    }
  }

  @Override
  public void deleteByTestId(int testId) {
    // Removes all rows whose custom_test_id matches. Rows of other tests stay.
    final f _stmt = __preparedStmtOfDeleteByTestId.a();
    __db.b();
    try {
      int _argIndex = 1;
      _stmt.a(_argIndex, testId);
      _stmt.a();
      __db.i();
    } finally {
      __db.d();
      __preparedStmtOfDeleteByTestId.a(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // The query has no filter, so the whole custom_part_three table is emptied.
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
