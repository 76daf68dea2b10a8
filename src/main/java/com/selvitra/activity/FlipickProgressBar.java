/*
 * Full-screen busy indicator driven by the shared FlipickStaticData.progressMessage: a caller sets
 * the message, calls StartProgressBar, and later clears it. The screen polls the message every 200
 * ms, showing each new value, and finishes on the first poll that finds it null or empty.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.selvitra.config.FlipickStaticData;

/**
 * Busy screen. Shows FlipickStaticData.progressMessage and closes itself once a task sets it
 * to "". Declared singleTop, so repeated starts do not stack.
 */
public class FlipickProgressBar extends Activity {
	Handler handler = new Handler();
	TextView txt_loading;

	Runnable UpdateProgress = new Runnable() {
		@Override
		public void run() {
			if (FlipickStaticData.progressMessage == null || FlipickStaticData.progressMessage.equals("")) {
				finish();
			} else {
				txt_loading.setText(FlipickStaticData.progressMessage);
				handler.postDelayed(this, 200);
			}
		}
	};

	public static void StartProgressBar(Activity oActivity) {
		oActivity.startActivity(new Intent(oActivity, FlipickProgressBar.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progressbaractivity);
		txt_loading = (TextView) findViewById(R.id.txt_loading);
		// The first poll runs at once, so the message shows before the first 200 ms delay.
		UpdateProgress.run();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending poll stops the loop from touching a destroyed screen.
		handler.removeCallbacks(UpdateProgress);
		super.onDestroy();
	}
}
