/*
 * Game-thread task reporting that consuming a purchase threw; it passes the purchase's SKU and the
 * exception's message to the manager's onConsumeFailed along with its native instance.
 */
package com.zf3.billing.google;

class ConsumeErrorTask implements Runnable {
    final Purchase purchase;
    final Exception exception;
    final AndroidIapManager manager;

    ConsumeErrorTask(AndroidIapManager manager, Purchase product, Exception exception) {
        this.manager = manager;
        this.purchase = product;
        this.exception = exception;
    }

    @Override
    public void run() {
        manager.onConsumeFailed(manager.nativeInstance, purchase.getSku(), exception.getMessage());
    }
}
