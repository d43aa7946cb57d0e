/*
 * Posted by AdvertisingIdFetcher to the UI thread, where run creates and executes a fresh
 * AdIdFetchTask.
 */
package com.zf3.deviceinfo;

class AdIdStarter implements Runnable
{
	final AdvertisingIdFetcher fetcher;

	AdIdStarter(AdvertisingIdFetcher fetcher)
	{
		this.fetcher = fetcher;
	}

	@Override
	public void run()
	{
		this.fetcher.new AdIdFetchTask().execute();
	}
}
