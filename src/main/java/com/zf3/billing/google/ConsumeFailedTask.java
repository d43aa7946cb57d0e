/*
 * Game-thread task reporting a consume the billing service rejected; it reads the manager and
 * purchase from its ConsumeListener and the message from the result.
 */
package com.zf3.billing.google;

class ConsumeFailedTask implements Runnable {
    final ConsumeListener owner;
    final BillingResult result;

    ConsumeFailedTask(ConsumeListener owner, BillingResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.manager.onConsumeFailed(owner.manager.nativeInstance, owner.purchase.getSku(), result.getMessage());
    }
}
