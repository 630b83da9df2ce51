package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.TestPartEntity;

public interface RecordingDao {
    /**
     * Returns a long id, whereas insert returns nothing. Use this one when the caller needs the
     * key.
     */
    long insertAndReturnId(TestPartEntity recording);

    void insert(TestPartEntity recording);

    List<TestPartEntity> getAll();

    /**
     * Writes audioUri to the record with this id.
     */
    void setValue(int id, String audioUri);

    void insertAll(TestPartEntity... recordings);

    void deleteAll();
}
