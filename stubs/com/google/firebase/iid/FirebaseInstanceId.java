package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import b.b.a.c.e.h;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id, which this build can't have: the token is made once per
 * install and kept in the app's preferences. The context comes from FirebaseInitProvider, as the
 * real one gets it; before that the task fails.
 */
public class FirebaseInstanceId {
    private static final String PREFERENCES = "firebase_instance_id_stand_in";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private Context context;

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    /** The instance. */
    public static FirebaseInstanceId b() {
        return INSTANCE;
    }

    /** The task that gives the token. */
    public synchronized h<InstanceIdResult> c() {
        if (context == null) {
            return new h<>(null, new IllegalStateException("Default FirebaseApp is not initialized in this process"));
        }
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).commit();
            Log.d("FirebaseInstanceId", "Token made: " + token);
        }
        final String result = token;
        return new h<>(() -> result, null);
    }
}
