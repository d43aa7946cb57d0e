/*
 * Checks SupersonicInterstitialWrapper's refusals to show and that it keeps request listeners only
 * weakly. setUp starts a game through AdGame.start, which also hands the wrappers back their SDK
 * listeners so the SDK callbacks reach the wrapper; tearDown clears the game and initializer
 * again. A single Listener class records each callback as a string, so the order of events can be
 * compared as one list.
 */
package com.ixvotix.supersonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ironsource.mediationsdk.logger.IronSourceError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SupersonicWrappersTest {
    @Before
    public void setUp() throws Exception {
        AdGame.start();
    }

    @After
    public void tearDown() throws Exception {
        AdGame.finish();
    }

    @Test
    public void aShowWithNothingReadyOrWhileOneIsShowingIsRefused() {
        SupersonicInterstitialWrapper wrapper = SupersonicInterstitialWrapper.getInstance();
        Listener first = new Listener();
        Listener second = new Listener();

        // The first show comes before any request, so it is refused with the "not available yet"
        // error.
        wrapper.showInterstitial(first);
        wrapper.requestInterstitial(first);
        ShadowLooper.idleMainLooper();
        // After the request has completed, this show succeeds and opens a dialog.
        wrapper.showInterstitial(first);
        ShadowLooper.idleMainLooper();
        // The dialog from the previous show is still open, so the second listener gets the
        // "already been displayed" error instead.
        wrapper.showInterstitial(second);
        // Dismissing the dialog is what delivers "ended" to the first listener.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();

        assertEquals("[error errorCode:510, errorMessage:Interstitial is not available yet., succeeded, started, ended]",
                first.events.toString());
        assertEquals("[error errorCode:510, errorMessage:Interstitial is already been displayed.]", second.events.toString());
    }

    @Test
    public void requestListenersAreHeldWeakly() throws Exception {
        Listener listener = new Listener();
        WeakReference<Listener> reference = new WeakReference<>(listener);
        SupersonicInterstitialWrapper.getInstance().requestInterstitial(listener);
        // Dropping the test's only strong reference leaves the wrapper as the sole holder, and the
        // listener can be collected only if that hold is weak.
        listener = null;

        // Up to 50 collections, 10 ms apart, because one System.gc call is not guaranteed to clear
        // the reference.
        for (int i = 0; i < 50 && reference.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(reference.get());
        // The pending request's main-thread work is run after the listener is gone.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Implements both request and show callbacks so one object can follow an interstitial from
     * request to close.
     */
    private static class Listener implements SupersonicRequestListener, SupersonicShowListener {
        final List<String> events = new ArrayList<>();

        public void onInterstitialRequestSucceeded() { events.add("succeeded"); }
        public void onInterstitialRequestFailed(IronSourceError error) { events.add("failed " + error); }
        public void onInterstitialError(IronSourceError error) { events.add("error " + error); }
        public void onInterstitialStarted() { events.add("started"); }
        public void onInterstitialEnded() { events.add("ended"); }
        public void onInterstitialClicked() { events.add("clicked"); }
    }
}
