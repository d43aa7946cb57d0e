package com.facebook;

/**
 * Stand-in for the Facebook SDK's request error (the SDK can't be had here): the error's message.
 */
public final class FacebookRequestError {
    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
