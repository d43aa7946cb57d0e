package com.microsoft.appcenter;

import android.app.Application;

import com.microsoft.appcenter.crashes.Crashes;
import com.zf3.core.ZLog;

/**
 * Stand-in for AppCenter's entry point (the AppCenter SDK can't be had here), with no server: start
 * sets the files path and starts the given services (Crashes keeps its reports there); the log
 * level and the user id are kept, the user id for the reports.
 */
public final class AppCenter {
    private static int logLevel;
    private static volatile String userId;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static synchronized void start(Application application, String appSecret, Class<?>... services) {
        Constants.FILES_PATH = application.getFilesDir().getAbsolutePath();
        for (Class<?> service : services) {
            if (service == Crashes.class) {
                Crashes.onStarted(application);
            }
            ZLog.info("AppCenter", "started " + service.getSimpleName() + ", log level " + logLevel);
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /** The user id set last, for crash reports. */
    public static String getUserId() {
        return userId;
    }
}
