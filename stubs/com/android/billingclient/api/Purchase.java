// Stand-in for the Play Billing Library 1.x Purchase: an owned in-app item.
package com.android.billingclient.api;

import java.util.List;

/**
 * Holds only a sku and token, unlike the library's Purchase, which reads them from the purchase
 * JSON and its signature.
 */
public class Purchase {

    private final String sku;
    private final String purchaseToken;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static class PurchasesResult {

        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
