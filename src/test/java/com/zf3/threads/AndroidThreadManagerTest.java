/*
 * Checks the ThreadDispatcher the running game registers: runOnGameThread runs on the GL thread,
 * runOnUIThread runs on the main looper, and requestUICallback makes the engine drain its queued
 * UI operations unless cleanup came first.
 */
package com.zf3.threads;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.os.Looper;
import com.zf3.StartedGame;
import com.zf3.core.ActivityContextHolder;
import engine.EngineCalls;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidThreadManagerTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    @Test
    public void runsWorkOnTheGlAndUiThreadsAndCallsBackUntilCleanup() throws Exception {
        StartedGame.start();
        ThreadDispatcher dispatcher = ActivityContextHolder.getInstance().get(ThreadDispatcher.class);
        ArrayBlockingQueue<Thread> ran = new ArrayBlockingQueue<>(2);
        dispatcher.runOnGameThread(() -> ran.add(Thread.currentThread()));
        // The game thread is a real thread, so the test waits up to 5 s; GLSurfaceView names its
        // thread "GLThread" followed by a number.
        assertTrue(ran.poll(5, TimeUnit.SECONDS).getName().startsWith("GLThread"));
        dispatcher.runOnUIThread(() -> ran.add(Thread.currentThread()));
        idleMainLooper();
        // poll does not wait here: the work already ran on the main thread during idleMainLooper.
        assertSame(Looper.getMainLooper().getThread(), ran.poll());

        EngineCalls.clear();
        ((AndroidThreadManager) dispatcher).requestUICallback();
        idleMainLooper();
        // The registered manager carries handle 1, which comes back here.
        assertNotNull(EngineCalls.await("AndroidThreadManager.fetchAndRunQueuedUIOperations(1)", 0));

        AndroidThreadManager stopped = new AndroidThreadManager(7);
        stopped.requestUICallback();
        // cleanup before the main looper idles cancels the pending callback for handle 7.
        stopped.cleanup();
        idleMainLooper();
        assertNull(EngineCalls.await("fetchAndRunQueuedUIOperations(7)", 0));
    }
}
