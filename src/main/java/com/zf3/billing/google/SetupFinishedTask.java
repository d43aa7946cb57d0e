/*
 * Reports the outcome of setup to the engine: the manager's handle and its setupDone flag, read
 * when this task runs.
 */
package com.zf3.billing.google;

class SetupFinishedTask implements Runnable {
    final BillingSetupListener listener;

    SetupFinishedTask(BillingSetupListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.onSetupFinished(listener.manager.nativeInstance, listener.manager.setupDone);
    }
}
