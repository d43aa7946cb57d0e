package com.zf3.crashes.appcenter;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.Constants;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.utils.ErrorLogHelper;
import com.zf3.core.ActivityContextHolder;

public class AppCenterProxy
{
	private                 String userId;
	private final           String appSecret;

	public AppCenterProxy(String appSecret, String userId)
	{
		this.appSecret = appSecret;

		// A null or empty id leaves userId null, so the later calls pass null, never an empty
		// string.
		if (userId != null && !userId.isEmpty())
		{
			this.userId = userId;
		}

		Crashes.setListener(new CrashListener(this));

		AppCenter.setLogLevel(android.util.Log.INFO);

		// Needs an activity in ActivityContextHolder; a null activity throws here, so construct
		// only after one is set.
		AppCenter.start(
			ActivityContextHolder.getInstance().getActivity().getApplication(),
			this.appSecret,
			Analytics.class,
			Crashes.class
		);
		AppCenter.setUserId(this.userId);
		Crashes.setEnabled(true);
	}

	/**
	 * @return Path which is used to store the log messages.
	 */
	public String logPath()
	{
		return Constants.FILES_PATH;
	}

	/**
	 * @return Name of the file which is used to store logs of current session.
	 */
	public String logFilename()
	{
		return "log.txt";
	}

	/**
	 * @return Path to the folder which contains minidumps (native crash logs).
	 */
	public String minidumpPath()
	{
		return ErrorLogHelper.getNewMinidumpDirectory().getAbsolutePath();
	}

	/**
	 * @return Log messages as a string.
	 */
	final native String getLogMessages();

	/**
	 * Sets the current user id.
	 * @param id - used to track your users in App Center
	 */
	public void setUserId(String id)
	{
		// Unlike the constructor, any id is passed on as given, including null or empty.
		this.userId = id;
		AppCenter.setUserId(this.userId);
	}
}
