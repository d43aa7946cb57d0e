/*
 * Keeps link navigation inside the web view: each requested URL is loaded into the same view, and
 * returning true stops the system from handing it to another app.
 */
package com.zf3.network;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadingWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    UrlLoadingWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
