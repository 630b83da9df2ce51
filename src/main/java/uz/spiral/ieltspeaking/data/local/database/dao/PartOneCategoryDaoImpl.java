/*
 * Persists PackageEntity rows in the part_one_category table through Room, with a single insert
 * adapter and a shared delete-all statement built in the constructor. insert and deleteAll each
 * run in their own transaction. Every reader runs a pooled RoomSQLiteQuery, looks up each column
 * index by name, and copies the rows field by field into new PackageEntity objects. The three
 * name-filter readers differ only in their WHERE clause, which drops categories titled Study or
 * Work, or titled with those words followed by a space. The cursor and query object are always
 * released in finally, even when mapping throws.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;

/**
 * Room DAO over part_one_category. Fields map to columns as follows: title to category_name, startSpeechPath
 * to start_speech_path, startSpeechText to start_speech_text, skuId to sku_id, difficultyId to
 * difficulty_id. Every reader below relies on this mapping.
 */
@SuppressWarnings("unchecked")
public class PartOneCategoryDaoImpl implements PartOneCategoryDao {
  /**
   * All reads, writes and transactions in this class go through this database.
   */
  private final RoomDatabase database;

  /**
   * The insertion adapter is reused for every insert, and Room acquires and releases its compiled
   * statement inside each call.
   */
  private final EntityInsertionAdapter<PackageEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public PartOneCategoryDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<PackageEntity>(database) {
      @Override
      public String createQuery() {
        // The id is bound as given, with no nullif, so the caller chooses the key. Inserting an id
        // that already exists replaces the whole row, including any column not set on the entity.
        return "INSERT OR REPLACE INTO `part_one_category`(`id`,`category_name`,`start_speech_path`,`start_speech_text`,`sku_id`,`difficulty_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PackageEntity entity) {
        statement.bindLong(1, entity.id);

        // Null strings are bound as SQL NULL. difficultyId is a primitive and always binds a number.
        if (entity.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.title);
        }

        if (entity.startSpeechPath == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.startSpeechPath);
        }

        if (entity.startSpeechText == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.startSpeechText);
        }

        if (entity.skuId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.skuId);
        }

        // difficultyId is stored in difficulty_id, which getByDifficulty filters on.
        statement.bindLong(6, entity.difficultyId);
      }
    };

    // Delete-by-id statement; built but never kept or used.
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM part_one_category WHERE id = ?";
      }
    };

    // This statement is taken with acquire and returned with release for each deleteAll call.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM part_one_category";
      }
    };
  }

  @Override
  public void insert(PackageEntity entity) {
    // A failed insert leaves the transaction without its success flag, so endTransaction rolls it
    // back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<PackageEntity> getAll() {
    // With no ORDER BY, the rows arrive in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM part_one_category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // The column indexes are looked up by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks any of these columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartSpeechPath = _cursor.getColumnIndexOrThrow("start_speech_path");
      final int _cursorIndexOfStartSpeechText = _cursor.getColumnIndexOrThrow("start_speech_text");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      // getCount is used only to size the list up front. An empty table gives an empty list, never
      // null.
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item;
        _item = new PackageEntity();
        // A NULL id or difficulty_id comes back as 0 from getInt, while NULL strings stay null.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.startSpeechPath = _cursor.getString(_cursorIndexOfStartSpeechPath);
        _item.startSpeechText = _cursor.getString(_cursorIndexOfStartSpeechText);
        _item.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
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
    // The statement is acquired before the transaction starts and released after endTransaction,
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public PackageEntity getById(int id) {
    // The id is bound as a long, so any int is accepted.
    final String _sql = "SELECT * FROM part_one_category WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartSpeechPath = _cursor.getColumnIndexOrThrow("start_speech_path");
      final int _cursorIndexOfStartSpeechText = _cursor.getColumnIndexOrThrow("start_speech_text");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      final PackageEntity _result;
      // The method returns null when no row matches. If several rows match, only the first becomes
      // the result.
      if(_cursor.moveToFirst()) {
        _result = new PackageEntity();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.startSpeechPath = _cursor.getString(_cursorIndexOfStartSpeechPath);
        _result.startSpeechText = _cursor.getString(_cursorIndexOfStartSpeechText);
        _result.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _result.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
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
  public List<PackageEntity> getNotWork() {
    // Rows whose category_name is NULL are dropped as well, since NOT IN and NOT LIKE against NULL
    // never evaluate true.
    final String _sql = "SELECT * FROM part_one_category WHERE category_name NOT IN('Work') AND category_name NOT LIKE 'Work %'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartSpeechPath = _cursor.getColumnIndexOrThrow("start_speech_path");
      final int _cursorIndexOfStartSpeechText = _cursor.getColumnIndexOrThrow("start_speech_text");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      // Each kept row is mapped the same way as in getAll.
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item;
        _item = new PackageEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.startSpeechPath = _cursor.getString(_cursorIndexOfStartSpeechPath);
        _item.startSpeechText = _cursor.getString(_cursorIndexOfStartSpeechText);
        _item.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PackageEntity> getNotStudy() {
    // For example, "Study" and "Study habits" are dropped, while "Studying" is kept. As in
    // getNotWork, rows whose category_name is NULL are also left out.
    final String _sql = "SELECT * FROM part_one_category WHERE category_name NOT IN('Study') AND category_name NOT LIKE 'Study %'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartSpeechPath = _cursor.getColumnIndexOrThrow("start_speech_path");
      final int _cursorIndexOfStartSpeechText = _cursor.getColumnIndexOrThrow("start_speech_text");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item;
        _item = new PackageEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.startSpeechPath = _cursor.getString(_cursorIndexOfStartSpeechPath);
        _item.startSpeechText = _cursor.getString(_cursorIndexOfStartSpeechText);
        _item.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PackageEntity> getNotStudyOrWork() {
    // This applies both exclusions at once. For example, from "Study", "Work life", "Hobbies" and
    // "Workshop", only "Hobbies" and "Workshop" remain.
    final String _sql = "SELECT * FROM part_one_category WHERE category_name NOT IN('Study', 'Work') AND category_name NOT LIKE 'Study %' AND category_name NOT LIKE 'Work %'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartSpeechPath = _cursor.getColumnIndexOrThrow("start_speech_path");
      final int _cursorIndexOfStartSpeechText = _cursor.getColumnIndexOrThrow("start_speech_text");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      // The result is empty, not null, when every row is filtered out.
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item;
        _item = new PackageEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.startSpeechPath = _cursor.getString(_cursorIndexOfStartSpeechPath);
        _item.startSpeechText = _cursor.getString(_cursorIndexOfStartSpeechText);
        _item.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PackageEntity> getByDifficulty(int difficultyId) {
    // Matches on difficulty_id, the column that holds the entity's difficultyId field.
    final String _sql = "SELECT * FROM part_one_category WHERE difficulty_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The difficulty id is bound as a long. When no row has it, the method returns an empty list.
    _statement.bindLong(_argIndex, difficultyId);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("category_name");
      final int _cursorIndexOfStartSpeechPath = _cursor.getColumnIndexOrThrow("start_speech_path");
      final int _cursorIndexOfStartSpeechText = _cursor.getColumnIndexOrThrow("start_speech_text");
      final int _cursorIndexOfSkuId = _cursor.getColumnIndexOrThrow("sku_id");
      final int _cursorIndexOfDifficultyId = _cursor.getColumnIndexOrThrow("difficulty_id");
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item;
        _item = new PackageEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.startSpeechPath = _cursor.getString(_cursorIndexOfStartSpeechPath);
        _item.startSpeechText = _cursor.getString(_cursorIndexOfStartSpeechText);
        _item.skuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.difficultyId = _cursor.getInt(_cursorIndexOfDifficultyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
