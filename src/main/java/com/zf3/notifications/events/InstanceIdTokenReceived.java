package com.zf3.notifications.events;

/**
 * Posted by FirebaseMessagingService.onNewToken with the new token.
 */
public class InstanceIdTokenReceived {
    public final String token;

    public InstanceIdTokenReceived(String token) {
        this.token = token;
    }
}
