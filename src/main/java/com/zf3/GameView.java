/*
 * Configures an opaque OpenGL ES 2.0 surface with 8-bit RGBA, a 16-bit depth buffer and an 8-bit
 * stencil buffer, keeps its EGL context across pauses and renders through GameRenderer. Touches
 * are posted to the EventBus, surface creation and destruction are reported to native code before
 * the base class reacts, and from API 28 the display cutout's safe insets are passed to native
 * code.
 */
package com.zf3;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.zf3.input.TouchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A GLSurfaceView implementation that renders the game and forwards touch
 * events, surface lifecycle and display cutout insets.
 */

public class GameView extends GLSurfaceView {

	private native void nativeGLSurfaceViewCreated();
	
	private native void nativeGLSurfaceViewDestroyed();
	
	private native void nativeGLSurfaceViewDisplayCutoutApplied(int topInset, int bottomInset, int leftInset, int rightInset);

	public GameView(Context context) {
		super(context);
		getHolder().setFormat(PixelFormat.OPAQUE);
		// Keeping the context avoids recreating GL resources on resume, where the device supports
		// it.
		setPreserveEGLContextOnPause(true);
		setEGLContextClientVersion(2);
		setEGLConfigChooser(8, 8, 8, 8, 16, 8);
		setRenderer(new GameRenderer());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		EventBus.getDefault().post(new TouchEvent(event));
		// Consumes every touch so the view keeps receiving the rest of each gesture.
		return true;
	}

	@Override
	public WindowInsets onApplyWindowInsets(WindowInsets insets) {
		int topInset = 0;
		int bottomInset = 0;
		int leftInset = 0;
		int rightInset = 0;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			DisplayCutout displayCutout = insets.getDisplayCutout();
			// Without a cutout native code is not called at all rather than being told zero
			// insets; the insets are returned unconsumed either way.
			if (displayCutout != null) {
				topInset = displayCutout.getSafeInsetTop();
				bottomInset = displayCutout.getSafeInsetBottom();
				leftInset = displayCutout.getSafeInsetLeft();
				rightInset = displayCutout.getSafeInsetRight();

				nativeGLSurfaceViewDisplayCutoutApplied(topInset, bottomInset, leftInset, rightInset);
			}
		}

		return insets;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		nativeGLSurfaceViewCreated();
		super.surfaceCreated(holder);
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		nativeGLSurfaceViewDestroyed();
		super.surfaceDestroyed(holder);
	}
}
