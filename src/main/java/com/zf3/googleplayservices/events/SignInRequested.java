package com.zf3.googleplayservices.events;

/**
 * Event with no data that marks a sign-in request.
 */
public class SignInRequested {
    public SignInRequested() {
    }
}
