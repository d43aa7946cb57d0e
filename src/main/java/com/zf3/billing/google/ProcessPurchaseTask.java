/*
 * Runnable that hands one purchase to the manager's consumePurchase and does no work of its own.
 */
package com.zf3.billing.google;

class ProcessPurchaseTask implements Runnable {
    final Purchase purchase;
    final AndroidIapManager manager;

    ProcessPurchaseTask(AndroidIapManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        manager.consumePurchase(purchase);
    }
}
