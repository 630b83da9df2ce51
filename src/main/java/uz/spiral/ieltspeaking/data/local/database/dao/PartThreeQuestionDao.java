/*
 * Declares insert, removal of all rows and lookup by category for stored DownloadEntity rows.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.DownloadEntity;

public interface PartThreeQuestionDao {
  void insert(DownloadEntity question);

  void deleteAll();

  List<DownloadEntity> getByCategory(final int categoryId);
}
