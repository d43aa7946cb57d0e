/*
 * Checks when SupersonicInitializer starts the ad SDK and what it passes to it, reading the SDK's
 * log lines through AdGame.sdkCalls and the recorded engine calls through EngineCalls. Every test
 * begins with AdGame.finish, which drops the initializer's singleton, its bus registrations and
 * its user id, then sets a fresh activity and a freshly initialized ZAdContext, so no test sees an
 * earlier init. The SDK starts on whichever arrives first, an explicit user id or the advertising
 * id, and later ids or repeated initialize calls must not start it again. Pause, resume, consent
 * changes and a stored segment definition are forwarded as well.
 */
package com.ixvotix.supersonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvotix.core.AdvertisingId;
import com.ixvotix.core.AndroidAdSettings;
import com.ixvotix.core.ZAdContext;
import com.zf3.GameActivity;
import com.zf3.StartedGame;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.events.GameActivityOnPauseCalled;
import com.zf3.core.events.GameActivityOnResumeCalled;
import com.zf3.preferences.AndroidPreferences;

import engine.EngineCalls;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SupersonicInitializerTest {
    static {
        // The native library is loaded when the class is initialized, before any test reaches code
        // that calls native methods.
        System.loadLibrary("bulletecho");
    }

    private ZAdContext adContext;

    @Before
    public void setUp() throws Exception {
        // An earlier test or class may have left the singleton registered on the buses, and
        // initialize would then act on that old instance.
        AdGame.finish();
        ActivityContextHolder.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        ZAdContext.initialize();
        // The context is fetched from the holder after initialize, so the tests read the
        // advertising id from the ZAdContext that initialize set up.
        adContext = ActivityContextHolder.getInstance().get(ZAdContext.class);
    }

    @After
    public void tearDown() throws Exception {
        AdGame.finish();
    }

    @Test
    public void startsOnceTheAdvertisingIdArrivesAndOnlyOnce() throws Exception {
        // Right after initialize the advertising id has not arrived yet, and with no user id set
        // the SDK must still be waiting.
        SupersonicInitializer.initialize();
        assertNull(adContext.getAdvertisingId());
        assertEquals(0, AdGame.sdkCalls("init(").size());

        // Pumping the main looper delivers the advertising id, and that arrival alone triggers the
        // one init.
        String advertisingId = awaitAdvertisingId();
        List<String> inits = AdGame.sdkCalls("init(");
        assertEquals(1, inits.size());
        // The logged init lists all three ad units, and with no explicit user id the advertising
        // id is used as the user id.
        assertTrue(inits.get(0).contains("[OFFERWALL, INTERSTITIAL, REWARDED_VIDEO], userId " + advertisingId));

        // A repeated id, a later user id and a second initialize call all leave the count at one
        // init.
        adContext.getAdEventBus().post(new AdvertisingId.Updated(advertisingId));
        SupersonicInitializer.setUserId("player-7");
        SupersonicInitializer.initialize();
        ShadowLooper.idleMainLooper();
        assertEquals(1, AdGame.sdkCalls("init(").size());
    }

    @Test
    public void anExplicitUserIdStartsItBeforeTheAdvertisingId() throws Exception {
        // The user id is set before the advertising id arrives, so it wins and the later
        // advertising id starts nothing more.
        SupersonicInitializer.initialize();
        SupersonicInitializer.setUserId("player-7");
        awaitAdvertisingId();

        List<String> inits = AdGame.sdkCalls("init(");
        assertEquals(1, inits.size());
        assertTrue(inits.get(0).contains("userId player-7"));
    }

    @Test
    public void aUserIdSetBeforeInitializationStartsIt() throws Exception {
        // The user id is stored in the static s_userId before any instance exists, and initialize
        // picks it up.
        SupersonicInitializer.setUserId("player-8");
        SupersonicInitializer.initialize();
        ShadowLooper.idleMainLooper();

        List<String> inits = AdGame.sdkCalls("init(");
        assertEquals(1, inits.size());
        assertTrue(inits.get(0).contains("userId player-8"));
    }

    @Test
    public void consentChangeReachesTheSdkWithTheEnginesAnswer() throws Exception {
        SupersonicInitializer.initialize();
        // The handle 42 is echoed in the engine call, which ties the consent query to this
        // settings object.
        AndroidAdSettings settings = new AndroidAdSettings(42);
        EngineCalls.clear();
        // Both logs are cleared so that only the calls caused by the consent change are counted.
        ShadowLog.clear();
        settings.onGdprConsentStatusChanged();

        assertNotNull(EngineCalls.await("engine: AndroidAdSettings.nativeIsConsentGiven(42)", 0));
        // The engine's answer, false here, is what reaches setConsent.
        assertEquals("[setConsent(false)]", AdGame.sdkCalls("setConsent").toString());
    }

    @Test
    public void segmentFromPreferencesReachesTheSdkBeforeInit() throws Exception {
        AndroidPreferences preferences = new AndroidPreferences();
        // Worked mapping from the assertion below: gender 1 becomes female, iaps 5 becomes
        // iapt=5.0, creation_date in seconds becomes ucd in milliseconds, the custom level is kept
        // and the nested extra object is dropped.
        preferences.setString("ironsource::segment_definition", "{\"name\":\"whales\",\"age\":30,\"gender\":1,"
                + "\"extra\":{\"nested\":[1,2]},\"paying\":true,\"iaps\":5,\"creation_date\":1500000000,"
                + "\"custom\":{\"level\":\"7\"}}");
        preferences.commit();
        SupersonicInitializer.initialize();
        awaitAdvertisingId();

        List<String> calls = AdGame.sdkCalls("");
        // The segment must be the second-to-last SDK call and init the last, so the segment is set
        // before the SDK starts.
        assertEquals("setSegment({name=whales, age=30, gender=female, paying=true, iapt=5.0, ucd=1500000000000, level=7})",
                calls.get(calls.size() - 2));
        assertTrue(calls.get(calls.size() - 1).startsWith("init("));
    }

    @Test
    public void pauseAndResumeReachTheSdk() throws Exception {
        SupersonicInitializer.initialize();

        // Lifecycle events posted on the default bus are forwarded to the SDK with the current
        // activity.
        EventBus.getDefault().post(new GameActivityOnPauseCalled());
        EventBus.getDefault().post(new GameActivityOnResumeCalled());

        assertEquals("[onPause(Activity), onResume(Activity)]", AdGame.sdkCalls("on").toString());
    }

    @Test
    public void aRecreatedGameStillReachesTheSdk() throws Exception {
        // AdGame.start runs one game and StartedGame.start replaces it with a new GameActivity, so
        // the initializer must follow the recreated activity.
        AdGame.start();
        GameActivity game = StartedGame.start();
        ShadowLog.clear();
        EngineCalls.clear();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
        new AndroidAdSettings(43).onGdprConsentStatusChanged();

        // The logged activity class shows the calls use the new GameActivity, and consent for
        // handle 43 reaches setConsent exactly once.
        assertEquals("[onPause(GameActivity), onResume(GameActivity)]", AdGame.sdkCalls("on").toString());
        assertNotNull(EngineCalls.await("engine: AndroidAdSettings.nativeIsConsentGiven(43)", 0));
        assertEquals(1, AdGame.sdkCalls("setConsent").size());
    }

    /** Runs the main looper until the ad context has received the advertising id. */
    private String awaitAdvertisingId() throws InterruptedException {
        // Up to 100 rounds of 20 ms, about two seconds, each followed by running the main looper
        // so the id can be delivered there.
        for (int i = 0; i < 100 && adContext.getAdvertisingId() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test here instead of returning null to the caller.
        assertNotNull(adContext.getAdvertisingId());
        return adContext.getAdvertisingId();
    }
}
