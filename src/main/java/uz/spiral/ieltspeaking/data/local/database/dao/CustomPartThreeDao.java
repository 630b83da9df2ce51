/*
 * Declares the operations on custom part three records stored as ScoreEntity: insert, batch
 * update, lookup by test id and deletes.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.ScoreEntity;

public interface CustomPartThreeDao {
    void insert(ScoreEntity customPartOne);

    List<ScoreEntity> getByTestId(int testId);

    void update(ScoreEntity... partThrees);

    void deleteById(int id);

    void deleteByTestId(int testId);

    void deleteAll();
}
