/*
 * Runnable that starts an asynchronous inventory query for the given in-app and subscription SKU
 * arrays.
 */
package com.zf3.billing.google;

import java.util.Arrays;

class RestoredPurchasesTask implements Runnable {
    final String[] inAppSkus;
    final String[] subsSkus;
    final AndroidIapManager manager;

    RestoredPurchasesTask(AndroidIapManager manager, final String[] inAppSkus, final String[] subsSkus) {
        this.manager = manager;
        this.inAppSkus = inAppSkus;
        this.subsSkus = subsSkus;
    }

    @Override
    public void run() {
        // Arrays.asList wraps each array as a list view, and a null array throws here.
        manager.queryInventoryAsync(Arrays.asList(this.inAppSkus), Arrays.asList(this.subsSkus));
    }
}
