/*
 * Declares access to PackageDetailEntity rows: insert returning a long, lookup by id, by
 * difficulty or all, and removal of every row.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.PackageDetailEntity;

public interface PartTwoCategoryDao {
  long insert(PackageDetailEntity category);

  PackageDetailEntity getById(int categoryId);

  void deleteAll();

  List<PackageDetailEntity> getAll();

  List<PackageDetailEntity> getByDifficulty(final int difficultyId);
}
