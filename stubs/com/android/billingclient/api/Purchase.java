package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing's Purchase: the store's purchase JSON. The stand-in's store
 * has no signing key, so the signature is empty.
 */
public class Purchase {
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }

    private final String originalJson;
    final String type;
    final String token;

    Purchase(String type, String token, String jsonPurchaseInfo) {
        this.type = type;
        this.token = token;
        this.originalJson = jsonPurchaseInfo;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return "";
    }

    /** The stand-in's store has no pending payments. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }
}
