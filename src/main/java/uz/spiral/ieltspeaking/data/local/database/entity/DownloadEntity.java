package uz.spiral.ieltspeaking.data.local.database.entity;

/**
 * Plain holder; downloadTime is a long, while size is an int.
 */
public class DownloadEntity {
    public int id;

    public String url;
    public String filePath;
    public long downloadTime;
    public int size;
}
