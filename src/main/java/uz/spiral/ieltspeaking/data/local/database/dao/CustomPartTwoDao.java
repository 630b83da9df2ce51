/*
 * Declares the operations on custom part two records stored as BandScoreEntity: insert, delete by
 * id, lookup by test id, batch update and bulk deletes.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.BandScoreEntity;

public interface CustomPartTwoDao {

    void insert(BandScoreEntity customPartTwo);

    void deleteById(int id);

    List<BandScoreEntity> getByTestId(int testId);

    void update(BandScoreEntity... customPartTwos);

    void deleteByTestId(int testId);

    void deleteAll();
}
