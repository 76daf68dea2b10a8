/*
 * Plays a downloaded course in a WebView. onCreate hides the system bars, sets the orientation and
 * calls SettingUI, which finds the WebView and calls SetUrlToWebview. SetUrlToWebview picks the
 * first .html file in the course's External folder for Articulate or ArGame courses. It loads that
 * file directly, or with LRS query parameters appended unless the course's LRS completion is
 * "None". myWebClient keeps links inside the course folder in this view, opens any other link
 * outside the app, and turns phones to landscape once a page finishes. Back destroys the WebView
 * and returns to Library.
 */
package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.LRS;

import java.io.File;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class Articulate_Activity extends Activity {

	WebView articulate_webview;
	Context context;

	ArticulateJSInterface oArticulate_ActivityJsInterface;
	// File URI of the course folder with a trailing slash; shouldOverrideUrlLoading uses it as the
	// prefix that keeps a link in this view.
	String CourseFolderUrl = "";

	// Set in onCreate before SettingUI, which passes it to the ArticulateJSInterface constructor;
	// moving that assignment later would hand the bridge null.
	public Articulate_Activity oArticulate_Activity = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupHideNavegationBar();

		// Tablets use sensor landscape at once; phones start in portrait and switch to landscape
		// in onPageFinished.
		if (getResources().getBoolean(R.bool.isTablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.articulate_activity);
		oArticulate_Activity = this;
		SettingUI();
	}

	private void setupHideNavegationBar() {

		// Immersive flags exist only from KitKat on, so older devices keep their system bars; the
		// same flag set is applied twice.
		if (FlipickStaticData.currentapiVersion >= Build.VERSION_CODES.KITKAT) {

			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}

	}

	public void SettingUI() {
		context = this;

		oArticulate_ActivityJsInterface = new ArticulateJSInterface(oArticulate_Activity);

		articulate_webview = (WebView) findViewById(R.id.articulate_webview);

		SetUrlToWebview();
	}

	@Override
	public void onBackPressed() {

		if (articulate_webview != null) {
			// The WebView is destroyed before the switch to Library so its page stops running.
			articulate_webview.destroy();
		}

		Intent oIntent = new Intent(getApplicationContext(), Library.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		finish();

	}

	@SuppressLint("NewApi")
	public void SetUrlToWebview() {

		articulate_webview.getSettings().setJavaScriptEnabled(true);
		articulate_webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		articulate_webview.getSettings().setUseWideViewPort(true);
		articulate_webview.getSettings().setLoadWithOverviewMode(true);
		String url = "";

		String ExternalContentPath = FlipickConfig.ContentRootPath + "/" + "Courses/"
				+ FlipickStaticData.oStaticCourse.getCourse_id() + "/External/";

		File file = new File(ExternalContentPath);
		// For a course id of 42, this is the file URI of ".../Courses/42/External" plus "/".
		CourseFolderUrl = Uri.fromFile(file) + "/";
		File[] list = file.listFiles();
		// listFiles returns null when the folder is missing or unreadable; an empty array then
		// skips the search and leaves url as "".
		if (list == null)
			list = new File[0];

		// Course types other than Articulate or ArGame (case-insensitive) leave url empty.
		if (FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase("Articulate")
				|| FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase("ArGame")) {

			// Load the first HTML file found in the course's external content
			for (int i = 0; i < list.length; i++) {
				String FileName = list[i].getName();
				String FilePath = list[i].getAbsolutePath();

				// The match is case-insensitive and may fall anywhere in the name, so "Story.HTML"
				// matches. The file used depends on the order listFiles returns.
				if (FileName.toLowerCase().indexOf(".html") != -1) {
					url = "file://" + FilePath;
					break;
				}
			}
		}

		// The bridge object is visible to page scripts under the name AndroidFunction.
		articulate_webview.addJavascriptInterface(oArticulate_ActivityJsInterface, "AndroidFunction");
		articulate_webview.clearCache(true);
		articulate_webview.setWebViewClient(new myWebClient());

		// For "None" the file loads with no query string.
		if (FlipickStaticData.oStaticCourse.getLrs_completion().equals("None"))
			articulate_webview.loadUrl(url);
		else {
			LRS oLRS = new LRS();
			String JsonQuerty = "";
			// If reading the user or preferences throws, the error is printed and JsonQuerty stays
			// "", but the LRS URL is still built and loaded.
			try {
				String UserName = ((FlipickApplication) context.getApplicationContext()).getCurrentUser().FirstName;
				String UserEmail = ((FlipickApplication) context.getApplicationContext()).getCurrentUser().Email;

				oLRS.GetPrefrencesValues(context);
				JsonQuerty = oLRS.JsonQueryBuilder(UserName, UserEmail);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			url = url + "?" + FlipickConfig.LRSEndPoint + "&auth=Basic" + oLRS.LRS_USERNAME + oLRS.LRS_PASSWORD
					+ "&actor=" + JsonQuerty + "" + "&registration=" + FlipickConfig.LRSRegistrationID;
			articulate_webview.loadUrl(url);
		}
	}

	public class myWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Only phones change here, from portrait to sensor landscape, after every page load.
			if (getResources().getBoolean(R.bool.isTablet)) {
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the course's own files open in this view; any other address opens in the browser.
			if (url.startsWith(CourseFolderUrl))
				view.loadUrl(url);
			else
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// Returning true tells the WebView the link has been handled above, so it does not
			// load the address itself.
			return true;
		}
	}

	public void RestartActivity() {
		// Opens a new Articulate_Activity; CLEAR_TOP finishes anything above an existing instance
		// in the task.
		Intent oIntent = new Intent(context, Articulate_Activity.class);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(oIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
