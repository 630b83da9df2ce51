/*
 * Holds a part-two category: the base category fields plus question text and an optional
 * part-three category id, and carries them across Android Parcels. writeToParcel appends the
 * question text, then a presence flag and the id, after the base class's fields. The Parcel
 * constructor must read them back in that same order, right after super(in) reads the base part.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PartTwoCategoryModel extends BaseCategoryModel implements Parcelable {
  private Integer partThreeCategoryId;
  private String questionText;

  public PartTwoCategoryModel(Integer id, String categoryName, String categorySpeechPath, String questionText,
                              Integer difficultyId, String difficulty, Integer partThreeCategoryId) {
    super(id, categoryName, categorySpeechPath, difficultyId, difficulty);
    this.questionText = questionText;
    this.partThreeCategoryId = partThreeCategoryId;
  }

  /**
   * Short form with no separate speech path or question text; both are stored as empty strings, not
   * null.
   */
  public PartTwoCategoryModel(Integer id, String categoryName, Integer difficultyId, String difficulty,
                              Integer partThreeCategoryId) {
    super(id, categoryName, "", difficultyId, difficulty);
    this.questionText = "";
    this.partThreeCategoryId = partThreeCategoryId;
  }

  public Integer partThreeCategoryId() {
    return partThreeCategoryId;
  }

  public String questionText() {
    return questionText;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.questionText);
    // A null id is written as flag byte 0 with no int after it, and any other value as flag 1
    // followed by the int, so null survives the round trip instead of failing when unboxed.
    if (this.partThreeCategoryId == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(this.partThreeCategoryId);
    }
  }

  protected PartTwoCategoryModel(Parcel in) {
    super(in);
    this.questionText = in.readString();
    // Mirrors writeToParcel: flag 0 restores null, and any other flag means the next int is the
    // id.
    if (in.readByte() == 0) {
      this.partThreeCategoryId = null;
    } else {
      this.partThreeCategoryId = in.readInt();
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<PartTwoCategoryModel> CREATOR =
      new Parcelable.Creator<PartTwoCategoryModel>() {
        @Override public PartTwoCategoryModel createFromParcel(Parcel source) {
          return new PartTwoCategoryModel(source);
        }

        @Override public PartTwoCategoryModel[] newArray(int size) {
          return new PartTwoCategoryModel[size];
        }
      };
}
