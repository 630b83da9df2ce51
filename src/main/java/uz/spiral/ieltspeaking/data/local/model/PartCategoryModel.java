/*
 * Identifies a category within an exam part, with a name, a difficulty id, a part-two category id
 * and a checked flag, and makes it Parcelable. Equality and hashing use only the category id, the
 * exam part, the name and the difficulty id. Two models that differ only in the checked flag or
 * the part-two id therefore count as equal. Every field has a setter, so changing a hashed field
 * changes an instance's hash.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import uz.spiral.ieltspeaking.persistence.ExamPart;

public class PartCategoryModel implements Parcelable {
  int categoryId;
  ExamPart testPart;
  int partTwoCategoryId;
  String categoryName;
  int difficultyId;
  boolean isChecked;

  /**
   * Leaves partTwoCategoryId at 0 and isChecked false.
   */
  public PartCategoryModel(int categoryId, ExamPart testPart, String categoryName, int difficultyId) {
    this.categoryId = categoryId;
    this.testPart = testPart;
    this.categoryName = categoryName;
    this.difficultyId = difficultyId;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    // isAssignableFrom also accepts subclasses, so a subclass instance can equal a plain instance
    // with the same four fields.
    if (!PartCategoryModel.class.isAssignableFrom(obj.getClass())) {
      return false;
    }
    PartCategoryModel c = (PartCategoryModel) obj;
    if (this.categoryId != c.categoryId)
      return false;
    // Exam parts are compared by reference with !=.
    if (this.testPart != c.testPart)
      return false;
    // Names are compared by content, and the name on this object is dereferenced, so it must be
    // non-null when equals runs.
    if (!this.categoryName.equals(c.categoryName))
      return false;
    if (this.difficultyId != c.difficultyId)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    return Objects.hash(categoryId, testPart, categoryName, difficultyId);
  }

  public int getCategoryId() {
    return categoryId;
  }

  public String getCategoryName() {
    return categoryName;
  }

  public int getDifficultyId() {
    return difficultyId;
  }

  public int getPartTwoCategoryId() {
    return partTwoCategoryId;
  }

  public ExamPart getTestPart() {
    return testPart;
  }

  public boolean isChecked() {
    return isChecked;
  }

  public void setCategoryId(int categoryId) {
    this.categoryId = categoryId;
  }

  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public void setChecked(boolean checked) {
    isChecked = checked;
  }

  public void setDifficultyId(int difficultyId) {
    this.difficultyId = difficultyId;
  }

  public void setPartTwoCategoryId(int partTwoCategoryId) {
    this.partTwoCategoryId = partTwoCategoryId;
  }

  public void setTestPart(ExamPart testPart) {
    this.testPart = testPart;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order is categoryId, part, name, difficulty, the checked byte, then
    // partTwoCategoryId; the Parcel constructor reads in that same order.
    dest.writeInt(this.categoryId);
    dest.writeValue(this.testPart);
    dest.writeString(this.categoryName);
    dest.writeInt(this.difficultyId);
    dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    dest.writeInt(this.partTwoCategoryId);
  }

  public PartCategoryModel(int categoryId, ExamPart testPart, String categoryName, long partTwoCategoryId, int difficultyId) {
    this.categoryId = categoryId;
    this.testPart = testPart;
    this.categoryName = categoryName;
    // The cast narrows the long to its low 32 bits: 12L becomes 12, while 2147483648L becomes
    // -2147483648.
    this.partTwoCategoryId = (int) partTwoCategoryId;
    this.difficultyId = difficultyId;
  }

  protected PartCategoryModel(Parcel in) {
    this.categoryId = in.readInt();
    this.testPart = (ExamPart) in.readValue(ExamPart.class.getClassLoader());
    this.categoryName = in.readString();
    this.difficultyId = in.readInt();
    this.isChecked = in.readByte() != 0;
    this.partTwoCategoryId = in.readInt();
  }


  public static final Parcelable.Creator<PartCategoryModel> CREATOR = new Parcelable.Creator<PartCategoryModel>() {
    @Override
    public PartCategoryModel createFromParcel(Parcel source) {
      return new PartCategoryModel(source);
    }

    @Override
    public PartCategoryModel[] newArray(int size) {
      return new PartCategoryModel[size];
    }
  };
}
