/*
 * Game-thread task reporting a product query the billing service answered with failure; the
 * message comes from the BillingResult, and the manager from the ProductDetailsListener that
 * queued it.
 */
package com.zf3.billing.google;

class ProductsFailedTask implements Runnable {
    final ProductDetailsListener listener;
    final BillingResult result;

    ProductsFailedTask(ProductDetailsListener listener, BillingResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        listener.manager.onRequestProductsFailed(listener.manager.nativeInstance, this.result.getMessage());
    }
}
