/*
 * Full-screen, title-less activity that shows the page named by the "url" intent extra in a
 * WebView, keeps navigation in that view, and finishes itself as soon as it pauses.
 */
package com.zf3.network;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String url = getIntent().getStringExtra("url");

		// Window features must be requested before setContentView, or the call throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		final WebView webView = new WebView(this);

		webView.loadUrl(url);
		webView.setWebViewClient(new UrlLoadingWebViewClient(this));
		setContentView(webView);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the activity closes it, so returning to the game never lands back on the page.
		finish();
	}
}
