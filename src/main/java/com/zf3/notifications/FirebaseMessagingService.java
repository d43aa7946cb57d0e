/*
 * Receives Firebase Cloud Messaging callbacks and relays them inside the app. Each data message
 * becomes a REMOTE_MESSAGE_RECEIVED broadcast whose extras are the message's string pairs. Each
 * new token is posted on the EventBus and also sent as a FIREBASE_TOKEN_RECEIVED broadcast. Both
 * broadcasts go out through broadcastToReceivers, which addresses the app's own receivers one by
 * one.
 */
package com.zf3.notifications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.zf3.notifications.events.InstanceIdTokenReceived;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unused")
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    /**
     * Resolves every receiver whose filter matches the intent and skips those of other packages.
     * Each own-package match gets an explicit copy, since Android 8 and later skip
     * manifest-declared receivers for most implicit broadcasts.
     */
    private static void broadcastToReceivers(final Context context, final Intent original) {
        final PackageManager packageManager = context.getPackageManager();
        final String ownPackageName = context.getPackageName();
        final List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(original, 0);
        for (final ResolveInfo receiver : receivers) {
            if (!ownPackageName.equals(receiver.activityInfo.applicationInfo.packageName)) {
                continue;
            }
            final Intent outgoing = new Intent(original);
            final ComponentName component = new ComponentName(receiver.activityInfo.applicationInfo.packageName, receiver.activityInfo.name);
            outgoing.setComponent(component);
            context.sendBroadcast(outgoing);
        }
    }

    private static Bundle toBundle(final Map<String, String> mapData) {
        final Bundle data = new Bundle();
        for (final Map.Entry<String, String> entry : mapData.entrySet()) {
            // Every value stays a string, which is why numeric fields like id are later parsed
            // with NotificationData.getIntValue.
            data.putString(entry.getKey(), entry.getValue());
        }

        return data;
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        if (message.getData().size() <= 0) {
            // Message, for some reason, has no data that we need, don't process it.
            return;
        }

        final Map<String, String> data = message.getData();
        final Intent intent = new Intent();
        intent.setAction("com.zf3.notifications.REMOTE_MESSAGE_RECEIVED");
        intent.putExtras(toBundle(data));
        broadcastToReceivers(this, intent);
    }

    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);

        Log.d("Notifications", String.format("Refreshed token received: \"%s\".", token));

        final InstanceIdTokenReceived event = new InstanceIdTokenReceived(token);
        // EventBus subscribers such as AndroidNotificationManager get this event, while the
        // broadcast below reaches manifest receivers.
        EventBus.getDefault().post(event);

        final Intent intent = new Intent();
        intent.setAction("com.zf3.notifications.FIREBASE_TOKEN_RECEIVED");
        final Bundle data = new Bundle();
        data.putString("token", token);
        intent.putExtras(data);
        broadcastToReceivers(this, intent);
    }
}
