package com.facebook;

/**
 * Stand-in for the Facebook SDK's exception (the SDK can't be had here).
 */
public class q extends RuntimeException {
    public q(String message) {
        super(message);
    }
}
