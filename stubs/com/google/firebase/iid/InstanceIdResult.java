package com.google.firebase.iid;

/** Stand-in for Firebase's instance id result: a() gives the token. */
public interface InstanceIdResult {
    String a();
}
