package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's profile tracker (the SDK can't be had here): it tracks from
 * construction until b() and hears each change of the current profile.
 */
public abstract class W {
    static final List<W> tracking = new CopyOnWriteArrayList<>();

    protected W() {
        tracking.add(this);
    }

    protected abstract void a(S oldProfile, S newProfile);

    public void b() {
        tracking.remove(this);
    }
}
