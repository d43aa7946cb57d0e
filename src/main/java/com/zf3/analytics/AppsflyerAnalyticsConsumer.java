/*
 * Bridges AppsFlyer attribution to native code. init2 starts the SDK with AppsflyerListener, which
 * hands conversion and app-open attribution maps back here; each map is kept as pending data and
 * forwarded at once only while a native instance handle is set. When native code later registers
 * its handle through nativeInstanceCreated, any pending maps are replayed, so data arriving before
 * native startup is not lost. All access to the shared static state is synchronized on the class.
 */
package com.zf3.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppsflyerAnalyticsConsumer {
    /**
     * Latest conversion values as strings; the map is reused and cleared on each update, so only
     * the most recent data survives.
     */
    private static Map<String, String> pendingConversionData = null;
    private static Map<String, String> pendingAttributionData = null;
    
    /**
     * Native handle; 0 means no native receiver is registered, so incoming data is only stored.
     */
    private static long nativeInstance = 0L;

    public static void init2() {
        String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

        ZLog.verbose("Analytics", "Appsflyer initialization.");

        // Needs an activity already registered in ActivityContextHolder, which GameActivity does
        // before calling SdkInitializer.initSdks.
        Activity activity = ActivityContextHolder.getInstance().getActivity();
        Application application = activity.getApplication();
        Context context = application.getApplicationContext();
        AppsFlyerConversionListener conversionListener = new AppsflyerListener();

        AppsFlyerLib.getInstance().init(DEV_KEY, conversionListener, context);
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
        AppsFlyerLib.getInstance().startTracking(application);
    }

    // Called by AppsflyerListener.
    static synchronized void setAttributionData(Map<String, String> conversionData) {
        // Keeps the caller's map itself, not a copy.
        pendingAttributionData = conversionData;

        if (nativeInstance != 0L) {
            processAttributionData(nativeInstance, pendingAttributionData.entrySet().iterator());
        }
    }

    // Called by AppsflyerListener.
    static synchronized void setConversionData(Map<String, Object> conversionData) {
        if (pendingConversionData == null) {
            pendingConversionData = new HashMap<String, String>();
        }
        pendingConversionData.clear();

        for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
            // Values are stored through toString, so e.g. a Boolean true becomes "true"; a null
            // value throws NullPointerException here.
            pendingConversionData.put(entry.getKey(), entry.getValue().toString());
        }

        if (nativeInstance != 0L) {
            processConversionData(nativeInstance, pendingConversionData.entrySet().iterator());
        }
    }
    
    public static synchronized void nativeInstanceCreated(long nativeInstance) {
        ZLog.verbose("Analytics", "nativeInstanceCreated.");

        AppsflyerAnalyticsConsumer.nativeInstance = nativeInstance;

        if (pendingConversionData != null) {
            processConversionData(AppsflyerAnalyticsConsumer.nativeInstance, pendingConversionData.entrySet().iterator());
        }

        if (pendingAttributionData != null) {
            processAttributionData(AppsflyerAnalyticsConsumer.nativeInstance, pendingAttributionData.entrySet().iterator());
        }
    }

    public static synchronized void nativeInstanceDestroyed() {
        ZLog.verbose("Analytics", "nativeInstanceDestroyed.");

        // Pending data is kept, so the next native instance receives it again through
        // nativeInstanceCreated.
        nativeInstance = 0;
    }

    public static void trackEvent(String eventName, HashMap<String, Object> params) {
        Context context = ActivityContextHolder.getInstance().getApplicationContext();
        AppsFlyerLib.getInstance().trackEvent(context, eventName, params);
    }

    private static native void processConversionData(long nativeyInstance, Iterator properties);

    private static native void processAttributionData(long nativeyInstance, Iterator properties);
}
