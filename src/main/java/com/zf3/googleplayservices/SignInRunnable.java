/*
 * Starts a user-initiated sign-in on the UI thread while holding the access point's lock.
 */
package com.zf3.googleplayservices;

class SignInRunnable implements Runnable {
    final PlayGamesAccessPoint accessPoint;

    SignInRunnable(PlayGamesAccessPoint accessPoint) {
        this.accessPoint = accessPoint;
    }

    @Override
    public void run() {
        synchronized (accessPoint.lock) {
            // Skipped when there is no helper yet or it reports a connection in progress, so a
            // request made while connecting is dropped.
            if (accessPoint.client != null && !accessPoint.client.isConnecting()) {
                // SignInRequested is posted before the helper starts.
                org.greenrobot.eventbus.EventBus.getDefault().post(new com.zf3.googleplayservices.events.SignInRequested());
                accessPoint.client.beginUserInitiatedSignIn();
            }
        }
    }
}
