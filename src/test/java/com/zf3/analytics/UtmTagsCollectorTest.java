/*
 * Checks that UTM tags read through the install-referrer client are reported to the engine and can
 * be looked up by name afterwards. One test installs a fake Play Store package and broadcasts a
 * referrer string before collecting. The other collects with no store present and expects only
 * warnings. getTagValue is expected to return an empty string for any tag that was not collected.
 */
package com.zf3.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zf3.GameActivity;
import com.zf3.StartedGame;

import engine.EngineCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UtmTagsCollectorTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    @Test
    public void storeReferrerIsStoredAndHandedToTheEngine() throws Exception {
        // The Play Store package is installed and the INSTALL_REFERRER broadcast is sent before
        // collection, so a referrer is already stored when the collector connects.
        GameActivity game = StartedGame.start();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(game.getPackageManager()).installPackage(store);
        game.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(game.getPackageName())
                .putExtra("referrer", "utm_source=newsletter&utm_medium=email"));
        // Cleared after the game start and broadcast, so only lines caused by collectUtmTags are
        // searched.
        EngineCalls.clear();

        UtmTagsCollector collector = new UtmTagsCollector();
        collector.collectUtmTags();
        ShadowLooper.idleMainLooper();

        String tags = EngineCalls.await("UtmTagsCollector.onUtmTagsCollected({", 2000);
        // Besides the two tags parsed from the referrer string, the collector is expected to add
        // click time, install time and instant flags; the install time is checked only by its key
        // because its value varies.
        for (String tag : new String[] {"utm_source=newsletter", "utm_medium=email", "gp_click_time=0", "gp_install_time=", "gp_instant=false"}) {
            assertTrue(tags, tags.contains(tag));
        }
        assertEquals("email", collector.getTagValue("utm_medium"));
        assertEquals("false", collector.getTagValue("gp_instant"));
        // utm_content was never in the referrer, and the lookup gives an empty string rather than
        // null.
        assertEquals("", collector.getTagValue("utm_content"));
    }

    @Test
    public void failedConnectionOnlyWarns() throws Exception {
        StartedGame.start();
        EngineCalls.clear();
        UtmTagsCollector collector = new UtmTagsCollector();
        collector.collectUtmTags();
        ShadowLooper.idleMainLooper();

        // Without the Play Store package, setup is expected to finish with a non-OK code and a
        // warning, with no tags sent and every lookup empty.
        assertNotNull(EngineCalls.await("INFO Analytics: onInstallReferrerSetupFinished(1)", 2000));
        assertNotNull(EngineCalls.await("WARNING Analytics: referrer client connection failed", 0));
        assertNull(EngineCalls.await("onUtmTagsCollected", 0));
        assertEquals("", collector.getTagValue("utm_source"));
    }
}
