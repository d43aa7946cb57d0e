/*
 * Sends analytics to Firebase Analytics: each instance takes the Firebase instance for the
 * activity registered when it is constructed, then sets the user id or logs events whose
 * parameters are converted to a Bundle.
 */
package com.zf3.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAnalyticsConsumer {

    /**
     * Resolved when the object is created, so an activity must already be registered in
     * ActivityContextHolder by then.
     */
    private final FirebaseAnalytics analytics = FirebaseAnalytics
            .getInstance(ActivityContextHolder.getInstance().getActivity());

    public void setUserId(String userId) {
        analytics.setUserId(userId);
    }

    public void postEvent(String eventType, HashMap<String, Object> parameters) {
        analytics.logEvent(eventType, toBundle(parameters));
    }

    /**
     * Same conversion as FacebookAnalyticsConsumer.toBundle: supported scalar types are copied,
     * others are logged and skipped, and any exception, e.g. from a null value, yields a null
     * bundle that is passed on to logEvent.
     */
    private static Bundle toBundle(HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object object = entry.getValue();
                if (object instanceof String) {
                    bundle.putString(entry.getKey(), (String) object);
                } else if (object instanceof Double) {
                    bundle.putDouble(entry.getKey(), (Double) object);
                } else if (object instanceof Float) {
                    bundle.putFloat(entry.getKey(), (Float) object);
                } else if (object instanceof Long) {
                    bundle.putLong(entry.getKey(), (Long) object);
                } else if (object instanceof Integer) {
                    bundle.putInt(entry.getKey(), (Integer) object);
                } else if (object instanceof Boolean) {
                    bundle.putBoolean(entry.getKey(), (Boolean) object);
                } else {
                    ZLog.warning("Analytics", "Don't know how to convert type " + object.getClass().getName());
                }
            }
        } catch (Exception e) {
            ZLog.error("Analytics", "Analytics parameters could not be converted to Bundle", e);
            bundle = null;
        }

        return bundle;
    }
}
