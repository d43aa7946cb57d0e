package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.zf3.core.ZLog;

/**
 * Stand-in for the Facebook SDK's app-event logger, which can't be had here: events and the user id
 * are logged, with no server.
 */
public class AppEventsLogger {
    private static String userId;

    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String id) {
        userId = id;
        ZLog.info("Facebook", "user id " + id);
    }

    public void logEvent(String eventName, Bundle parameters) {
        ZLog.info("Facebook", "event " + eventName + " " + parameters + " user " + userId);
    }
}
