/*
 * Sets up HockeyApp crash reporting and metrics for the game's current activity, and passes a log
 * file name to a crash-description helper. It also subscribes to the default EventBus so crash
 * registration repeats on each activity resume, until cleanup unregisters it.
 */
package com.zf3.crashes.hockeyapp;

import android.app.Activity;

import com.zf3.core.GameContext;
import com.zf3.core.events.GameActivityOnResumeCalled;

import net.hockeyapp.android.Constants;
import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.metrics.MetricsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HockeyApp {
	private final String appId;
	String userId;
	private CrashManagerListener listener;

	public HockeyApp(String appId, String userId) {

		this.appId = appId;
		// A null or empty userId leaves the field null.
		if (userId != null && !userId.isEmpty()) {
			this.userId = userId;
		}

		this.listener = new HockeyAppListener(this);

		Activity activity = GameContext.getInstance().getActivity();

		CrashManager.register(activity, this.appId, this.listener);
		// Resume events call back into this object, so appId and listener are set first.
		EventBus.getDefault().register(this);

		MetricsManager.register(activity.getApplication(), this.appId);
		CrashDescriptionHelper.setup(activity, this.appId, this.userId,
				logFileName());
	}

	final native String getLogMessages();

	public void cleanup() {
		EventBus.getDefault().unregister(this);
	}

	public String filesPath() {
		return Constants.FILES_PATH;
	}

	public String logFileName() {
		return "description_log.txt";
	}

	@Subscribe
	public void onApplicationDidResume(GameActivityOnResumeCalled event) {
		// Looks up the activity again on each resume rather than reusing the one from the
		// constructor.
		CrashManager.register(GameContext.getInstance().getActivity(), this.appId, this.listener);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
