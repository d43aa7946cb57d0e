/*
 * Receives AppsFlyer callbacks: successful conversion data and app-open attribution are passed to
 * AppsflyerAnalyticsConsumer for delivery to native code, while both failure callbacks are only
 * logged verbosely.
 */
package com.zf3.analytics;

import com.appsflyer.AppsFlyerConversionListener;
import com.zf3.core.ZLog;

import java.util.Map;

final class AppsflyerListener implements AppsFlyerConversionListener {

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        ZLog.verbose("Analytics", "onInstallConversionDataLoaded: " + conversionData);

        // The consumer stores the map and forwards it at once if native code is already
        // registered.
        AppsflyerAnalyticsConsumer.setConversionData(conversionData);
    }

    @Override
    public void onConversionDataFail(String errorMessage) {
        ZLog.verbose("Analytics", "onInstallConversionFailure: " + errorMessage);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {
        ZLog.verbose("Analytics", "onAppOpenAttribution: " + conversionData);

        AppsflyerAnalyticsConsumer.setAttributionData(conversionData);
    }

    @Override
    public void onAttributionFailure(String errorMessage) {
        ZLog.verbose("Analytics", "onAttributionFailure: " + errorMessage);
    }
}
