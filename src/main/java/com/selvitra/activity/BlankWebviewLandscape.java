package com.selvitra.activity;

import android.app.Activity;

import org.xwalk.core.XWalkView;

/**
 * A web view screen whose page reports, through BlankWebviewLandscapeInterface, the screen size
 * it was made for; the page is then scaled to fit the view. WebviewPopupActivity is one.
 */
public class BlankWebviewLandscape extends Activity {
	XWalkView webview;

	// Called on the page's bridge thread.
	public void setDimention(final float DeviceWidth, final float DeviceHeight) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webview.setInitialScale((int) Math.min(webview.getWidth() * 100 / DeviceWidth, webview.getHeight() * 100 / DeviceHeight));
			}
		});
	}
}
