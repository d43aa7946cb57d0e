package com.zf3.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import com.zf3.StartedGame;
import com.zf3.core.ActivityContextHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidNetworkManagerTest {
    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        StartedGame.start();
        ConnectivityManager manager = (ConnectivityManager) ActivityContextHolder.getInstance()
            .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, new AndroidNetworkManager().networkType());
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(-1, new AndroidNetworkManager().networkType());
    }

    @Test
    public void openUrlStartsABrowserOnlyWhenOneResolves() {
        StartedGame.start();
        Activity activity = ActivityContextHolder.getInstance().getActivity();
        assertFalse(new AndroidNetworkManager().openUrl("https://example.com/"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertTrue(new AndroidNetworkManager().openUrl("https://example.com/"));
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void openInWebViewShowsTheUrlInWebViewActivity() {
        StartedGame.start();
        Activity activity = ActivityContextHolder.getInstance().getActivity();
        assertTrue(new AndroidNetworkManager().openInWebView("https://example.com/page"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        WebViewActivity webActivity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("https://example.com/page", shadowOf(webView(webActivity)).getLastLoadedUrl());
    }

    private static WebView webView(Activity activity) {
        return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
