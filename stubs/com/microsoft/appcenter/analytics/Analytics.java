package com.microsoft.appcenter.analytics;

/**
 * Stand-in for AppCenter's analytics service (the AppCenter SDK can't be had here): a service that
 * AppCenter starts; the game sends it nothing.
 */
public final class Analytics {
    private Analytics() {}
}
