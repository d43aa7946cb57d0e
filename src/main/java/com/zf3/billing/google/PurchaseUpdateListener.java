/*
 * Routes the outcome of one purchase flow to a game-thread task chosen by response code. Success
 * records the purchase and reports it, and a user cancel reports a cancel. Already-owned reports
 * whatever purchase the inventory holds for the SKU, and any other code reports failure.
 */
package com.zf3.billing.google;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

class PurchaseUpdateListener implements BillingHelper.PurchaseFinishedListener {
    final String sku;
    final AndroidIapManager manager;

    PurchaseUpdateListener(AndroidIapManager manager, String sku) {
        this.manager = manager;
        this.sku = sku;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        if (result.isSuccess()) {
            // The purchase goes to addPurchase on this thread, before the success task is queued.
            manager.addPurchase(info);
            manager.threadManager.runOnGameThread(new PurchaseSucceededTask(this, info));
        } else if (result.getResponse() == BillingHelper.USER_CANCELED) {
            // purchase canceled by the user
            manager.threadManager.runOnGameThread(new PurchaseCanceledTask(this));
        } else if (result.getResponse() == BillingResponseCode.ITEM_ALREADY_OWNED) {
            // item already owned: report the known purchase, if any
            final Purchase purchase = manager.inventory != null ? manager.inventory.getPurchase(sku) : null;
            manager.threadManager.runOnGameThread(new PurchaseResultTask(this, purchase, result));
        } else {
            manager.threadManager.runOnGameThread(new PurchaseFailedTask(this, result));
        }
    }
}
