/*
 * The three parts of the speaking exam, declared in exam order.
 */
package uz.spiral.ieltspeaking.persistence;

public enum ExamPart {
  PART_ONE, PART_TWO, PART_THREE
}
