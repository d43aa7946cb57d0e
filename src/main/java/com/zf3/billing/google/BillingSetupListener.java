/*
 * Receives the billing setup outcome, stores success in the manager's setupDone flag, logs a
 * warning on failure, and queues a SetupFinishedTask on the game thread in either case.
 */
package com.zf3.billing.google;

import com.zf3.core.ZLog;

class BillingSetupListener implements BillingHelper.SetupFinishedListener {
    final AndroidIapManager manager;

    BillingSetupListener(AndroidIapManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        manager.setupDone = result.isSuccess();

        if (!manager.setupDone) {
            ZLog.warning("Billing", "In-app billing is not available: " + result);
        }

        manager.threadManager.runOnGameThread(new SetupFinishedTask(this));
    }
}
