/*
 * Loads the catalogue of speaking packages from the Firebase "packages" node and parses it into
 * PackageModel objects. It then sorts each one into the downloaded, free or paid list of an
 * AllPackagesModel, which is cached in a ValueHolder. Download state and time come from per-SKU
 * preference entries, and purchase state comes from the Play Billing purchases passed to
 * loadPackages. Later loads reuse the cached model unless a reload is forced, and updatePrices and
 * clearPaidPackages edit that cached model in place. Results and failures reach the
 * SpeakingPackagesView only while one is attached.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import uz.spiral.ieltspeaking.data.local.model.AllPackagesModel;
import uz.spiral.ieltspeaking.data.local.model.PackageModel;
import uz.spiral.ieltspeaking.di.DependencyHolder;
import uz.spiral.ieltspeaking.storage.PreferenceHelper;
import uz.spiral.ieltspeaking.ui.base.BasePresenter;
import uz.spiral.ieltspeaking.ui.base.ValueHolder;
import uz.spiral.ieltspeaking.util.SpeakingUtils;

public class SpeakingPackagePresenter extends BasePresenter<SpeakingPackagesView> {

    private final DependencyHolder dependencyHolder;
    /**
     * Cache shared by every load; it is overwritten only after a snapshot is parsed and sorted, so
     * a failed load keeps the previous model.
     */
    private ValueHolder<AllPackagesModel> packagesHolder;
    /**
     * Points at the "packages" child of the database root; each load reads it once through a
     * single-value listener rather than keeping a live subscription.
     */
    private DatabaseReference packagesRef;

    private final PreferenceHelper preferences;


    public SpeakingPackagePresenter(DependencyHolder dependencyHolder) {
        this.dependencyHolder = dependencyHolder;
        this.preferences = this.dependencyHolder.getPreferences();
        packagesHolder = new ValueHolder<>();
        packagesRef = FirebaseDatabase.getInstance().getReference().child("packages");
    }

    public AllPackagesModel getPackages() {
        return packagesHolder.getValue();
    }

    /**
     * Next methods for permission
     * **/
    public boolean isPermissionDenied(){
        // Defaults to false, so until denyPermission runs the permission counts as not denied;
        // nothing in this class resets the flag.
        return this.preferences.getBoolean("uz.spiral.ieltsspeaking.data.local.IS_PERMISSION_DENID", false);
    }

    public void denyPermission() {
        this.preferences.putBoolean("uz.spiral.ieltsspeaking.data.local.IS_PERMISSION_DENID", true);
    }

    public void clearPaidPackages(){
        // Replaces the cached paid list with an empty one, so updatePrices has nothing to match
        // until the next successful load.
        getPackages().setPaidPackages(new ArrayList<>());
    }

    public boolean isPackageDownloaded(String sku_id) {
        // The key is "package_" plus the SKU, e.g. SKU "p1" reads "package_p1"; a SKU never
        // written reads as not downloaded.
        return this.preferences.getBoolean("package_" + sku_id, false);
    }

    /**
     * With forceReload false and a cached model, the view is redrawn from the cache and the
     * purchases argument is ignored, so purchase flags stay as the earlier load set them;
     * otherwise the node is fetched and sorted against these purchases.
     */
    public void loadPackages(List<Purchase> purchases, boolean forceReload) {
        if (!forceReload && packagesHolder.hasValue()) {
            if (isViewAttached()) getView().showPackages(packagesHolder.getValue());
        } else
            packagesRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    try {
                        // The child count is stored before parsing, so it is updated even when the
                        // JSON later proves empty or unparsable.
                        preferences.putLong("uz.spiral.ieltsspeaking.data.local.PACKAGES_COUNT", snapshot.getChildrenCount());
                        // Gson turns the snapshot's raw maps and lists back into JSON text for
                        // SpeakingUtils.parsePackages; a missing node becomes the string "null",
                        // which the next check treats as a failed load.
                        String json = new Gson().toJson(snapshot.getValue());
                        if (TextUtils.isEmpty(json) || json.equals("null")) {
                            if (isViewAttached()) getView().onPackagesLoadFailed();
                            Crashlytics.logException(new Exception("Response JSON is Empty, JSON: " + json));
                            return;
                        }
                        try {
                            ArrayList<PackageModel> skuPackagesList = SpeakingUtils.parsePackages(json);
                            AllPackagesModel allPackagesModel = buildPackagesModel(skuPackagesList, purchases);
                            // The cache is set only after both parsing and sorting succeed, so the
                            // view never sees a half-built model.
                            packagesHolder.setValue(allPackagesModel);
                            if (isViewAttached()) getView().showPackages(allPackagesModel);
                        } catch (Exception e) {
                            if (isViewAttached()) {
                                // A JSONException is shown to the view as packages being
                                // unavailable; any other exception is shown as a load failure.
                                if (e instanceof JSONException)
                                    getView().onPackagesUnavailable();
                                else
                                    getView().onPackagesLoadFailed();
                            }
                            e.printStackTrace();
                            // The raw JSON is logged next to the exception so the crash report
                            // shows what failed to parse.
                            Crashlytics.log(json);
                            Crashlytics.logException(e);
                        }


                    } catch (Exception e) {
                        // Catches failures outside the inner block, such as the preference write
                        // or Gson serialisation; these are only logged and the view is not told.
                        Crashlytics.logException(e);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled read leaves the cache unchanged.
                    if (isViewAttached()) getView().onPackagesLoadFailed();
                }
            });
    }

    public void updatePrices(List<SkuDetails> skuPackageDetails) {
        // Each paid package is compared against every detail by SKU, and a match overwrites its
        // price. With paid packages a and b and details only for b, only b gets a new price.
        // Downloaded and free packages are not in the paid list, so they are never priced here.
        for (PackageModel pack : getPackages().getPaidPackages())
            for (SkuDetails detail : skuPackageDetails)
                if (pack.getSkuId().equals(detail.getSku()))
                    pack.setPrice(detail.getPrice());
    }


    public long getDownloadTime(String sku_id){
        // The key is "package_download_time_" plus the SKU; 0 is returned when no time was stored.
        return this.preferences.getLong("package_download_time_" + sku_id, 0);
    }

    private void markPurchased(List<Purchase> purchases, PackageModel model) {
        // With no purchases the model is left as parsed; the method only ever sets is_purchased to
        // true and never clears it.
        if (purchases == null) return;
        String sku_id = model.getSkuId();
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(sku_id)) {
                model.setIs_purchased(true);
                model.setPurchaseToken(purchase.getPurchaseToken());
                // Stops at the first purchase whose SKU matches, so only that purchase's token is
                // kept.
                return;
            }
        }
    }


    /**
     * Puts each package with a non-null SKU into exactly one list, and packages without a SKU are
     * dropped. A downloaded package goes to the downloaded list whether it is free or paid.
     * Otherwise it goes to the free or paid list; for example, an undownloaded paid package is
     * checked against the purchases and then added to the paid list.
     */
    private AllPackagesModel buildPackagesModel(ArrayList<PackageModel> skuPackagesList, List<Purchase> purchases) {
        AllPackagesModel packagesModel = new AllPackagesModel();
        for (PackageModel packageModel : skuPackagesList) {
            if (packageModel.getSkuId() != null) {
                Log.i("TAG", packageModel.getSkuId());
                if (isPackageDownloaded(packageModel.getSkuId())) {
                    packageModel.setDownloaded(true);
                    packageModel.setDownloadTime(getDownloadTime(packageModel.getSkuId()));
                    // Free downloaded packages skip the purchase lookup; paid ones still get their
                    // purchase flag and token.
                    if (!packageModel.isIs_free())
                        markPurchased(purchases, packageModel);

                    packagesModel.getDownloadedPackages().add(packageModel);
                } else {
                    packageModel.setDownloaded(false);
                    if (packageModel.isIs_free())
                        packagesModel.getFreePackages().add(packageModel);
                    else {
                        markPurchased(purchases, packageModel);
                        packagesModel.getPaidPackages().add(packageModel);
                    }

                }
            }
        }
        return packagesModel;
    }


}
