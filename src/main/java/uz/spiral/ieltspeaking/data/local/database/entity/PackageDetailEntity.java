package uz.spiral.ieltspeaking.data.local.database.entity;

/**
 * Plain holder; price and checkSum are strings, status and order ints.
 */
public class PackageDetailEntity {
    public int id;
    public String title;
    public String url;
    public String checkSum;
    public String price;
    public int status;
    public int order;
}
