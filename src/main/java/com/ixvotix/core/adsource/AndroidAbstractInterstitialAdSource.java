/*
 * Bridges interstitial ad events from Java ad sources to native code. Subclasses implement the
 * four abstract operations and report outcomes through the protected onError, onWasClosed,
 * onWasPressed and onWillBeShown methods. Each method wraps a call to the matching native method
 * in a Runnable and hands it to the ThreadDispatcher, so native code runs on the game thread. The
 * native side is identified by the long handle stored through setDelegate, which is 0 until that
 * call.
 */
package com.ixvotix.core.adsource;

import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;
import com.zf3.threads.ThreadDispatcher;

public abstract class AndroidAbstractInterstitialAdSource {

    public abstract void cache();

    public abstract boolean isReady();

    public abstract void show();

    public abstract void dealloc();

    protected void onError() {
        sendCallback(new Runnable() {
            @Override
            public void run() {
                // m_delegate is read when the Runnable runs on the game thread, not when the event
                // is raised, so a setDelegate call in between changes which handle native code
                // receives.
                onErrorNative(m_delegate);
            }
        });
    }

    protected void onWasClosed(final boolean rewardUser) {
        sendCallback(new Runnable() {
            @Override
            public void run() {
                onWasClosedNative(m_delegate, rewardUser);
            }
        });
    }

    protected void onWasPressed() {
        sendCallback(new Runnable() {
            @Override
            public void run() {
                onWasPressedNative(m_delegate);
            }
        });
    }

    protected void onWillBeShown() {
        sendCallback(new Runnable() {
            @Override
            public void run() {
                onWillBeShownNative(m_delegate);
            }
        });
    }

    public void setDelegate(long delegate) {
        m_delegate = delegate;
    }

    // ----------------------------------------------------------------------------
    // Private.
    // ----------------------------------------------------------------------------

    private static final String TAG = "AndroidAdSource";

    private long m_delegate = 0;

    /**
     * With no ThreadDispatcher registered, the event is logged and dropped rather than run on the
     * calling thread.
     */
    private void sendCallback(Runnable runnable) {
        ThreadDispatcher threadDispatcher = ActivityContextHolder.getInstance().get(ThreadDispatcher.class);
        if (threadDispatcher == null) {
            ZLog.error2(TAG, "Thread manager is absent! Can't send callbacks.");
            return;
        }
        threadDispatcher.runOnGameThread(runnable);
    }

    // Java -> C++ interface (native methods).
    private native void onErrorNative(long wrapper);

    private native void onWasClosedNative(long wrapper, boolean rewardUser);

    private native void onWasPressedNative(long wrapper);

    private native void onWillBeShownNative(long wrapper);
}
