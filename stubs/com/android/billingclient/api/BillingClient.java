// Stand-in for the Play Billing Library 1.x BillingClient: nothing is ever bought; only setTestPurchases (tests) adds owned items.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the items this device owns from now on, replacing earlier ones (none by default). */
    public static void setTestPurchases(String... skus) {
        ownedPurchases.clear();
        for (String sku : skus) ownedPurchases.add(new Purchase(sku, "test-token-" + sku));
    }

    /**
     * The context is ignored, while the library's builder keeps it for binding to the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK on the main looper and never calls onBillingServiceDisconnected, unlike
     * the library, whose connection to the Play Store service can fail or drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns the one static list shared by every client rather than the purchases cached for this
     * account.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(ownedPurchases));
    }

    /** Prices come from the local sample's billing.json (sku → price); -Dstubs.sample names the folder. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        File file = new File(System.getProperty("stubs.sample", "stubs/sample"), "billing.json");
        post(() -> {
            if (!ready) {
                responseListener.onSkuDetailsResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                return;
            }
            List<SkuDetails> details = new ArrayList<>();
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                Map<?, ?> prices = new Gson().fromJson(reader, Map.class);
                for (String sku : params.getSkusList())
                    if (prices.containsKey(sku)) details.add(new SkuDetails(sku, String.valueOf(prices.get(sku))));
            } catch (Exception e) {
                responseListener.onSkuDetailsResponse(BillingResponse.SERVICE_UNAVAILABLE, null);
                return;
            }
            responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
        });
    }

    /** No purchase UI: an owned item answers ITEM_ALREADY_OWNED, anything else USER_CANCELED. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int responseCode = ready ? BillingResponse.USER_CANCELED : BillingResponse.SERVICE_DISCONNECTED;
        for (Purchase purchase : ownedPurchases)
            if (ready && purchase.getSku().equals(params.getSku())) responseCode = BillingResponse.ITEM_ALREADY_OWNED;
        final int code = responseCode;
        post(() -> listener.onPurchasesUpdated(code, null));
        // Like the library, the flow "launches" (OK) and the cancellation arrives through the listener.
        return code == BillingResponse.USER_CANCELED ? BillingResponse.OK : code;
    }

    private static void post(Runnable call) {
        new Handler(Looper.getMainLooper()).post(call);
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even when no listener was set, where the library's build throws
         * IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
