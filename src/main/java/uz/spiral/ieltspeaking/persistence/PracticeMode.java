/*
 * Practice choices whose integer codes round-trip through getCode and fromCode.
 */
package uz.spiral.ieltspeaking.persistence;

/**
 * Stores exam type code
 */
public enum PracticeMode {
  CUSTOM(0), PART_ONE(1), PART_TWO(2), PART_THREE(3), FULL_EXAM(4);

  int code;

  PracticeMode(int code) {
    this.code = code;
  }

  /**
   * Looks the code up as an array index, which works only because the codes equal the ordinals 0
   * to 4. For example, fromCode(2) returns PART_TWO, while -1 or 5 throws
   * IllegalArgumentException.
   */
  public static PracticeMode fromCode(int code) {
    PracticeMode[] modes = values();

    if (code < 0 || code >= modes.length) {
      throw new IllegalArgumentException("Illegal enum value " + code);
    }

    return modes[code];
  }

  public int getCode() {
    return code;
  }
}
