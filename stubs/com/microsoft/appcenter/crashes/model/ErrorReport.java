package com.microsoft.appcenter.crashes.model;

import android.util.Log;

/**
 * Stand-in for AppCenter's error report (the AppCenter SDK can't be had here): an uncaught exception
 * with its thread and the user id.
 */
public final class ErrorReport {
    private final String id;
    private final String threadName;
    private final String userId;
    private final Throwable throwable;

    public ErrorReport(String id, String threadName, String userId, Throwable throwable) {
        this.id = id;
        this.threadName = threadName;
        this.userId = userId;
        this.throwable = throwable;
    }

    public String getId() {
        return id;
    }

    /** The report's text as it is kept. */
    public String text() {
        return "id: " + id + "\nthread: " + threadName + "\nuser: " + userId + "\n" + Log.getStackTraceString(throwable);
    }

    @Override
    public String toString() {
        return "report " + id + " (" + throwable + ")";
    }
}
