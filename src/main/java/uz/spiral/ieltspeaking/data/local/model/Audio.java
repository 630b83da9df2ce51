/*
 * Carries one audio clip's file path, its exam stage and its question text between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the three
 * fields in the same order. CREATOR is the hook the framework uses to rebuild instances from a
 * parcel.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import uz.spiral.ieltspeaking.persistence.ExamStage;

public class Audio implements Parcelable {
  private String filePath;
  private ExamStage audioType;
  private String questionText;

  public Audio(String filePath, ExamStage audioType, String questionText) {
    this.filePath = filePath;
    this.audioType = audioType;
    this.questionText = questionText;
  }

  public ExamStage audioType() {
    return audioType;
  }

  public String filePath() {
    return filePath;
  }

  public String questionText() {
    return questionText;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.filePath);
    // The stage goes through writeValue so the Parcel constructor can restore it with readValue
    // and the ExamStage class loader, then cast it.
    dest.writeValue(this.audioType);
    dest.writeString(this.questionText);
  }

  protected Audio(Parcel in) {
    this.filePath = in.readString();
    this.audioType = (ExamStage) in.readValue(ExamStage.class.getClassLoader());
    this.questionText = in.readString();
  }

  public static final Creator<Audio> CREATOR = new Creator<Audio>() {
    @Override
    public Audio createFromParcel(Parcel source) {
      return new Audio(source);
    }

    @Override
    public Audio[] newArray(int size) {
      return new Audio[size];
    }
  };
}
