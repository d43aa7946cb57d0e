package b.d.c.f;

import b.d.c.d.b_2;
import b.d.c.e.l;

/**
 * Stand-in for the IronSource SDK's rewarded video listener, which this build can't have.
 */
public interface aa {
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(l placement);

    void onRewardedVideoAdShowFailed(b_2 error);

    void onRewardedVideoAdClicked(l placement);
}
