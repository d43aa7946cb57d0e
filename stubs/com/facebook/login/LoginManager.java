package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's login manager (the SDK can't be had here). Sign-in with no
 * server: log-in opens LoginActivity for a result; when the game's activity result reaches a
 * registered callback manager, an approval grants the asked read permissions to a local user (made
 * once per install), sets the current token and reports through the callback, and the profile
 * arrives after it (posted on the main thread); a cancel reports onCancel. Log-out clears token
 * and profile.
 */
public final class LoginManager {
    static final int REQUEST_CODE = 0xface;
    private static final LoginManager instance = new LoginManager();

    private Set<String> asked = new HashSet<>();
    private SharedPreferences preferences;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new LoginResult(logIn()));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public synchronized void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        asked = new HashSet<>(permissions);
        preferences = activity.getSharedPreferences("facebook_stand_in", Context.MODE_PRIVATE);
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_CODE);
    }

    private synchronized AccessToken logIn() {
        String id = preferences.getString("user_id", null);
        if (id == null) {
            id = Long.toString(100000000000000L + (long) (new Random().nextDouble() * 899999999999999L));
            preferences.edit().putString("user_id", id).commit();
        }
        AccessToken token = new AccessToken(id, asked, new HashSet<String>());
        AccessToken.setCurrentAccessToken(token);
        final Profile profile = new Profile(id, "Player " + id.substring(id.length() - 4));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Profile.setCurrentProfile(profile);
            }
        });
        return token;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
