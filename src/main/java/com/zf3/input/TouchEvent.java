/*
 * Wraps a MotionEvent so it can be posted as an event; the getter returns the same object it was
 * given.
 */
package com.zf3.input;

import android.view.MotionEvent;

/**
 * Posted by GameView for each touch.
 */
public class TouchEvent {
    private final MotionEvent motionEvent;

    public TouchEvent(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public MotionEvent getMotionEvent() {
        return motionEvent;
    }
}
