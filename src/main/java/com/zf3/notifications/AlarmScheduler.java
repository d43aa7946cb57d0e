/*
 * Arms a one-shot alarm that, delay seconds from now on the wall clock, broadcasts the given
 * bundle to NotificationBroadcastReceiver as the "notification" extra.
 */
package com.zf3.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

public class AlarmScheduler {
    public static void scheduleBroadcast(final Context context, final int id, final int delay, final Bundle data) {
        // Pending intent – will be executed at alarm.
        final Intent broadcastIntent = new Intent(context, NotificationBroadcastReceiver.class);
        broadcastIntent.putExtra("notification", data);

        // The id is the request code, so scheduling again with the same id reuses this pending
        // intent: FLAG_UPDATE_CURRENT swaps in the new bundle and set() replaces the earlier
        // alarm.
        final PendingIntent pendingBroadcastIntent = PendingIntent.getBroadcast(context, id, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Register alarm.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, delay);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingBroadcastIntent);
    }
}
