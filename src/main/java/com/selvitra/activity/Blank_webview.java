package com.selvitra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Landing screen after sign-in, registration or a start with a saved user: it brings up the web
 * view engine once (the course screens use it) and hands on to Splashscreenactivity.
 */
public class Blank_webview extends Activity {
	WebView webview_blankweb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blank_webview);
		webview_blankweb = (WebView) findViewById(R.id.webview_blankweb);
		webview_blankweb.loadUrl("about:blank");
		startActivity(new Intent(getApplicationContext(), Splashscreenactivity.class));
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		finish();
	}
}
