/*
 * Lets native code run work on the GL render thread or the main UI thread, and lets it ask for a
 * main-thread pass over its own queue of UI operations. The constructor registers this instance as
 * the ThreadDispatcher in the shared context holder. requestUICallback posts a UiCallbackRunnable,
 * which calls native code with nativePointer. cleanup() zeroes that pointer, so callbacks that run
 * after it do nothing.
 */
package com.zf3.threads;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;

public class AndroidThreadManager implements ThreadDispatcher {
    private long nativePointer;

    public AndroidThreadManager(long pointer) {
        nativePointer = pointer;

        ActivityContextHolder
            .getInstance()
            .register(ThreadDispatcher.class, this);
    }

    // Runs the queued UI operations unless cleanup() was called.
    final synchronized void runPendingUiOperations() {
        // Synchronized with cleanup(), so the pointer can't be zeroed while native code is using
        // it.
        if (nativePointer != 0) {
            fetchAndRunQueuedUIOperations(nativePointer);
        }
    }

    private native void fetchAndRunQueuedUIOperations(long handle);

    public synchronized void cleanup() {
        nativePointer = 0;
    }

    public void requestUICallback() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new UiCallbackRunnable(this));
    }

    @Override
    public void runOnGameThread(Runnable operation) {
        // Get the GLSurfaceView and dispatch to it.
        ActivityContextHolder context = ActivityContextHolder
            .getInstance();

        // If no GLSurfaceView is registered, the operation is logged and dropped, not run.
        GLSurfaceView view = context.get(GLSurfaceView.class);

        if (view != null) {
            view.queueEvent(operation);
        }
        else {
            ZLog.error("Threads", "Failed to run operation on the GL" +
                " thread.");
        }
    }

    @Override
    public void runOnUIThread(Runnable operation) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(operation);
    }
}
