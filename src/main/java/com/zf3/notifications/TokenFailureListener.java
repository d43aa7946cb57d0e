/*
 * Logs a failed instance id token request from AndroidNotificationManager.requestToken as an
 * error. Nothing is passed to native code.
 */
package com.zf3.notifications;

import com.google.android.gms.tasks.OnFailureListener;
import com.zf3.core.ZLog;

class TokenFailureListener implements OnFailureListener {
    TokenFailureListener(final AndroidNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(final Exception e) {
        ZLog.error("Notifications", "Token retrieval failed: ", e);
    }

    final AndroidNotificationManager manager;
}
