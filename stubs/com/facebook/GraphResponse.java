package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's graph response (the SDK can't be had here): the answer's JSON
 * body, or its error.
 */
public final class GraphResponse {
    private final JSONObject body;
    private final FacebookRequestError error;

    GraphResponse(JSONObject body, FacebookRequestError error) {
        this.body = body;
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return body;
    }
}
