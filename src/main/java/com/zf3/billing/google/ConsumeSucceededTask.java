/*
 * Game-thread task telling the manager a consume succeeded, using the purchase handed over by the
 * listener callback rather than the listener's own purchase field.
 */
package com.zf3.billing.google;

class ConsumeSucceededTask implements Runnable {
    final ConsumeListener owner;
    final Purchase purchase;

    ConsumeSucceededTask(ConsumeListener owner, Purchase purchase) {
        this.owner = owner;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        owner.manager.onConsumeSucceeded(owner.manager.nativeInstance, purchase.getSku());
    }
}
