/*
 * Parcelable description of a practice category: a display name, an icon suffix, a practice mode
 * and a Theme. The constructor takes name and iconSuffix first. The parcel instead stores
 * testType, name, theme and iconSuffix in that order, and the Parcel constructor must read them in
 * exactly that parcel order.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import uz.spiral.ieltspeaking.persistence.PracticeMode;

public class Category implements Parcelable {

  private PracticeMode testType;
  private String name;
  private Theme theme;
  private String iconSuffix;

  public Category(String name, String iconSuffix, PracticeMode testType, Theme theme) {
    this.testType = testType;
    this.name = name;
    this.theme = theme;
    this.iconSuffix = iconSuffix;
  }

  public String iconSuffix() {
    return iconSuffix;
  }

  public String name() {
    return name;
  }

  public PracticeMode testType() {
    return testType;
  }

  public Theme theme() {
    return theme;
  }

  public static final Creator<Category> CREATOR = new Creator<Category>() {
    @Override
    public Category createFromParcel(Parcel source) {
      return new Category(source);
    }

    @Override
    public Category[] newArray(int size) {
      return new Category[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // testType and theme go through writeValue; the Parcel constructor restores them with
    // readValue using their own types' class loaders, then casts them.
    dest.writeValue(this.testType);
    dest.writeString(this.name);
    dest.writeValue(this.theme);
    dest.writeString(this.iconSuffix);
  }

  protected Category(Parcel in) {
    this.testType = (PracticeMode) in.readValue(PracticeMode.class.getClassLoader());
    this.name = in.readString();
    this.theme = (Theme) in.readValue(Theme.class.getClassLoader());
    this.iconSuffix = in.readString();
  }
}
