package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;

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
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The task that gives the token. */
    public synchronized Task<InstanceIdResult> getInstanceId() {
        if (context == null) {
            return new Task<>(null, new IllegalStateException("Default FirebaseApp is not initialized in this process"));
        }
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).commit();
            Log.d("FirebaseInstanceId", "Token made: " + token);
        }
        final String result = token;
        return new Task<>(() -> result, null);
    }
}
