/*
 * Stores UTM tags from the legacy install referrer broadcast. onReceive reads the "referrer"
 * extra, splits it with parseQuery into name/value pairs and writes each pair into the private
 * "zf_utm" preferences; the getters read single tags back with an empty string as default.
 * UtmTagsCollector reuses getPrefs and parseQuery, so both paths fill the same store.
 */
package com.zf3.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.zf3.core.ActivityContextHolder;

import java.util.HashMap;
import java.util.Map;

public class UtmInstallReceiver extends BroadcastReceiver {
    protected static SharedPreferences getPrefs(Context c) {
        return c.getSharedPreferences("zf_utm", Context.MODE_PRIVATE);
    }

    /**
     * Drops everything up to the first '?', then splits on '&' and '='; e.g.
     * "x?utm_source=a&utm_medium=b&bad" yields {utm_source=a, utm_medium=b}. Pairs without '=' or
     * with an empty value are skipped, a value containing '=' keeps only its first part, nothing
     * is URL-decoded, and a repeated name keeps its last value.
     */
    protected static HashMap<String, String> parseQuery(String query) {
        HashMap<String, String> result = new HashMap<>();
        
        int qIndex = query.indexOf("?");
        if (qIndex != -1) {
            query = query.substring(qIndex+1);
        }

        String[] paramTags = query.split("&");
        for (String paramTag : paramTags) {
            String[] nameAndValue = paramTag.split("=");

            if (nameAndValue.length >= 2) {
                result.put(nameAndValue[0], nameAndValue[1]);
            }
        }

        return result;
    }

    public static String getUtmSource() {
        Context c = ActivityContextHolder.getInstance().getApplicationContext();
        return getPrefs(c).getString("utm_source", "");
    }

    public static String getUtmMedium() {
        Context c = ActivityContextHolder.getInstance().getApplicationContext();
        return getPrefs(c).getString("utm_medium", "");
    }

    public static String getUtmCampaign() {
        Context c = ActivityContextHolder.getInstance().getApplicationContext();
        return getPrefs(c).getString("utm_campaign", "");
    }

    public static String getUtmContent() {
        Context c = ActivityContextHolder.getInstance().getApplicationContext();
        return getPrefs(c).getString("utm_content", "");
    }

    public static String getUtmTerm() {
        Context c = ActivityContextHolder.getInstance().getApplicationContext();
        return getPrefs(c).getString("utm_term", "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Analytics", "UtmInstallReceiver.onReceive (deprecated api)");

        Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.w("Analytics", "UtmInstallReceiver.onReceive, extras is null");
            return;
        }

        String referrerString = extras.getString("referrer");
        if (referrerString != null) {
            Log.i("Analytics", "Referrer string: " + referrerString);

            HashMap<String, String> utmTags = parseQuery(referrerString);

            // Tags are written over the existing preferences without clearing them, so tags from
            // an earlier referrer remain unless overwritten; commit writes synchronously.
            SharedPreferences.Editor ed = getPrefs(context).edit();
            for (Map.Entry<String, String> tag : utmTags.entrySet()) {
                ed.putString(tag.getKey(), tag.getValue());
                Log.i("Analytics", "UTM Tag: " + tag.getKey() + " -> " + tag.getValue());
            }
            ed.commit();
        }
        else {
            Log.w("Analytics", "UtmInstallReceiver.onReceive, referrer string is null");
        }
    }
}
