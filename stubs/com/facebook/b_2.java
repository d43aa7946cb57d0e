package com.facebook;

import java.util.Collections;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's access token (the SDK can't be had here): the current token that
 * the login manager sets, with its user id and granted and declined permissions.
 */
public final class b_2 {
    private static volatile b_2 current;

    private final String userId;
    private final Set<String> granted;
    private final Set<String> declined;

    public b_2(String userId, Set<String> granted, Set<String> declined) {
        this.userId = userId;
        this.granted = Collections.unmodifiableSet(granted);
        this.declined = Collections.unmodifiableSet(declined);
    }

    public static b_2 ab() {
        return current;
    }

    public static void a(b_2 token) {
        current = token;
    }

    public Set<String> gb() {
        return granted;
    }

    public Set<String> cb() {
        return declined;
    }

    public String ib() {
        return userId;
    }
}
