package com.selvitra.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import org.xwalk.core.XWalkView;

/**
 * Shows a topic's content (animation, slides, an external page) full screen for the readers'
 * PlayContents and OpenExternalContent, which finish themselves. Its page calls back through
 * BlankWebviewLandscapeInterface. Closing it reopens the reader on the page it came from; when
 * the page closes it (CloseWebviewPopup, at the end of the content) the content counts as
 * completed, which the reader's auto LRS posts.
 */
public class WebviewPopupActivity extends BlankWebviewLandscape {
	Bundle oBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oBundle = getIntent().getExtras();
		if (oBundle.getString("Orientation").equals("L")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		ShowContent();
	}

	void ShowContent() {
		setContentView(R.layout.webviewpopupactivity);
		ShowPage((XWalkView) findViewById(R.id.webview_popup), null);
	}

	// Loads VideoPath, or the given page with VideoPath as its base.
	void ShowPage(XWalkView view, String content) {
		webview = view;
		webview.addJavascriptInterface(new BlankWebviewLandscapeInterface(this), "AndroidFunction");
		webview.load(oBundle.getString("VideoPath"), content);
	}

	public void closeWebview() {
		ReturnToReader(true);
	}

	@Override
	public void onBackPressed() {
		ReturnToReader(false);
	}

	// "WebviewPopupAcitvity" is the spelling the readers compare with.
	void ReturnToReader(boolean isContentCompleted) {
		webview.onDestroy();
		Intent oIntent;
		if (getResources().getBoolean(R.bool.isTablet)) {
			oIntent = new Intent(getApplicationContext(), CurriculumActivity.class);
		} else {
			oIntent = new Intent(getApplicationContext(), ViewPagerMobileActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putString("CurrentPage", oBundle.getString("CurrentPage"));
		bundle.putString("Activity", "WebviewPopupAcitvity");
		bundle.putBoolean("isContentCompleted", isContentCompleted);
		oIntent.putExtras(bundle);
		startActivity(oIntent);
		finish();
	}
}
