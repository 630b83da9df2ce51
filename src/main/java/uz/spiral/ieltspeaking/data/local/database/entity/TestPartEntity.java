/*
 * Plain record of a named part with an int order; the name starts null.
 */
package uz.spiral.ieltspeaking.data.local.database.entity;

public class TestPartEntity {
    public int id;

    public String name;

    public int order;
}
