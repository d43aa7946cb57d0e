package com.ironsource.mediationsdk;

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

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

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
public class IronSource {
    private static final String TAG = "IronSource";
    private static final long CONNECT_TIMEOUT_MILLIS = 30000;

    /**
     * Ad units passed to init.
     */
    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL
    }

    private static final Handler s_main = new Handler(Looper.getMainLooper());
    private static LogListener s_logListener;
    private static boolean s_consent;
    private static String s_userId;
    private static IronSourceSegment s_segment;
    private static volatile boolean s_initialized;
    private static volatile Activity s_activity;
    private static volatile InterstitialListener s_interstitialListener;
    private static volatile RewardedVideoListener s_rewardedListener;
    private static volatile boolean s_interstitialReady;
    private static volatile boolean s_rewardedAvailable;

    private IronSource() {}

    private static void log(String message) {
        Log.i(TAG, message);
        if (s_logListener != null) {
            s_logListener.onLog(IronSourceLogger.IronSourceTag.API, message, 1);
        }
    }

    /** Sets the listener that receives the SDK's log lines. */
    public static synchronized void setLogListener(LogListener logListener) {
        s_logListener = logListener;
    }

    /** Turns on the SDK's debug mode. */
    public static synchronized void setAdaptersDebug(boolean debug) {
        log("setAdaptersDebug(" + debug + ")");
    }

    /** GDPR consent. */
    public static synchronized void setConsent(boolean consent) {
        s_consent = consent;
        log("setConsent(" + consent + ")");
    }

    /** User id, before init. */
    public static synchronized void setUserId(String userId) {
        s_userId = userId;
        log("setUserId(" + userId + ")");
    }

    /** User segment, before init. */
    public static synchronized void setSegment(IronSourceSegment segment) {
        s_segment = segment;
        log("setSegment(" + segment + ")");
    }

    /** Starts the SDK for the given ad units. */
    public static synchronized void init(Activity activity, String appKey, AD_UNIT... adUnits) {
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
    public static synchronized void onPause(Activity activity) {
        log("onPause(" + activity.getClass().getSimpleName() + ")");
    }

    /** Activity resumed. */
    public static synchronized void onResume(Activity activity) {
        s_activity = activity;
        log("onResume(" + activity.getClass().getSimpleName() + ")");
    }

    /** The one interstitial listener; null removes it. */
    public static void setInterstitialListener(InterstitialListener listener) {
        s_interstitialListener = listener;
    }

    /** The one rewarded video listener; null removes it. */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        s_rewardedListener = listener;
    }

    /** Is an interstitial loaded. */
    public static boolean isInterstitialReady() {
        return s_interstitialReady;
    }

    /** Is a rewarded video available. */
    public static boolean isRewardedVideoAvailable() {
        return s_rewardedAvailable;
    }

    /** Loads an interstitial. */
    public static void loadInterstitial() {
        log("loadInterstitial()");
        s_main.post(new Runnable() {
            @Override
            public void run() {
                if (!s_initialized) {
                    loadFailed(new IronSourceError(508, "Interstitial - init() had not been called"));
                } else if (!hasNetwork()) {
                    s_main.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadFailed(new IronSourceError(520, "Interstitial - no internet connection"));
                        }
                    }, CONNECT_TIMEOUT_MILLIS);
                } else {
                    s_interstitialReady = true;
                    InterstitialListener listener = s_interstitialListener;
                    if (listener != null) {
                        listener.onInterstitialAdReady();
                    }
                }
            }
        });
    }

    /** Shows the loaded interstitial. */
    public static void showInterstitial() {
        showInterstitial("DefaultInterstitial");
    }

    /** Shows the loaded interstitial at a placement. */
    public static void showInterstitial(final String placement) {
        log("showInterstitial(" + placement + ")");
        s_main.post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = s_interstitialListener;
                if (!s_interstitialReady) {
                    if (listener != null) {
                        listener.onInterstitialAdShowFailed(new IronSourceError(509, "Interstitial - no ads to show"));
                    }
                    return;
                }
                showBlankAd(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        InterstitialListener listener = s_interstitialListener;
                        if (listener != null) {
                            listener.onInterstitialAdClicked();
                        }
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        s_interstitialReady = false;
                        InterstitialListener listener = s_interstitialListener;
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
    public static void showRewardedVideo() {
        showRewardedVideo("DefaultRewardedVideo");
    }

    /** Shows a rewarded video at a placement. */
    public static void showRewardedVideo(String placementName) {
        log("showRewardedVideo(" + placementName + ")");
        final Placement placement = new Placement(placementName);
        s_main.post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener listener = s_rewardedListener;
                if (!s_rewardedAvailable) {
                    if (listener != null) {
                        listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "Rewarded Video - no ads to show"));
                    }
                    return;
                }
                setRewardedAvailable(false);
                showBlankAd(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RewardedVideoListener listener = s_rewardedListener;
                        if (listener != null) {
                            listener.onRewardedVideoAdClicked(placement);
                        }
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        RewardedVideoListener listener = s_rewardedListener;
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

    private static void loadFailed(IronSourceError error) {
        InterstitialListener listener = s_interstitialListener;
        if (listener != null) {
            listener.onInterstitialAdLoadFailed(error);
        }
    }

    private static void setRewardedAvailable(boolean available) {
        s_rewardedAvailable = available;
        RewardedVideoListener listener = s_rewardedListener;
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
