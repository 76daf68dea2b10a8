/*
 * Shows the page given by the "mcq_video_url" extra in a landscape Crosswalk XWalkView, with a
 * ClinicalLearing_JSInterface exposed to its scripts as AndroidFunction. onCreate builds the UI
 * and loads the URL. onPause and onResume pause or resume the view's timers and hide or show it.
 * The close button, the back key and onDestroy each destroy the view.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class MCQVideos_Activity extends Activity {
	XWalkView MCQ_VideosXwalkwebview;
	Context context;
	String URL="";
	ClinicalLearing_JSInterface oCleanicalLearning_ActivityJsInterface;
	ImageView img_close;
	/**
	 * Holds this activity for the JS interface constructor; it is set in onCreate before
	 * SetUrlToWebview runs.
	 */
	public MCQVideos_Activity oMCQVideos_Activity = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcq_video);
		oMCQVideos_Activity = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		SettingUI();
	}

	private void SettingUI() {
		context = this;
		Bundle oBundle = getIntent().getExtras();
		if (oBundle != null) {
			// Without extras URL stays empty, and the empty string is what gets loaded.
			URL = oBundle.getString("mcq_video_url");
		}
		MCQ_VideosXwalkwebview = (XWalkView) findViewById(R.id.mcq_xwalkview);
		img_close=(ImageView)findViewById(R.id.img_close_mcq_video);
		img_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(MCQ_VideosXwalkwebview!=null)
					MCQ_VideosXwalkwebview.onDestroy();				
				finish();
			}
		});
		SetUrlToWebview();
	}
	
	
	public void SetUrlToWebview() {
		// The cache is cleared on each load, and the interface is added before load so the page
		// can call it.
		MCQ_VideosXwalkwebview.clearCache(true);
		oCleanicalLearning_ActivityJsInterface=new ClinicalLearing_JSInterface(oMCQVideos_Activity);
		MCQ_VideosXwalkwebview.addJavascriptInterface(oCleanicalLearning_ActivityJsInterface, "AndroidFunction");
		MCQ_VideosXwalkwebview.load(URL, "");
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(MCQ_VideosXwalkwebview!=null){
			MCQ_VideosXwalkwebview.resumeTimers();
			MCQ_VideosXwalkwebview.onShow();
		}
	}
	
	@Override
	public void onDestroy() {
		if(MCQ_VideosXwalkwebview!=null)
		MCQ_VideosXwalkwebview.onDestroy();
		super.onDestroy();
	}

	
	@Override
	public void onPause() {
		super.onPause();
		if(MCQ_VideosXwalkwebview!=null){
			MCQ_VideosXwalkwebview.pauseTimers();
			MCQ_VideosXwalkwebview.onHide();
		}
	}
	@Override
	public void onBackPressed() {
		if(MCQ_VideosXwalkwebview!=null)
			MCQ_VideosXwalkwebview.onDestroy();
		finish();
	}
	class XWalkResourceClientBase extends XWalkResourceClient {
		public XWalkResourceClientBase(XWalkView mXWalkView) {
			super(mXWalkView);
		}

		@Override
		public void onLoadStarted(XWalkView view, String url) {
			super.onLoadStarted(view, url);
		}

		@Override
		public void onLoadFinished(XWalkView view, String url) {
			super.onLoadFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
			// Delegates to the default handling but passes the activity's view instead of the view
			// argument.
			return super.shouldOverrideUrlLoading(MCQ_VideosXwalkwebview, url);
		}
	}
}
