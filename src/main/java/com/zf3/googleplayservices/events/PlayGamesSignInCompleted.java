package com.zf3.googleplayservices.events;

/**
 * Posted when a Play Games sign-in ends, successful or not.
 */
public class PlayGamesSignInCompleted {
    public final boolean success;

    public PlayGamesSignInCompleted(boolean success) {
        this.success = success;
    }
}
