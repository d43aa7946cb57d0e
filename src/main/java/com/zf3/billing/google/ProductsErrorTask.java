/*
 * Game-thread task reporting that a product request threw; it passes the exception's message to
 * the manager's onRequestProductsFailed with its native instance.
 */
package com.zf3.billing.google;

class ProductsErrorTask implements Runnable {
    final Exception exception;
    final AndroidIapManager manager;

    ProductsErrorTask(AndroidIapManager manager, Exception exception) {
        this.manager = manager;
        this.exception = exception;
    }

    @Override
    public void run() {
        manager.onRequestProductsFailed(manager.nativeInstance, exception.getMessage());
    }
}
