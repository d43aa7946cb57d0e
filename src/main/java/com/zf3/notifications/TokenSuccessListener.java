/*
 * Receives the token requested by AndroidNotificationManager.requestToken, logs it and hands it to
 * native code through onInstanceIdTokenRetrieved with the manager's native handle.
 */
package com.zf3.notifications;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;
import com.zf3.core.ZLog;

class TokenSuccessListener implements OnSuccessListener<InstanceIdResult> {
    TokenSuccessListener(final AndroidNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(final InstanceIdResult data) {
        final String token = data.getToken();
        ZLog.debug2("Notifications", "Token retrieved: " + token);
        manager.onInstanceIdTokenRetrieved(manager.nativeHandle, token);
    }

    final AndroidNotificationManager manager;
}
