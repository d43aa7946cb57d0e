package com.ixvotix.supersonic;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import com.ixvotix.core.ZAdContext;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Rewarded video counterpart of SupersonicInterstitialWrapper. Loading is never started here;
 * requests resolve on the SDK's availability callback.
 */
public class SupersonicVideoWrapper {

    public static SupersonicVideoWrapper getInstance() {
        return LazyHolder.s_instance;
    }

    /**
     * Requires an activity. On the UI thread runOnUiThread runs the refresh before the read. From
     * other threads it is queued, and this returns the value from an earlier refresh or
     * availability callback.
     */
    public boolean isReady() {
        ActivityContextHolder.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_isReady.set(IronSource.isRewardedVideoAvailable());
            }
        });
        return m_isReady.get();
    }

    /**
     * Unsubscribe provided listener from the request results.
     *
     * @param requestListener is a listener to remove.
     * @return true if listener was removed successfully.
     */
    public boolean removeRequestListener(SupersonicRequestListener requestListener) {
        // Matches by identity and removes only the first match. Returns false if the listener was
        // never added, was already notified or was collected.
        synchronized (m_requestListeners) {
            WeakReference<SupersonicRequestListener> listenerToRemove = null;
            for (WeakReference<SupersonicRequestListener> listenerRef : m_requestListeners) {
                SupersonicRequestListener realListener = listenerRef.get();
                if (realListener != null && realListener == requestListener) {
                    listenerToRemove = listenerRef;
                    break;
                }
            }

            return listenerToRemove != null && m_requestListeners.remove(listenerToRemove);
        }
    }

    /**
     * Unsubscribe provided listener from the show result.
     *
     * @param showListener is a listener to remove.
     */
    public void removeShowListener(SupersonicShowListener showListener) {
        SupersonicShowListener realListener = m_showListener != null ? m_showListener.get() : null;
        if (realListener != null && realListener == showListener) {
            m_showListener = null;
        }
    }

    /**
     * Add listener so it would be notified on ad unavailability.
     */
    public void requestInterstitial(SupersonicRequestListener listener) {
        if (listener == null) {
            return;
        }

        // If ad is already available - send result now.
        if (isReady()) {
            listener.onInterstitialRequestSucceeded();
            return;
        }

        // Add listener so it would be notified later about result.
        synchronized (m_requestListeners) {
            m_requestListeners.add(new WeakReference<>(listener));
        }

        // Start a timer to notify about ad unavailability.
        ZAdContext adContext = ActivityContextHolder.getInstance().get(ZAdContext.class);
        // Without an ad context no timeout is scheduled, and the listener waits for the next
        // availability change.
        if (adContext != null) {
            // E.g. a request at t=0 with no availability change by t=12 s is failed. An earlier
            // change empties the list, so the notifier then does nothing.
            adContext.getAdThreadScheduler().schedule(
                new RequestTooLongNotifier(listener),
                c_requestTimeoutInSeconds,
                TimeUnit.SECONDS);
        }
    }

    /**
     * Subscribe to events related to this particular inter showing.
     *
     * @param showListener - new listener to show results.
     */
    public void showInterstitial(SupersonicShowListener showListener) {
        if (showListener == null) {
            return;
        }

        // If ads are not available - notify right now.
        if (!isReady()) {
            // Any previous show listener is dropped and gets no further callbacks.
            m_showListener = null;
            IronSourceError createError = new IronSourceError(510, "Video is not available yet.");
            showListener.onInterstitialError(createError);
            return;
        }

        // If ads are already showing - notify now.
        if (m_showListener != null) {
            IronSourceError showError = new IronSourceError(510, "Video is already been displayed.");
            showListener.onInterstitialError(showError);
            return;
        }

        // Cleared only by the closed or show-failed callbacks or by removeShowListener. Until then
        // further shows are refused.
        m_showListener = new WeakReference<>(showListener);
        IronSource.showRewardedVideo();
    }

    // region Private methods.

    private SupersonicVideoWrapper() {
        IronSource.setRewardedVideoListener(new SupersonicVideoListener());
    }

    // Listeners interested in ad's availability.
    private final List<WeakReference<SupersonicRequestListener>> m_requestListeners = new ArrayList<>();

    // Most recent listener that was used to show the Supersonic ad (it may be too late to define from where such request came).
    private WeakReference<SupersonicShowListener> m_showListener = null;
    private AtomicBoolean m_isReady = new AtomicBoolean(false);

    private class SupersonicVideoListener implements RewardedVideoListener {

        /**
         * Started is reported on open here, while the interstitial wrapper reports it on show
         * success.
         */
        @Override
        public void onRewardedVideoAdOpened() {
            ZLog.debug2(TAG, "Supersonic video has been opened.");

            if (m_showListener != null) {
                SupersonicShowListener listener = m_showListener.get();
                if (listener != null) {
                    listener.onInterstitialStarted();
                }
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            ZLog.debug2(TAG, "Supersonic video has been closed.");

            if (m_showListener != null) {
                SupersonicShowListener listener = m_showListener.get();
                if (listener != null) {
                    listener.onInterstitialEnded();
                }
            }

            m_showListener = null;
        }

        /**
         * Every change, loss of availability included, resolves all pending requests. The list is
         * copied and cleared under the lock, so listeners are called outside it.
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean availability) {
            ZLog.debug2(TAG, "Supersonic video " + (availability ? "became available." : "is no longer available."));

            // Stored before the listeners run, so a listener calling isReady() off the UI thread
            // already sees the new value.
            m_isReady.set(availability);

            // Get a copy of active listeners and cleanup.
            List<WeakReference<SupersonicRequestListener>> currentListeners;
            synchronized (m_requestListeners) {
                currentListeners = new ArrayList<>(m_requestListeners);
                m_requestListeners.clear();
            }

            // Send results to all the current listeners.
            for (WeakReference<SupersonicRequestListener> listenerRef : currentListeners) {
                SupersonicRequestListener listener = listenerRef.get();
                if (listener != null) {
                    if (availability) {
                        listener.onInterstitialRequestSucceeded();
                    } else {
                        listener.onInterstitialRequestFailed(new IronSourceError(509, "Ads are no longer available."));
                    }
                }
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            ZLog.debug2(TAG, "Supersonic video has started.");
        }

        @Override
        public void onRewardedVideoAdEnded() {
            ZLog.debug2(TAG, "Supersonic video has ended.");
        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            ZLog.debug2(TAG, "Supersonic video has a reward, but we don't use it.");
            // Ignore.
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            ZLog.debug2(TAG, "There was an error while showing Supersonic video : " + error);

            if (m_showListener != null) {
                SupersonicShowListener listener = m_showListener.get();
                if (listener != null) {
                    listener.onInterstitialError(error);
                }
            }

            m_showListener = null;
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            ZLog.debug2(TAG, "Supersonic video has been clicked.");
            // Ignore.
        }
    }

    private class RequestTooLongNotifier implements Runnable {
        RequestTooLongNotifier(SupersonicRequestListener listener) {
            m_requester = new WeakReference<>(listener);
        }

        @Override
        public void run() {
            SupersonicRequestListener listener = m_requester.get();
            if (listener == null) {
                return;
            }

            // Notify only if listener is still in the list - meaning we haven't send notifications to it yet.
            boolean listenerStillPresents = removeRequestListener(listener);
            if (listenerStillPresents) {
                listener.onInterstitialRequestFailed(new IronSourceError(509, "Request took too long."));
            }
        }

        private final WeakReference<SupersonicRequestListener> m_requester;
    }

    // endregion Private methods.

    // region Private members.

    private static class LazyHolder {
        /**
         * Created on the first getInstance(), which also registers the SDK listener once.
         */
        private static final SupersonicVideoWrapper s_instance = new SupersonicVideoWrapper();
    }

    private static final String TAG = "SupersonicVideoWrapper";
    private static final long c_requestTimeoutInSeconds = 12l; // Time after which a pending request is reported as failed.

    // endregion Private members.

}
