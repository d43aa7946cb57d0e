/*
 * Carries out an asynchronous Supersonic interstitial request for native code. request marks a
 * request active and registers with the shared SupersonicInterstitialWrapper, which later calls
 * onInterstitialRequestSucceeded or onInterstitialRequestFailed. A callback is accepted only while
 * a request is active; it clears that state, unregisters and posts the native notification to the
 * game thread. On success it hands over a new SupersonicInterstitial. cancel sends a synthetic
 * failure so that an outstanding request still gets an answer.
 */
package com.ixvotix.supersonic.interstitial;

import com.ironsource.mediationsdk.logger.IronSourceError;

import com.ixvotix.core.ZAdContext;
import com.ixvotix.supersonic.SupersonicInterstitialWrapper;
import com.ixvotix.supersonic.SupersonicRequestListener;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;
import com.zf3.threads.ThreadDispatcher;

public class SupersonicInterstitialProvider
		implements SupersonicRequestListener
{
	protected static final String TAG = "SupersonicStaticPrv";

	protected final ZAdContext m_zadContext;

	/**
	 * Set by request and cleared by cleanUp; it blocks overlapping requests and makes the
	 * callbacks ignore responses nobody is waiting for.
	 */
	protected boolean m_requestIsActive = false;

	private SupersonicInterstitialProvider(ZAdContext zadContext)
	{
		m_zadContext = zadContext;
	}

	public static SupersonicInterstitialProvider create()
	{
		ZAdContext zadContext = ActivityContextHolder.getInstance().get(ZAdContext.class);

		// Null when no ZAdContext is registered, so callers must check the result.
		return zadContext != null ? new SupersonicInterstitialProvider(zadContext) : null;
	}

	public void cancel()
	{
		// If we are waiting for response now, send error to emulate interstitial cancelation.
		if (m_requestIsActive)
			onInterstitialRequestFailed(new IronSourceError(510, "Request cancelled."));

		cleanUp();
	}

	protected void cleanUp()
	{
		m_requestIsActive = false;

		// Undoes the registration made by request.
		SupersonicInterstitialWrapper.getInstance().removeRequestListener(this);
	}

	protected native void notifyInterstitialRequestFailed();

	protected native void notifyInterstitialRequestSucceeded(SupersonicInterstitial interstitial);

	@Override
	public void onInterstitialRequestFailed(IronSourceError error)
	{
		if (!m_requestIsActive)
		{
			ZLog.warning(TAG, "Received successful response from Supersonic, but wasn't waiting for it.");

			return;
		}

		// State is cleared before dispatching, so a second callback for the same request fails the
		// check above.
		cleanUp();

		ThreadDispatcher threads = ActivityContextHolder.getInstance().get(ThreadDispatcher.class);

		if (threads == null)
		{
			ZLog.error(TAG, "Thread manager is no set.");

			return;
		}

		// The native notification is made on the game thread, not on the thread that delivered the
		// callback.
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
				// Any exception while constructing the interstitial or notifying is reported to
				// native code as a failed request instead.
				try
				{
					notifyInterstitialRequestSucceeded(new SupersonicInterstitial(m_zadContext));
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
			ZLog.warning(TAG, "Tried to request new interstitial, but it already being requested.");

			return;
		}

		// Set before calling the wrapper, so a callback delivered during requestInterstitial
		// passes the active check.
		m_requestIsActive = true;

		SupersonicInterstitialWrapper.getInstance().requestInterstitial(this);
	}
}
