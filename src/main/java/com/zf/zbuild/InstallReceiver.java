/*
 * Receives an install broadcast and hands the same context and intent first to the AppsFlyer
 * single-install receiver, then to UtmInstallReceiver, which stores UTM tags taken from the
 * referrer extra.
 */
package com.zf.zbuild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.SingleInstallBroadcastReceiver;
import com.zf3.analytics.UtmInstallReceiver;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intents) {
        SingleInstallBroadcastReceiver appsflyerReceiver = new SingleInstallBroadcastReceiver();
        appsflyerReceiver.onReceive(context, intents);

        UtmInstallReceiver utmInstallReceiver = new UtmInstallReceiver();
        utmInstallReceiver.onReceive(context, intents);
    }
}
