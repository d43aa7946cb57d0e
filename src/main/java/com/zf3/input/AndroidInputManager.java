/*
 * Takes key and touch events from the default EventBus and forwards them to native code, passing
 * nativePointer with every call. Only the back key is forwarded; other key codes are logged as
 * warnings and dropped. Each MotionEvent is split into one call per pointer, keyed by pointer id,
 * and cleanup() unregisters from the bus.
 */
package com.zf3.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zf3.core.ZLog;

import org.greenrobot.eventbus.Subscribe;

public class AndroidInputManager {
    /**
     * Handle passed unchanged to every native call.
     */
    private final long nativePointer;

    public AndroidInputManager(long nativePointer) {
        this.nativePointer = nativePointer;
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Turns a pointer index into the pointer id plus its current coordinates. Ids stay the same
     * for a finger across events, while indices can shift as other fingers lift.
     */
    private void dispatchPointerAction(int pointerIndex, MotionEvent event, TouchAction action) {
        int pointerId = event.getPointerId(pointerIndex);
        // Only the latest position is sent; the batched historical samples in the event are not
        // read.
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);

        switch (action) {
            case Down:
                onTouchDown(nativePointer, pointerId, x, y);
                break;
            case Up:
                onTouchUp(nativePointer, pointerId, x, y);
                break;
            case Move:
                onTouchMove(nativePointer, pointerId, x, y);
                break;
            case Cancel:
                onTouchCancel(nativePointer, pointerId, x, y);
                break;
            default:
                break;
        }
    }

    private native void onBackPressed(long nativePointer);
    private native void onBackReleased(long nativePointer);
    private native void onTouchCancel(long nativePointer, int pointerId, float x, float y);
    private native void onTouchDown(long nativePointer, int pointerId, float x, float y);
    private native void onTouchMove(long nativePointer, int pointerId, float x, float y);
    private native void onTouchUp(long nativePointer, int pointerId, float x, float y);

    public void cleanup() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onKeyDown(KeyDownEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            ZLog.warning("Input", "Unknown KeyCode: " + event.getKeyCode());
            return;
        }

        onBackPressed(nativePointer);
    }

    @Subscribe
    public void onKeyUp(KeyUpEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            ZLog.warning("Input", "Unknown KeyCode: " + event.getKeyCode());
            return;
        }

        onBackReleased(nativePointer);
    }

    @Subscribe
    public void onTouchEvent(TouchEvent event) {
        MotionEvent motionEvent = event.getMotionEvent();
        int actionMasked = motionEvent.getActionMasked();

        // Example: finger A goes down (ACTION_DOWN, index 0) and finger B follows
        // (ACTION_POINTER_DOWN, action index 1). B then lifts (ACTION_POINTER_UP, index 1) and A
        // lifts last (ACTION_UP, index 0). Each step makes one native call with that finger's id.
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN concerns the only pointer present, so index 0 is the one that went
                // down.
                dispatchPointerAction(0, motionEvent, TouchAction.Down);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Another finger joined, and getActionIndex tells which index it has.
                dispatchPointerAction(motionEvent.getActionIndex(), motionEvent, TouchAction.Down);
                break;
            case MotionEvent.ACTION_UP:
                dispatchPointerAction(0, motionEvent, TouchAction.Up);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                dispatchPointerAction(motionEvent.getActionIndex(), motionEvent, TouchAction.Up);
                break;
            // A cancel ends every pointer, so each one gets its own cancel call.
            case MotionEvent.ACTION_CANCEL:
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    dispatchPointerAction(i, motionEvent, TouchAction.Cancel);
                }
                break;
            // One move event carries positions for all active pointers, so each gets its own move
            // call.
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    dispatchPointerAction(i, motionEvent, TouchAction.Move);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks which native touch callback dispatchPointerAction makes.
     */
    enum TouchAction {
        Down,
        Move,
        Up,
        Cancel
    }
}
