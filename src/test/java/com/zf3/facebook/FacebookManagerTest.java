/*
 * Drives FacebookManager through login, profile and user-data requests, logout, cancel and
 * cleanup. Robolectric answers the login activity the SDK starts. The game activity is kept in a
 * field so answerLogin can find that activity and reply to it, and the managers are kept in fields
 * so the teardown always logs out and cleans up. Login state is shared, so a second manager
 * created after login reports itself as already logged in. The last test parses a user JSON object
 * directly to check defaults for missing names, ids, pictures and non-object friends.
 */
package com.zf3.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zf3.GameActivity;
import com.zf3.StartedGame;

import engine.EngineCalls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacebookManagerTest {
    private GameActivity game;
    private FacebookManager manager;
    private FacebookManager another;

    @After
    public void logOutAndCleanUp() {
        if (manager != null) {
            manager.logout();
            manager.cleanup();
        }
        if (another != null) {
            another.cleanup();
        }
        StartedGame.finish();
    }

    private void answerLogin(int resultCode) {
        ShadowActivity.IntentForResult login;
        do {
            // The SDK may start other activities first, so started intents are skipped until one
            // whose class name ends in LoginActivity.
            login = shadowOf(game).getNextStartedActivityForResult();
        } while (!login.intent.getComponent().getClassName().endsWith("LoginActivity"));
        shadowOf(game).receiveResult(login.intent, resultCode, null);
    }

    private static String awaitEngine(String text) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        return EngineCalls.await(text, 2000);
    }

    @Test
    public void loginProfileRequestsAndLogout() throws Exception {
        game = StartedGame.start();
        EngineCalls.clear();
        manager = new FacebookManager(21);
        manager.requestCurrentUserData();
        assertNotNull(awaitEngine("userDataRequestFailed(21, \"You should login before making any requests.\")"));

        manager.login(new String[] {"public_profile", "email"});
        answerLogin(Activity.RESULT_OK);
        String loggedIn = awaitEngine("onLoggedIn(21, false, ");
        // The line is expected as handle, a false already-logged-in flag, the quoted user id, the
        // granted permissions, and a final empty list.
        assertTrue(loggedIn, loggedIn.contains("\"public_profile\"") && loggedIn.contains("\"email\"") && loggedIn.endsWith("], [])"));
        // The user id is the first quoted string in the line, so it is element 1 after splitting
        // on quotes.
        String userId = loggedIn.split("\"")[1];
        assertNotNull(awaitEngine("onProfileLoaded(21, \"" + userId + "\", \"Player "));

        another = new FacebookManager(22);
        // A manager created while a login exists reports it at once, with the flag true and the
        // same user id.
        assertNotNull(awaitEngine("onLoggedIn(22, true, \"" + userId + "\""));

        manager.requestCurrentUserData();
        String self = awaitEngine("selfDataUpdated(21, ");
        assertTrue(self, self.contains("{id=" + userId + ", name=Player ") && self.endsWith("hasPicture=false, friends=[]}\")"));

        manager.requestUserData("42");
        assertNotNull(awaitEngine("userDataRequestFailed(21, \"No user with id 42.\")"));

        EngineCalls.clear();
        manager.batchRequestUsersData(new String[] {userId, "42"});
        ShadowLooper.idleMainLooper();
        // The batch gives one update for the known id and one failure for 42; only the looper is
        // idled before counting.
        assertEquals(1, count("userDataUpdated(21, \"{id=" + userId));
        assertEquals(1, count("userDataRequestFailed(21, "));

        manager.logout();
        EngineCalls.clear();
        manager.requestUserData(userId);
        assertNotNull(awaitEngine("userDataRequestFailed(21, \"You should login before making any requests.\")"));
        // Created and cleaned up after logout; it must report no login.
        new FacebookManager(23).cleanup();
        assertNull(EngineCalls.await("onLoggedIn(23, ", 0));
    }

    @Test
    public void cancelReachesTheEngineAndCleanupStopsDelivery() throws Exception {
        game = StartedGame.start();
        EngineCalls.clear();
        manager = new FacebookManager(31);
        manager.login(new String[] {"public_profile"});
        answerLogin(Activity.RESULT_CANCELED);
        assertNotNull(awaitEngine("onLogInCanceled(31)"));

        another = new FacebookManager(32);
        manager.cleanup();
        another.login(new String[] {"public_profile"});
        answerLogin(Activity.RESULT_OK);
        assertNotNull(awaitEngine("onLoggedIn(32, false, "));
        assertNotNull(awaitEngine("onProfileLoaded(32, "));
        // Counts lines carrying handle 0, which the test treats as deliveries from the cleaned-up
        // manager, and expects none.
        assertEquals(0, count("onLoggedIn(0, ") + count("onProfileLoaded(0, "));
    }

    @Test
    public void settingsFlagsRoundTrip() {
        StartedGame.start();
        FacebookManager flags = new FacebookManager(41);
        try {
            flags.setAutoLogAppEventsEnabled(false);
            flags.setAdvertiserIDCollectionEnabled(true);
            assertFalse(flags.isAutoLogAppEventsEnabled());
            assertTrue(flags.isAdvertiserIDCollectionEnabled());
            flags.setAutoLogAppEventsEnabled(true);
            flags.setAdvertiserIDCollectionEnabled(false);
            assertTrue(flags.isAutoLogAppEventsEnabled());
            assertFalse(flags.isAdvertiserIDCollectionEnabled());
        } finally {
            // Advertiser id collection is set back to true so the next test starts from that
            // value.
            flags.setAdvertiserIDCollectionEnabled(true);
            flags.cleanup();
        }
    }

    @Test
    public void userDataReadsPictureAndFriends() throws Exception {
        StartedGame.start();
        FacebookManager parser = new FacebookManager(51);
        // Cleaned up at once; the instance serves only as the outer object the inner UserData
        // class needs.
        parser.cleanup();
        // The JSON uses unquoted keys and single quotes, which org.json accepts.
        FacebookManager.UserData data = parser.new UserData(new JSONObject(
                "{id:'1', picture:{data:{is_silhouette:false}}, friends:{data:["
                        + "{id:'2', name:'Ann', picture:{data:{is_silhouette:true}}, friends:{data:[{id:'3'}]}},"
                        + " 7, {name:'Bob', picture:{}}]}}"));
        assertEquals("1", data.id);
        assertEquals("", data.name);
        assertTrue(data.hasPicture);
        // Three friend entries are given but the bare number 7 is expected to be skipped, leaving
        // Ann and Bob.
        assertEquals(2, data.friends.size());
        FacebookManager.UserData ann = data.friends.get(0);
        assertEquals("Ann", ann.name);
        assertFalse(ann.hasPicture);
        assertEquals("3", ann.friends.get(0).id);
        assertEquals("", data.friends.get(1).id);
        // Bob has no id, which gives an empty string, and a picture without data, which gives no
        // picture.
        assertFalse(data.friends.get(1).hasPicture);
    }

    private static int count(String text) {
        int found = 0;
        for (String call : EngineCalls.all()) {
            if (call.contains(text)) {
                found++;
            }
        }
        return found;
    }
}
