/*
 * Declares access to ResultEntity rows: insert returning a long, lookup by id, by difficulty or
 * all, and removal of every row.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.ResultEntity;

public interface PartThreeCategoryDao {
  long insert(ResultEntity category);

  ResultEntity getById(int categoryId);

  void deleteAll();

  List<ResultEntity> getAll();

  List<ResultEntity> getByDifficulty(final int difficultyId);
}
