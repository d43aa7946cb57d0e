/*
 * Checks sign-in to Play Games through the engine-facing accessor and through the access point
 * held by the activity context. The test object subscribes to the EventBus to count
 * SignInRequested events, but only the second test registers it. The second test expects sign-in
 * to do nothing until the game activity has started, and a repeated call while connecting to add
 * no second request.
 */
package com.zf3.googleplayservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zf3.GameActivity;
import com.zf3.StartedGame;
import com.zf3.core.ActivityContextHolder;
import com.zf3.googleplayservices.events.SignInRequested;

import engine.EngineCalls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesAccessPointTest {
    private int signInRequests;

    @Subscribe
    public void onSignInRequested(SignInRequested event) {
        signInRequests++;
    }

    @After
    public void finishGame() {
        EventBus.getDefault().unregister(this);
        StartedGame.finish();
    }

    @Test
    public void signInResultReachesEngineAndSignOutClearsIt() throws Exception {
        StartedGame.start();
        // Handle 9 is the first argument of the engine callback awaited below.
        PlayGamesAccessPointAccessor accessor = new PlayGamesAccessPointAccessor(9);
        EngineCalls.clear();

        accessor.signIn();
        // The sign-in result is posted to the main looper, so it must be idled before the engine
        // hears it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(EngineCalls.await("PlayGamesAccessPointAccessor.onSignInCompleted(9, true)", 0));
        assertTrue(accessor.signedIn());

        accessor.signOut();
        assertFalse(accessor.signedIn());
        accessor.cleanup();
    }

    @Test
    public void signInStartsOnlyWithAHelperAndNotWhileConnecting() {
        EventBus.getDefault().register(this);
        // The activity is only created, not started, so the access point exists but sign-in should
        // not yet send a request.
        ActivityController<GameActivity> created = Robolectric.buildActivity(GameActivity.class).create();
        PlayGamesAccessPoint accessPoint = ActivityContextHolder.getInstance().get(PlayGamesAccessPoint.class);
        accessPoint.signIn();
        assertEquals(0, signInRequests);

        created.start();
        accessPoint.signIn();
        // The second call comes while the first is still connecting, so one request in total is
        // expected.
        accessPoint.signIn();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, signInRequests);
        assertTrue(accessPoint.signedIn());
        // Stops and destroys the activity so the access point does not carry into other tests.
        created.stop().destroy();
    }
}
