package com.zf3.input;

/**
 * Posted by GameActivity for the back key.
 */
public class KeyDownEvent {
    private final int keyCode;

    public KeyDownEvent(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
