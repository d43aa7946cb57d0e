/*
 * Handles the result of an inventory query. On success it stores the inventory in the manager,
 * forwards each SKU's details to the manager right away on the calling thread, and then queues
 * ProductsSucceededTask. On failure it queues ProductsFailedTask with the result.
 */
package com.zf3.billing.google;

class ProductDetailsListener implements BillingHelper.QueryInventoryListener {
    final AndroidIapManager manager;

    ProductDetailsListener(AndroidIapManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        if (result.isSuccess()) {
            manager.setInventory(inventory);
            for (SkuDetails sku : inventory.skuDetailsMap.values()) {
                manager.onSkuDetailsReceived(manager.nativeInstance, sku);
            }
            manager.threadManager.runOnGameThread(new ProductsSucceededTask(this));
        } else {
            manager.threadManager.runOnGameThread(new ProductsFailedTask(this, result));
        }
    }
}
