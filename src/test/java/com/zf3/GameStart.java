package com.zf3;

import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zf3.core.ActivityContextHolder;
import com.zf3.input.AndroidInputManager;
import com.zf3.threads.AndroidThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): launches GameActivity under Robolectric as Android would, doing the engine's
 * part of creating its thread and input managers. The engine stand-in prints each call it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void run() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
        new AndroidThreadManager(1);
        new AndroidInputManager(2);
        game.start().resume().visible().windowFocusChanged(true);

        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        GLSurfaceView view = ActivityContextHolder.getInstance().get(GLSurfaceView.class);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 20, 0));

        game.pause().stop().destroy();
    }
}
