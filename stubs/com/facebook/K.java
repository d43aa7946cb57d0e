package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's graph request batch (the SDK can't be had here): it runs each of
 * its requests, and each answers its own callback.
 */
public final class K {
    private final List<H> requests = new ArrayList<>();

    public boolean add(H request) {
        return requests.add(request);
    }

    public void c() {
        for (H request : requests) {
            request.c();
        }
    }
}
