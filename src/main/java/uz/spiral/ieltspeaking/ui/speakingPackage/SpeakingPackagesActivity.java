/*
 * Lists speaking packages in three tabs (downloaded, free, paid) and ties that list to in-app
 * billing and storage permissions. Loading runs as a chain: a purchases query from BillingManager
 * lands in onPurchasesUpdated, handlePurchases asks the presenter to load packages, the presenter
 * answers through showPackages, paid packages trigger a SKU details query, and whichever SKU
 * callback answers builds the tabs with setupTabs. The same purchases callback also carries the
 * result of a purchase flow, and the pendingPackage field tells the two cases apart. Taps on a
 * package go through onPackageBuy, which checks permissions first, then buys, downloads or shows
 * the package.
 */
package uz.spiral.ieltspeaking.ui.speakingPackage;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import uz.spiral.ieltspeaking.R;
import uz.spiral.ieltspeaking.adapters.FragmentListPagerAdapter;
import uz.spiral.ieltspeaking.billing.BillingManager;
import uz.spiral.ieltspeaking.data.local.model.AllPackagesModel;
import uz.spiral.ieltspeaking.data.local.model.PackageModel;
import uz.spiral.ieltspeaking.ui.base.MvpPresenter;
import uz.spiral.ieltspeaking.ui.base.PackageDownloadActivity;
import uz.spiral.ieltspeaking.ui.speakingPackage.packagesListFragment.PackagesListFragment;
import uz.spiral.ieltspeaking.util.DeviceUtils;
import uz.spiral.ieltspeaking.util.DialogHelper;
import uz.spiral.ieltspeaking.util.NetworkUtils;
import uz.spiral.ieltspeaking.util.PermissionUtils;
import uz.spiral.ieltspeaking.util.ToastUtils;

public class SpeakingPackagesActivity extends PackageDownloadActivity implements SpeakingPackagesView, PackagesListFragment.OnPackageActionListener, BillingManager.BillingListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Set only in onPackageBuy just before a purchase flow is launched, and cleared at the start
     * of each onPackageBuy and after the next attached onPurchasesUpdated; while non-null,
     * onPurchasesUpdated treats its list as a purchase result rather than a query result.
     */
    private PackageModel pendingPackage;
    /**
     * Kept so setupTabs, which can run on every reload, removes the listener it added before
     * instead of stacking copies on the tab layout.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    /**
     * Indexes 0 to 2 are read one by one in hasPermissions and requestPermissions, so adding a
     * permission here needs matching changes there.
     */
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Returns true without checks when DeviceUtils says runtime permissions are not needed;
     * otherwise all three must be granted.
     */
    private boolean hasPermissions() {
        if (!DeviceUtils.requiresRuntimePermissions()) {
            return true;
        }

        return ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Filled by getComponent().inject(this) in setupViews; getPresenter returns this same
     * instance.
     */
    @Inject
    SpeakingPackagePresenter presenter;

    @Override
    protected void setupViews() {
        getComponent().inject(this);
    }

    @Override
    public MvpPresenter getPresenter() {
        return presenter;
    }

    /**
     * The receiver registered by handlePurchases is dropped before purchases are queried again,
     * which restarts the loading chain through onPurchasesUpdated.
     */
    @Override
    protected void onConnectionRestored() {
        Log.i("TAG", "SpeakingPackagesActivity onNetworkAvailable queryPurchases");
        unregisterNetworkReceiver();
        billingManager.queryPurchases();
    }

    /**
     * Builds the pager from the presenter's current packages: three PackagesListFragment pages for
     * downloaded, free and paid packages, each with a tab whose custom view carries a title and an
     * icon. Each call replaces the adapter and the tab listener, so it can run again on every
     * reload.
     */
    private void setupTabs() {
        AllPackagesModel allPackagesModel = presenter.getPackages();
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> tabTitleList = new ArrayList<String>();

        ArrayList<PackageModel> downloadedPackages =  allPackagesModel.getDownloadedPackages();

        // newest downloads first
        Collections.sort(downloadedPackages, new Comparator<PackageModel>() {
            @Override
            public int compare(PackageModel firstPackage, PackageModel secondPackage) {
                // Descending by download time: for times 100 and 200, compare(100, 200) returns 1,
                // so the package from time 200 sorts first; equal times keep their order because
                // Collections.sort is stable.
                if (firstPackage.getDownloadTime() < secondPackage.getDownloadTime())
                    return 1;

                if (firstPackage.getDownloadTime() > secondPackage.getDownloadTime())
                    return -1;

                return 0;
            }
        });

        // Fragments are added in the order downloaded, free, paid; the titles end up in the same
        // order, and the index-based arrays below assume it.
        fragmentList.add(PackagesListFragment.newInstance(downloadedPackages,
                getString(R.string.downloaded_packages_message)));
        tabTitleList.add(getString(R.string.downloaded_packages_tab_title));
        tabTitleList.add(getString(R.string.all_packages_tab_title));

        fragmentList.add(PackagesListFragment.newInstance(allPackagesModel.getFreePackages(),
                getString(R.string.all_packages_message)));
        tabTitleList.add(getString(R.string.premium_packages_tab_title));

        fragmentList.add(PackagesListFragment.newInstance(allPackagesModel.getPaidPackages(),
                getString(R.string.premium_packages_message)));

        // Uses the framework fragment manager, matching the android.app.Fragment pages in
        // fragmentList.
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getFragmentManager(), fragmentList, tabTitleList);

        // With three pages a limit of 3 keeps every page alive, so switching tabs does not
        // recreate the lists.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, three here, and the loop below
        // gives each a custom view.
        tabLayout.setupWithViewPager(viewPager);

        // Both arrays are indexed by tab position and must stay as long as the number of pages.
        int[] tabIconsResId = new int[]{
                R.drawable.profile_icon,
                R.drawable.ic_all_packages,
                R.drawable.ic_money
        };
        int[] tabTitleResId = new int[]{
                R.string.downloaded_packages_tab_title,
                R.string.all_packages_tab_title,
                R.string.premium_packages_tab_title
        };

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            LinearLayout tabLl = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.package_tab_with_icon, null);
            TextView tabTitle = tabLl.findViewById(R.id.package_tab_title);
            ImageView tabIcon = tabLl.findViewById(R.id.package_tab_icon);
            tabTitle.setText(getResources().getString(tabTitleResId[i]));
            // Only the first tab starts fully opaque; the others start at 75% to look unselected,
            // matching the listener below.
            if (i != 0) tabLl.setAlpha(.75f);
            tabIcon.setImageResource(tabIconsResId[i]);
            tabLayout.getTabAt(i).setCustomView(tabLl);
        }

        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab without a custom view is skipped.
                View singleTabView = tab.getCustomView();
                if (singleTabView != null) {
                    LinearLayout pack_tab = singleTabView.findViewById(R.id.package_tab);
                    pack_tab.setAlpha(1f);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View singleTabView = tab.getCustomView();
                if (singleTabView != null) {
                    LinearLayout pack_tab = singleTabView.findViewById(R.id.package_tab);
                    pack_tab.setAlpha(.75f);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Takes one of three paths: a rationale dialog that then asks again, a dialog that opens the
     * app settings (code 202) when the presenter reports an earlier denial and no rationale is
     * due, or a direct system request (code 201).
     */
    private void requestPermissions() {
        boolean showRational = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[1])
                || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[2]);

        if (showRational) {
            showPermissionDialog(true);
        } else if (presenter.isPermissionDenied()) {
            showPermissionDialog(false);
        } else {
            ActivityCompat.requestPermissions(this, permissions, 201);
        }

        // Called on every path, before the user has answered any request.
        presenter.denyPermission();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, SpeakingPackagesActivity.class);
    }

    /**
     * isRequest true makes the agree button request permissions again; false makes it open the app
     * settings screen, whose return lands in onActivityResult with code 202.
     */
    private void showPermissionDialog(final boolean isRequest) {
        Dialog dialog = DialogHelper.createTwoButtonDialogFromResources(this,
                R.string.storage_runtime_permission_title,
                R.string.storage_runtime_permission_description,
                R.string.i_agree,
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isRequest) {
                            ActivityCompat.requestPermissions(SpeakingPackagesActivity.this, permissions, 201);
                        } else {
                            PermissionUtils.openAppSettingsForResult(SpeakingPackagesActivity.this, 202);
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // The cancel button, the back key and a touch outside all end in the cancel listener,
        // which shows a denial toast and closes the activity.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ToastUtils.showToast(SpeakingPackagesActivity.this, R.string.permission_denied);
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Nothing happens while a download is running. With a network, the presenter loads packages
     * using the purchases; without one, the spinner is hidden and a network receiver is registered
     * so onConnectionRestored can retry. result is null when billing setup failed.
     */
    private void handlePurchases(@Nullable List<Purchase> result) {
        if (!isDownloading()) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                presenter.loadPackages(result, true);
            } else {
                showErrorResId(R.string.error_check_connection);
                hideProgress();
                registerNetworkReceiver();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);

        // The activity is both context and listener, so every billing callback below comes back to
        // this instance.
        billingManager = new BillingManager(this, this);

        // A missing action bar is logged to Crashlytics instead of crashing.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            Crashlytics.logException(npe);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection; the null check covers a manager that was never created.
        if (billingManager != null) {
            billingManager.endConnection();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 201 is handled here; the toast reports the outcome, but the tapped package
        // action is not retried, so the user taps again.
        if (requestCode == 201) {
            if (PermissionUtils.areAllGranted(grantResults)) {
                ToastUtils.showToast(this, R.string.permission_granted);
            } else {
                ToastUtils.showToast(this, R.string.permission_denied);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("TAG", "SpeakingPackagesActivity OnResume");

        // Purchases are queried again on every resume, which rebuilds the lists through
        // onPurchasesUpdated; the query is skipped during a download or while the billing client
        // is not ready.
        if (!isDownloading() && billingManager.isReady()) {
            Log.i("TAG", "SpeakingPackagesActivity OnResume queryPurchases");
            billingManager.queryPurchases();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 202 is the return from the app settings screen, so permissions are checked again
        // from scratch rather than read from a result.
        if (requestCode == 202) {
            if (hasPermissions()) {
                ToastUtils.showToast(this, R.string.permission_granted);
            } else {
                ToastUtils.showToast(this, R.string.permission_denied);
            }
        }
    }

    /**
     * Created in onCreate with this activity as listener and ended in onDestroy; outside onDestroy
     * it is used without a null check.
     */
    private BillingManager billingManager;

    @Override
    public void onBillingSetupFinished() {
        // Only logs; no loading starts from this callback.
        Log.i("TAG", "onBillingClientSetUp");
    }

    @Override
    protected void onDownloadFinished(boolean success, String packageId) {
        Log.i("TAG", "SpeakingPackagesActivity OnResume queryPurchases"); // update purchases
        // Purchases are queried whether the download succeeded or not, so the lists and purchase
        // states refresh through onPurchasesUpdated.
        billingManager.queryPurchases();
    }

    @Override
    public void onBillingClientSetDown(int responseCode) {
        // Logged as a non-fatal exception so the response code reaches Crashlytics even though
        // nothing was thrown.
        String msg = "onBillingClientSetDown\nResponseCode: " + responseCode;
        Exception exception = new Exception(msg);
        Crashlytics.logException(exception);

        final String errorMessage;
        switch (responseCode) {
            case BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED:
                errorMessage = "Requested feature is not supported by Play Store on the current device";
                break;

            case BillingClient.BillingResponse.SERVICE_DISCONNECTED:
                errorMessage = "Play Store service is not connected now";
                break;

            case BillingClient.BillingResponse.SERVICE_UNAVAILABLE:
                errorMessage = "Network connection is down";
                break;

            case BillingClient.BillingResponse.BILLING_UNAVAILABLE:
                errorMessage = "Billing API version is not supported for the type requested";
                break;

            default:
                errorMessage = "Unexpected error. Make sure you have Google Play Services updated";
        }

        Log.i("TAG", errorMessage);

        // Only when the view is attached: the error is shown and loading goes on with no purchase
        // list, so the packages still load.
        if (presenter.isViewAttached()) {
            showError(errorMessage);
            handlePurchases(null);
        }
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
        // A null or empty list counts as no prices, and the paid packages are cleared so the
        // premium tab is empty; otherwise the details go to updatePrices.
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            presenter.updatePrices(skuDetailsList);
        } else {
            presenter.clearPaidPackages();
        }

        // Last link of the loading chain when SKU details arrive; the tabs are built only if the
        // view is still attached.
        if (presenter.isViewAttached()) {
            hideProgress();
            setupTabs();
        }
    }

    @Override
    public void onPackagesLoadFailed() {
        hideProgress();
        ToastUtils.showErrorToast(this, R.string.error_loading_packages);
    }

    @Override
    public void onPackagesUnavailable() {
        hideProgress();
        ToastUtils.showErrorToast(this, R.string.error_packages_unavailable);
    }

    @Override
    public void showPackages(@NonNull AllPackagesModel allPackagesModel) {
        Log.i("TAG", "onPackagesArrived");

        // The SKU ids of every paid package go into one INAPP query.
        List<String> skuId = new ArrayList<>();

        // With paid packages, the tabs are built only after the SKU query answers. Either
        // onSkuDetailsLoaded or onSkuDetailsResult calls setupTabs.
        if (allPackagesModel.getPaidPackages().size() > 0) {
            for (PackageModel premiumPackage : allPackagesModel.getPaidPackages()) {
                skuId.add(premiumPackage.getSkuId());
            }
            billingManager.querySkuDetails(BillingClient.SkuType.INAPP, skuId);
        } else {
            // No paid packages means no SKU query, so the tabs are built right away.
            presenter.clearPaidPackages();

            hideProgress();
            setupTabs();
        }
    }

    void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPackageSelected(PackageModel currentPackage) {
        DialogHelper.createMessageDialog(this,
                currentPackage.getPackage_title(),
                currentPackage.getFullContent())
                .show();
    }

    @Override
    public void onPurchasesUpdateFailed(int responseCode) {
        // Same non-fatal logging as onBillingClientSetDown, here with the purchase response code.
        String msg = "onPurchasesDown\nResponseCode: " + responseCode;
        Exception exception = new Exception(msg);
        Crashlytics.logException(exception);

        String errorMessage;
        switch (responseCode) {
            case BillingClient.BillingResponse.USER_CANCELED:
                errorMessage = "Purchase is canceled";
                break;

            case BillingClient.BillingResponse.SERVICE_UNAVAILABLE:
                errorMessage = "Network connection is down";
                break;

            case BillingClient.BillingResponse.ITEM_ALREADY_OWNED:
                errorMessage = "You already own this item";
                break;

            case BillingClient.BillingResponse.ITEM_UNAVAILABLE:
                errorMessage = "Item is not available to purchase";
                break;

            default:
                errorMessage = "Unexpected error. Make sure you have Google Play Services updated or try later.";
        }

        Log.i("TAG", errorMessage);

        if (presenter.isViewAttached()) {
            showError(errorMessage);
        }
    }


    @Override
    public void onPurchasesUpdated(@NonNull List<Purchase> purchases) {
        if (presenter.isViewAttached()) {
            // A non-null pendingPackage means this list answers launchPurchaseFlow, not
            // queryPurchases.
            if (pendingPackage != null) { // this is the purchase event
                Log.i("TAG", "onPurchasesUp. After initiatePurchaseFlow. premiumPackage: " + pendingPackage.getSkuId());
                // check purchase list for the matching sku
                for (Purchase purchase : purchases) {
                    Log.i("TAG", "onPurchasesUp. After initiatePurchaseFlow. Sku: " + purchase.getSku());

                    // Only the first purchase with a matching SKU counts; with no match, nothing
                    // is downloaded and the pending package is dropped.
                    if (purchase.getSku().equals(pendingPackage.getSkuId())) {
                        ToastUtils.showToast(this, "Thank you for your purchase!");
                        confirmDownload(pendingPackage);
                        break;
                    }
                }
                // Cleared either way, so the next update is treated as a query result.
                pendingPackage = null;
            } else {
                Log.i("TAG", "onPurchasesUp. After queryPurchases.");
                handlePurchases(purchases);
            }
        }
    }

    @Override
    public void onPackageBuy(PackageModel premiumPackage) {
        // Cleared first, so an earlier purchase flow that never got an answer no longer counts as
        // pending.
        pendingPackage = null;

        if (hasPermissions()) {
            // A paid package not yet bought starts the purchase flow; a free or bought one that is
            // already downloaded goes to confirmDownload; any other package has its contents
            // shown.
            if (!premiumPackage.isIs_free() && !premiumPackage.isIs_purchased()) {
                Log.i("TAG", "onDownloadClicked Sku Id: " + premiumPackage.getSkuId());
                // launch purchase flow
                pendingPackage =  premiumPackage;
                billingManager.launchPurchaseFlow(pendingPackage.getSkuId(), BillingClient.SkuType.INAPP);
            } else if (premiumPackage.isDownloaded()) {
                confirmDownload(premiumPackage);
            } else {
                showPackageContents(premiumPackage);
            }
        } else {
            // Without permissions the tap only starts the permission flow, and the package action
            // itself does not run.
            requestPermissions();
        }
    }

    @Override
    public void onSkuDetailsResult(int resultCode, List<String> skuList) {
        // Logs the code and the queried SKU ids as a non-fatal exception.
        String msg = "onSkuDetailsDown\nResponseCode: " + resultCode + "\nSku List: " + TextUtils.join(", ", skuList);
        Exception exception = new Exception(msg);
        Crashlytics.logException(exception);

        String errorMessage;
        switch (resultCode) {
            // An OK code still gets an 'unavailable' message, because this callback runs without
            // any SKU details.
            case BillingClient.BillingResponse.OK:
                errorMessage = "Premium speaking topics are currently unavailable, please try again later";
                break;

            case BillingClient.BillingResponse.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponse.SERVICE_DISCONNECTED:
                errorMessage = "Play Store Service is not available";
                break;

            default:
                errorMessage = "Premium speaking topics are unavailable, Unexpected error";
        }

        Log.i("TAG", errorMessage);
        showError(errorMessage);

        // Paid packages are dropped so the premium tab is built empty rather than without prices.
        presenter.clearPaidPackages();

        if (presenter.isViewAttached()) {
            hideProgress();
            setupTabs();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_speaking_packages;
    }
}
