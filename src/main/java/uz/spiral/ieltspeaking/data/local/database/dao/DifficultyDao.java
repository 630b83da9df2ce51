/*
 * Declares the operations on stored TestTypeEntity rows: insert, list all, look up a level by id,
 * and clear all.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.TestTypeEntity;

public interface DifficultyDao {

    void insert(TestTypeEntity difficultyEntity);

    List<TestTypeEntity> getAll();

    String getLevel(int id);

    void deleteAll();

}
