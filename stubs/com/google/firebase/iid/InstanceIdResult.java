package com.google.firebase.iid;

/** Stand-in for Firebase's instance id result: getToken() gives the token. */
public interface InstanceIdResult {
    String getToken();
}
