/*
 * Passes Firebase remote messages to FirebaseMessagingService and checks what the notification
 * manager then schedules and shows, using the alarm and notification helpers of
 * AndroidNotificationManagerTest. JSON in customData overrides the message's plain fields, and a
 * message with none of title, content or customData is dropped.
 */
package com.zf3.notifications;

import static com.zf3.notifications.AndroidNotificationManagerTest.alarms;
import static com.zf3.notifications.AndroidNotificationManagerTest.fireAlarms;
import static com.zf3.notifications.AndroidNotificationManagerTest.notifications;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zf3.GameActivity;
import com.zf3.StartedGame;

import engine.EngineCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {
    private GameActivity game;
    private FirebaseMessagingService service;

    @Before
    public void setUp() {
        game = StartedGame.start();
        EngineCalls.clear();
        // The instance is discarded and only its construction is relied on: newTokenReachesEngine
        // expects this handle in the engine call.
        new AndroidNotificationManager(AndroidNotificationManagerTest.HANDLE);
        service = Robolectric.setupService(FirebaseMessagingService.class);
    }

    @After
    public void tearDown() {
        StartedGame.finish();
    }

    /**
     * Arguments are read as key-value pairs; an odd count would throw at the last key.
     */
    private void receive(String... keysAndValues) {
        Bundle data = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(data));
        // Idling lets any work the service posted to the main looper run before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void remoteMessageIsShownWithCustomDataOverriding() {
        // customData's message "Custom" wins over content "Plain" and its channel_id sets the
        // channel, while the title stays "Event"; the delay still gives one scheduled alarm.
        receive("id", "4", "delay", "60", "title", "Event", "content", "Plain",
                "customData", "{\"message\":\"Custom\",\"channel_info\":{\"channel_id\":\"news\"}}");
        assertEquals(1, alarms().getScheduledAlarms().size());
        AndroidNotificationManagerTest.leave(game);
        fireAlarms();

        Notification shown = shadowOf(notifications()).getNotification(4);
        assertEquals("Event", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Custom", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("news", shown.getChannelId());
    }

    @Test
    public void anIdFromCustomDataIsTheNotificationsId() {
        receive("id", "53", "title", "Gift", "customData", "{\"id\":\"77\"}");
        AndroidNotificationManagerTest.leave(game);
        fireAlarms();

        // The id 77 from customData wins over the message's 53: the notification is found under
        // 77, and its content intent uses 77 as its request code.
        assertEquals(77, shadowOf(shadowOf(notifications()).getNotification(77).contentIntent).getRequestCode());
    }

    @Test
    public void messageWithoutTitleContentOrCustomDataIsIgnored() {
        receive("id", "6", "delay", "1");
        receive();
        // Neither the message with only id and delay nor the empty one schedules anything.
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void newTokenReachesEngine() throws InterruptedException {
        service.onNewToken("fresh-token");
        // The expected call holds only the handle, so the token string is not passed on.
        assertNotNull(EngineCalls.await("AndroidNotificationManager.onInstanceIdTokenReceived(" + AndroidNotificationManagerTest.HANDLE + ")", 0));
    }
}
