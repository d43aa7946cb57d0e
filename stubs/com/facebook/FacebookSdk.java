package com.facebook;

/**
 * Stand-in for the Facebook SDK's settings (the SDK can't be had here): the two collection flags
 * FacebookManager reads and sets, on by default.
 */
public final class FacebookSdk {
    private static volatile boolean autoLogAppEvents = true;
    private static volatile boolean advertiserIdCollection = true;

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEvents;
    }

    public static boolean getAdvertiserIDCollectionEnabled() {
        return advertiserIdCollection;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEvents = enabled;
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIdCollection = enabled;
    }
}
