/*
 * Mutable holder for a part-two prompt's title and four hint lines, filled through setters and
 * read back through matching getters. Fields stay null until set and are package-visible.
 */
package uz.spiral.ieltspeaking.data.local.model;

public class PartTwoTextModel {
  String title;
  String firstHint;
  String secondHint;
  String thirdHint;
  String lastHint;

  public String getFirstHint() {
    return firstHint;
  }

  public String getLastHint() {
    return lastHint;
  }

  public String getSecondHint() {
    return secondHint;
  }

  public String getThirdHint() {
    return thirdHint;
  }

  public String getTitle() {
    return title;
  }

  public void setFirstHint(String text) {
    this.firstHint = text;
  }

  public void setLastHint(String text) {
    this.lastHint = text;
  }

  public void setSecondHint(String text) {
    this.secondHint = text;
  }

  public void setThirdHint(String text) {
    this.thirdHint = text;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
