/*
 * Loads the server's performance page for the current course and the saved user into a web view.
 * Each of the two toggle buttons is shown only when its extra is "Yes"; when both are, the
 * question bank page loads first, and the buttons switch pages by calling LoadPerformance again.
 * The course id comes from FlipickStaticData.oStaticCourse.
 */
package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.User;
import com.selvitra.custom_view.FlipickTextView;

/**
 * The user's performance in the course's question bank and mock tests, as the server's pages show
 * it. The extras IsQbank and IsSchedule ("Yes") tell which of the two the dashboard has.
 */
public class Overaallperformace extends Activity implements View.OnClickListener {
	private View layout_back_navigation, txt_qbank_btn, txt_mocktest_btn;
	WebView overallperformance_browser;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getResources().getBoolean(R.bool.isTablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.overallperformance);
		((FlipickTextView) findViewById(R.id.txt_screen_title)).setText(getIntent().getStringExtra("ItemName"));
		layout_back_navigation = findViewById(R.id.layout_back_navigation);
		txt_qbank_btn = findViewById(R.id.txt_qbank_btn);
		txt_mocktest_btn = findViewById(R.id.txt_mocktest_btn);
		overallperformance_browser = (WebView) findViewById(R.id.overallperformance_browser);
		overallperformance_browser.getSettings().setJavaScriptEnabled(true);
		layout_back_navigation.setOnClickListener(this);
		txt_qbank_btn.setOnClickListener(this);
		txt_mocktest_btn.setOnClickListener(this);

		// Comparing with the literal first makes a missing extra count as false instead of
		// throwing.
		boolean IsQbank = "Yes".equals(getIntent().getStringExtra("IsQbank"));
		boolean IsSchedule = "Yes".equals(getIntent().getStringExtra("IsSchedule"));
		txt_qbank_btn.setVisibility(IsQbank ? View.VISIBLE : View.GONE);
		txt_mocktest_btn.setVisibility(IsSchedule ? View.VISIBLE : View.GONE);
		// With neither extra "Yes", both buttons are hidden and nothing is loaded, leaving an
		// empty page.
		if (IsQbank || IsSchedule)
			LoadPerformance(IsQbank);
	}

	/** Loads the performance page of the question bank (qbank) or of the mock tests. */
	void LoadPerformance(boolean qbank) {
		User oUser = new User(this);
		oUser.GetUserInfo();
		// The URL is ServiceUrl/student_course/page, then course_id=<course>&student_id=<user>,
		// all keys from string resources; the page resource comes directly before the course_id
		// key, so any query separator must be part of that resource.
		overallperformance_browser.loadUrl(FlipickConfig.ServiceUrl + "/" + getString(R.string.student_course) + "/"
				+ getString(qbank ? R.string.studentoverallperformance_qbank : R.string.studentoverallperformance_scheduledtest)
				+ getString(R.string.course_id) + getString(R.string.equals) + FlipickStaticData.oStaticCourse.getCourse_id()
				+ "&" + getString(R.string.student_id) + getString(R.string.equals) + oUser.UserId);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, DashboardActivity.class));
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	@Override
	public void onClick(View view) {
		// Besides back, only the two toggle buttons have this listener, so view == txt_qbank_btn
		// picks the question bank and anything else picks the mock tests.
		if (view == layout_back_navigation)
			onBackPressed();
		else
			LoadPerformance(view == txt_qbank_btn);
	}
}
