/*
 * Runnable that starts the manager's purchase flow for one SKU as a subscription, passing "subs".
 */
package com.zf3.billing.google;

class QuerySubsTask implements Runnable {
    final AndroidIapManager manager;
    final String sku;

    QuerySubsTask(AndroidIapManager manager, String sku) {
        this.manager = manager;
        this.sku = sku;
    }

    @Override
    public void run() {
        manager.launchPurchaseFlow(sku, "subs");
    }
}
