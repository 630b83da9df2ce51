/*
 * Describes one content package: its download details, its store details, a list of content lines,
 * a download time and three flags for free, purchased and downloaded. Instances start empty
 * through the no-argument constructor and are filled by setters. writeToParcel and the Parcel
 * constructor move every field in one fixed order. isPriceTagEmpty derives its answer from the
 * free and downloaded flags.
 */
package uz.spiral.ieltspeaking.data.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PackageModel implements Parcelable {

    private String url;
    private String check_sum;
    private String file_size;
    private String purchaseToken;
    private String package_title;
    private boolean is_free;
    private boolean is_purchased;
    private boolean isDownloaded;
    private String price;
    private String fullContent;
    private String skuId;
    private ArrayList<String> packageContent;
    private long downloadTime;

    /**
     * Leaves every string and the content list null, each flag false and downloadTime 0 until
     * setters fill them.
     */
    public PackageModel() {
    }

    public String getCheck_sum() {
        return check_sum;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getFullContent() {
        return fullContent;
    }

    /**
     * Returns the stored list itself, which is null when nothing was set or when the parcel
     * carried no list.
     */
    public ArrayList<String> getPackageContent() {
        return packageContent;
    }

    public String getPackage_title() {
        return package_title;
    }

    public String getPrice() {
        return price;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isIs_free() {
        return is_free;
    }

    public boolean isIs_purchased() {
        return is_purchased;
    }

    /**
     * True when the package is downloaded or free, whatever the purchased flag says. For example,
     * downloaded false and free true gives true; both false gives false.
     */
    public boolean isPriceTagEmpty() {
        return isDownloaded || is_free;
    }

    public void setCheck_sum(String check_sum) {
        this.check_sum = check_sum;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setFullContent(String fullContent) {
        this.fullContent = fullContent;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public void setPackageContent(ArrayList<String> packageContent) {
        this.packageContent = packageContent;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: the strings, the free and
        // purchased bytes, price, sku id, full content, the time, the list and, last of all, the
        // downloaded byte, which sits at the end rather than beside the other flags.
        dest.writeString(this.url);
        dest.writeString(this.check_sum);
        dest.writeString(this.file_size);
        dest.writeString(this.purchaseToken);
        dest.writeString(this.package_title);
        dest.writeByte(this.is_free ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_purchased ? (byte) 1 : (byte) 0);
        dest.writeString(this.price);
        dest.writeString(this.skuId);
        dest.writeString(this.fullContent);
        dest.writeLong(this.downloadTime);
        // A presence byte guards the list: 0 means null with nothing following, 1 means writeList
        // data follows.
        if (this.packageContent == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.packageContent);
        }
        dest.writeByte(this.isDownloaded ? (byte) 1 : (byte) 0);
    }

    protected PackageModel(Parcel in) {
        this.url = in.readString();
        this.check_sum = in.readString();
        this.file_size = in.readString();
        this.purchaseToken = in.readString();
        this.package_title = in.readString();
        this.is_free = in.readByte() != 0;
        this.is_purchased = in.readByte() != 0;
        this.price = in.readString();
        this.skuId = in.readString();
        this.fullContent = in.readString();
        this.downloadTime = in.readLong();
        // Only byte 1 restores a list; any other value yields null, so a null list comes back as
        // null rather than as an empty list.
        if (in.readByte() == 1) {
            this.packageContent = new ArrayList<>();
            in.readList(this.packageContent, String.class.getClassLoader());
        } else {
            this.packageContent = null;
        }
        this.isDownloaded = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PackageModel> CREATOR = new Parcelable.Creator<PackageModel>() {
        @Override
        public PackageModel createFromParcel(Parcel source) {
            return new PackageModel(source);
        }

        @Override
        public PackageModel[] newArray(int size) {
            return new PackageModel[size];
        }
    };
}
