package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.S;
import com.facebook.b_2;
import com.facebook.j;
import com.facebook.n;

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
public final class J {
    static final int REQUEST_CODE = 0xface;
    private static final J instance = new J();

    private Set<String> asked = new HashSet<>();
    private SharedPreferences preferences;

    public static J a() {
        return instance;
    }

    public void a(j callbackManager, final n<L> callback) {
        callbackManager.a(REQUEST_CODE, new j.b_3() {
            @Override
            public void a(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.a(new L(logIn()));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public synchronized void b(Activity activity, Collection<String> permissions) {
        asked = new HashSet<>(permissions);
        preferences = activity.getSharedPreferences("facebook_stand_in", Context.MODE_PRIVATE);
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_CODE);
    }

    private synchronized b_2 logIn() {
        String id = preferences.getString("user_id", null);
        if (id == null) {
            id = Long.toString(100000000000000L + (long) (new Random().nextDouble() * 899999999999999L));
            preferences.edit().putString("user_id", id).commit();
        }
        b_2 token = new b_2(id, asked, new HashSet<String>());
        b_2.a(token);
        final S profile = new S(id, "Player " + id.substring(id.length() - 4));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                S.a(profile);
            }
        });
        return token;
    }

    public void b() {
        b_2.a(null);
        S.a(null);
    }
}
