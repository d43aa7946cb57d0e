/*
 * Checks two parts of AndroidNetworkManager against Robolectric's shadows: the type code it
 * reports for the active connection, and opening links either in an outside viewer or in the app's
 * own WebViewActivity, each started from the running game activity.
 */
package com.zf3.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.net.*;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.zf3.StartedGame;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidNetworkManagerTest {
    @After
    public void finish() {
        StartedGame.finish();
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) StartedGame.start().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // An Ethernet connection is reported as type code 2.
        assertEquals(2, new AndroidNetworkManager().networkType());
    }

    @Test
    public void openUrlAndOpenInWebViewStartTheirActivityWhenOneResolves() {
        Activity activity = StartedGame.start();
        String url = "https://example.com/";
        // While no activity resolves the VIEW intent, openUrl returns false and starts nothing.
        assertFalse(new AndroidNetworkManager().openUrl(url));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Registering a ResolveInfo for an equal VIEW intent is what lets the same URL open the
        // second time.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), new ResolveInfo());
        assertTrue(new AndroidNetworkManager().openUrl(url));
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());

        assertTrue(new AndroidNetworkManager().openInWebView("https://example.com/page"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent is replayed into a real WebViewActivity; its content view's first
        // child is the WebView, and the URL it loaded must be the one passed to openInWebView.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/page", shadowOf(view).getLastLoadedUrl());
    }
}
