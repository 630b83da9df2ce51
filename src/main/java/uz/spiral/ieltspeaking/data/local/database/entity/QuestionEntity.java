package uz.spiral.ieltspeaking.data.local.database.entity;

/**
 * Plain holder; questionPath and questionText stay null until assigned.
 */
public class QuestionEntity {
    public int id;

    public int categoryId;
    public String questionPath;

    public String questionText;

    public int priority;
}
