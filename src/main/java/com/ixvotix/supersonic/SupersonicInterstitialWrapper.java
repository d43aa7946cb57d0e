package com.ixvotix.supersonic;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import com.ixvotix.core.ZAdContext;
import com.zf3.core.ActivityContextHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Singleton around the SDK interstitial. Request listeners are held weakly, so callers must keep
 * their own reference or they are dropped without notice.
 */
public class SupersonicInterstitialWrapper {

    public static SupersonicInterstitialWrapper getInstance() {
        return SupersonicInterstitialWrapper.LazyHolder.s_instance;
    }

    public boolean isReady() {
        return IronSource.isInterstitialReady();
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
     * Attempt to retrieve an interstitial ad from Supersonic network.
     * The result will be passed to the provided listener.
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
        // Without an ad context no timeout is scheduled, and the listener waits only for a load
        // callback.
        if (adContext != null) {
            // E.g. a request at t=0 with no load callback by t=12 s is failed by
            // RequestTooLongNotifier. An earlier callback empties the list, so the notifier then
            // does nothing.
            adContext.getAdThreadScheduler().schedule(
                new RequestTooLongNotifier(listener),
                c_requestTimeoutInSeconds,
                TimeUnit.SECONDS);
        }

        // If we haven't started loading, do it now.
        if (!m_loading) {
            // Cleared by both the ready and the load-failed callbacks, so only one load is in
            // flight however many listeners wait.
            m_loading = true;
            IronSource.loadInterstitial();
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
            IronSourceError createError = new IronSourceError(510, "Interstitial is not available yet.");
            showListener.onInterstitialError(createError);
            return;
        }

        // If ads are already showing - notify now.
        if (m_showListener != null) {
            IronSourceError showError = new IronSourceError(510, "Interstitial is already been displayed.");
            showListener.onInterstitialError(showError);
            return;
        }

        // Cleared only by the closed or show-failed callbacks or by removeShowListener. Until then
        // further shows are refused.
        m_showListener = new WeakReference<>(showListener);
        IronSource.showInterstitial();
    }

    // region Private methods.

    private class SupersonicInterstitialListener implements InterstitialListener {
        @Override
        public void onInterstitialAdReady() {
            Log.i(TAG, "Supersonic interstitial ready.");
            m_loading = false;
            notifyListenersAboutRequestResults(true, null);
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            Log.e(TAG, "Supersonic interstitial failed to load: " + error);
            m_loading = false;
            notifyListenersAboutRequestResults(false, error);
        }

        /**
         * Opening is only logged. Listeners get onInterstitialStarted from
         * onInterstitialAdShowSucceeded.
         */
        @Override
        public void onInterstitialAdOpened() {
            Log.i(TAG, "Supersonic interstitial open.");
        }

        @Override
        public void onInterstitialAdClosed() {
            Log.i(TAG, "Supersonic interstitial close.");

            if (m_showListener != null) {
                SupersonicShowListener listener = m_showListener.get();
                if (listener != null) {
                    listener.onInterstitialEnded();
                }
            }

            // Cleared even if the listener was collected, so a new show can start.
            m_showListener = null;
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            Log.i(TAG, "Supersonic interstitial shown.");

            if (m_showListener != null) {
                SupersonicShowListener listener = m_showListener.get();
                if (listener != null) {
                    listener.onInterstitialStarted();
                }
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            Log.e(TAG, "Supersonic interstitial failed to show: " + error);

            if (m_showListener != null) {
                SupersonicShowListener listener = m_showListener.get();
                if (listener != null) {
                    listener.onInterstitialError(error);
                }
            }

            m_showListener = null;
        }

        @Override
        public void onInterstitialAdClicked() {
            Log.i(TAG, "Supersonic interstitial clicked.");

            if (m_showListener != null) {
                SupersonicShowListener listener = m_showListener.get();
                if (listener != null) {
                    listener.onInterstitialClicked();
                }
            }
        }

        /**
         * Copy and clear under the lock, then notify outside it. A listener can then call
         * requestInterstitial or removeRequestListener from its callback without deadlock or
         * concurrent modification. Clearing also makes pending timeout notifiers find nothing to
         * fail.
         */
        private void notifyListenersAboutRequestResults(boolean success, IronSourceError error) {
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
                    if (success) {
                        listener.onInterstitialRequestSucceeded();
                    } else {
                        // A load failure without an error object is still reported, with a generic
                        // error.
                        listener.onInterstitialRequestFailed(error != null
                                ? error : new IronSourceError(509, "Ads are not available right now."));
                    }
                }
            }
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

    private SupersonicInterstitialWrapper() {
        // Registers the one SDK listener that every request and show result goes through.
        IronSource.setInterstitialListener(new SupersonicInterstitialListener());
    }

    private boolean m_loading = false; // True if interstitial is being loaded.

    // List of completion handler blocks waiting for the caching to complete.
    private final List<WeakReference<SupersonicRequestListener>> m_requestListeners = new ArrayList<>();

    // Most recent listener that was used to show the Supersonic ad (it may be too late to define from where such request came).
    private WeakReference<SupersonicShowListener> m_showListener = null;

    // Singleton holder.
    private static class LazyHolder {
        /**
         * Created on the first getInstance(). JVM class initialization makes this creation
         * thread-safe.
         */
        private static final SupersonicInterstitialWrapper s_instance = new SupersonicInterstitialWrapper();
    }

    private static final String TAG = "SupersonicInterstitial";
    private static final long c_requestTimeoutInSeconds = 12l; // Time after which a pending request is reported as failed.

    // endregion Private members.
}
