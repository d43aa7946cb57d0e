/*
 * Game-thread task telling the manager that the user canceled the purchase of its listener's SKU.
 */
package com.zf3.billing.google;

class PurchaseCanceledTask implements Runnable {
    final PurchaseUpdateListener owner;

    PurchaseCanceledTask(PurchaseUpdateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.manager.onPurchaseCanceled(owner.manager.nativeInstance, owner.sku);
    }
}
