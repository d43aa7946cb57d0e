package b.d.c;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import b.d.c.d.b_2;
import b.d.c.d.c_2;
import b.d.c.d.e_2;
import b.d.c.e.l;
import b.d.c.f.o;

import java.util.Arrays;

/**
 * Stand-in for the IronSource (Supersonic) ads SDK's entry class, which this build can't have.
 * An ad network with no server that serves one blank ad: each call is logged under the tag
 * "IronSource" (and handed to the log listener, if one is set); listeners are called on the main
 * thread. Init starts with nothing loaded. Before init an interstitial load fails; after init it
 * reports ready, or, with no network, fails after a connect timeout. Rewarded video is available
 * after init. A show opens the blank ad as a full-screen dialog: a tap on it is a click, closing
 * it closes the ad. An interstitial stays ready until it closes; rewarded video is unavailable
 * while it shows and available again after. A show with nothing ready fails.
 */
public class U {
    private static final String TAG = "IronSource";
    private static final long CONNECT_TIMEOUT_MILLIS = 30000;

    /**
     * Ad units passed to init.
     */
    public enum a_2 {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL
    }

    private static final Handler s_main = new Handler(Looper.getMainLooper());
    private static e_2 s_logListener;
    private static boolean s_consent;
    private static String s_userId;
    private static aa s_segment;
    private static volatile boolean s_initialized;
    private static volatile Activity s_activity;
    private static volatile o s_interstitialListener;
    private static volatile b.d.c.f.aa s_rewardedListener;
    private static volatile boolean s_interstitialReady;
    private static volatile boolean s_rewardedAvailable;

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
        s_interstitialReady = false;
        log("init(" + appKey + ", " + Arrays.toString(adUnits) + ", userId " + s_userId + ", consent " + s_consent
                + ", segment " + s_segment + ")");
        s_main.post(new Runnable() {
            @Override
            public void run() {
                s_initialized = true;
                setRewardedAvailable(true);
            }
        });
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

    /** The one interstitial listener; null removes it. */
    public static void a(o listener) {
        s_interstitialListener = listener;
    }

    /** The one rewarded video listener; null removes it. */
    public static void a(b.d.c.f.aa listener) {
        s_rewardedListener = listener;
    }

    /** Is an interstitial loaded. */
    public static boolean a() {
        return s_interstitialReady;
    }

    /** Is a rewarded video available. */
    public static boolean b() {
        return s_rewardedAvailable;
    }

    /** Loads an interstitial. */
    public static void c() {
        log("loadInterstitial()");
        s_main.post(new Runnable() {
            @Override
            public void run() {
                if (!s_initialized) {
                    loadFailed(new b_2(508, "Interstitial - init() had not been called"));
                } else if (!hasNetwork()) {
                    s_main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFailed(new b_2(520, "Interstitial - no internet connection"));
                        }
                    }, CONNECT_TIMEOUT_MILLIS);
                } else {
                    s_interstitialReady = true;
                    o listener = s_interstitialListener;
                    if (listener != null) {
                        listener.onInterstitialAdReady();
                    }
                }
            }
        });
    }

    /** Shows the loaded interstitial. */
    public static void d() {
        b("DefaultInterstitial");
    }

    /** Shows the loaded interstitial at a placement. */
    public static void b(final String placement) {
        log("showInterstitial(" + placement + ")");
        s_main.post(new Runnable() {
            @Override
            public void run() {
                o listener = s_interstitialListener;
                if (!s_interstitialReady) {
                    if (listener != null) {
                        listener.onInterstitialAdShowFailed(new b_2(509, "Interstitial - no ads to show"));
                    }
                    return;
                }
                showBlankAd(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        o listener = s_interstitialListener;
                        if (listener != null) {
                            listener.onInterstitialAdClicked();
                        }
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        s_interstitialReady = false;
                        o listener = s_interstitialListener;
                        if (listener != null) {
                            listener.onInterstitialAdClosed();
                        }
                    }
                });
                if (listener != null) {
                    listener.onInterstitialAdOpened();
                    listener.onInterstitialAdShowSucceeded();
                }
            }
        });
    }

    /** Shows a rewarded video. */
    public static void e() {
        c("DefaultRewardedVideo");
    }

    /** Shows a rewarded video at a placement. */
    public static void c(String placementName) {
        log("showRewardedVideo(" + placementName + ")");
        final l placement = new l(placementName);
        s_main.post(new Runnable() {
            @Override
            public void run() {
                b.d.c.f.aa listener = s_rewardedListener;
                if (!s_rewardedAvailable) {
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(new b_2(509, "Rewarded Video - no ads to show"));
                    }
                    return;
                }
                setRewardedAvailable(false);
                showBlankAd(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        b.d.c.f.aa listener = s_rewardedListener;
                        if (listener != null) {
                            listener.onRewardedVideoAdClicked(placement);
                        }
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        b.d.c.f.aa listener = s_rewardedListener;
                        if (listener != null) {
                            listener.onRewardedVideoAdEnded();
                            listener.onRewardedVideoAdRewarded(placement);
                            listener.onRewardedVideoAdClosed();
                        }
                        setRewardedAvailable(true);
                    }
                });
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoAdStarted();
                }
            }
        });
    }

    private static void loadFailed(b_2 error) {
        o listener = s_interstitialListener;
        if (listener != null) {
            listener.onInterstitialAdLoadFailed(error);
        }
    }

    private static void setRewardedAvailable(boolean available) {
        s_rewardedAvailable = available;
        b.d.c.f.aa listener = s_rewardedListener;
        if (listener != null) {
            listener.onRewardedVideoAvailabilityChanged(available);
        }
    }

    private static boolean hasNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) s_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    // The blank ad: a full-screen dialog over the activity.
    private static void showBlankAd(View.OnClickListener onClick, DialogInterface.OnDismissListener onClose) {
        Dialog dialog = new Dialog(s_activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View ad = new View(s_activity);
        ad.setOnClickListener(onClick);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(onClose);
        dialog.show();
    }
}
