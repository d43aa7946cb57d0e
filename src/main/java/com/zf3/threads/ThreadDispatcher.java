/*
 * Two ways to hand a Runnable to another thread: the game (GL) thread or the main UI thread.
 */
package com.zf3.threads;

public interface ThreadDispatcher {
    void runOnGameThread(Runnable operation);
    void runOnUIThread(Runnable operation);
}
