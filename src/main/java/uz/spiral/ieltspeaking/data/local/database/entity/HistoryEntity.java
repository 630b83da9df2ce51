/*
 * Plain int record tying a recording to a category; fields default to zero.
 */
package uz.spiral.ieltspeaking.data.local.database.entity;

public class HistoryEntity {
    public int id;
    public int recordingId;
    public int categoryId;

}
