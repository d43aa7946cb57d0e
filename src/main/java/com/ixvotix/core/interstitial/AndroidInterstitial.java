package com.ixvotix.core.interstitial;

import android.opengl.GLSurfaceView;

import com.zf3.core.ZLog;

/**
 * Base of the interstitials handed to native code. Subclasses report show events through the
 * protected on* methods, which reach the native notify* methods on the game (GL) thread.
 */
public abstract class AndroidInterstitial {
    private static final String TAG = "AndroidInterstitial";

    private final GLSurfaceView m_view;

    protected AndroidInterstitial(GLSurfaceView view) {
        m_view = view;
    }

    protected abstract void notifyInterstitialError();

    protected abstract void notifyInterstitialWasClosed(boolean wasShown);

    protected abstract void notifyInterstitialWasPressed();

    protected abstract void notifyInterstitialWillBeShown();

    protected void onInterstitialWillShow() {
        runOnGameThread(new Runnable() {
            @Override
            public void run() {
                notifyInterstitialWillBeShown();
            }
        });
    }

    protected void onInterstitialShowError() {
        runOnGameThread(new Runnable() {
            @Override
            public void run() {
                notifyInterstitialError();
            }
        });
    }

    protected void onInterstitialPressed() {
        runOnGameThread(new Runnable() {
            @Override
            public void run() {
                notifyInterstitialWasPressed();
            }
        });
    }

    protected void onInterstitialClosed(final boolean wasShown) {
        runOnGameThread(new Runnable() {
            @Override
            public void run() {
                notifyInterstitialWasClosed(wasShown);
            }
        });
    }

    // Without a view the event is logged and dropped.
    private void runOnGameThread(Runnable runnable) {
        if (m_view == null) {
            ZLog.error2(TAG, "GL view is absent! Can't send the interstitial's notifications.");
            return;
        }
        m_view.queueEvent(runnable);
    }
}
