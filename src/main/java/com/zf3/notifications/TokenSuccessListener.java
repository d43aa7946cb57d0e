package com.zf3.notifications;

import b.b.a.c.e.e_2;

import com.google.firebase.iid.InstanceIdResult;
import com.zf3.core.ZLog;

class TokenSuccessListener implements e_2<InstanceIdResult> {
    TokenSuccessListener(final AndroidNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(final InstanceIdResult data) {
        final String token = data.a();
        ZLog.debug2("Notifications", "Token retrieved: " + token);
        // Passes the retrieved token to native code under the manager's handle.
        manager.onInstanceIdTokenRetrieved(manager.nativeHandle, token);
    }

    final AndroidNotificationManager manager;
}
