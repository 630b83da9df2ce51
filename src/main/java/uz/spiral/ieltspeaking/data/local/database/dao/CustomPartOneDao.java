/*
 * Declares the operations on custom part one records stored as AudioTypeEntity: a single insert, a
 * batch update, a lookup by test id and three scopes of delete.
 */
package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.AudioTypeEntity;

public interface CustomPartOneDao {
    void insert(AudioTypeEntity customPartOne);

    List<AudioTypeEntity> getByTestId(int testId);

    void update(AudioTypeEntity... customPartOnes);

    void deleteById(int id);

    void deleteByTestId(int testId);

    void deleteAll();
}
