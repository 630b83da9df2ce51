package uz.spiral.ieltspeaking.data.local.database.entity;

/**
 * Plain holder; all strings stay null and status 0 until assigned.
 */
public class PackageEntity {
    public int id;
    public String title;
    public String url;
    public String checkSum;
    public String fileSize;
    public int status;
}
