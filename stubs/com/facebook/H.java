package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's graph request (the SDK can't be had here). With no server, it
 * answers from the login's own data: "me" and the logged-in user's id give the asked fields of
 * id, name and picture (the local user has none), any other id an error. Answers come on the main
 * thread.
 */
public final class H {
    public interface b_2 {
        void a(L response);
    }

    public interface c_2 {
        void a(JSONObject object, L response);
    }

    private final com.facebook.b_2 token;
    private final String graphPath;
    private Bundle parameters;
    private final b_2 callback;

    public H(com.facebook.b_2 token, String graphPath, Bundle parameters, String httpMethod, b_2 callback) {
        this.token = token;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    public static H a(com.facebook.b_2 token, final c_2 callback) {
        return new H(token, "me", null, null, new b_2() {
            @Override
            public void a(L response) {
                callback.a(response.b(), response);
            }
        });
    }

    public void a(Bundle parameters) {
        this.parameters = parameters;
    }

    public void c() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                L response = answer();
                if (callback != null) {
                    callback.a(response);
                }
            }
        });
    }

    L answer() {
        com.facebook.b_2 current = com.facebook.b_2.ab();
        S profile = S.bb();
        if (token == null || token != current || profile == null) {
            return new L(null, new L.RequestError("An active access token must be used to query the user."));
        }
        if (!graphPath.equals("me") && !graphPath.equals(profile.cb())) {
            return new L(null, new L.RequestError("No user with id " + graphPath + "."));
        }
        String fields = parameters.getString("fields", "id,name");
        List<String> asked = Arrays.asList(fields.split(","));
        try {
            JSONObject user = new JSONObject();
            if (asked.contains("id")) {
                user.put("id", profile.cb());
            }
            if (asked.contains("name")) {
                user.put("name", profile.getName());
            }
            if (asked.contains("picture")) {
                user.put("picture", new JSONObject().put("data", new JSONObject().put("is_silhouette", true)));
            }
            return new L(user, null);
        } catch (JSONException e) {
            return new L(null, new L.RequestError(e.getMessage()));
        }
    }
}
