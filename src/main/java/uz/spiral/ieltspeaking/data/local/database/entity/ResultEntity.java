/*
 * Plain holder mixing strings and ints; strings stay null and ints zero until assigned.
 */
package uz.spiral.ieltspeaking.data.local.database.entity;

public class ResultEntity {
    public int id;

    public String name;

    public int difficultyId;
    public String startSpeechPath;

    public String skuId;

    public String startSpeechText;
}
