/*
 * Signs the helper out on the UI thread while holding the access point's lock, posting a
 * SignOutRequested event first.
 */
package com.zf3.googleplayservices;

import com.zf3.googleplayservices.events.SignOutRequested;

class SignOutRunnable implements Runnable {
    final PlayGamesAccessPoint accessPoint;

    SignOutRunnable(PlayGamesAccessPoint accessPoint) {
        this.accessPoint = accessPoint;
    }

    @Override
    public void run() {
        synchronized (accessPoint.lock) {
            // Does nothing if no helper has been created yet.
            if (accessPoint.client != null) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new SignOutRequested());
                accessPoint.client.signOut();
            }
        }
    }
}
