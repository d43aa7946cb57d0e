package com.ixvotix.supersonic;

import b.d.c.d.b_2;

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
    void onInterstitialRequestFailed(b_2 error);
}
