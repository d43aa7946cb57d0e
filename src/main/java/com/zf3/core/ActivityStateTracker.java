/*
 * Tracks whether the game Activity is resumed. It subscribes itself to the default event bus on
 * construction, sets the flag on resume and pause events, and unsubscribes when the destroy event
 * arrives.
 */
package com.zf3.core;

import com.zf3.core.events.GameActivityOnDestroyCalled;
import com.zf3.core.events.GameActivityOnPauseCalled;
import com.zf3.core.events.GameActivityOnResumeCalled;

import org.greenrobot.eventbus.Subscribe;

public class ActivityStateTracker {
    /**
     * Starts false, so a tracker built after the Activity resumed reports not resumed until the
     * next resume event.
     */
    private boolean resumed = false;

    public ActivityStateTracker() {
        ActivityContextHolder.getInstance().getEventBus().register(this);
    }

    public boolean isResumed() {
        return this.resumed;
    }

    @Subscribe
    public void gameActivityOnDestroy(GameActivityOnDestroyCalled event) {
        ActivityContextHolder.getInstance().getEventBus().unregister(this);
    }

    @Subscribe
    public void gameActivityOnPause(GameActivityOnPauseCalled event) {
        this.resumed = false;
    }

    @Subscribe
    public void gameActivityOnResume(GameActivityOnResumeCalled event) {
        this.resumed = true;
    }
}
