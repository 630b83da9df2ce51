/*
 * Bundles the chosen categories for each of the three speaking parts into one object that can
 * travel as a Parcel. The no-argument constructor starts all three lists empty, but setters may
 * replace them, even with null. writeToParcel emits a presence byte and then the list, when
 * present, for part one, two and three in turn. The Parcel constructor reads the same three
 * flag-and-list pairs in that order, so a null list comes back null and an empty list comes back
 * empty.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TestModel implements Parcelable {
  /**
   * Fields are package-visible and the getters return the live lists, so callers can add to them
   * in place.
   */
  List<PartOneCategoryModel> partOneCategoryModels;
  List<PartTwoCategoryModel> partTwoCategoryModels;
  List<PartThreeCategoryModel> partThreeCategoryModels;

  public TestModel() {
    partOneCategoryModels = new ArrayList<>();
    partTwoCategoryModels = new ArrayList<>();
    partThreeCategoryModels = new ArrayList<>();
  }

  public List<PartOneCategoryModel> getPartOneCategoryModels() {
    return partOneCategoryModels;
  }

  public List<PartThreeCategoryModel> getPartThreeCategoryModels() {
    return partThreeCategoryModels;
  }

  public List<PartTwoCategoryModel> getPartTwoCategoryModels() {
    return partTwoCategoryModels;
  }

  public void setPartOneCategoryModels(List<PartOneCategoryModel> partOneCategoryModels) {
    this.partOneCategoryModels = partOneCategoryModels;
  }

  public void setPartThreeCategoryModels(List<PartThreeCategoryModel> partThreeCategoryModels) {
    this.partThreeCategoryModels = partThreeCategoryModels;
  }

  public void setPartTwoCategoryModels(List<PartTwoCategoryModel> partTwoCategoryModels) {
    this.partTwoCategoryModels = partTwoCategoryModels;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // The flag byte lets null be told apart from an empty list; writeList then writes each element
    // with type information that readList later decodes.
    if (this.partOneCategoryModels == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeList(this.partOneCategoryModels);
    }
    if (this.partTwoCategoryModels == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeList(this.partTwoCategoryModels);
    }
    if (this.partThreeCategoryModels == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeList(this.partThreeCategoryModels);
    }
  }

  protected TestModel(Parcel in) {
    // Flag 1 means a list follows, and readList fills a fresh ArrayList using the element class's
    // loader to rebuild each item; any other flag leaves the field null.
    if (in.readByte() == 1) {
      this.partOneCategoryModels = new ArrayList<>();
      in.readList(this.partOneCategoryModels, PartOneCategoryModel.class.getClassLoader());
    } else {
      this.partOneCategoryModels = null;
    }
    if (in.readByte() == 1) {
      this.partTwoCategoryModels = new ArrayList<PartTwoCategoryModel>();
      in.readList(this.partTwoCategoryModels, PartTwoCategoryModel.class.getClassLoader());
    } else {
      this.partTwoCategoryModels = null;
    }
    if (in.readByte() == 1) {
      this.partThreeCategoryModels = new ArrayList<PartThreeCategoryModel>();
      in.readList(this.partThreeCategoryModels, PartThreeCategoryModel.class.getClassLoader());
    } else {
      this.partThreeCategoryModels = null;
    }
  }

  public static final Parcelable.Creator<TestModel> CREATOR = new Parcelable.Creator<TestModel>() {
    @Override public TestModel createFromParcel(Parcel source) {
      return new TestModel(source);
    }

    @Override public TestModel[] newArray(int size) {
      return new TestModel[size];
    }
  };
}
