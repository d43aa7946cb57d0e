/*
 * Checks the interstitial and video providers and ads against the SDK: request, show, press,
 * close, a single pending request, cancel, invalidation, no network and the request timeout. setUp
 * starts a game through AdGame.start and remembers the active network so that tearDown can restore
 * it after tests that take it away. Providers are made with create, and the engine calls they
 * cause are awaited through EngineCalls.
 */
package com.ixvotix.supersonic.interstitial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvotix.core.ZAdContext;
import com.ixvotix.supersonic.AdGame;
import com.zf3.core.ActivityContextHolder;

import engine.EngineCalls;

import java.lang.ref.Reference;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SupersonicProvidersTest {
    private ZAdContext adContext;
    private ShadowConnectivityManager connectivity;
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        Activity activity = AdGame.start();
        adContext = ActivityContextHolder.getInstance().get(ZAdContext.class);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity = shadowOf(manager);
        // The original network info is kept because tests set it to null and the next test needs
        // it back.
        network = manager.getActiveNetworkInfo();
        EngineCalls.clear();
    }

    @After
    public void tearDown() throws Exception {
        connectivity.setActiveNetworkInfo(network);
        AdGame.finish();
    }

    @Test
    public void interstitialIsRequestedShownPressedAndClosed() throws Exception {
        // A successful request must be reported before an interstitial can be shown.
        requestInterstitial("InterstitialProvider.notifyInterstitialRequestSucceeded(com.ixvotix", 2000);

        SupersonicInterstitial interstitial = new SupersonicInterstitial(adContext);
        // The first show of the loaded interstitial succeeds; the second below returns false
        // because that interstitial was used.
        assertTrue(interstitial.show());
        watchBlankAd("SupersonicInterstitial");
        assertNotNull(EngineCalls.await("engine: SupersonicInterstitial.notifyInterstitialWasPressed()", 0));
        assertFalse(interstitial.show());
    }

    @Test
    public void videoIsRequestedShownAndClosed() throws Exception {
        // The engine keeps the provider and the video it made; the wrapper holds their listeners weakly.
        SupersonicVideoProvider provider = SupersonicVideoProvider.create();
        // The provider is kept reachable until the result arrives, since the wrapper only holds
        // its listener weakly and a collection could drop it earlier.
        provider.request();
        ShadowLooper.idleMainLooper();
        assertNotNull(EngineCalls.await("VideoProvider.notifyInterstitialRequestSucceeded(com.ixvotix", 2000));
        Reference.reachabilityFence(provider);

        SupersonicVideo video = new SupersonicVideo(adContext);
        assertTrue(video.show());
        watchBlankAd("SupersonicVideo");
        Reference.reachabilityFence(video);
    }

    @Test
    public void oneRequestAtATimeAndCancelReportsFailure() throws Exception {
        SupersonicInterstitialProvider provider = SupersonicInterstitialProvider.create();
        // The second request while the first is pending is refused with a log line, cancel reports
        // a failure to the engine, and no success follows within 300 ms.
        provider.request();
        provider.request();
        provider.cancel();
        ShadowLooper.idleMainLooper();

        assertNotNull(EngineCalls.await("SupersonicStaticPrv: Tried to request new interstitial, but it already", 0));
        assertNotNull(EngineCalls.await("engine: SupersonicInterstitialProvider.notifyInterstitialRequestFailed()", 2000));
        assertNull(EngineCalls.await("notifyInterstitialRequestSucceeded", 300));
    }

    @Test
    public void showIsRefusedWhenInvalidatedOrOffline() throws Exception {
        requestInterstitial("SupersonicInterstitialProvider.notifyInterstitialRequestSucceeded(", 2000);

        SupersonicInterstitial invalidated = new SupersonicInterstitial(adContext);
        // An invalidated interstitial refuses to show even though one is loaded.
        invalidated.invalidate();
        assertFalse(invalidated.show());
        // With no active network, a new interstitial also refuses to show.
        connectivity.setActiveNetworkInfo(null);
        assertFalse(new SupersonicInterstitial(adContext).show());
    }

    @Test
    public void aRequestTheNetworkNeverAnswersFailsAfterTwelveSeconds() throws Exception {
        // With no network the request is never answered, so the failure must come from a timeout
        // of about twelve seconds, checked as at least 11900 ms with 100 ms of slack.
        connectivity.setActiveNetworkInfo(null);
        long start = System.currentTimeMillis();
        requestInterstitial("engine: SupersonicInterstitialProvider.notifyInterstitialRequestFailed()", 15000);
        assertTrue(System.currentTimeMillis() - start >= 11900);
        // The wrapper's load ends when the stand-in network gives up.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
    }

    /** The engine keeps the provider it made until it hears the result; the wrapper holds it weakly. */
    private static void requestInterstitial(String result, long timeoutMillis) throws InterruptedException {
        // Shared by tests that first need a loaded interstitial or its failure; the caller chooses
        // the expected engine call and how long to wait.
        SupersonicInterstitialProvider provider = SupersonicInterstitialProvider.create();
        provider.request();
        ShadowLooper.idleMainLooper();
        assertNotNull(EngineCalls.await(result, timeoutMillis));
        // The fence keeps the provider strongly reachable until after the await, since the wrapper
        // holds it only weakly.
        Reference.reachabilityFence(provider);
    }

    /**
     * Clicks and closes the ad's dialog, then awaits the will-be-shown and closed engine calls for
     * the given type name.
     */
    private static void watchBlankAd(String type) throws InterruptedException {
        AdGame.tapAndCloseAd();
        assertNotNull(EngineCalls.await("engine: " + type + ".notifyInterstitialWillBeShown()", 2000));
        assertNotNull(EngineCalls.await("engine: " + type + ".notifyInterstitialWasClosed(true)", 2000));
    }
}
