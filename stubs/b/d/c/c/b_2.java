package b.d.c.c;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for the IronSource SDK's integration helper, which this build can't have: checks that
 * the app holds the permissions an ad network needs and logs the result.
 */
public class b_2 {
    public static void a(Activity activity) {
        for (String permission : new String[] {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            boolean granted = activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            Log.i("IronSource", "Integration: " + permission + (granted ? " - VERIFIED" : " - MISSING"));
        }
    }
}
