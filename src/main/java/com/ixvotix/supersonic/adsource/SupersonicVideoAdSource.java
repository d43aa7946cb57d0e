package com.ixvotix.supersonic.adsource;

import b.d.c.U;
import b.d.c.d.b_2;
import b.d.c.e.l;
import b.d.c.f.aa;

import com.ixvotix.core.adsource.AndroidAbstractInterstitialAdSource;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class SupersonicVideoAdSource
		extends AndroidAbstractInterstitialAdSource
		implements aa
{
	private static final String TAG = "SupersonicVideoAdSource";

	/**
	 * Atomic because it is written on the UI thread and from availability callbacks, and isReady()
	 * may read it from another thread.
	 */
	private AtomicBoolean m_isReady = new AtomicBoolean(false);
	private String m_placement = null;

	SupersonicVideoAdSource()
	{
		U.a(this);
	}

	/**
	 * Nothing to do here. Readiness comes from onRewardedVideoAvailabilityChanged and the polls in
	 * isReady().
	 */
	@Override
	public void cache()
	{
	}

	@Override
	public void dealloc()
	{
		U.a((aa)null);
	}

	@Override
	public boolean isReady()
	{
		// The task updates m_isReady later unless this already runs on the UI thread. Off that
		// thread the return value is the last stored one, which starts as false.
		ActivityContextHolder.getInstance().getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				m_isReady.set(U.b());
			}
		});

		return m_isReady.get();
	}

	@Override
	public void onRewardedVideoAdClicked(l placement)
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

		onWillBeShown();
	}

	@Override
	public void onRewardedVideoAdRewarded(l placement)
	{
		ZLog.verbose2(TAG, "Supersonic video has a reward, but we don't use it.");
	}

	@Override
	public void onRewardedVideoAdShowFailed(b_2 error)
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

		// Keeps m_isReady current between isReady() polls.
		m_isReady.set(available);
	}

	public void setPlacement(String placement)
	{
		// Null and empty placements both become null, so show() uses the call without a placement.
		m_placement = (placement == null || placement.isEmpty()) ? null : placement;
	}

	@Override
	public void show()
	{
		ZLog.debug(TAG, "Show rewarded video with placement: " + m_placement);

		if (m_placement != null)
			U.c(m_placement);
		else
			U.e();
	}
}
