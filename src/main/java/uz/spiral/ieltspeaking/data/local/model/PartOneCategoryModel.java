/*
 * Part-one category model that adds a category text to the shared BaseCategoryModel fields. Its
 * parcel layout is the base layout followed by the text. The text is written and read after the
 * super calls, so the base fields stay first.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PartOneCategoryModel extends BaseCategoryModel {

  private String categoryText;

  public PartOneCategoryModel(Integer id, String categoryName, String categoryText, String categorySpeechPath, Integer difficultyId, String difficulty) {
    super(id, categoryName, categorySpeechPath, difficultyId, difficulty);
    this.categoryText = categoryText;
  }


  public PartOneCategoryModel(Integer id, String categoryName, Integer difficultyId, String difficulty) {
    // This shorter form passes an empty speech path to the base and leaves categoryText null.
    super(id, categoryName, "", difficultyId, difficulty);
  }

  public String categoryText() {
    return categoryText;
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(this.categoryText);
  }

  protected PartOneCategoryModel(Parcel in) {
    super(in);
    this.categoryText = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<PartOneCategoryModel> CREATOR = new Parcelable.Creator<PartOneCategoryModel>() {
    @Override
    public PartOneCategoryModel createFromParcel(Parcel source) {
      return new PartOneCategoryModel(source);
    }

    @Override
    public PartOneCategoryModel[] newArray(int size) {
      return new PartOneCategoryModel[size];
    }
  };
}
