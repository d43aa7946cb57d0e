/*
 * Turns a scheduled alarm broadcast into a status-bar notification, but only while the activity is
 * not resumed. onReceive takes the "notification" bundle and passes it to NotificationBuilder. Its
 * show() sets the content, tap intent, legacy sound and action buttons, creates or updates the
 * channel on Android 8 and later, and posts under getIdentifier. A tap opens the launch activity
 * with the bundle and action id "default". A button goes through NotificationActionListener, which
 * dismisses the notification and launches the app with that button's id. Numeric fields go through
 * NotificationData.getIntValue, so they may arrive as strings.
 */
package com.zf3.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.petukhov.bulletecho.google.R;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ActivityStateTracker;
import com.zf3.core.ZLog;

import java.util.Set;

@SuppressWarnings("unused")
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    /**
     * True when no ActivityStateTracker is registered or the tracked activity is not resumed, so a
     * notification is shown only while the app is not in front.
     */
    static boolean canShowNotifications() {
        final ActivityContextHolder holder = ActivityContextHolder.getInstance();
        final ActivityStateTracker tracker = holder.get(ActivityStateTracker.class);
        return tracker == null || !tracker.isResumed();
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // An alarm that fires while the app is in front is dropped, not deferred, so its bundle is
        // lost.
        if (!canShowNotifications()) {
            return;
        }

        final Bundle extras = intent.getExtras();
        final Bundle data = extras.getBundle("notification");

        if (data == null) {
            return;
        }

        final NotificationBuilder builder = new NotificationBuilder(context, data);
        builder.show();
    }

    /**
     * The identifier a notification is posted and dismissed under. Notifications with the same
     * collapse_id replace each other. E.g. collapse_id 3 gives 3 << 16 = 196608, while without
     * one the plain id is used. Collapse ids of 32768 and above shift into negative values.
     */
    static int getIdentifier(final Bundle data) {
        final int collapseId = NotificationData.getIntValue(data, "collapse_id", 0);
        return (collapseId != 0) ? (collapseId << 16) : NotificationData.getIntValue(data, "id", 0);
    }

    private static class NotificationBuilder {
        /**
         * Created anew in show(). Every helper called from show() writes into it, so they must run
         * after that assignment.
         */
        NotificationCompat.Builder builder;

        public NotificationBuilder(final Context context, final Bundle data) {
            this.context = context;
            this.data = data;
        }

        public void show() {
            // This id keys the pending intents for taps and buttons. The posted notification uses
            // getIdentifier instead, which differs when collapse_id is set.
            final int id = NotificationData.getIntValue(data, "id", 0);
            final String channelId = getChannelId();

            builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);

            // Auto-cancel removes the notification only when its content is tapped. Button taps
            // are dismissed by NotificationActionListener.
            builder.setAutoCancel(true);

            setContent();
            addContentIntent(id);
            applyLegacySound();
            addActions();

            // The channel must exist before posting, because on Android 8 and later a notification
            // sent to a missing channel is not shown.
            createChannel();

            final Notification notification = builder.build();
            final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(getIdentifier(data), notification);
        }

        private void setContent() {
            String title = data.getString("title");
            String message = data.getString("message");

            // An empty or missing title falls back to the app label, while message may stay null.
            if (title == null || title.isEmpty()) {
                title = getAppName();
            }

            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setSmallIcon(R.drawable.notificationIcon);

            // decodeResource yields null for a non-bitmap drawable such as a vector, which leaves
            // no large icon.
            final Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notificationLargeIcon);
            builder.setLargeIcon(largeIcon);
        }

        private void applyLegacySound() {
            // From Android 8 on, the sound belongs to the channel and is set in createChannel, so
            // the builder sound is only applied below API 26.
            if (Build.VERSION.SDK_INT >= 26) {
                return;
            }

            final Uri soundUri = getSoundUri();
            // A custom sound replaces the default one, so only default lights are kept. Without
            // one, both default sound and lights are used.
            if (soundUri != null) {
                builder.setSound(soundUri);
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            } else {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            }
        }

        /**
         * Takes the channel name from channel_info's channel_name, then from a string resource
         * named after the channel id, then from the id itself. E.g. with no channel_info the id is
         * "default", and the name comes from a string resource called default if one exists, else
         * it is "default".
         */
        private void createChannel() {
            if (Build.VERSION.SDK_INT < 26) {
                return;
            }

            final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            final Bundle channelInfo = data.getBundle("channel_info");
            final String channelId = getChannelId();
            String channelName = null;

            if (channelInfo != null) {
                channelName = channelInfo.getString("channel_name");
            }

            if (channelName == null) {
                final int resourceId = getResourceId(channelId, "string");
                if (resourceId != 0) {
                    final Resources resources = context.getResources();
                    channelName = resources.getString(resourceId);
                }
            }

            if (channelName == null) {
                channelName = channelId;
            }

            // An existing channel with the same name is left untouched. Otherwise it is created
            // again, which updates an existing channel's name, while the system keeps the sound it
            // was first given.
            final NotificationChannel currentChannel = manager.getNotificationChannel(channelId);
            if (currentChannel != null) {
                final String currentChannelName = currentChannel.getName().toString();
                if (currentChannelName.equals(channelName)) {
                    // Channel already exists with the same name.
                    return;
                }
            }

            int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
            if (channelInfo != null) {
                final int stage = NotificationData.getIntValue(channelInfo, "channel_importance", NotificationManager.IMPORTANCE_DEFAULT);
                // IMPORTANCE_MAX or any other number, e.g. 7, becomes IMPORTANCE_DEFAULT. A string
                // like "4" works too, since getIntValue parses it.
                switch (stage)
                {
                    case NotificationManager.IMPORTANCE_NONE: channelImportance = NotificationManager.IMPORTANCE_NONE; break;
                    case NotificationManager.IMPORTANCE_MIN: channelImportance = NotificationManager.IMPORTANCE_MIN; break;
                    case NotificationManager.IMPORTANCE_LOW: channelImportance = NotificationManager.IMPORTANCE_LOW; break;
                    case NotificationManager.IMPORTANCE_HIGH: channelImportance = NotificationManager.IMPORTANCE_HIGH; break;
                    default: channelImportance = NotificationManager.IMPORTANCE_DEFAULT; break;
                }
            }

            final NotificationChannel channel = new NotificationChannel(channelId, channelName, channelImportance);

            final Uri sound = getSoundUri();
            if (sound != null) {
                channel.setSound(sound, new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build());
            }

            manager.createNotificationChannel(channel);
        }

        private String getAppName()
        {
            final PackageManager packageManager = context.getPackageManager();
            final String packageName = context.getPackageName();
            ApplicationInfo applicationInfo = null;

            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ZLog.warning("Notifications", String.format("Couldn't get application info for \"%s\".", packageName), e);
            }

            // Falls back to "(unknown)" when the package info cannot be read.
            return (String)(applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
        }

        /**
         * Returns channel_info's channel_id, or "default" when either is missing. show() and
         * createChannel() both call it, so the builder and the channel agree.
         */
        private String getChannelId() {
            final Bundle channelInfo = data.getBundle("channel_info");
            String channelId = null;
            if (channelInfo != null) {
                channelId = channelInfo.getString("channel_id");
            }
            if (channelId == null) {
                // Default channel.
                channelId = "default";
            }
            return channelId;
        }

        /**
         * Buttons are added only when both category_id and an actions bundle exist. Each actions
         * key is an action id and its value the label. E.g. {"snooze": "Later"} adds a button
         * labelled Later with the drawable named snooze, or icon 0 when no such drawable exists.
         */
        private void addActions()
        {
            final int id = NotificationData.getIntValue(data, "id", 0);
            final String categoryId = data.getString("category_id");
            if (categoryId == null) {
                return;
            }

            final Bundle actions = data.getBundle("actions");
            if (actions == null) {
                return;
            }

            final Set<String> actionIds = actions.keySet();
            for (final String actionId : actionIds) {
                // Default is a special tapping action, don't process it as an ordinary one.
                if (actionId.equals("default")) {
                    continue;
                }

                final Intent broadcastIntent = new Intent(context, NotificationActionListener.class);
                // Distinct action per button, so that each button keeps its own pending intent.
                broadcastIntent.setAction(actionId);
                broadcastIntent.putExtra("notification", data);
                broadcastIntent.putExtra("action_id", actionId);
                broadcastIntent.putExtra("category_id", categoryId);

                // FLAG_UPDATE_CURRENT refreshes the extras of an earlier pending intent with the
                // same id and action, so the button carries the latest bundle.
                final PendingIntent pendingBroadcastIntent = PendingIntent.getBroadcast(context, id, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                final int actionIconId = getResourceId(actionId, "drawable");
                String label = actions.getString(actionId);
                if (label == null) {
                    label = actionId;
                }

                final NotificationCompat.Action action = new NotificationCompat.Action(actionIconId, label, pendingBroadcastIntent);
                builder.addAction(action);
            }
        }

        /**
         * The request code is the notification id, so different ids keep separate tap intents. A
         * repeated id replaces the extras of the earlier one, because launch intents differ only
         * in extras.
         */
        private void addContentIntent(final int id) {
            final Intent activityIntent = createActionIntent("default");
            final PendingIntent pendingActivityIntent = PendingIntent.getActivity(context, id, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingActivityIntent);
        }

        private Intent createActionIntent(final String actionId) {
            final Intent activity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            activity.putExtra("notification", data);
            activity.putExtra("action_id", actionId);
            return activity;
        }
        
        /**
         * Looks up a resource of this package by name and type. A result of 0 means there is no
         * such resource.
         */
        private int getResourceId(final String name, final String group) {
            final Resources resources = context.getResources();
            final String packageName = context.getPackageName();
            return resources.getIdentifier(name, group, packageName);
        }

        private Uri getSoundUri() {
            final Bundle channelInfo = data.getBundle("channel_info");
            if (channelInfo == null) {
                return null;
            }

            final String sound = channelInfo.getString("sound");
            if (sound == null || sound.isEmpty()) {
                return null;
            }

            final String rawSchemeAndAuthority = String.format("%s://%s/raw/", ContentResolver.SCHEME_ANDROID_RESOURCE, context.getPackageName());
            return Uri.parse(rawSchemeAndAuthority + sound);
        }

        private Context context;
        private Bundle data;
    }

    /**
     * Handles button taps: it removes the notification under the identifier show() posted it
     * with, then starts the app with the tapped action id.
     */
    public static class NotificationActionListener extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            final Bundle extras = intent.getExtras();
            final Bundle notificationData = extras.getBundle("notification");
            final String actionId = extras.getString("action_id");

            // Dismiss notification.
            final NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(getIdentifier(notificationData));

            // Start application with action data.
            Intent activityIntent = createLaunchIntent(notificationData, actionId, context);
            context.startActivity(activityIntent);
        }

        /**
         * Carries the same "notification" bundle and tapped action id that
         * AndroidNotificationManager reads back from the activity's intent.
         */
        private static Intent createLaunchIntent(final Bundle notificationData, final String actionId, final Context context) {
            final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.putExtra("notification", notificationData);
            intent.putExtra("action_id", actionId);

            return intent;
        }
    }
}
