package com.ironsource.mediationsdk.integration;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for the IronSource SDK's integration helper, which this build can't have: checks that
 * the app holds the permissions an ad network needs and logs the result.
 */
public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
        for (String permission : new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            boolean granted = activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            Log.i("IronSource", "Integration: " + permission + (granted ? " - VERIFIED" : " - MISSING"));
        }
    }
}
