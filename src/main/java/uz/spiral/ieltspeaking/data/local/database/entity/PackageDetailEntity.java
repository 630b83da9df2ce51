package uz.spiral.ieltspeaking.data.local.database.entity;

/**
 * Plain holder; skuId and questionPath are strings, difficultyId and partThreeCategoryId ints.
 */
public class PackageDetailEntity {
    public int id;
    public String questionText;
    public String categoryName;
    public String questionPath;
    public String skuId;
    public int difficultyId;
    public int partThreeCategoryId;
}
