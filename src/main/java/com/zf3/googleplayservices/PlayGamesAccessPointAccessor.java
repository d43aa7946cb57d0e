/*
 * Lets native code reach the registered PlayGamesAccessPoint and receive sign-in results: it
 * subscribes to PlayGamesSignInCompleted and calls back through nativePointer until cleanup() sets
 * it to zero.
 */
package com.zf3.googleplayservices;

import com.zf3.core.ActivityContextHolder;
import com.zf3.googleplayservices.events.PlayGamesSignInCompleted;

import org.greenrobot.eventbus.Subscribe;

/**
 * Native-side bridge to PlayGamesAccessPoint.
 */
public class PlayGamesAccessPointAccessor {
    /**
     * Zero means cleaned up, and no native callback is made then.
     */
    protected long nativePointer;

    public PlayGamesAccessPointAccessor(long nativePointer) {
        this.nativePointer = nativePointer;
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    private native void onSignInCompleted(long nativePointer, boolean success);

    /**
     * Synchronized together with onSignInCompleted, so once this returns, no callback is still
     * using the old pointer.
     */
    public final synchronized void cleanup() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        nativePointer = 0;
    }

    @Subscribe
    public final synchronized void onSignInCompleted(PlayGamesSignInCompleted event) {
        if (nativePointer != 0)
            onSignInCompleted(nativePointer, event.success);
    }

    public final void signIn() {
        // Delegates to the instance that PlayGamesAccessPoint.init() registered.
        ActivityContextHolder.getInstance().get(PlayGamesAccessPoint.class).signIn();
    }

    public final void signOut() {
        ActivityContextHolder.getInstance().get(PlayGamesAccessPoint.class).signOut();
    }

    public final boolean signedIn() {
        return ActivityContextHolder.getInstance().get(PlayGamesAccessPoint.class).signedIn();
    }
}
