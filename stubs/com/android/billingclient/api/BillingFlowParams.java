// Stand-in for the Play Billing Library 1.x BillingFlowParams.
package com.android.billingclient.api;

public class BillingFlowParams {

    private String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public static class Builder {

        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        /**
         * The type is dropped, unlike the library, which keeps it and returns it from getSkuType.
         */
        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
