/*
 * Adapts IronSource rewarded video to the engine's abstract interstitial ad source. The SDK's
 * RewardedVideoListener callbacks become the base class's pressed, closed, error and will-be-shown
 * notifications, and show forwards to the SDK with an optional placement. Readiness is cached in
 * an AtomicBoolean with two writers: availability-change callbacks and a refresh that isReady
 * posts to the activity's UI thread. cache is empty because availability is pushed by the SDK.
 * Rewards are logged and otherwise ignored.
 */
package com.ixvotix.supersonic.adsource;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import com.ixvotix.core.adsource.AndroidAbstractInterstitialAdSource;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SupersonicVideoAdSource
		extends AndroidAbstractInterstitialAdSource
		implements RewardedVideoListener
{
	private static final String TAG = "SupersonicVideoAdSource";

	/**
	 * Atomic because it is written on the UI thread and by SDK callbacks, and read by isReady on
	 * whichever thread calls it.
	 */
	private AtomicBoolean m_isReady = new AtomicBoolean(false);
	private String m_placement = null;

	SupersonicVideoAdSource()
	{
		IronSource.setRewardedVideoListener(this);
	}

	/**
	 * No explicit load; readiness comes only from onRewardedVideoAvailabilityChanged and the
	 * refresh in isReady.
	 */
	@Override
	public void cache()
	{
	}

	@Override
	public void dealloc()
	{
		IronSource.setRewardedVideoListener(null);
	}

	@Override
	public boolean isReady()
	{
		// runOnUiThread runs the query at once when called on the UI thread. From any other thread
		// it is only posted, so the return below gives the value stored earlier. For example, if
		// availability has just turned true, that first call can still return false while a later
		// call returns true.
		ActivityContextHolder.getInstance().getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				m_isReady.set(IronSource.isRewardedVideoAvailable());
			}
		});

		return m_isReady.get();
	}

	@Override
	public void onRewardedVideoAdClicked(Placement placement)
	{
		ZLog.verbose2(TAG, "Supersonic video has been clicked.");

		onWasPressed();
	}

	@Override
	public void onRewardedVideoAdClosed()
	{
		ZLog.verbose2(TAG, "Supersonic video has been closed.");

		onWasClosed(true);
	}

	@Override
	public void onRewardedVideoAdEnded()
	{
		ZLog.verbose2(TAG, "Supersonic video has ended.");
	}

	@Override
	public void onRewardedVideoAdOpened()
	{
		ZLog.verbose2(TAG, "Supersonic video has been opened.");

		// Will-be-shown is tied to the video opening, not to onRewardedVideoAdStarted.
		onWillBeShown();
	}

	@Override
	public void onRewardedVideoAdRewarded(Placement placement)
	{
		// No reward is passed to the base class; the event is only logged.
		ZLog.verbose2(TAG, "Supersonic video has a reward, but we don't use it.");
	}

	@Override
	public void onRewardedVideoAdShowFailed(IronSourceError error)
	{
		ZLog.error(TAG, "There was an error while showing Supersonic video : " + error);

		onError();
	}

	@Override
	public void onRewardedVideoAdStarted()
	{
		ZLog.verbose2(TAG, "Supersonic video has started.");
	}

	@Override
	public void onRewardedVideoAvailabilityChanged(boolean available)
	{
		ZLog.verbose2(TAG, "Supersonic video " + (available ? "became available." : "is no longer available."));

		// Keeps the cached flag in step with the SDK between isReady calls.
		m_isReady.set(available);
	}

	public void setPlacement(String placement)
	{
		// Empty and null both become null, choosing the showRewardedVideo overload without a
		// placement.
		m_placement = (placement == null || placement.isEmpty()) ? null : placement;
	}

	@Override
	public void show()
	{
		ZLog.debug(TAG, "Show rewarded video with placement: " + m_placement);

		if (m_placement != null)
			IronSource.showRewardedVideo(m_placement);
		else
			IronSource.showRewardedVideo();
	}
}
