/*
 * Checks that LowMemoryListener passes the application's trim-memory callbacks to the engine as
 * onMemoryWarning calls, and that invalidate stops them. EngineCalls.await waits up to the given
 * milliseconds for a recorded call containing the text, and gives null if none arrives.
 */
package com.zf3.memory;

import static android.content.ComponentCallbacks2.*;
import static org.junit.Assert.*;

import android.app.Application;
import com.zf3.StartedGame;
import engine.EngineCalls;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LowMemoryListenerTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    @Test
    public void trimLevelsReachTheEngineOnTheGameThreadUntilInvalidated() throws Exception {
        Application application = StartedGame.start().getApplication();
        LowMemoryListener listener = new LowMemoryListener(3);
        EngineCalls.clear();
        application.onTrimMemory(TRIM_MEMORY_RUNNING_CRITICAL);
        application.onTrimMemory(TRIM_MEMORY_BACKGROUND);
        // The first argument is the handle 3 given to the constructor and the second is the level
        // passed on: RUNNING_CRITICAL arrives as 3 and BACKGROUND as 1. The 5000 ms wait allows
        // for the hop to the game thread.
        assertNotNull(EngineCalls.await("LowMemoryListener.onMemoryWarning(3, 3)", 5000));
        assertNotNull(EngineCalls.await("LowMemoryListener.onMemoryWarning(3, 1)", 5000));

        listener.invalidate();
        EngineCalls.clear();
        application.onTrimMemory(TRIM_MEMORY_MODERATE);
        // Only absence is checked here, so 300 ms is enough; the shortened text matches a call at
        // any level for handle 3.
        assertNull(EngineCalls.await("onMemoryWarning(3", 300));
    }
}
