package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Firebase's remote message: its data are the bundle's string values. */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        final Map<String, String> data = new HashMap<>();
        for (final String key : bundle.keySet()) {
            final Object value = bundle.get(key);
            // Keeps every string entry, unlike Firebase, which leaves reserved keys such as "from"
            // out of the data.
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
