package b.d.c;

import android.app.Activity;
import android.util.Log;

import b.d.c.d.c_2;
import b.d.c.d.e_2;

import java.util.Arrays;

/**
 * Stand-in for the IronSource (Supersonic) ads SDK's entry class, which this build can't have.
 * An ad network with no server: each call is logged under the tag "IronSource" (and handed to the
 * log listener, if one is set).
 */
public class U {
    private static final String TAG = "IronSource";

    /**
     * Ad units passed to init.
     */
    public enum a_2 {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER
    }

    private static e_2 s_logListener;
    private static boolean s_consent;
    private static String s_userId;
    private static aa s_segment;
    private static boolean s_initialized;
    private static Activity s_activity;

    private U() {}

    private static void log(String message) {
        Log.i(TAG, message);
        if (s_logListener != null) {
            s_logListener.onLog(c_2.a_2.API, message, 1);
        }
    }

    /** Sets the listener that receives the SDK's log lines. */
    public static synchronized void a(e_2 logListener) {
        s_logListener = logListener;
    }

    /** Turns on the SDK's debug mode. */
    public static synchronized void a(boolean debug) {
        log("setAdaptersDebug(" + debug + ")");
    }

    /** GDPR consent. */
    public static synchronized void b(boolean consent) {
        s_consent = consent;
        log("setConsent(" + consent + ")");
    }

    /** User id, before init. */
    public static synchronized void a(String userId) {
        s_userId = userId;
        log("setUserId(" + userId + ")");
    }

    /** User segment, before init. */
    public static synchronized void a(aa segment) {
        s_segment = segment;
        log("setSegment(" + segment + ")");
    }

    /** Starts the SDK for the given ad units. */
    public static synchronized void a(Activity activity, String appKey, a_2... adUnits) {
        s_activity = activity;
        s_initialized = true;
        log("init(" + appKey + ", " + Arrays.toString(adUnits) + ", userId " + s_userId + ", consent " + s_consent + ", segment " + s_segment + ")");
    }

    /** Activity paused. */
    public static synchronized void a(Activity activity) {
        log("onPause(" + activity.getClass().getSimpleName() + ")");
    }

    /** Activity resumed. */
    public static synchronized void b(Activity activity) {
        s_activity = activity;
        log("onResume(" + activity.getClass().getSimpleName() + ")");
    }
}
