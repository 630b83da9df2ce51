package uz.spiral.ieltspeaking.data.local.database.entity;

/**
 * Plain holder; name and speechPath stay null until assigned.
 */
public class QuestionEntity {
    public int id;

    public int categoryId;
    public String name;

    public String speechPath;

    public int difficultyId;
}
