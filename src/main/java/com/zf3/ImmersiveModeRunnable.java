/*
 * Reapplies the stored system UI flags to the activity's decor view and hides its action bar if
 * present; runs on create, on focus gain and on visibility change.
 */
package com.zf3;

import android.app.ActionBar;

class ImmersiveModeRunnable implements Runnable {
	
	final GameActivity activity;
	final int uiVisibility;
	
	ImmersiveModeRunnable(GameActivity activity, int uiVisibility) {
		this.activity = activity;
		this.uiVisibility = uiVisibility;
	}
	
	@Override
	public void run() {
		activity.getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}
}
