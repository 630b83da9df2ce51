package uz.spiral.ieltspeaking.data.local.database.dao;

import a.a.b.a.f;
import android.arch.persistence.room.b_2;
import android.arch.persistence.room.c_2;
import android.arch.persistence.room.i;
import android.arch.persistence.room.j;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.AudioTypeEntity;

@SuppressWarnings("unchecked")
public class CustomPartOneDaoImpl implements CustomPartOneDao {
  private final android.arch.persistence.room.f __db;

  private final c_2 __insertionAdapterOfAudioTypeEntity;

  private final b_2 __updateAdapterOfAudioTypeEntity;

  private final j __preparedStmtOfDeleteById;

  private final j __preparedStmtOfDeleteByTestId;

  private final j __preparedStmtOfDeleteAll;

  public CustomPartOneDaoImpl(android.arch.persistence.room.f __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioTypeEntity = new c_2<AudioTypeEntity>(__db) {
      @Override
      public String c() {
        // nullif turns an id of 0 into NULL, so 0 is never bound as a literal key. OR REPLACE
        // overwrites any existing row with the same id.
        return "INSERT OR REPLACE INTO `custom_part_one`(`id`,`custom_test_id`,`part_one_category_id`,`test_order`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void a(f stmt,
          AudioTypeEntity value) {
        // Column order: custom_test_id from testId, part_one_category_id from partNumber,
        // test_order from duration. Changing the SQL column list means changing these indexes too.
        stmt.a(1, value.id);
        stmt.a(2, value.testId);
        stmt.a(3, value.partNumber);
        stmt.a(4, value.duration);
      }
    };
    this.__updateAdapterOfAudioTypeEntity = new b_2<AudioTypeEntity>(__db) {
      @Override
      public String c() {
        // The id is bound twice, once as the new value and once as the WHERE key, so it never
        // changes. An entity whose id has no row updates nothing. A constraint violation aborts
        // the statement.
        return "UPDATE OR ABORT `custom_part_one` SET `id` = ?,`custom_test_id` = ?,`part_one_category_id` = ?,`test_order` = ? WHERE `id` = ?";
      }

      @Override
      public void a(f stmt, AudioTypeEntity value) {
        stmt.a(1, value.id);
        stmt.a(2, value.testId);
        stmt.a(3, value.partNumber);
        stmt.a(4, value.duration);
        stmt.a(5, value.id);
      }
    };
    // Constructed but never stored or used
    new j(__db) {
      @Override
      public String c() {
        final String _query = "UPDATE custom_part_one SET test_order = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new j(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM custom_part_one WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTestId = new j(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM custom_part_one WHERE custom_test_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new j(__db) {
      @Override
      public String c() {
        final String _query = "DELETE FROM custom_part_one";
        return _query;
      }
    };
  }

  @Override
  public void insert(AudioTypeEntity customPartOne) {
    // __db.d() runs in finally whether or not the insert throws. __db.i() is reached only when the
    // insert returns normally.
    __db.b();
    try {
      __insertionAdapterOfAudioTypeEntity.a(customPartOne);
      __db.i();
    } finally {
      __db.d();
    }
  }

  @Override
  public List<AudioTypeEntity> getByTestId(int testId) {
    final String _sql = "SELECT * FROM custom_part_one WHERE custom_test_id = ?";
    final i _statement = i.b(_sql, 1);
    int _argIndex = 1;
    _statement.a(_argIndex, testId);
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestId = _cursor.getColumnIndexOrThrow("custom_test_id");
      final int _cursorIndexOfPartNumber = _cursor.getColumnIndexOrThrow("part_one_category_id");
      // test_order is read into duration, matching how insert and update write it.
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("test_order");
      final List<AudioTypeEntity> _result = new ArrayList<AudioTypeEntity>(_cursor.getCount());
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
        _item.partNumber = _tmpPartNumber;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.duration = _tmpDuration;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.d();
    }
  }

  @Override
  public void update(AudioTypeEntity... customPartOnes) {
    __db.b();
    try {
      // The whole array goes to the adapter in one call, inside a single __db.b() and __db.d()
      // bracket.
      __updateAdapterOfAudioTypeEntity.a(customPartOnes);
      __db.i();
    } finally {
      __db.d();
    }
  }

  @Override
  public void deleteById(int id) {
    // The statement is taken before __db.b() and handed back in finally after __db.d().
    final f _stmt = __preparedStmtOfDeleteById.a();
    __db.b();
    try {
      int _argIndex = 1;
      // This is the only parameter, at index 1. An id with no row deletes nothing.
      _stmt.a(_argIndex, id);
      _stmt.a();
      __db.i();
    } finally {
      __db.d();
      __preparedStmtOfDeleteById.a(_stmt);
    }
  }

  @Override
  public void deleteByTestId(int id) {
    final f _stmt = __preparedStmtOfDeleteByTestId.a();
    __db.b();
    try {
      int _argIndex = 1;
      // Every row with this custom_test_id is removed in one statement.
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
    // There is no WHERE clause, so every row of custom_part_one is removed.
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
