/*
 * Collects install referrer data through the Play Install Referrer API. collectUtmTags opens a
 * connection with this object as listener; on a successful setup the referrer string is parsed
 * into tags, the Play click time, install-begin time and instant flag are added, everything is
 * stored in the preferences UtmInstallReceiver uses, and the tags are handed to native code. The
 * connection is ended after each setup callback, whether setup succeeded or not.
 */
package com.zf3.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UtmTagsCollector implements InstallReferrerStateListener {

    private final InstallReferrerClient referrerClient;

    public UtmTagsCollector() {
        Context context = ActivityContextHolder.getInstance().getApplicationContext();

        referrerClient = InstallReferrerClient.newBuilder(context).build();
    }

    private native void onUtmTagsCollected(Iterator referrerDetails);

    public void collectUtmTags() {
        ZLog.info("Analytics", "UtmTagsCollector.collectUtmTags (modern api)");
        referrerClient.startConnection(this);
    }

    /**
     * Reads any stored tag, whichever receiver wrote it; a missing tag gives an empty string.
     */
    public String getTagValue(String tagName) {
        Context c = ActivityContextHolder.getInstance().getApplicationContext();

        SharedPreferences sp = UtmInstallReceiver.getPrefs(c);
        return sp.getString(tagName, "");
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        ZLog.warning("Analytics", "onInstallReferrerServiceDisconnected");

        referrerClient.endConnection();
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        ZLog.info("Analytics", "onInstallReferrerSetupFinished(" + responseCode + ")");

        // 0 is the client's OK response code; any other code only logs a warning.
        switch (responseCode) {
            case 0:
                ZLog.info("Analytics", "referrer client connection succeed");
                readReferrerDetails();
                break;

            default:
                ZLog.warning("Analytics", "referrer client connection failed");
                break;
        }

        // End the connection.
        referrerClient.endConnection();
    }

    private void readReferrerDetails() {
        if (!referrerClient.isReady()) {
            ZLog.warning("Analytics", "referrer client is not ready");
            return;
        }

        // Exceptions from the client, the parsing or the native call are logged and swallowed;
        // tags already committed stay stored even if the native call fails.
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();

            String referrerString = response.getInstallReferrer();
            long clickTime = response.getReferrerClickTimestampSeconds();
            long installTime = response.getInstallBeginTimestampSeconds();
            boolean instantExperience = response.getGooglePlayInstantParam();

            ZLog.info("Analytics", "Referrer string: " + referrerString);

            HashMap<String, String> utmTags = UtmInstallReceiver.parseQuery(referrerString);

            // Play Store specific values
            utmTags.put("gp_click_time", Long.toString(clickTime));
            utmTags.put("gp_install_time", Long.toString(installTime));
            // These keys share the map with the parsed tags, so a referrer parameter with the same
            // name is overwritten.
            utmTags.put("gp_instant", Boolean.toString(instantExperience));

            // Store them
            SharedPreferences.Editor ed = UtmInstallReceiver.getPrefs(ActivityContextHolder.getInstance().getApplicationContext()).edit();
            for (Map.Entry<String, String> tag : utmTags.entrySet()) {
                ed.putString(tag.getKey(), tag.getValue());
                ZLog.info("Analytics", "UTM Tag: " + tag.getKey() + " -> " + tag.getValue());
            }
            ed.commit();

            // Pass the tags to native code
            onUtmTagsCollected(utmTags.entrySet().iterator());
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.error("Analytics", e.toString());
        }
    }
}
