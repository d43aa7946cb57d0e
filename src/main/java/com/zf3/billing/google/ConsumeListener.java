/*
 * Handles the end of a consume request for one purchase. On success it drops the SKU from the
 * manager's inventory and queues a success task; otherwise it queues a failure task.
 */
package com.zf3.billing.google;

class ConsumeListener implements BillingHelper.ConsumeFinishedListener {
    final AndroidIapManager manager;
    final Purchase purchase;

    ConsumeListener(AndroidIapManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        if (result.isSuccess()) {
            // The removal runs on this thread before the success task is queued.
            manager.removeFromInventory(purchase.getSku());
            manager.threadManager.runOnGameThread(new ConsumeSucceededTask(this, purchase));
        } else {
            manager.threadManager.runOnGameThread(new ConsumeFailedTask(this, result));
        }
    }
}
