/*
 * Checks that the install referrer broadcast fills the UTM tags of UtmInstallReceiver and that
 * AppsFlyer later hands conversion data to the engine, and that broadcasts without extras or
 * without a referrer only log warnings. Each test starts a game with StartedGame.start, and the
 * After method destroys the AppsFlyer native instance and finishes the game.
 */
package com.zf.zbuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zf3.GameActivity;
import com.zf3.StartedGame;
import com.zf3.analytics.AppsflyerAnalyticsConsumer;
import com.zf3.analytics.UtmInstallReceiver;

import engine.EngineCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    @After
    public void finish() {
        // The native instance is destroyed so conversion data is not delivered to a handle from
        // this test in a later one.
        AppsflyerAnalyticsConsumer.nativeInstanceDestroyed();
        StartedGame.finish();
    }

    private static void broadcast(GameActivity game, Intent intent) {
        // Setting the package makes the broadcast go only to the app's own receivers, and pumping
        // the looper delivers it.
        game.sendBroadcast(intent.setPackage(game.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void installBroadcastReachesAppsFlyerAndTheUtmTags() throws Exception {
        GameActivity game = StartedGame.start();
        // Worked parse: utm_source appears twice and the last value, news, wins; utm_term has no
        // value and reads as an empty string; spring=sale yields spring; utm_content is absent and
        // reads as empty.
        broadcast(game, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "market?utm_source=ads&utm_medium=cpc&utm_term&utm_campaign=spring=sale&utm_source=news"));

        assertEquals("news", UtmInstallReceiver.getUtmSource());
        assertEquals("cpc", UtmInstallReceiver.getUtmMedium());
        assertEquals("spring", UtmInstallReceiver.getUtmCampaign());
        assertEquals("", UtmInstallReceiver.getUtmTerm());
        assertEquals("", UtmInstallReceiver.getUtmContent());

        EngineCalls.clear();
        // init2 and then the native instance with handle 61 must be in place before conversion
        // data, including the parsed utm_medium, reaches the engine.
        AppsflyerAnalyticsConsumer.init2();
        AppsflyerAnalyticsConsumer.nativeInstanceCreated(61);
        String conversion = EngineCalls.await("processConversionData(61, ", 0);
        assertTrue(conversion, conversion.contains("af_status=Non-organic") && conversion.contains("utm_medium=cpc"));
    }

    @Test
    public void broadcastWithoutExtrasOrReferrerOnlyWarns() {
        GameActivity game = StartedGame.start();
        // The first broadcast has no extras at all, the second has extras but no referrer key, and
        // each logs its own warning.
        broadcast(game, new Intent("com.android.vending.INSTALL_REFERRER"));
        broadcast(game, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("other", "x"));

        String warnings = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            warnings += item.msg + "\n";
        }
        assertTrue(warnings, warnings.contains("UtmInstallReceiver.onReceive, extras is null\n"));
        assertTrue(warnings, warnings.contains("UtmInstallReceiver.onReceive, referrer string is null\n"));
        // Neither broadcast may fill any tag.
        assertEquals("", UtmInstallReceiver.getUtmSource());
    }
}
