/*
 * Places a category model at a numbered position inside a custom test, identified by its own id
 * and the custom test id, and makes that placement Parcelable. The id, the test id and the order
 * can be changed after creation. The wrapped category model can only be set through the
 * constructor or the parcel.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomPartCategoryModel implements Parcelable {
    private int id;
    private int customTestId;
    private BaseCategoryModel baseCategoryModel;
    private int order;

    /**
     * Note the argument order: order comes before the category model, unlike the order in which
     * the fields are declared.
     */
    public CustomPartCategoryModel(int id, int customTestId, int order, BaseCategoryModel baseCategoryModel) {
        this.id = id;
        this.customTestId = customTestId;
        this.order = order;
        this.baseCategoryModel = baseCategoryModel;
    }

    public BaseCategoryModel getBaseCategoryModel() {
        return baseCategoryModel;
    }

    public int getCustomTestId() {
        return customTestId;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public void setCustomTestId(int customTestId) {
        this.customTestId = customTestId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints are written first and the model last, and the Parcel constructor reads
        // them back in the same sequence; for example id 3, test 1 and order 2 are followed by the
        // model.
        dest.writeInt(this.id);
        dest.writeInt(this.customTestId);
        dest.writeInt(this.order);
        dest.writeValue(this.baseCategoryModel);
    }

    protected CustomPartCategoryModel(Parcel in) {
        this.id = in.readInt();
        this.customTestId = in.readInt();
        this.order = in.readInt();
        this.baseCategoryModel = (BaseCategoryModel) in.readValue(BaseCategoryModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<CustomPartCategoryModel> CREATOR = new Parcelable.Creator<CustomPartCategoryModel>() {
        @Override
        public CustomPartCategoryModel createFromParcel(Parcel source) {
            return new CustomPartCategoryModel(source);
        }

        @Override
        public CustomPartCategoryModel[] newArray(int size) {
            return new CustomPartCategoryModel[size];
        }
    };
}
