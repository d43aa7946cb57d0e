package com.ixvotix.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Receives notifications about result of the request of a supersonic interstitial ad.
 */
public interface SupersonicRequestListener {
    /**
     * Notification that the request of a new interstitial has succeeded.
     */
    void onInterstitialRequestSucceeded();

    /**
     * Notification that the request of a new interstitial has failed.
     */
    void onInterstitialRequestFailed(IronSourceError error);
}
