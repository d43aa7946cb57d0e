/*
 * Represents one Supersonic rewarded video that native code shows through the interstitial
 * interface. show checks connectivity, validity and the thread dispatcher, then posts the show to
 * the UI thread through the shared SupersonicVideoWrapper singleton. Show events return through a
 * private SupersonicShowListener and go to base-class handlers, whose notifications are native
 * methods. An instance can show only while it has not been invalidated and the wrapper reports a
 * ready video.
 */
package com.ixvotix.supersonic.interstitial;

import android.opengl.GLSurfaceView;

import com.ironsource.mediationsdk.logger.IronSourceError;

import com.ixvotix.core.ZAdContext;
import com.ixvotix.core.interstitial.AndroidInterstitial;
import com.ixvotix.supersonic.SupersonicShowListener;
import com.ixvotix.supersonic.SupersonicVideoWrapper;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;
import com.zf3.threads.ThreadDispatcher;

public class SupersonicVideo
		extends AndroidInterstitial
{
	private static final String TAG = "SupersonicVideo";

	private final ZAdContext m_zadContext;

	/**
	 * Cleared only by invalidate and never restored, so an invalidated video cannot show again.
	 */
	private boolean m_isValid = true;

	/**
	 * One listener per instance, passed to the wrapper on each show.
	 */
	private final SupersonicInternalListener m_listener = new SupersonicInternalListener();

	SupersonicVideo(ZAdContext zadContext)
	{
		super(ActivityContextHolder.getInstance().get(GLSurfaceView.class));

		m_zadContext = zadContext;
	}

	public void invalidate()
	{
		m_isValid = false;
	}

	public boolean isValid()
	{
		// Both must hold. A fresh instance is invalid while the wrapper has no ready video, and an
		// invalidated one stays invalid even when a video is ready.
		return m_isValid && SupersonicVideoWrapper.getInstance().isReady();
	}

	@Override
	protected native void notifyInterstitialError();

	@Override
	protected native void notifyInterstitialWasClosed(boolean wasShown);

	@Override
	protected native void notifyInterstitialWasPressed();

	@Override
	protected native void notifyInterstitialWillBeShown();

	/**
	 * True means only that the show was posted; failures after that come back as show errors.
	 */
	protected boolean show()
	{
		if (!m_zadContext.hasInternetConnection())
		{
			ZLog.warning(TAG, "Tried to show video, but there is no internet connection.");

			return false;
		}

		if (!isValid())
		{
			ZLog.warning(TAG, "Tried to show video, but it is no longer valid.");

			return false;
		}

		ThreadDispatcher threads = ActivityContextHolder.getInstance().get(ThreadDispatcher.class);

		if (threads == null)
		{
			ZLog.error(TAG, "Thread manager is not set.");

			return false;
		}

		ZLog.info(TAG, "Showing video...");

		// Runs later on the UI thread; show has already returned by then.
		threads.runOnUIThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					SupersonicVideoWrapper.getInstance().showInterstitial(m_listener);

					// Reached only if showInterstitial returned without throwing.
					onInterstitialWillShow();
				}
				catch (Exception e)
				{
					// Wrapper exceptions become a show error instead of escaping on the UI thread.
					onInterstitialShowError();

					e.printStackTrace();
				}
			}
		});

		return true;
	}

	private class SupersonicInternalListener
			implements SupersonicShowListener
	{
		@Override
		public void onInterstitialClicked()
		{
			onInterstitialPressed();
		}

		@Override
		public void onInterstitialEnded()
		{
			onInterstitialClosed(true);
		}

		@Override
		public void onInterstitialError(IronSourceError error)
		{
			onInterstitialShowError();
		}

		/**
		 * Empty because will-show was already sent when showInterstitial returned.
		 */
		@Override
		public void onInterstitialStarted()
		{
		}
	}
}
