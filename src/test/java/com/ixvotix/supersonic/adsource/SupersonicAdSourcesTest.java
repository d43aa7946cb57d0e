/*
 * Drives SupersonicInterstitialAdSource and SupersonicVideoAdSource through cache, show and
 * dealloc, and checks that each ad event reaches the engine under the handle passed to
 * setDelegate. setUp starts a game with AdGame.start and clears EngineCalls so only this test's
 * calls are awaited; AdGame.tapAndCloseAd clicks and then closes the dialog that show opens.
 */
package com.ixvotix.supersonic.adsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvotix.supersonic.AdGame;

import engine.EngineCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SupersonicAdSourcesTest {
    @Before
    public void setUp() throws Exception {
        AdGame.start();
        EngineCalls.clear();
    }

    @After
    public void tearDown() throws Exception {
        AdGame.finish();
    }

    @Test
    public void interstitialSourceCachesShowsAndReportsToItsDelegate() throws Exception {
        SupersonicInterstitialAdSource source = new SupersonicInterstitialAdSource();
        source.setDelegate(77);
        // The interstitial is not ready until cache has run and the main looper has been pumped.
        assertFalse(source.isReady());
        source.cache();
        ShadowLooper.idleMainLooper();
        assertTrue(source.isReady());

        // An empty placement makes the show use DefaultInterstitial, as the SDK log line below
        // shows.
        source.setPlacement("");
        source.show();
        AdGame.tapAndCloseAd();
        assertEquals(1, AdGame.sdkCalls("showInterstitial(DefaultInterstitial)").size());
        // Shown, pressed and closed with true each reach the engine for delegate 77, waiting up to
        // 2000 ms apiece.
        assertNotNull(EngineCalls.await("engine: AndroidAbstractInterstitialAdSource.onWillBeShownNative(77)", 2000));
        assertNotNull(EngineCalls.await("engine: AndroidAbstractInterstitialAdSource.onWasPressedNative(77)", 2000));
        assertNotNull(EngineCalls.await("engine: AndroidAbstractInterstitialAdSource.onWasClosedNative(77, true)", 2000));

        // Nothing is ready after the show.
        source.show();
        ShadowLooper.idleMainLooper();
        // The one cached interstitial was used by the first show, so this show reports an error to
        // the engine.
        assertNotNull(EngineCalls.await("engine: AndroidAbstractInterstitialAdSource.onErrorNative(77)", 2000));

        EngineCalls.clear();
        // After dealloc a show reports nothing to the engine within 300 ms, so the delegate is no
        // longer reached.
        source.dealloc();
        source.show();
        ShadowLooper.idleMainLooper();
        assertNull(EngineCalls.await("onErrorNative", 300));
    }

    @Test
    public void videoSourceShowsAtItsPlacementAndReportsToItsDelegate() throws Exception {
        SupersonicVideoAdSource source = new SupersonicVideoAdSource();
        source.setDelegate(78);
        source.cache();
        // Unlike the interstitial, the video is ready right after cache without pumping the
        // looper.
        assertTrue(source.isReady());

        // The placement name is passed through unchanged to showRewardedVideo.
        source.setPlacement("Home");
        source.show();
        AdGame.tapAndCloseAd();
        assertEquals(1, AdGame.sdkCalls("showRewardedVideo(Home)").size());
        assertNotNull(EngineCalls.await("engine: AndroidAbstractInterstitialAdSource.onWillBeShownNative(78)", 2000));
        assertNotNull(EngineCalls.await("engine: AndroidAbstractInterstitialAdSource.onWasPressedNative(78)", 2000));
        assertNotNull(EngineCalls.await("engine: AndroidAbstractInterstitialAdSource.onWasClosedNative(78, true)", 2000));
        source.dealloc();
    }
}
