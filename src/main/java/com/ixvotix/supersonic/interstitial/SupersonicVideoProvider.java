/*
 * Carries out an asynchronous Supersonic video request for native code. request checks the thread
 * dispatcher, marks the request active and posts registration with the shared
 * SupersonicVideoWrapper to the UI thread. The wrapper then calls onInterstitialRequestSucceeded
 * or onInterstitialRequestFailed. A callback is accepted only while a request is active; it clears
 * the state, unregisters and posts the native notification to the game thread. On success it
 * passes a new SupersonicVideo. cancel sends a synthetic failure for an outstanding request.
 */
package com.ixvotix.supersonic.interstitial;

import com.ironsource.mediationsdk.logger.IronSourceError;

import com.ixvotix.core.ZAdContext;
import com.ixvotix.supersonic.SupersonicRequestListener;
import com.ixvotix.supersonic.SupersonicVideoWrapper;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;
import com.zf3.threads.ThreadDispatcher;

public class SupersonicVideoProvider
		implements SupersonicRequestListener
{
	protected static final String TAG = "SupersonicVideoPrv";

	protected final ZAdContext m_zadContext;

	/**
	 * Set by request and cleared by cleanUp; it rejects overlapping requests and stray callbacks.
	 */
	protected boolean m_requestIsActive = false;

	private SupersonicVideoProvider(ZAdContext zadContext)
	{
		m_zadContext = zadContext;
	}

	public static SupersonicVideoProvider create()
	{
		ZAdContext zadContext = ActivityContextHolder.getInstance().get(ZAdContext.class);

		// Null when no ZAdContext is registered.
		return zadContext != null ? new SupersonicVideoProvider(zadContext) : null;
	}

	public void cancel()
	{
		// If we are waiting for response now, send error to emulate video cancelation.
		if (m_requestIsActive)
			onInterstitialRequestFailed(new IronSourceError(510, "Request cancelled."));

		cleanUp();
	}

	protected void cleanUp()
	{
		m_requestIsActive = false;

		SupersonicVideoWrapper.getInstance().removeRequestListener(this);
	}

	protected native void notifyInterstitialRequestFailed();

	protected native void notifyInterstitialRequestSucceeded(SupersonicVideo video);

	@Override
	public void onInterstitialRequestFailed(IronSourceError error)
	{
		if (!m_requestIsActive)
		{
			ZLog.warning(TAG, "Received successful response from Supersonic, but wasn't waiting for it.");

			return;
		}

		// Cleared before dispatching, so a repeated callback for the same request is rejected
		// above.
		cleanUp();

		ThreadDispatcher threads = ActivityContextHolder.getInstance().get(ThreadDispatcher.class);

		if (threads == null)
		{
			ZLog.error(TAG, "Thread manager is no set.");

			return;
		}

		// Native code is notified on the game thread, not on the callback's thread.
		threads.runOnGameThread(new Runnable()
		{
			@Override
			public void run()
			{
				notifyInterstitialRequestFailed();
			}
		});
	}

	@Override
	public void onInterstitialRequestSucceeded()
	{
		if (!m_requestIsActive)
		{
			ZLog.warning(TAG, "Received successful response from Supersonic, but wasn't waiting for it.");

			return;
		}

		cleanUp();

		ThreadDispatcher threads = ActivityContextHolder.getInstance().get(ThreadDispatcher.class);

		if (threads == null)
		{
			ZLog.error(TAG, "Thread manager is no set.");

			return;
		}

		threads.runOnGameThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Any exception while creating the video or notifying becomes a failed-request
				// notification.
				try
				{
					notifyInterstitialRequestSucceeded(new SupersonicVideo(m_zadContext));
				}
				catch (Exception e)
				{
					e.printStackTrace();

					notifyInterstitialRequestFailed();
				}
			}
		});
	}

	public void request()
	{
		if (m_requestIsActive)
		{
			ZLog.warning(TAG, "Tried to request new video, but it already being requested.");

			return;
		}

		// The dispatcher is checked before the flag is set, so a missing dispatcher leaves the
		// provider idle and able to try again.
		ThreadDispatcher threads = ActivityContextHolder.getInstance().get(ThreadDispatcher.class);

		if (threads == null)
		{
			ZLog.error(TAG, "Thread manager is no set.");

			return;
		}

		m_requestIsActive = true;

		// Lets the anonymous Runnable pass the provider; inside it, this would mean the Runnable.
		final SupersonicVideoProvider listener = this;

		// Registration happens later on the UI thread. If cancel runs before it does, the flag is
		// already false, and any callback for that registration is ignored.
		threads.runOnUIThread(new Runnable()
		{
			@Override
			public void run()
			{
				SupersonicVideoWrapper.getInstance().requestInterstitial(listener);
			}
		});
	}
}
