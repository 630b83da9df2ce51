package uz.spiral.ieltspeaking.data.local.database.entity;

/**
 * Plain holder; all strings stay null and difficultyId 0 until assigned.
 */
public class PackageEntity {
    public int id;
    public String title;
    public String startSpeechPath;
    public String startSpeechText;
    public String skuId;
    public int difficultyId;
}
