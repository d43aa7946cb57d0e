/*
 * Obtains the Google Play advertising id and its limit-ad-tracking flag off the UI thread. The
 * constructor calls requestAdId, which under lock marks a fetch in progress, counts the attempt
 * and posts an AdIdStarter to the activity's UI thread. The task's result arrives in
 * onPostExecute, which either stores the id and sets ready or asks requestAdId for another try.
 * All mutable state is read and written under lock, so getAdId and isReady see a consistent pair.
 */
package com.zf3.deviceinfo;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zf3.core.ZLog;

import java.io.IOException;

public class AdvertisingIdFetcher
{
	private Activity activity;
	private String adId;
	private boolean isFetching = false;
	private int attemptCount = 0;
	private final int maxAttempts = 3;
	private boolean limitAdTracking = false;
	private Object lock = new Object();
	private boolean ready = false;
	private boolean paused = false;

	AdvertisingIdFetcher(Activity activity)
	{
		this.activity = activity;

		requestAdId();
	}

	private void requestAdId()
	{
		synchronized (lock)
		{
			// Stops overlapping fetches and caps retries: calls with attemptCount 0, 1 and 2 start
			// a fetch, and once it reaches 3 every later call returns here, leaving ready false if
			// all three failed.
			if (isFetching || ready || attemptCount >= maxAttempts)
			{
				return;
			}

			if (activity == null)
			{
				ZLog.error2("AndroidDeviceInfo", "Valid Activity instance is required for the \"requestIdentifierForAdvertising\" method to work.");
				return;
			}

			isFetching = true;
			attemptCount += 1;

			activity.runOnUiThread(new AdIdStarter(this));
		}
	}

	// Fetches the advertising id in the background; on failure another attempt is requested,
	// up to maxAttempts attempts in total.
	class AdIdFetchTask extends AsyncTask<Void, Void, Info>
	{
		@Override
		protected Info doInBackground(Void... params)
		{
			try
			{
				return AdvertisingIdClient.getAdvertisingIdInfo(activity);

			}
			catch(IllegalStateException | GooglePlayServicesRepairableException | IOException ex)
			{
				ZLog.warning("AndroidDeviceInfo", "Exception: ", ex);
			}
			catch(GooglePlayServicesNotAvailableException ex)
			{
				ZLog.warning("AndroidDeviceInfo", "Google Play Services Not Available");
			}
			catch(Exception e)
			{
				try
				{
					ZLog.warning("AndroidDeviceInfo", "Exception: ", e);
				}
				catch(Exception exc)
				{
					ZLog.warning("AndroidDeviceInfo", "Unknown exception while obtaining advertising Id", exc);
				}
			}

			// Every failure ends here with null, which onPostExecute treats as the signal to
			// retry.
			return null;
		}

		@Override
		protected void onPostExecute(Info adInfo)
		{
			synchronized (lock)
			{
				isFetching = false;
				if (adInfo == null)
				{
					requestAdId();
				}
				else
				{
					adId = adInfo.getId();
					limitAdTracking = adInfo.isLimitAdTrackingEnabled();
					ready = true;
				}
			}
		}
	}

	public String getAdId()
	{
		synchronized (lock)
		{
			return adId;
		}
	}

	public boolean isReady()
	{
		synchronized (lock)
		{
			return ready;
		}
	}
}
