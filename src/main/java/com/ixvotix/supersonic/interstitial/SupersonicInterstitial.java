/*
 * Represents one Supersonic interstitial that native code can show. show checks connectivity,
 * validity and the thread dispatcher, then posts the actual show to the UI thread through the
 * shared SupersonicInterstitialWrapper singleton. Show events come back through a private
 * SupersonicShowListener and go to base-class handlers, whose notifications are native methods. An
 * instance can show only while it has not been invalidated and the wrapper reports a ready ad.
 */
package com.ixvotix.supersonic.interstitial;

import android.opengl.GLSurfaceView;

import com.ironsource.mediationsdk.logger.IronSourceError;

import com.ixvotix.core.ZAdContext;
import com.ixvotix.core.interstitial.AndroidInterstitial;
import com.ixvotix.supersonic.SupersonicInterstitialWrapper;
import com.ixvotix.supersonic.SupersonicShowListener;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;
import com.zf3.threads.ThreadDispatcher;

public class SupersonicInterstitial
		extends AndroidInterstitial
{
	private static final String TAG = "SupersonicInterstitial";

	private final ZAdContext m_zadContext;

	/**
	 * Cleared only by invalidate and never set back, so an invalidated instance cannot show again.
	 */
	private boolean m_isValid = true;

	/**
	 * One listener per instance, passed to the wrapper on each show so that show events reach this
	 * object.
	 */
	private final SupersonicInternalListener m_listener	= new SupersonicInternalListener();

	SupersonicInterstitial(ZAdContext zadContext)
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
		// Both must hold. A fresh instance is invalid while the wrapper has no ready ad, and an
		// invalidated one stays invalid even when an ad is ready.
		return m_isValid && SupersonicInterstitialWrapper.getInstance().isReady();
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
	 * Returns true once the show is posted, not when it succeeds; later failures arrive as show
	 * errors through the listener or the catch below.
	 */
	protected boolean show()
	{
		if (!m_zadContext.hasInternetConnection())
		{
			ZLog.warning(TAG, "Tried to show interstitial, but there is no internet connection.");

			return false;
		}

		if (!isValid())
		{
			ZLog.warning(TAG, "Tried to show interstitial, but it is no longer valid.");

			return false;
		}

		ThreadDispatcher threads = ActivityContextHolder.getInstance().get(ThreadDispatcher.class);

		if (threads == null)
		{
			ZLog.error(TAG, "Thread manager is not set.");

			return false;
		}

		ZLog.info(TAG, "Showing interstitial...");

		// Posted to the UI thread, so show has already returned true before this runs.
		threads.runOnUIThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					SupersonicInterstitialWrapper.getInstance().showInterstitial(m_listener);

					// Reached only if showInterstitial returned without throwing.
					onInterstitialWillShow();
				}
				catch (Exception e)
				{
					// An exception from the wrapper becomes a show error instead of escaping on
					// the UI thread.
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
		 * Needs no notification here; will-show is already sent right after showInterstitial
		 * returns.
		 */
		@Override
		public void onInterstitialStarted()
		{
		}
	}
}
