package uz.spiral.ieltspeaking.data.local.database.dao;

import java.util.List;

import uz.spiral.ieltspeaking.data.local.database.entity.TestPartEntity;

public interface CustomTestDao {
    /**
     * Inserts the row and returns its long id. Use this one when the caller needs the
     * key.
     */
    long insertAndReturnId(TestPartEntity recording);

    void delete(TestPartEntity customTest);

    List<TestPartEntity> getAll();

    /**
     * Writes name to the custom test with this id.
     */
    void updateName(int id, String name);

    void update(TestPartEntity... customTests);

    void deleteAll();
}
