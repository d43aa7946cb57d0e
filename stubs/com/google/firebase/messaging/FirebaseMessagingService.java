package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Stand-in for Firebase's messaging service, which this build can't have: a Service whose
 * onMessageReceived and onNewToken the messaging library (here a test) calls.
 */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
        Log.d("FirebaseMessaging", "New token: " + token);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
