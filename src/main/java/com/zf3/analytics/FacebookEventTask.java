/*
 * Converts its parameter map to a Bundle and logs the named event with the shared Facebook logger;
 * trackEvent posts it to the UI thread.
 */
package com.zf3.analytics;

import android.os.Bundle;

import java.util.HashMap;

final class FacebookEventTask implements Runnable {

    final HashMap params;
    final String eventName;

    FacebookEventTask(HashMap params, String eventName) {
        this.params = params;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        Bundle bundle = FacebookAnalyticsConsumer.toBundle(params);
        FacebookAnalyticsConsumer.eventLogger.logEvent(eventName, bundle);
    }
}
