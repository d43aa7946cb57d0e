package com.android.billingclient.api;

/** Stand-in for Google Play Billing's BillingFlowParams: the item to buy. */
public class BillingFlowParams {
    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /**
         * Unlike Play Billing, build() returns one shared, unvalidated instance.
         */
        public BillingFlowParams build() {
            return params;
        }
    }

    SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }
}
