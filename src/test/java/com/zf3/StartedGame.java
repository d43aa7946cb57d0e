package com.zf3;

import com.zf3.threads.AndroidThreadManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts GameActivity as Android does (create, start, resume, window focus) and does the engine's
 * part of creating its AndroidThreadManager, for tests whose jobs run in a started game. A test
 * finishes the game it started: between tests Robolectric detaches the window, which ends the GL
 * thread that destroy waits on.
 */
public final class StartedGame {
    public static final long THREAD_MANAGER_HANDLE = 1;

    private static ActivityController<GameActivity> current;

    private StartedGame() {}

    public static GameActivity start() {
        finish();
        current = Robolectric.buildActivity(GameActivity.class).setup().windowFocusChanged(true);
        new AndroidThreadManager(THREAD_MANAGER_HANDLE);
        return current.get();
    }

    /** Pauses, stops and destroys the game started last, if it still runs. */
    public static void finish() {
        if (current != null) {
            current.pause().stop().destroy();
            current = null;
        }
    }
}
