/*
 * Answers connectivity questions and opens links for the game through the current activity.
 * networkType reads the active network from ConnectivityManager and folds its type into a small
 * integer code, falling back to a VPN check when no network is active. Both open methods build an
 * intent and ask the package manager whether any activity can handle it. They start it only then
 * and report the outcome as a boolean.
 */
package com.zf3.network;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.zf3.core.ActivityContextHolder;

public class AndroidNetworkManager {
    /**
     * Only activities matching with the default category count, the same filter startActivity
     * applies to implicit intents.
     */
    private boolean canResolve(Intent intent) {
        PackageManager packageManager = ActivityContextHolder.getInstance().getActivity().getPackageManager();
        return packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    // Returns 1 for WiFi, 2 for Ethernet, 3 for mobile, 4 for other connections and -1 when offline.
    public int networkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager)ActivityContextHolder.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return 1;

                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                // WiMAX is reported as mobile (3), not as other.
                case ConnectivityManager.TYPE_WIMAX:
                    return 3;

                case ConnectivityManager.TYPE_ETHERNET:
                    return 2;

                // Any unlisted type, such as Bluetooth or an active VPN, yields 4.
                default:
                    return 4;
                }
            } 
            // No active network: a connected VPN still counts as an other connection.
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkInfo vpn = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN);
                if (vpn != null && vpn.isConnected()) {
                    return 4;
                }
            }
        }
        // Also reached when the connectivity service is unavailable.
        return -1;
    }

    public boolean openInWebView(String url) {
        Context context = ActivityContextHolder.getInstance().getApplicationContext();
        // Explicit intent for the in-app web view, which reads the address back from the "url"
        // extra; it resolves only if WebViewActivity is declared in the manifest.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);

        if (!canResolve(intent))
            return false;

        // Started from the activity rather than the application context used to build the intent,
        // so no new-task flag is needed.
        ActivityContextHolder.getInstance().getActivity().startActivity(intent);
        return true;
    }

    public boolean openUrl(String url) {
        // Any scheme is accepted here; whether it opens depends on an installed app claiming it,
        // for example a browser for https.
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));

        if (!canResolve(intent))
            return false;

        ActivityContextHolder.getInstance().getActivity().startActivity(intent);
        return true;
    }
}
