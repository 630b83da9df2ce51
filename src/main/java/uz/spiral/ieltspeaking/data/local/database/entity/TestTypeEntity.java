/*
 * Plain record holding an int id and a name that starts null.
 */
package uz.spiral.ieltspeaking.data.local.database.entity;

public class TestTypeEntity {

    public int id;

    public String name;
}
