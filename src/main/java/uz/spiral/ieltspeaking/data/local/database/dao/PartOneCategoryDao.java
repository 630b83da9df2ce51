/*
 * Declares the part_one_category operations, namely inserting, listing, clearing, getting one row
 * by id, getting the lists filtered by category name, and filtering by difficulty id.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.PackageEntity;

public interface PartOneCategoryDao {

    void insert(PackageEntity entity);

    List<PackageEntity> getAll();

    void deleteAll();

    PackageEntity getById(int id);

    List<PackageEntity> getNotWork();

    List<PackageEntity> getNotStudy();

    List<PackageEntity> getNotStudyOrWork();

    List<PackageEntity> getByDifficulty(int difficultyId);

}
