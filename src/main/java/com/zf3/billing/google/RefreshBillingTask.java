/*
 * Runnable that asks the manager to restore purchases through restorePurchasesInternal.
 */
package com.zf3.billing.google;

class RefreshBillingTask implements Runnable {
    final AndroidIapManager manager;

    RefreshBillingTask(AndroidIapManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.restorePurchasesInternal();
    }
}
