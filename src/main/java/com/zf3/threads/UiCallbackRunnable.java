/*
 * Main-thread task posted by requestUICallback; it runs the manager's pending native UI
 * operations.
 */
package com.zf3.threads;

class UiCallbackRunnable implements Runnable {
    final AndroidThreadManager threadManager;

    UiCallbackRunnable(AndroidThreadManager mgr) {
        threadManager = mgr;
    }

    @Override
    public void run() {
        threadManager.runPendingUiOperations();
    }
}
