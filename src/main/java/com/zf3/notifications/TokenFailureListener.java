package com.zf3.notifications;

import b.b.a.c.e.d_2;

import com.zf3.core.ZLog;

/**
 * Only logs the failure; native code gets no callback for it.
 */
class TokenFailureListener implements d_2 {
    TokenFailureListener(final AndroidNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(final Exception e) {
        ZLog.error("Notifications", "Token retrieval failed: ", e);
    }

    final AndroidNotificationManager manager;
}
