/*
 * Adapts the IronSource SDK's interstitial API to the engine's abstract interstitial ad source.
 * cache, isReady and show forward to static IronSource calls. SDK callbacks arrive on this object
 * and become the base class's onWasPressed, onWasClosed, onError and onWillBeShown notifications.
 * Constructing an instance registers it as the SDK's interstitial listener, and dealloc clears
 * that registration. An optional placement set through setPlacement decides which show overload is
 * used.
 */
package com.ixvotix.supersonic.adsource;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import com.ixvotix.core.adsource.AndroidAbstractInterstitialAdSource;
import com.zf3.core.ZLog;

public class SupersonicInterstitialAdSource
	extends AndroidAbstractInterstitialAdSource
	implements InterstitialListener
{
	private static final String TAG	= "SupersonicInterstitialAdSource";
	
	/**
	 * Null means show uses the overload without a placement; setPlacement never stores an empty
	 * string here.
	 */
	private String				m_placement	= null;
	
	SupersonicInterstitialAdSource()
	{
		// Registration here is what routes every callback below to this object.
		IronSource.setInterstitialListener(this);
	}
	
	@Override
	public void cache()
	{
		// Only starts a load; the outcome comes back through onInterstitialAdReady or
		// onInterstitialAdLoadFailed, and neither of them notifies the base class.
		IronSource.loadInterstitial();
	}
	
	@Override
	public void dealloc()
	{
		// Pairs with the constructor's IronSource.setInterstitialListener(this).
		IronSource.setInterstitialListener(null);
	}
	
	@Override
	public boolean isReady()
	{
		return IronSource.isInterstitialReady();
	}
	
	@Override
	public void onInterstitialAdClicked()
	{
		ZLog.verbose2(TAG, "Supersonic interstitial clicked.");
		
		onWasPressed();
	}
	
	@Override
	public void onInterstitialAdClosed()
	{
		ZLog.verbose2(TAG, "Supersonic interstitial close.");
		
		onWasClosed(true);
	}
	
	@Override
	public void onInterstitialAdLoadFailed(IronSourceError error)
	{
		// Load failures are only logged, so they show up to callers only as isReady staying false.
		ZLog.error(TAG, "Supersonic interstitial failed to load: " + error);
	}
	
	@Override
	public void onInterstitialAdOpened()
	{
		ZLog.verbose2(TAG, "Supersonic interstitial open.");
	}
	
	@Override
	public void onInterstitialAdReady()
	{
		ZLog.verbose2(TAG, "Supersonic interstitial ready.");
	}
	
	@Override
	public void onInterstitialAdShowFailed(IronSourceError error)
	{
		ZLog.error(TAG, "Supersonic interstitial failed to show: " + error);
		
		onError();
	}
	
	@Override
	public void onInterstitialAdShowSucceeded()
	{
		ZLog.verbose2(TAG, "Supersonic interstitial shown.");
		
		// The will-be-shown notification is tied to show success, not to onInterstitialAdOpened,
		// which only logs.
		onWillBeShown();
	}
	
	public void setPlacement(String placement)
	{
		// Normalizes an empty name to null, so "" and null both lead show to the default overload.
		m_placement = (placement == null || placement.isEmpty()) ? null : placement;
	}
	
	@Override
	public void show()
	{
		ZLog.debug(TAG, "Show interstitial with placement: " + m_placement);
		
		if (m_placement != null)
			IronSource.showInterstitial(m_placement);
		else
			IronSource.showInterstitial();
	}
}
