/*
 * Logs analytics events through the Facebook AppEventsLogger. init creates a shared logger from
 * the registered activity; trackEvent schedules a FacebookEventTask on the UI thread, which
 * converts the parameter map with toBundle and logs it. toBundle keeps only String, Double, Float,
 * Long, Integer and Boolean values.
 */
package com.zf3.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

import java.util.HashMap;
import java.util.Map;

public class FacebookAnalyticsConsumer {

    /**
     * Set by init and read by FacebookEventTask, so init must run before any event is tracked.
     */
    static AppEventsLogger eventLogger;

    public static void init() {
        Context context = ActivityContextHolder.getInstance().getActivity();
        eventLogger = AppEventsLogger.newLogger(context);
    }

    public static void setUserId(String userId) {
        AppEventsLogger.setUserID(userId);
    }

    public static void trackEvent(String eventName, HashMap<String, Object> params, HashMap<String, Object> params2) {
        Activity activity = ActivityContextHolder.getInstance().getActivity();

        // The event is logged on the UI thread.
        activity.runOnUiThread
                (
                        new FacebookEventTask(params, eventName)
                );
    }

    /**
     * Unsupported types are skipped with a warning; any exception, such as the
     * NullPointerException from calling getClass on a null value or from a null map, makes the
     * whole result null instead of a partial bundle.
     */
    static Bundle toBundle(HashMap<String, Object> params) {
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
