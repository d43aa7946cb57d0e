/*
 * Static helpers reporting device and app facts taken from android.os.Build, system settings,
 * system services and the filesystem. They use the activity or application context held by
 * ActivityContextHolder. Several of them log an error and return a fallback (0.0, -1, false or
 * "Unknown") when that context is missing. The advertising id takes two steps:
 * requestIdentifierForAdvertising creates one shared AdvertisingIdFetcher, and
 * identifierForAdvertising returns an empty string until that fetcher reports ready.
 */
package com.zf3.deviceinfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

import java.io.File;

public class AndroidDeviceInfo
{
	private static AdvertisingIdFetcher adIdFetcher;

	public static String androidId()
	{
		Activity activity = ActivityContextHolder.getInstance().getActivity();
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can come back null; callers then get "UNDEFINED".
		return (id == null) ? "UNDEFINED" : id;
	}

	public static String appVersion()
	{
		try
		{
			Activity activity = ActivityContextHolder.getInstance().getActivity();
			String packageName = activity.getPackageName();

			PackageInfo pi;
			pi = activity.getPackageManager().getPackageInfo(packageName, 0);
			return pi.versionName;
		}
		catch (android.content.pm.PackageManager.NameNotFoundException e)
		{
			// A failed lookup of the app's own package also falls back to "UNDEFINED".
			return "UNDEFINED";
		}
	}

	public static boolean areNotificationsWithEmojiSupported()
	{
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	}

	public static float batteryLevel()
	{
		Context context = ActivityContextHolder.getInstance().getApplicationContext();

		if (context == null)
		{
			ZLog.error2("AndroidDeviceInfo", "Valid application context is required for the \"batteryLevel\" method to work.");
			return 0.0f;
		}

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

		// Registering a null receiver for the sticky battery intent returns the last broadcast
		// without subscribing to future ones.
		Intent batteryStatus = context.registerReceiver(null, intentFilter);
		if (batteryStatus == null)
		{
			ZLog.error2("AndroidDeviceInfo", "Can't register receiver for battery status");
			return 0.0f;
		}

		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		// Defaults of 0 and 1 keep the division defined when extras are missing, giving 0.0; level
		// 45 of scale 100 gives 0.45, a fraction, not a percentage.
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 1);

		return (float)level / (float)scale;
	}

	public static String brand()
	{
		return Build.BRAND;
	}

	public static String carrier()
	{
		Context context = ActivityContextHolder.getInstance().getApplicationContext();

		if (context == null)
		{
			ZLog.error2("AndroidDeviceInfo", "Valid application context is required for the \"carrier\" method to work.");
			return "Unknown";
		}

		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null)
		{
			return "Unknown";
		}

		String name = tm.getSimOperatorName();

		if (name == null)
		{
			return "Unknown";
		}
		return name;
	}

	public static String getOSVersion()
	{
		return Build.VERSION.RELEASE;
	}

	public static String identifierForAdvertising()
	{
		// Covers a fetcher that was never requested and one whose fetch is pending or failed on
		// every attempt.
		if (adIdFetcher == null || !adIdFetcher.isReady())
		{
			ZLog.warning("AndroidDeviceInfo", "Ad id info is not ready yet or is not available at all.");
			return "";
		}
		else
		{
			return adIdFetcher.getAdId();
		}
	}

	public static boolean isRooted()
	{
		String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };

		for (String path : paths)
		{
			// The device counts as rooted as soon as an su file exists in any listed directory,
			// such as /system/xbin/su.
			if (new File(path + "su").exists())
			{
				return true;
			}
		}

		return false;
	}

	public static boolean isTablet()
	{
		Activity activity = ActivityContextHolder.getInstance().getActivity();
		if (activity == null)
		{
			ZLog.error2("AndroidDeviceInfo", "Valid Activity instance is required for the \"isTablet\" method to work.");
			return false;
		}

		// Compute screen size
		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixels divided by dots per inch give the physical length in inches on each axis.
		double screenWidth  = dm.widthPixels / dm.xdpi;
		double screenHeight = dm.heightPixels / dm.ydpi;
		// Diagonal by Pythagoras: a 2.7 by 4.8 inch screen gives about 5.5 inches, below 6.5, so
		// it counts as a phone.
		double size = Math.sqrt(
			screenWidth * screenWidth + screenHeight * screenHeight
		);

		// Tablet devices should have a screen size of at least 6.5 inches
		return size >= 6.5;
	}

	public static String manufacturer()
	{
		return Build.MANUFACTURER;
	}

	public static String model()
	{
		return Build.MODEL;
	}

	public static void requestIdentifierForAdvertising()
	{
		// Only the first call that finds an activity creates a fetcher; later calls return here
		// whatever that fetcher's outcome.
		if (adIdFetcher != null)
		{
			return;
		}

		Activity activity = ActivityContextHolder.getInstance().getActivity();
		if (activity == null)
		{
			ZLog.error2("AndroidDeviceInfo", "Valid Activity instance is required for the \"requestIdentifierForAdvertising\" method to work.");
			return;
		}

		adIdFetcher = new AdvertisingIdFetcher(activity);
	}

	public static long totalMemory()
	{
		Context context = ActivityContextHolder.getInstance().getApplicationContext();

		if (context == null)
		{
			ZLog.error2("AndroidDeviceInfo", "Valid application context is required for the \"totalMemory\" method to work.");
			// -1 marks the size as unknown, which no real byte count can equal.
			return -1;
		}

		ActivityManager manager = (ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(info);

		return info.totalMem;
	}

	public static String type()
	{
		// Follows the 6.5-inch diagonal rule of isTablet, so a missing activity reports "phone".
		return isTablet() ? "tablet" : "phone";
	}
}
