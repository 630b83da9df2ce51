package uz.spiral.ieltspeaking.data.local.database.entity;

/**
 * Plain holder; the string fields stay null until assigned.
 */
public class ResultEntity {
    public int id;

    public String name;

    public int order;
    public String text;

    public String answer;

    public String note;
}
