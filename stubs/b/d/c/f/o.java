package b.d.c.f;

import b.d.c.d.b_2;

/**
 * Stand-in for the IronSource SDK's interstitial listener, which this build can't have.
 */
public interface o {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(b_2 error);

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdShowFailed(b_2 error);

    void onInterstitialAdClicked();
}
