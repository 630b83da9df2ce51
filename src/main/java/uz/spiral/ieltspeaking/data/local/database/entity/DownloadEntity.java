package uz.spiral.ieltspeaking.data.local.database.entity;

/**
 * Plain holder; categoryId is a long, while priority is an int.
 */
public class DownloadEntity {
    public int id;

    public String questionText;
    public String questionPath;
    public long categoryId;
    public int priority;
}
