/*
 * Drives native rendering from the GL thread: surface creation resets the frame clock and notifies
 * native code, size changes pass the new width and height, and each frame passes the seconds
 * elapsed since the previous frame.
 */
package com.zf3;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A GLSurfaceView.Renderer implementation that triggers native callbacks to
 * create, initialize and render the game.
 */

public class GameRenderer implements GLSurfaceView.Renderer {

	private long lastFrameMillis = 0;

	private native void nativeSurfaceCreated();

	private native void nativeSurfaceChanged(int width, int height);

	private native void nativeDrawFrame(float timeDeltaSeconds);

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The first frame's delta counts from here.
		lastFrameMillis = System.currentTimeMillis();
		nativeSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		nativeSurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long currentFrameMillis = System.currentTimeMillis();
		// Clamped at zero so a wall clock stepping backwards never yields a negative delta; e.g.
		// 16 ms passed gives 16 * 0.001 = 0.016 seconds.
		long passedMillis = Math.max(0, currentFrameMillis - lastFrameMillis);
		lastFrameMillis = currentFrameMillis;
		float timeDeltaInSeconds = passedMillis * 0.001f;
		nativeDrawFrame(timeDeltaInSeconds);
	}
}
