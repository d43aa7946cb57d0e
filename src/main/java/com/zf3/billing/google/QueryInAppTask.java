/*
 * Runnable that starts the manager's purchase flow for its SKU with the "inapp" product type.
 */
package com.zf3.billing.google;

class QueryInAppTask implements Runnable {
    final AndroidIapManager manager;
    final String sku;

    QueryInAppTask(AndroidIapManager manager, final String sku) {
        this.manager = manager;
        this.sku = sku;
    }

    @Override
    public void run() {
        manager.launchPurchaseFlow(this.sku, "inapp");
    }
}
