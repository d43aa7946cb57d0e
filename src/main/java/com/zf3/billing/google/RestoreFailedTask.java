/*
 * Game-thread task reporting a failed purchase restore; it passes the exception's message to
 * onRestorePurchasesFailed with the manager's native instance.
 */
package com.zf3.billing.google;

class RestoreFailedTask implements Runnable {
    final Exception exception;
    final AndroidIapManager manager;

    RestoreFailedTask(AndroidIapManager manager, Exception e) {
        this.manager = manager;
        this.exception = e;
    }

    @Override
    public void run() {
        manager.onRestorePurchasesFailed(manager.nativeInstance, exception.getMessage());
    }
}
