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
public final class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final String graphPath;
    private Bundle parameters;
    private final Callback callback;

    /**
     * The httpMethod argument is ignored, unlike the real SDK, which sends the request with it.
     */
    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, String httpMethod, Callback callback) {
        this.token = token;
        this.graphPath = graphPath;
        this.parameters = parameters == null ? new Bundle() : parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, final GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "me", null, null, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    GraphResponse answer() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        Profile profile = Profile.getCurrentProfile();
        // A token other than the current one gets an error here; the real SDK queries the server
        // with whatever token it is given.
        if (token == null || token != current || profile == null) {
            return new GraphResponse(null, new FacebookRequestError("An active access token must be used to query the user."));
        }
        if (!graphPath.equals("me") && !graphPath.equals(profile.getId())) {
            return new GraphResponse(null, new FacebookRequestError("No user with id " + graphPath + "."));
        }
        String fields = parameters.getString("fields", "id,name");
        List<String> asked = Arrays.asList(fields.split(","));
        try {
            JSONObject user = new JSONObject();
            if (asked.contains("id")) {
                user.put("id", profile.getId());
            }
            if (asked.contains("name")) {
                user.put("name", profile.getName());
            }
            if (asked.contains("picture")) {
                user.put("picture", new JSONObject().put("data", new JSONObject().put("is_silhouette", true)));
            }
            return new GraphResponse(user, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}
