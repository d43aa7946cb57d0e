/*
 * Hosts the game: onCreate tears down any earlier instance still registered, registers this
 * activity in ActivityContextHolder, starts the SDKs, sets up immersive or plain fullscreen mode
 * and installs a GameView inside a RelativeLayout. Each later lifecycle callback forwards to
 * native code and posts a matching EventBus event; pause and stop call native code before super,
 * while start, restart and resume call it after super. Destruction runs the native hook on the GL
 * thread while the UI thread waits for it. Back key presses become bus events instead of default
 * handling.
 */
package com.zf3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.game.plugin.protocol;
import com.zf.zbuild.SdkInitializer;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ActivityStateTracker;
import com.zf3.core.ZLog;
import com.zf3.core.events.ActivityResultReceived;
import com.zf3.core.events.GameActivityOnCreateCalled;
import com.zf3.core.events.GameActivityOnDestroyCalled;
import com.zf3.core.events.GameActivityOnPauseCalled;
import com.zf3.core.events.GameActivityOnResumeCalled;
import com.zf3.core.events.GameActivityOnStartCalled;
import com.zf3.core.events.GameActivityOnStopCalled;
import com.zf3.core.events.NewIntentReceived;
import com.zf3.input.KeyDownEvent;
import com.zf3.input.KeyUpEvent;

import org.greenrobot.eventbus.EventBus;

import utils.gamebox.req.ProtocolBase;

/**
 * A native {@link Activity} that displays a {@link GLSurfaceView} where the
 * game is rendered. It also forwards lifecycle and input events to native code
 * and the event bus.
 */

public class GameActivity extends Activity {

	static {
		// Loads the native library when the class is initialized, before any instance's native
		// methods can run.
		System.loadLibrary("bulletecho");
	}

	/**
	 * Stays null below API 16, in which case onCreate falls back to a no-title fullscreen window;
	 * SystemUiVisibilityListener reads it and is installed only when it is non-null.
	 */
	Runnable immersiveRunnable = null;
	/**
	 * Set at the end of onCreate; the later lifecycle callbacks and destroyOnGlThread use it
	 * without a null check to reach the GL thread.
	 */
	private GameView gameView = null;

	/**
	 * Starts from the decor view's current flags and adds fullscreen on API 16+, plus hidden
	 * navigation, stable layout and sticky immersive mode on API 19+, then wraps the result in a
	 * runnable reused on focus and visibility changes.
	 */
	private void prepareImmersiveMode() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			return;
		}

		int newUiOptions = getWindow().getDecorView().getSystemUiVisibility();
		newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}

		immersiveRunnable = new ImmersiveModeRunnable(this, newUiOptions);
	}

	// Replaces sensor-based orientations with their user-based counterparts.
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private void remapReverseOrientation() {
		switch (getRequestedOrientation()) {
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
			break;
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
			break;
		case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
			break;
		// Fixed and other orientations are left as requested.
		default:
			break;
		}
	}

	private native void nativeOnCreate();

	private native void nativeOnRestart();

	private native void nativeOnStart();

	private native void nativeOnResume();

	private native void nativeOnFocusChanged(boolean focus);

	private native void nativeOnPause();

	private native void nativeOnStop();

	final native void nativeOnDestroy();

	/**
	 * Finishes whichever activity the holder currently registers; does nothing when none is
	 * registered.
	 */
	static void finishActivity() {
		final Activity activity = ActivityContextHolder.getInstance().getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Blocks the calling thread until the GL thread has run nativeOnDestroy, so native teardown is
	 * complete before the holder is cleared and before super.onDestroy; block() takes no timeout.
	 */
	void destroyOnGlThread() {
		ConditionVariable finished = new ConditionVariable();
		gameView.queueEvent(new DestroyRunnable(this, finished));
		finished.block();

		ActivityContextHolder.getInstance().clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to bus subscribers, unfiltered by request code.
		EventBus.getDefault().post(new ActivityResultReceived(requestCode, resultCode, data));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// remapReverseOrientation uses the FULL_USER and USER_* constants, which need API 18,
		// hence the guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			remapReverseOrientation();
		}
		
		// If a newer instance is created before the old one's onDestroy, the old one is torn down
		// here. This must come before setActivity(this), because destroyOnGlThread clears the holder.
		GameActivity oldActivity = (GameActivity)ActivityContextHolder.getInstance().getActivity();
		if (oldActivity != null && oldActivity != this) {
			ZLog.info("Lifecycle", "Performing extra cleanup in onCreate.");
			oldActivity.destroyOnGlThread();
		}
		
		// Tell native code the instance...
		nativeOnCreate();

		// Register this activity as the current one.
		ActivityContextHolder.getInstance().setActivity(this);

		// Create the activity state tracker for this activity instance.
		ActivityContextHolder.getInstance().register(new ActivityStateTracker());

		// Initialize SDKs.
		SdkInitializer.initSdks();

		protocol.attach(this);

		super.onCreate(savedInstanceState);

		prepareImmersiveMode();
		// Immersive path: apply the flags now and reapply them whenever the system bars become
		// visible again.
		if (immersiveRunnable != null) {
			immersiveRunnable.run();
			
			getWindow()
				.getDecorView()
				.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
		}
		else {
			// requestWindowFeature has to come before setContentView, which follows below.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// On API 28+ the game may draw into the short-edge cutout area; GameView then reports the
		// safe insets to native code.
		if (Build.VERSION.SDK_INT >= 28) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		// Set content view to a layout holding the GL surface.
		GameView gameView = new GameView(this);
		RelativeLayout layout = new RelativeLayout(this);
		layout.addView(gameView);
		setContentView(layout);
		// Registered by type so other code can fetch the GL view and the layout through
		// ActivityContextHolder.
		ActivityContextHolder.getInstance().register(GLSurfaceView.class, gameView);
		ActivityContextHolder.getInstance().register(RelativeLayout.class, layout);

		this.gameView = gameView;

		// Notify listeners that the activity was created.
		EventBus.getDefault().post(new GameActivityOnCreateCalled());
	}

	@Override
	public void onStart() {
		ProtocolBase.postRequest(this);
		super.onStart();
		EventBus.getDefault().post(new GameActivityOnStartCalled());

		nativeOnStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The GL thread resumes before native resume; onPause reverses this, pausing native code
		// first and the GL thread last.
		gameView.onResume();
		nativeOnResume();

		EventBus.getDefault().post(new GameActivityOnResumeCalled());
	}

	@Override
	public void onRestart() {
		super.onRestart();
		nativeOnRestart();
	}

	@Override
	public void onPause() {
		nativeOnPause();

		EventBus.getDefault().post(new GameActivityOnPauseCalled());

		gameView.onPause();
		super.onPause();
	}

	@Override
	public void onStop() {
		nativeOnStop();

		EventBus.getDefault().post(new GameActivityOnStopCalled());

		super.onStop();
	}

	@Override
	public void onDestroy() {
		// If a newer instance has already registered, its onCreate has already destroyed this one
		// on the GL thread, so only a notice is logged and neither the destroy event nor native
		// teardown runs a second time.
		if (this != ActivityContextHolder.getInstance().getActivity()) {
			ZLog.notice("Lifecycle", "onDestroy called after next onCreate.");
		}
		else {
			ZLog.debug("Lifecycle", "onDestroy called.");
			
			EventBus.getDefault().post(new GameActivityOnDestroyCalled());
			
			destroyOnGlThread();
		}
		
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The immersive flags are reapplied each time focus returns; native code is told of gains
		// and losses alike.
		if (hasFocus) {
			if (immersiveRunnable != null) {
				immersiveRunnable.run();
			}
		}
		nativeOnFocusChanged(hasFocus);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent for subscribers of NewIntentReceived,
		// which carries no data itself.
		setIntent(intent);
		EventBus.getDefault().post(new NewIntentReceived());
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		// Back is consumed by returning true and posted to the bus, so the game decides what Back
		// does; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventBus.getDefault().post(new KeyUpEvent(keyCode));
		}
		else {
			return super.onKeyUp(keyCode, msg);
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// As in onKeyUp, Back is consumed and posted, which keeps the default Back handling from
		// running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			EventBus.getDefault().post(new KeyDownEvent(keyCode));
		}
		else {
			return super.onKeyDown(keyCode, msg);
		}

		return true;
	}
}
