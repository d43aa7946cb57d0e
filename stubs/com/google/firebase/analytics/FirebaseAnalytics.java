package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.zf3.core.ZLog;

/**
 * Stand-in for Firebase Analytics, which can't be had here: events and the user id are logged,
 * with no server.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private String userId;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
        ZLog.info("Firebase", "user id " + id);
    }

    public void logEvent(String name, Bundle parameters) {
        ZLog.info("Firebase", "event " + name + " " + parameters + " user " + userId);
    }
}
