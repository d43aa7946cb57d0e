/*
 * Tests AndroidNotificationManager under Robolectric: schedule turns a Bundle into an alarm,
 * fireAlarms plays the alarms and their broadcasts, and a notification appears only if the game
 * activity was paused first. Further tests cover collapse ids, channels, cancelling and clearing,
 * taps and action buttons that bring the game back, and the Firebase token.
 * FirebaseMessagingServiceTest reuses the static helpers.
 */
package com.zf3.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.provider.FirebaseInitProvider;
import com.petukhov.bulletecho.google.R;
import com.zf3.GameActivity;
import com.zf3.StartedGame;

import engine.EngineCalls;

import org.robolectric.shadows.ShadowInstrumentation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidNotificationManagerTest {
    /**
     * Given to the manager's constructor; engine callbacks carry it back as their first argument.
     */
    static final long HANDLE = 40;
    private GameActivity game;
    private AndroidNotificationManager manager;

    @Before
    public void setUp() {
        game = StartedGame.start();
        EngineCalls.clear();
        manager = new AndroidNotificationManager(HANDLE);
    }

    @After
    public void tearDown() {
        StartedGame.finish();
    }

    /** The player leaves the game: it pauses. */
    static void leave(GameActivity game) {
        // Pausing matters: an alarm that fires while the game is resumed shows nothing, as
        // alarmWhileGameIsResumedIsDropped checks.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires each scheduled alarm, as the time passes, and delivers its broadcast. */
    static void fireAlarms() {
        ShadowAlarmManager.ScheduledAlarm alarm;
        // The loop relies on each fired alarm leaving the schedule; otherwise peek would keep
        // returning it.
        while ((alarm = alarms().peekNextScheduledAlarm()) != null) {
            alarms().fireAlarm(alarm);
        }
        // Firing only queues the broadcast on the main looper; idling delivers it, and that is
        // when the notification is built.
        ShadowLooper.idleMainLooper();
    }

    private static Bundle notification(int id, String message) {
        Bundle data = new Bundle();
        data.putInt("id", id);
        data.putString("message", message);
        return data;
    }

    @Test
    public void scheduledNotificationShowsWhenAlarmFires() {
        Bundle data = notification(3, "Come back");
        data.putString("category_id", "daily");
        Bundle actions = new Bundle();
        actions.putString("play", "Play now");
        // The "default" entry does not become a button: only "play" is among the shown actions,
        // and "default" is the action id a plain tap reports.
        actions.putString("default", "Open");
        data.putBundle("actions", actions);
        Bundle channel = new Bundle();
        channel.putString("channel_id", "events");
        channel.putString("channel_name", "Events");
        channel.putString("sound", "horn");
        // The importance is given as the string "4" and still yields IMPORTANCE_HIGH, whose value
        // is 4.
        channel.putString("channel_importance", "4");
        data.putBundle("channel_info", channel);

        manager.schedule(data);
        assertEquals(1, alarms().getScheduledAlarms().size());
        leave(game);
        fireAlarms();

        Notification shown = shadowOf(notifications()).getNotification(3);
        // No title was given, so "Game" is shown.
        assertEquals("Game", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notificationIcon, shown.getSmallIcon().getResId());
        assertNotNull(shown.getLargeIcon());
        assertEquals("events", shown.getChannelId());
        assertEquals(1, shown.actions.length);
        assertEquals("Play now", shown.actions[0].title);
        NotificationChannel created = notifications().getNotificationChannel("events");
        assertEquals("Events", created.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, created.getImportance());
        // The sound name becomes a raw resource URI in the app's package.
        assertEquals("android.resource://com.petukhov.bulletecho.google/raw/horn", created.getSound().toString());
    }

    @Test
    public void alarmWhileGameIsResumedIsDropped() {
        // Without leave the game stays resumed, so the fired alarm is dropped.
        manager.schedule(notification(5, "Dropped"));
        fireAlarms();

        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void sameCollapseIdReplacesNotificationAndChannelIsRenamed() {
        Bundle first = notification(1, "First");
        // The collapse id is a string here and an int in the second bundle; both are read as 3, so
        // the second notification replaces the first.
        first.putString("collapse_id", "3");
        Bundle channel = new Bundle();
        channel.putString("channel_name", "Old");
        // This channel_info has no channel_id, so the "default" channel is used, and it ends with
        // IMPORTANCE_DEFAULT although MAX was asked for.
        channel.putInt("channel_importance", NotificationManager.IMPORTANCE_MAX);
        first.putBundle("channel_info", channel);
        manager.schedule(first);
        leave(game);
        fireAlarms();
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications().getNotificationChannel("default").getImportance());

        Bundle second = notification(2, "Second");
        second.putInt("collapse_id", 3);
        second.putString("title", "News");
        manager.schedule(second);
        fireAlarms();

        assertEquals(1, shadowOf(notifications()).size());
        // With a collapse id, the notification id is that id shifted left 16 bits: 3 << 16 =
        // 196608, not the bundle's id 2.
        Notification shown = shadowOf(notifications()).getNotification(3 << 16);
        assertEquals("Second", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        // After the second schedule the "default" channel is named "default", not "Old".
        assertEquals("default", notifications().getNotificationChannel("default").getName());
    }

    @Test
    public void cancelRemovesOnlyThatAlarmAndClearShownRemovesShown() {
        leave(game);
        manager.schedule(notification(7, "Shown"));
        fireAlarms();
        manager.schedule(notification(8, "Cancelled"));
        manager.schedule(notification(9, "Pending"));

        // cancel(8) drops only the pending alarm for 8; cancel(99), with no such alarm, changes
        // nothing, which leaves only the alarm for 9.
        manager.cancel(8);
        manager.cancel(99);
        assertEquals(1, alarms().getScheduledAlarms().size());
        fireAlarms();
        assertEquals(2, shadowOf(notifications()).size());
        assertNull(shadowOf(notifications()).getNotification(8));

        manager.clearShown();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void tappedNotificationWakesGameWithItsData() throws Exception {
        manager.schedule(notification(12, "Tap me"));
        leave(game);
        fireAlarms();

        // Tapping sends the content intent, which starts GameActivity; that started intent is then
        // handed to the running game.
        shadowOf(notifications()).getNotification(12).contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zf3.GameActivity", tapped.getComponent().getClassName());
        // An intent without notification data must not wake the engine.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(game, new Intent());
        assertNull(EngineCalls.await("onHasBeenWokenByNotification", 0));
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(game, tapped);

        assertNotNull(EngineCalls.await("AndroidNotificationManager.onHasBeenWokenByNotification(" + HANDLE + ")", 0));
        // A plain tap reports the action id "default", and the returned bundle is the data
        // scheduled with id 12.
        assertEquals("default", manager.getNotificationActionId());
        assertEquals(12, manager.getNotificationBundle().getInt("id"));
    }

    private static Bundle withPlayButton(Bundle data) {
        data.putString("category_id", "daily");
        Bundle actions = new Bundle();
        actions.putString("play", "Play");
        data.putBundle("actions", actions);
        return data;
    }

    @Test
    public void actionButtonDismissesNotificationAndStartsGameWithItsId() throws Exception {
        manager.schedule(withPlayButton(notification(11, "Choose")));
        leave(game);
        fireAlarms();

        // The button's intent is a broadcast, so the main looper must be idled before it dismisses
        // the notification and starts the game.
        shadowOf(notifications()).getNotification(11).actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();

        assertEquals(0, shadowOf(notifications()).size());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zf3.GameActivity", started.getComponent().getClassName());
        assertEquals("play", started.getStringExtra("action_id"));
        // The started intent carries the button's key as action_id and the scheduled data as the
        // notification extra.
        assertEquals(11, started.getBundleExtra("notification").getInt("id"));
    }

    @Test
    public void actionButtonDismissesTheNotificationUnderItsCollapseId() throws Exception {
        Bundle data = withPlayButton(notification(13, "Ripe"));
        data.putString("collapse_id", "2");
        manager.schedule(data);
        leave(game);
        fireAlarms();

        // The button must dismiss by the collapse-based id, 2 << 16 = 131072, not by the bundle's
        // id 13.
        shadowOf(notifications()).getNotification(2 << 16).actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void requestedTokenReachesEngine() throws InterruptedException {
        // Firebase is initialised through its content provider before requestToken, and the token
        // arrives only after the main looper is idled.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        manager.requestToken();
        ShadowLooper.idleMainLooper();

        String call = EngineCalls.await("AndroidNotificationManager.onInstanceIdTokenRetrieved(" + HANDLE + ", \"", 0);
        assertNotNull(call);
        // The token must be the last argument: 32 word characters inside quotes.
        assertTrue(call.matches(".*\"\\w{32}\"\\)"));
    }
}
