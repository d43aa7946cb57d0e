package com.zf3.input;

/**
 * Posted by GameActivity for the back key.
 */
public class KeyUpEvent {
    private final int keyCode;

    public KeyUpEvent(int keyCode) {
        this.keyCode = keyCode;
    }

    public int getKeyCode() {
        return keyCode;
    }
}
