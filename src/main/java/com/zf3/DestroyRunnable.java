/*
 * Runs native destroy on the GL thread, then opens the condition variable that destroyOnGlThread
 * blocks on.
 */
package com.zf3;

import android.os.ConditionVariable;

class DestroyRunnable implements Runnable {
	
	final GameActivity activity;
	final ConditionVariable finished;
	
	DestroyRunnable(GameActivity activity, ConditionVariable finished) {
		this.activity = activity;
		this.finished = finished;
	}
	
	@Override
	public void run() {
		activity.nativeOnDestroy();
		finished.open();
	}
}
