/*
 * Java half of a notification manager that is built with a handle to a native counterpart, and
 * every native callback below receives that handle. It schedules local notifications through
 * AlarmScheduler, cancels their pending alarms and clears shown notifications. It also reads the
 * notification bundle and action id from the activity's launch intent. It listens on the EventBus
 * for new intents and token refreshes until the activity's destruction unregisters it.
 * requestToken fetches the Firebase token, which arrives through TokenSuccessListener.
 */
package com.zf3.notifications;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.events.GameActivityOnDestroyCalled;
import com.zf3.core.events.NewIntentReceived;
import com.zf3.notifications.events.InstanceIdTokenReceived;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("unused")
public class AndroidNotificationManager {
    final long nativeHandle;

    public AndroidNotificationManager(final long nativeHandle) {
        this.nativeHandle = nativeHandle;
        // Both registrations last until onApplicationWillTerminate clears them when the activity
        // is destroyed.
        EventBus.getDefault().register(this);
        ActivityContextHolder.getInstance().register(AndroidNotificationManager.class, this);
    }

    public void cancel(final int id) {
        final Context appContext = ActivityContextHolder.getInstance().getApplicationContext();
        final Intent intent = new Intent(appContext, NotificationBroadcastReceiver.class);
        // PendingIntents match by request code and intent identity, not extras, so this bare
        // intent finds the alarm schedule() set with the same id. FLAG_NO_CREATE returns null
        // instead of creating one, so an unknown id does nothing.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, id, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            final AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }
    }

    public void clearShown() {
        final Context appContext = ActivityContextHolder.getInstance().getApplicationContext();
        final NotificationManager notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * The bundle is the one put there by the launch intents NotificationBroadcastReceiver builds.
     * The result is null when the launch intent has no extras or no "notification" entry.
     */
    public Bundle getNotificationBundle() {
        final Intent launchIntent = ActivityContextHolder.getInstance().getActivity().getIntent();

        final Bundle extras = launchIntent.getExtras();
        if (extras == null) {
            return null;
        }

        return extras.getBundle("notification");
    }

    public String getNotificationActionId() {
        final Intent launchIntent = ActivityContextHolder.getInstance().getActivity().getIntent();

        final Bundle extras = launchIntent.getExtras();
        if (extras == null) {
            return null;
        }

        return extras.getString("action_id");
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onApplicationWillTerminate(final GameActivityOnDestroyCalled event) {
        EventBus.getDefault().unregister(this);
        ActivityContextHolder.getInstance().register(AndroidNotificationManager.class, null);
    }

    public void schedule(final Bundle data) {
        // A missing id becomes -1 and a missing delay one second. Pass the same id to cancel() to
        // drop the alarm.
        final int id = data.getInt("id", -1);

        // Delay, in seconds.
        final int delay = data.getInt("delay", 1);

        AlarmScheduler.scheduleBroadcast(ActivityContextHolder.getInstance().getApplicationContext(), id, delay, data);
    }

    public void requestToken() {
        final Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
        task.addOnSuccessListener(new TokenSuccessListener(this));
        task.addOnFailureListener(new TokenFailureListener(this));
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onInstanceIdTokenReceived(final InstanceIdTokenReceived event) {
        onInstanceIdTokenReceived(nativeHandle);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onNewIntent(final NewIntentReceived event) {
        // Wake-up is reported only for intents carrying a "notification" bundle, as taps on a
        // notification or its buttons produce.
        if (getNotificationBundle() == null) {
            return;
        }

        onHasBeenWokenByNotification(nativeHandle);
    }

    private native void onHasBeenWokenByNotification(long managerNativeHandle);
    private native void onInstanceIdTokenReceived(long managerNativeHandle);
    final native void onInstanceIdTokenRetrieved(long managerNativeHandle, String token);
}
