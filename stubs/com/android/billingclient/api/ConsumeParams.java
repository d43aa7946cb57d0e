package com.android.billingclient.api;

/** Stand-in for Google Play Billing's ConsumeParams: the token of the purchase to consume. */
public class ConsumeParams {
    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return params;
        }
    }

    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }
}
