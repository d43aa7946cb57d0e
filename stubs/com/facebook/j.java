package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager (the SDK can't be had here): it hands each
 * activity result to the handler registered for its request code.
 */
public final class j {
    public interface b_3 {
        void a(int resultCode, Intent data);
    }

    private final Map<Integer, b_3> handlers = new HashMap<>();

    private j() {}

    public synchronized void a(int requestCode, b_3 handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        b_3 handler;
        synchronized (this) {
            handler = handlers.get(requestCode);
        }
        if (handler == null) {
            return false;
        }
        handler.a(resultCode, data);
        return true;
    }

    public static final class a_2 {
        public static j a() {
            return new j();
        }
    }
}
