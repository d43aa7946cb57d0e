/*
 * Game-thread task reporting a completed purchase. It builds the JSON receipt through the manager
 * and passes the SKU, payload and receipt to onPurchaseSucceeded, so the purchase must not be
 * null.
 */
package com.zf3.billing.google;

class PurchaseSucceededTask implements Runnable {
    final PurchaseUpdateListener owner;
    final Purchase purchase;

    PurchaseSucceededTask(PurchaseUpdateListener owner, Purchase purchase) {
        this.owner = owner;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        String receipt = owner.manager.buildPurchaseJson(purchase);
        owner.manager.onPurchaseSucceeded(owner.manager.nativeInstance, purchase.getSku(), purchase.getPayload(), receipt);
    }
}
