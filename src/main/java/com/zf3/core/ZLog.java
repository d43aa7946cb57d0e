/*
 * Forwards log calls to five native methods, one per level. The Throwable overloads append the
 * stack trace after a newline, and the methods with a 2 suffix behave the same as their plain
 * counterparts.
 */
package com.zf3.core;

import android.util.Log;

public class ZLog {
    public static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        // Log.getStackTraceString returns an empty string for a null throwable, so the message is
        // then followed by a bare newline.
        logDebug(tag, String.format("%s\n%s", message, Log.getStackTraceString(throwable)));
    }

    public static void error(String tag, String message) {
        logError(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        logError(tag, String.format("%s\n%s", message, Log.getStackTraceString(throwable)));
    }

    public static void verbose(String tag, String message) {
        logVerbose(tag, message);
    }

    /**
     * Only debug, error and warning have overloads taking a Throwable; info and verbose do not.
     */
    public static void warning(String tag, String message, Throwable throwable) {
        logWarning(tag, String.format("%s\n%s", message, Log.getStackTraceString(throwable)));
    }

    public static void debug2(String tag, String message) {
        logDebug(tag, message);
    }

    public static void warning2(String tag, String message, Throwable throwable) {
        logWarning(tag, String.format("%s\n%s", message, Log.getStackTraceString(throwable)));
    }

    public static void error2(String tag, String message) {
        logError(tag, message);
    }

    public static void info(String tag, String message) {
        logInfo(tag, message);
    }

    /**
     * The engine has no notice level; notices are logged as info.
     */
    public static void notice(String tag, String message) {
        logInfo(tag, message);
    }

    public static void verbose2(String tag, String message) {
        logVerbose(tag, message);
    }

    public static void warning(String tag, String message) {
        logWarning(tag, message);
    }

    /**
     * These are implemented in native code, so calling any log method before the native library is
     * loaded throws UnsatisfiedLinkError.
     */
    private static native void logDebug(String tag, String message);

    private static native void logError(String tag, String message);

    private static native void logInfo(String tag, String message);

    private static native void logVerbose(String tag, String message);

    private static native void logWarning(String tag, String message);
}
