/*
 * Checks that analytics events reach the engine log with their parameters converted into an
 * Android Bundle, for both the static Facebook consumer and an instance of the Firebase consumer.
 * A shared map holds one value of each convertible scalar type plus a list. The tests expect the
 * list to bring a conversion warning and to be dropped while every scalar is logged. A map holding
 * a null value is expected to fail conversion as a whole, so the event is logged with no bundle.
 * Each test starts the game and clears the recorded engine calls, so only its own lines are
 * searched.
 */
package com.zf3.analytics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zf3.StartedGame;

import engine.EngineCalls;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    /**
     * Six scalar types, one per key, whose expected text is checked in assertAllTypesLogged, plus
     * an empty ArrayList as the one value the converter is expected to reject.
     */
    private static HashMap<String, Object> allTypes() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("s", "text");
        params.put("i", 1);
        params.put("l", 2L);
        params.put("f", 1.5f);
        params.put("d", 2.5);
        params.put("b", true);
        params.put("list", new ArrayList<String>());
        return params;
    }

    /**
     * Matches values as text, so the float 1.5f must print as "1.5" and the long 2L as "2". The
     * list key must be absent, because rejected values are expected to be left out of the bundle.
     */
    private static void assertAllTypesLogged(String event) {
        for (String value : new String[] {"s=text", "i=1", "l=2", "f=1.5", "d=2.5", "b=true"}) {
            assertTrue(event, event.contains(value));
        }
        assertTrue(event, !event.contains("list"));
    }

    @Test
    public void facebookEventsFromTheEngineThreadReachTheLogger() throws Exception {
        StartedGame.start();
        EngineCalls.clear();
        FacebookAnalyticsConsumer.setUserId("player-1");
        // The event is tracked from a separate thread rather than the main thread. join makes sure
        // trackEvent has returned before the main looper is idled to run whatever it posted.
        Thread engine = new Thread(() -> FacebookAnalyticsConsumer.trackEvent("level_won", allTypes(), null));
        engine.start();
        engine.join();
        ShadowLooper.idleMainLooper();
        assertNotNull(EngineCalls.await("WARNING Analytics: Don't know how to convert type java.util.ArrayList", 0));
        // await returns the whole matching line, so the later checks can look at the bundle text
        // and the trailing user id.
        String event = EngineCalls.await("INFO Facebook: event level_won Bundle[", 0);
        assertAllTypesLogged(event);
        assertTrue(event, event.endsWith(" user player-1"));

        HashMap<String, Object> broken = new HashMap<>();
        broken.put("s", "text");
        // A null value is expected to stop conversion of the whole map, not just this key, so the
        // event below is logged with "null" in place of a bundle.
        broken.put("missing", null);
        FacebookAnalyticsConsumer.trackEvent("level_lost", broken, null);
        ShadowLooper.idleMainLooper();
        assertNotNull(EngineCalls.await("ERROR Analytics: Analytics parameters could not be converted to Bundle", 0));
        assertNotNull(EngineCalls.await("INFO Facebook: event level_lost null", 0));
    }

    @Test
    public void firebaseEventsReachTheLogger() throws Exception {
        StartedGame.start();
        EngineCalls.clear();
        // Unlike the Facebook test, no looper is idled before awaiting the lines.
        FirebaseAnalyticsConsumer firebase = new FirebaseAnalyticsConsumer();
        firebase.setUserId("player-2");
        firebase.postEvent("shop_opened", allTypes());
        assertNotNull(EngineCalls.await("WARNING Analytics: Don't know how to convert type java.util.ArrayList", 0));
        String event = EngineCalls.await("INFO Firebase: event shop_opened Bundle[", 0);
        assertAllTypesLogged(event);
        assertTrue(event, event.endsWith(" user player-2"));
    }
}
