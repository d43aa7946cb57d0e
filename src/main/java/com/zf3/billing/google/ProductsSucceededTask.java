/*
 * Game-thread task run after products load; it restores saved purchases first, so that step
 * finishes before onRequestProductsSucceeded fires.
 */
package com.zf3.billing.google;

class ProductsSucceededTask implements Runnable {
    final ProductDetailsListener listener;

    ProductsSucceededTask(ProductDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.restoreSavedPurchases();
        listener.manager.onRequestProductsSucceeded(listener.manager.nativeInstance);
    }
}
