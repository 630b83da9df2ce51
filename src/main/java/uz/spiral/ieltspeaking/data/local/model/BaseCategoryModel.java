/*
 * Shared base for category models: it holds an id, a name, a speech path, a difficulty id and a
 * difficulty label, and writes them to a Parcel. Subclasses that call super.writeToParcel and the
 * Parcel constructor first, then append their own fields, keep the base fields at the front of the
 * parcel. Subclasses supply describeContents and CREATOR.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseCategoryModel implements Parcelable {

    private Integer id;
    private String categoryName;
    private String categorySpeechPath;
    private Integer difficultyId;
    private String difficulty;

    public BaseCategoryModel(Integer id, String categoryName, String categorySpeechPath, Integer difficultyId, String difficulty) {
        this.id = id;
        this.categoryName = categoryName;
        this.categorySpeechPath = categorySpeechPath;
        this.difficultyId = difficultyId;
        this.difficulty = difficulty;
    }

    public String categoryName() {
        return categoryName;
    }

    public String categorySpeechPath() {
        return categorySpeechPath;
    }

    public String difficulty() {
        return difficulty;
    }

    public Integer difficultyId() {
        return difficultyId;
    }

    public Integer id() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Integer gets a presence byte: 0 means null and no int follows, 1 is
        // followed by the int. For example, id 7 writes 1 then 7.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        dest.writeString(this.categoryName);
        dest.writeString(this.categorySpeechPath);
        if (this.difficultyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.difficultyId);
        }
        dest.writeString(this.difficulty);
    }

    protected BaseCategoryModel(Parcel in) {
        // Reads mirror the write order exactly. The flag byte decides whether an int is consumed,
        // so any mismatch would shift every later field.
        this.id = in.readByte() == 0 ? null : in.readInt();
        this.categoryName = in.readString();
        this.categorySpeechPath = in.readString();
        this.difficultyId = in.readByte() == 0 ? null : in.readInt();
        this.difficulty = in.readString();
    }

}
