/*
 * Plain int record linking a category to a recording, zero until set.
 */
package uz.spiral.ieltspeaking.data.local.database.entity;

public class ProgressEntity {
    public int id;

    public int categoryId;

    public int recordingId;
}
