/*
 * Shows the bundled help page in a web view with a back control; both the control and the back key
 * return to DashboardActivity with a left-to-right transition.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.selvitra.custom_view.FlipickTextView;

/** How to use the course dashboard (the asset page help.html). */
public class Help extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are held in portrait; tablets may rotate.
		if (!getResources().getBoolean(R.bool.isTablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.help);
		((FlipickTextView) findViewById(R.id.txt_screen_title)).setText(R.string.help);
		findViewById(R.id.layout_back_navigation).setOnClickListener(this);
		((WebView) findViewById(R.id.webview_help)).loadUrl("file:///android_asset/help.html");
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, DashboardActivity.class));
		finish();
		// The transition is set after starting the next screen and finishing this one, so it
		// applies to this switch.
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	@Override
	public void onClick(View view) {
		onBackPressed();
	}
}
