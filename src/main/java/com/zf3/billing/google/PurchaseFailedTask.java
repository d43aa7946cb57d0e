/*
 * Game-thread task reporting a purchase the billing service rejected, naming the listener's SKU
 * and the BillingResult's message.
 */
package com.zf3.billing.google;

class PurchaseFailedTask implements Runnable {
    final PurchaseUpdateListener owner;
    final BillingResult result;

    PurchaseFailedTask(PurchaseUpdateListener owner, BillingResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.manager.onPurchaseFailed(owner.manager.nativeInstance, owner.sku, result.getMessage());
    }
}
