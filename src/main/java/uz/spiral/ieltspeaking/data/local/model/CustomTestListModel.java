/*
 * Carries one custom test row between screens as a Parcelable; id and order are fixed at
 * construction, while the name can be changed through setName.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable row of the custom test list: the test's id, its name and its place in the list.
 */
public class CustomTestListModel implements Parcelable {
  private int id;
  private String name;
  private int order;

  public CustomTestListModel(int id, String name, int order) {
    this.id = id;
    this.name = name;
    this.order = order;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getOrder() {
    return order;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Fields are written as id, name, order, and the Parcel constructor reads them in that same
   * order; changing one side alone shifts every later value.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.name);
    dest.writeInt(this.order);
  }

  protected CustomTestListModel(Parcel in) {
    this.id = in.readInt();
    this.name = in.readString();
    this.order = in.readInt();
  }

  /**
   * Android calls this to rebuild single instances and arrays when unparcelling.
   */
  public static final Parcelable.Creator<CustomTestListModel> CREATOR =
      new Parcelable.Creator<CustomTestListModel>() {
        @Override public CustomTestListModel createFromParcel(Parcel source) {
          return new CustomTestListModel(source);
        }

        @Override public CustomTestListModel[] newArray(int size) {
          return new CustomTestListModel[size];
        }
      };
}
