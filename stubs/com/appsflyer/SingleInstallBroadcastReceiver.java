package com.appsflyer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for AppsFlyer's install-referrer receiver (the AppsFlyer SDK can't be had here): it keeps
 * the referrer of the install broadcast, from which AppsFlyerLib attributes the install.
 */
public class SingleInstallBroadcastReceiver extends BroadcastReceiver {
    public static final String PREFERENCES = "appsflyer_stand_in";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("referrer", referrer).commit();
        }
    }
}
