/*
 * Game-thread task reporting a purchase that failed with an exception; unlike PurchaseFailedTask
 * it carries the SKU itself and takes the message from the exception.
 */
package com.zf3.billing.google;

class PurchaseErrorTask implements Runnable {
    final String sku;
    final Exception exception;
    final AndroidIapManager manager;

    PurchaseErrorTask(AndroidIapManager manager, String sku, Exception e) {
        this.manager = manager;
        this.sku = sku;
        this.exception = e;
    }

    @Override
    public void run() {
        manager.onPurchaseFailed(manager.nativeInstance, this.sku, this.exception.getMessage());
    }
}
