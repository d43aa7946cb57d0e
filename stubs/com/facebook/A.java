package com.facebook;

/**
 * Stand-in for the Facebook SDK's settings (the SDK can't be had here): the two collection flags
 * FacebookManager reads and sets, on by default.
 */
public final class A {
    private static volatile boolean autoLogAppEvents = true;
    private static volatile boolean advertiserIdCollection = true;

    public static boolean h() {
        return autoLogAppEvents;
    }

    public static boolean d() {
        return advertiserIdCollection;
    }

    public static void b(boolean enabled) {
        autoLogAppEvents = enabled;
    }

    public static void a(boolean enabled) {
        advertiserIdCollection = enabled;
    }
}
