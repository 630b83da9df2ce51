/*
 * Describes one saved recording (its test type code, title, file path, duration and recorded time)
 * and passes it between Android components as a Parcel. The five-argument constructor is for
 * records not yet given an id, and the six-argument one takes a known id. writeToParcel and the
 * Parcel constructor must list the fields in the same order, because the Parcel stores no field
 * names.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordingsModel implements Parcelable {
  /**
   * -1 marks a recording without an assigned id; the five-argument constructor leaves it at this
   * value.
   */
  private int id = -1;
  private int testType;
  private String title;
  private String filePath;
  private long durationLength, recordedTime;

  public RecordingsModel(int id, int testType, String title, String filePath, long durationLength,
      long recordedTime) {
    this.id = id;
    this.testType = testType;
    this.title = title;
    this.filePath = filePath;
    this.durationLength = durationLength;
    this.recordedTime = recordedTime;
  }

  public RecordingsModel(int testType, String title, String filePath, long durationLength,
      long recordedTime) {
    this.testType = testType;
    this.title = title;
    this.filePath = filePath;
    this.durationLength = durationLength;
    this.recordedTime = recordedTime;
  }

  public long durationLength() {
    return durationLength;
  }

  public String filePath() {
    return filePath;
  }

  public int id() {
    return id;
  }

  public long recordedTime() {
    return recordedTime;
  }

  public int testType() {
    return testType;
  }

  public String title() {
    return title;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Written in the order id, testType, title, filePath, durationLength, recordedTime; the Parcel
    // constructor reads them back in exactly this sequence.
    dest.writeInt(this.id);
    dest.writeInt(this.testType);
    dest.writeString(this.title);
    dest.writeString(this.filePath);
    dest.writeLong(this.durationLength);
    dest.writeLong(this.recordedTime);
  }

  protected RecordingsModel(Parcel in) {
    this.id = in.readInt();
    this.testType = in.readInt();
    this.title = in.readString();
    this.filePath = in.readString();
    this.durationLength = in.readLong();
    this.recordedTime = in.readLong();
  }

  public static final Parcelable.Creator<RecordingsModel> CREATOR =
      new Parcelable.Creator<RecordingsModel>() {
        @Override public RecordingsModel createFromParcel(Parcel source) {
          return new RecordingsModel(source);
        }

        @Override public RecordingsModel[] newArray(int size) {
          return new RecordingsModel[size];
        }
      };
}
