package com.zf3.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMessageBroadcastReceiver extends BroadcastReceiver {
    /**
     * Converts a flat JSON object into string values, so nested objects are kept as their JSON
     * text. E.g. {"a":1} gives "a" → "1". Returns null when the text is not a JSON object.
     */
    private static Bundle jsonToBundle(final String jsonString) {
        final Bundle bundle;

        try {
            bundle = new Bundle();
            final JSONObject jsonObject = new JSONObject(jsonString);
            final Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                final String key = (String)keys.next();
                String value = jsonObject.getString(key);
                bundle.putString(key, value);
            }
        } catch (JSONException e) {
            // Not a JSON object.
            return null;
        }

        return bundle;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        // Remote values arrive as strings. Missing values give id -1 and a delay of 1 second.
        final int id = NotificationData.getIntValue(extras, "id", -1);
        final int delay = NotificationData.getIntValue(extras, "delay", 1);
        final String title = extras.getString("title");
        final String body = extras.getString("content");
        final String customData = extras.getString("customData");

        // A message with none of title, content and customData is ignored.
        if (title == null && body == null && customData == null) {
            return;
        }
        final Bundle data = new Bundle();
        data.putInt("id", id);
        data.putString("title", title);
        // "content" is stored as "message", the key NotificationBuilder reads.
        data.putString("message", body);

        // Keys from customData are written last and can overwrite id, title and message. E.g.
        // {"channel_info":{"channel_id":"news"}} becomes a nested bundle that selects the "news"
        // channel.
        if (customData != null) {
            try {
                // if `customData` it is a valid key-value JSON object - add each key separately
                final JSONObject jsonObject = new JSONObject(customData);
                final Iterator keys = jsonObject.keys();
                while (keys.hasNext()) {
                    final String key = (String)keys.next();
                    final String value = jsonObject.getString(key);
                    final Bundle nestedBundleValue = jsonToBundle(value);
                    if (nestedBundleValue != null) {
                        // if a value is JSON object - save it in nested bundle
                        data.putBundle(key, nestedBundleValue);
                    } else {
                        // if value is not a JSON object - save it as a string value
                        data.putString(key, value);
                    }
                }
            } catch (JSONException e) {
                // if it isn't a valid key-value JSON object - only log it
                Log.e("Notifications", "Custom data object is not a valid JSON: ", e);
            }
        }
        // Schedule the notification to be shown after the given delay
        AlarmScheduler.scheduleBroadcast(context, id, delay, data);
    }
}
