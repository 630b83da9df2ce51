/*
 * The two kinds of user the app distinguishes: student and examiner.
 */
package uz.spiral.ieltspeaking.persistence;

public enum UserRole {
  STUDENT, EXAMINER
}
