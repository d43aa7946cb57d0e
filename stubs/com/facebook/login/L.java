package com.facebook.login;

import com.facebook.b_2;

/**
 * Stand-in for the Facebook SDK's login result (the SDK can't be had here): the new access token.
 */
public final class L {
    private final b_2 token;

    L(b_2 token) {
        this.token = token;
    }

    public b_2 a() {
        return token;
    }
}
