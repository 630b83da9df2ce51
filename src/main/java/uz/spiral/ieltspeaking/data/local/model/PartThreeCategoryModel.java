/*
 * Part-three category model that extends BaseCategoryModel with one extra category text. It writes
 * the base fields through super.writeToParcel and then appends the text, and the Parcel
 * constructor reads them in that same order. A new field must therefore be added at the matching
 * place in both.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;

public class PartThreeCategoryModel extends BaseCategoryModel {

  private String categoryText;

  public PartThreeCategoryModel(Integer id, String categoryName, String categoryText, String categorySpeechPath, Integer difficultyId, String difficulty) {
    super(id, categoryName, categorySpeechPath, difficultyId, difficulty);
    this.categoryText = categoryText;
  }

  public String categoryText() {
    return categoryText;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.categoryText);
  }

  protected PartThreeCategoryModel(Parcel in) {
    super(in);
    this.categoryText = in.readString();
  }

  public static final Creator<PartThreeCategoryModel> CREATOR = new Creator<PartThreeCategoryModel>() {
    @Override
    public PartThreeCategoryModel createFromParcel(Parcel source) {
      return new PartThreeCategoryModel(source);
    }

    @Override
    public PartThreeCategoryModel[] newArray(int size) {
      return new PartThreeCategoryModel[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }
}
