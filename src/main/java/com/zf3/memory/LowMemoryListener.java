/*
 * Turns system memory signals into a 0–3 severity level and delivers it to native code on the game
 * thread. Warnings arrive two ways. The system calls the ComponentCallbacks2 hooks once the
 * constructor has registered the listener, and callers can poll checkMemoryConsumption, which
 * compares native heap size with device memory. Both paths go through dispatchWarning, which posts
 * a MemoryWarningTask that calls the native onMemoryWarning with the stored pointer. That pointer
 * is shared state: invalidate zeroes it and unregisters, and after that warnings are logged and
 * dropped.
 */
package com.zf3.memory;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;

import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;
import com.zf3.threads.ThreadDispatcher;

public class LowMemoryListener implements ComponentCallbacks2 {
    /**
     * Handle of the native receiver; zero means invalidated, and dispatchWarning checks it before
     * posting anything.
     */
    long nativePointer = 0;

    /**
     * Registration needs the application context; if it is absent, system callbacks never arrive,
     * though polling through checkMemoryConsumption still works.
     */
    public LowMemoryListener(long nativePointer) {
        this.nativePointer = nativePointer;

        Context context = ActivityContextHolder.getInstance().getApplicationContext();
        if (context != null) {
            context.registerComponentCallbacks(this);
        }
        else {
            ZLog.error2("Memory", "Can't pass memory warnings - global context is absent.");
        }
    }

    /**
     * Returns native heap size divided by total device memory, or 0 whenever the figure can't be
     * computed, which levelForRatio maps to no warning.
     */
    private double getMemoryUsageRatio() {
        // MemoryInfo.totalMem exists only from API 16.
        if (Build.VERSION.SDK_INT < 16) {
            return 0;
        }

        Activity activity = ActivityContextHolder.getInstance().getActivity();
        if (activity == null) {
            ZLog.error2("Memory", "Can't check memory status - game activity is absent.");
            return 0;
        }

        ActivityManager manager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            ZLog.error2("Memory", "Can't check memory status - `ActivityManager` is null.");
            return 0;
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);

        // Example: a 300 MB native heap on a 1000 MB device gives 0.3.
        long usedMemory = Debug.getNativeHeapSize();
        long totalMemory = memoryInfo.totalMem;
        if (totalMemory != 0) {
            return (double)usedMemory / totalMemory;
        }
        else {
            ZLog.error2("Memory", "Can't check memory status - total memory size can't be 0.");
            return 0;
        }
    }

    /**
     * Thresholds are strict: 0.6 gives 3, exactly 0.5 gives 2, 0.3 gives 1 and exactly 0.25 gives
     * 0.
     */
    private int levelForRatio(double ratio) {
        // 0 means good condition, 3 means low memory.

        if (ratio > 0.5) {
            return 3;
        }
        if (ratio > 0.4) {
            return 2;
        }
        if (ratio > 0.25) {
            return 1;
        }

        return 0;
    }

    /**
     * Maps the system's trim levels onto the same 0–3 scale, ranking background trims below
     * running-low and critical ones; unlisted levels give -1.
     */
    private int levelForTrimLevel(int trimLevel) {
        switch (trimLevel) {
            case TRIM_MEMORY_MODERATE: return 2;
            case TRIM_MEMORY_BACKGROUND: return 1;

            case TRIM_MEMORY_RUNNING_MODERATE: return 1;
            case TRIM_MEMORY_RUNNING_LOW: return 2;
            case TRIM_MEMORY_RUNNING_CRITICAL: return 3;

            case TRIM_MEMORY_UI_HIDDEN: return 0;
            case TRIM_MEMORY_COMPLETE: return 3;

            default: return -1;
        }
    }

    /**
     * Runs on whichever thread calls it; only the native call itself is deferred to the game
     * thread.
     */
    private void dispatchWarning(int level) {
        if (nativePointer == 0) {
            ZLog.warning("Memory", "Received a memory warning, but listener is already dead.");
            return;
        }

        ActivityContextHolder context = ActivityContextHolder.getInstance();

        ThreadDispatcher threadDispatcher = context.get(ThreadDispatcher.class);
        if (threadDispatcher == null) {
            ZLog.error2("Memory", "Can't pass memory warning - thread manager is absent or dead.");
            return;
        }

        // The task reads nativePointer when it runs, not when it is posted, so it sees an
        // invalidate that happens in between.
        threadDispatcher.runOnGameThread(new MemoryWarningTask(this, level));
    }

    final native void onMemoryWarning(long nativePointer, int level);

    /**
     * Level 0 is filtered out here, unlike the trim path, which dispatches every mapped level,
     * including 0 for UI_HIDDEN.
     */
    public void checkMemoryConsumption() {
        int level = levelForRatio(getMemoryUsageRatio());
        if (level != 0) {
            dispatchWarning(level);
        }
    }

    public void invalidate() {
        // Zeroing before unregistering means a callback arriving in between is logged and dropped
        // by dispatchWarning instead of reaching native code.
        nativePointer = 0;

        Context context = ActivityContextHolder.getInstance().getApplicationContext();
        if (context != null) {
            context.unregisterComponentCallbacks(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Ignored.
    }

    @Override
    public void onLowMemory() {
        // Treated as the most severe trim, so it reaches native code as level 3.
        onTrimMemory(TRIM_MEMORY_COMPLETE);
    }

    @Override
    public void onTrimMemory(int level) {
        dispatchWarning(levelForTrimLevel(level));
    }
}
