/*
 * Plain record of int fields, each zero until a caller assigns it.
 */
package uz.spiral.ieltspeaking.data.local.database.entity;

public class AudioTypeEntity {
    public int id;
    public int testId;
    public int categoryId;
    public int order;
}
