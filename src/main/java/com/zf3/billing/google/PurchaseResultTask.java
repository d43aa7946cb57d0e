/*
 * Game-thread task for the already-owned case. Given a known purchase, it reports success with
 * that purchase's SKU, payload and JSON receipt; given null, it reports failure for the listener's
 * SKU using the result's message.
 */
package com.zf3.billing.google;

class PurchaseResultTask implements Runnable {
    final PurchaseUpdateListener owner;
    final Purchase purchase;
    final BillingResult result;

    PurchaseResultTask(PurchaseUpdateListener owner, Purchase purchase, BillingResult result) {
        this.owner = owner;
        this.purchase = purchase;
        this.result = result;
    }

    @Override
    public void run() {
        // Null here means the inventory was not loaded or held no purchase for the SKU.
        if (purchase != null) {
            String receipt = owner.manager.buildPurchaseJson(purchase);
            owner.manager.onPurchaseSucceeded(owner.manager.nativeInstance, purchase.getSku(), purchase.getPayload(), receipt);
        } else {
            owner.manager.onPurchaseFailed(owner.manager.nativeInstance, owner.sku, result.getMessage());
        }
    }
}
