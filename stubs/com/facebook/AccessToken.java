package com.facebook;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's access token (the SDK can't be had here): the current token that
 * the login manager sets, with its user id and granted and declined permissions.
 */
public final class AccessToken {
    private static volatile AccessToken current;

    private final String userId;
    private final Set<String> granted;
    private final Set<String> declined;

    public AccessToken(String userId, Set<String> granted, Set<String> declined) {
        this.userId = userId;
        this.granted = Collections.unmodifiableSet(granted);
        this.declined = Collections.unmodifiableSet(declined);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public Set<String> getPermissions() {
        return granted;
    }

    public Set<String> getDeclinedPermissions() {
        return declined;
    }

    public String getUserId() {
        return userId;
    }
}
