package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zf3.core.ZLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppsFlyer's SDK entry point, which can't be had here. Attribution with no server:
 * tracking reports conversion data for an organic install, or a non-organic one from the referrer
 * that SingleInstallBroadcastReceiver kept; an activity opened with a link reports app-open
 * attribution from that link; events are logged.
 */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * The key and context are ignored, unlike the real SDK, which reports to its servers with
     * them.
     */
    public synchronized void init(String key, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
    }

    public synchronized void sendDeepLinkData(Activity activity) {
        Uri link = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (listener == null || link == null) {
            return;
        }
        Map<String, String> attribution = new HashMap<>();
        for (String name : link.getQueryParameterNames()) {
            attribution.put(name, link.getQueryParameter(name));
        }
        attribution.put("link", link.toString());
        listener.onAppOpenAttribution(attribution);
    }

    public synchronized void startTracking(Application application) {
        if (listener == null) {
            return;
        }
        SharedPreferences preferences = application.getSharedPreferences(SingleInstallBroadcastReceiver.PREFERENCES, Context.MODE_PRIVATE);
        Map<String, Object> conversion = new HashMap<>();
        String referrer = preferences.getString("referrer", null);
        if (referrer == null) {
            conversion.put("af_status", "Organic");
        } else {
            Uri tags = Uri.parse("?" + referrer);
            for (String name : tags.getQueryParameterNames()) {
                String value = tags.getQueryParameter(name);
                if (value != null) {
                    conversion.put(name, value);
                }
            }
            conversion.put("af_status", "Non-organic");
            conversion.put("media_source", conversion.getOrDefault("utm_source", ""));
            conversion.put("campaign", conversion.getOrDefault("utm_campaign", ""));
        }
        conversion.put("is_first_launch", !preferences.getBoolean("launched", false));
        preferences.edit().putBoolean("launched", true).commit();
        // The listener hears conversion data at once on the calling thread; the real SDK sends it
        // after a server round trip.
        listener.onConversionDataSuccess(conversion);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        ZLog.info("AppsFlyer", "event " + eventName + " " + eventValues);
    }
}
