/*
 * Sends each billing request through whenReady, which runs it at once on a ready client and
 * otherwise hands it to connect as the step to run after a successful setup. queryPurchases reads
 * owned in-app items synchronously, querySkuDetails answers from the client's async callback, and
 * launchPurchaseFlow only opens the flow. The client reports flow results to this object, which
 * relays them to the same listener methods that queryPurchases uses, so a caller handles restored
 * and new purchases in one place. The activity, listener and client are fixed at construction and
 * shared by every request.
 */
package uz.spiral.ieltspeaking.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.List;

/**
 * Wraps the Play BillingClient for one screen. It connects on creation and restores purchases once
 * setup succeeds. Every request ends in exactly one listener callback; a request made while
 * disconnected reconnects first, or reports onBillingClientSetDown.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingListener {
        void onBillingSetupFinished();

        /**
         * Receives the failed setup code, or SERVICE_DISCONNECTED when a live connection drops.
         */
        void onBillingClientSetDown(int responseCode);

        void onPurchasesUpdated(List<Purchase> purchases);

        void onPurchasesUpdateFailed(int responseCode);

        void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);

        /**
         * Called for a failed or empty lookup, with the SKU list that was asked for, so the caller
         * can tell which query it answers.
         */
        void onSkuDetailsResult(int responseCode, List<String> skuList);
    }

    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient billingClient;

    public BillingManager(Activity activity, BillingListener listener) {
        this.activity = activity;
        this.listener = listener;
        // This object is the client's purchases listener, so the outcome of every billing flow
        // comes back through onPurchasesUpdated at the end.
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        // On success the listener hears of setup before owned purchases are queried; that query
        // finds the client ready and runs at once.
        connect(() -> {
            listener.onBillingSetupFinished();
            queryPurchases();
        });
    }

    private void connect(Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // A failed setup drops onConnected, so the pending request never runs and only the
                // set-down callback is heard.
                if (responseCode == BillingResponse.OK) onConnected.run();
                else listener.onBillingClientSetDown(responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing reconnects here; the next request through whenReady starts a new
                // connection.
                listener.onBillingClientSetDown(BillingResponse.SERVICE_DISCONNECTED);
            }
        });
    }

    private void whenReady(Runnable request) {
        if (billingClient.isReady()) request.run();
        else connect(request);
    }

    public boolean isReady() {
        return billingClient.isReady();
    }

    /** Answers with onPurchasesUpdated (owned in-app items) or onPurchasesUpdateFailed. */
    public void queryPurchases() {
        whenReady(() -> {
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (result.getResponseCode() == BillingResponse.OK) listener.onPurchasesUpdated(result.getPurchasesList());
            else listener.onPurchasesUpdateFailed(result.getResponseCode());
        });
    }

    /** Answers with onSkuDetailsLoaded for a non-empty result, otherwise onSkuDetailsResult. */
    public void querySkuDetails(String skuType, List<String> skuList) {
        whenReady(() -> billingClient.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build(),
                (responseCode, skuDetailsList) -> {
                    // An OK code with a null or empty list also goes to onSkuDetailsResult, so OK
                    // there means nothing was found.
                    if (responseCode == BillingResponse.OK && skuDetailsList != null && !skuDetailsList.isEmpty())
                        listener.onSkuDetailsLoaded(skuDetailsList);
                    else
                        listener.onSkuDetailsResult(responseCode, skuList);
                }));
    }

    /** The outcome arrives through onPurchasesUpdated below, failures included. */
    public void launchPurchaseFlow(String sku, String skuType) {
        whenReady(() -> billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build()));
    }

    /**
     * Later requests through whenReady see the client not ready and call connect again.
     */
    public void endConnection() {
        billingClient.endConnection();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // An OK code with a null list is passed on as a failure carrying the OK code.
        if (responseCode == BillingResponse.OK && purchases != null) listener.onPurchasesUpdated(purchases);
        else listener.onPurchasesUpdateFailed(responseCode);
    }
}
