/*
 * Lists the stages of a full speaking exam in sequence, each with a numeric code. Stages with
 * fixed examiner wording also carry a key and the text to be spoken. Stages whose wording depends
 * on the chosen category or question use the one-argument constructor.
 */
package uz.spiral.ieltspeaking.persistence;

public enum ExamStage {
  /**
   * Codes run 1 to 14 in declaration order, so each code equals the constant's ordinal plus one.
   */
  EXAM_INTRO(1, "exam_intro", "This is the Speaking test of International English Language Testing System. "),
  PART_ONE_INTRO(2, "part_one_intro", "Part One. In the first part, I am going to ask you some general questions on familiar topics."),
  PART_ONE_CATEGORY_INTRO(3),
  PART_ONE_QUESTION(4),
  PART_ONE_END(5, "part_one_end", "Ok, That is the end of Part 1."),
  PART_TWO_INTRO(6, "part_two_intro", "Part two. In the second part, I will give you a topic and I would like you to speak for longer on a topic. Before you talk you will have some time to think about what you are going to say. You might make some notes if you wish. I will tell you when time is up. Your question reads."),
  PART_TWO_QUESTION(7),
  PART_TWO_PREPARATION_TIME_UP(8, "part_two_time_up","Your preparation time is up, please begin speaking and do not stop until I say so."),
  PART_TWO_END(9, "part_two_end","Ok, That is the end of Part 2."),
  PART_THREE_INTRO(10),
  PART_THREE_CATEGORY_INTRO(11),
  PART_THREE_QUESTION(12),
  PART_THREE_END(13, "part_three_end", "That is the end of Part 3."),
  EXAM_END(14, "exam_end","This is the end of Speaking test.");

  private final int code;
  private final String key;
  private final String text;

    /**
     * Stores empty strings rather than null, so getKey and getText never return null for any
     * stage.
     */
    ExamStage(int code) {
    this.code = code;
    this.key = "";
    this.text = "";
  }
    ExamStage(int code, String key, String text) {
        this.code = code;
        this.key = key;
        this.text = text;
    }
  public String getKey() {
    return key;
  }

    public int getCode() {
        return code;
    }

  public String getText() {
    return text;
  }
}
