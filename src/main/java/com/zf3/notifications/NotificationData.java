/*
 * Reads integer fields from bundles whose values may be strings or numbers.
 */
package com.zf3.notifications;

import android.os.Bundle;
import android.util.Log;

public class NotificationData {
    public static int getIntValue(final Bundle bundle, final String key, final int defaultValue) {
        int value = defaultValue;

        final Object rawValue = bundle.get(key);
        if (rawValue != null) {
            try {
                // Parses the string form, so Integer 5 and "5" both give 5. "5.0" or "x" are
                // logged and leave the default.
                value = Integer.parseInt(rawValue.toString());
            }
            catch (NumberFormatException e) {
                Log.e("Notifications", String.format("Notification data has an \"%s\" but it doesn't look like an integer value. Seems like someone misuses it.", key), e);
            }
        }

        return value;
    }
}
