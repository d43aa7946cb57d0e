package com.facebook;

import java.util.ArrayList;

/**
 * Stand-in for the Facebook SDK's profile (the SDK can't be had here): the current profile, whose
 * changes reach every tracking W.
 */
public final class S {
    private static S current;

    private final String id;
    private final String name;

    public S(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static synchronized S bb() {
        return current;
    }

    public static void a(S profile) {
        S old;
        synchronized (S.class) {
            old = current;
            current = profile;
        }
        for (W tracker : new ArrayList<>(W.tracking)) {
            tracker.a(old, profile);
        }
    }

    public String cb() {
        return id;
    }

    public String getName() {
        return name;
    }
}
