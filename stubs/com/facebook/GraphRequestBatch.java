package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's graph request batch (the SDK can't be had here): it runs each of
 * its requests, and each answers its own callback.
 */
public final class GraphRequestBatch {
    private final List<GraphRequest> requests = new ArrayList<>();

    public boolean add(GraphRequest request) {
        return requests.add(request);
    }

    public void executeAsync() {
        for (GraphRequest request : requests) {
            request.executeAsync();
        }
    }
}
