/*
 * Pairs a BaseCategoryModel with a mutable checked flag and makes the pair Parcelable. The wrapped
 * model is written with writeValue, so the parcel records its concrete subclass and that
 * subclass's own layout. It is read back with readValue and cast to BaseCategoryModel.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckBaseCategoryModel implements Parcelable {
    private BaseCategoryModel baseCategoryModel;
    private boolean isChecked;

    public CheckBaseCategoryModel(BaseCategoryModel baseCategoryModel, boolean isChecked) {
        this.baseCategoryModel = baseCategoryModel;
        this.isChecked = isChecked;
    }

    public BaseCategoryModel getBaseCategoryModel() {
        return baseCategoryModel;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBaseCategoryModel(BaseCategoryModel baseCategoryModel) {
        this.baseCategoryModel = baseCategoryModel;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public static final Parcelable.Creator<CheckBaseCategoryModel> CREATOR = new Parcelable.Creator<CheckBaseCategoryModel>() {
        public CheckBaseCategoryModel createFromParcel(Parcel source) {
            return new CheckBaseCategoryModel(source);
        }

        public CheckBaseCategoryModel[] newArray(int size) {
            return new CheckBaseCategoryModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.baseCategoryModel);
        // The flag is stored as one byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected CheckBaseCategoryModel(Parcel in) {
        // Reads must follow the write order: the model first, then the flag byte.
        this.baseCategoryModel = (BaseCategoryModel) in.readValue(BaseCategoryModel.class.getClassLoader());
        this.isChecked = in.readByte() != 0;
    }


}
