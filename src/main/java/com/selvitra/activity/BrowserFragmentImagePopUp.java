package com.selvitra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/** Shows an image from a page (extra "ImagePath") in a zoomable view until it is closed. */
public class BrowserFragmentImagePopUp extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browserfragmentimagepopup);
		WebView webView = (WebView) findViewById(R.id.webView_browserfrg);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(getIntent().getExtras().getString("ImagePath"));
		findViewById(R.id.btn_imgpopuclosebrowserfrag).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
