package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's graph response (the SDK can't be had here): the answer's JSON
 * body, or its error.
 */
public final class L {
    private final JSONObject body;
    private final RequestError error;

    L(JSONObject body, RequestError error) {
        this.body = body;
        this.error = error;
    }

    public RequestError a() {
        return error;
    }

    public JSONObject b() {
        return body;
    }

    public static final class RequestError {
        private final String message;

        RequestError(String message) {
            this.message = message;
        }

        public String bb() {
            return message;
        }

        @Override
        public String toString() {
            return message;
        }
    }
}
