package com.ixvotix.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Receives notifications about events that happen while Supersonic interstitial (or video) is showing.
 */
public interface SupersonicShowListener {
    /**
     * Notification that error happened while displaying the interstitial.
     */
    void onInterstitialError(IronSourceError error);

    /**
     * Notification that the interstitial has started showing.
     */
    void onInterstitialStarted();

    /**
     * Notification that interstitial view has been closed.
     *
     */
    void onInterstitialEnded();

    /**
     * Notification that the interstitial has been clicked (pressed) by the user.
     *
     */
    void onInterstitialClicked();
}
