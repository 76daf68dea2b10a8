/*
 * Shows the result dashboard for the current assessment in a WebView. The WebView loads a bundled
 * HTML page, picked by the phone or tablet flag, and script in that page reaches the app through
 * an "AndroidFunction" bridge. onCreate first checks that the content root folder exists and
 * restarts the app if it does not. Otherwise it reads the "Status" extra and calls setupUI. When
 * that status matches the not-submitted or submit-later string, ReSubmitingAsynTask submits the
 * assessment first and loads the page afterwards. Course, assignment, progressMessage and
 * ThreadMessage are shared through FlipickStaticData, and the back and close actions depend on the
 * dashboard flag, the test type and the tablet flag.
 */
package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitra.config.Assignment;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.TestHistory;
import com.selvitra.custom_view.FlipickTextView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class ResultDashboardActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout layout_navigation_button;
	private RelativeLayout layout_btn_menu, txt_review_tab;
	private TextView txt_screen_title;
	/**
	 * CLASS OBJECT
	 */
	public ResultDashboardActivity oResultDashboardActivity = null;
	ReSubmitingAsynTask oReSubmitingAsynTask = null;
	/**
	 * WIDGETS
	 */
	private LinearLayout layout_discover_course;
	private Context context;
	private RelativeLayout layout_navigation_drawer;
	private ImageView img_btn_refresh;
	private View tp_background;
	private FlipickTextView txt_test_name;
	ImageView img_close;
	View layout_top_bar_holder;
	WebView result_browser;
	String Status="";
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before setupUI, because setupUI hands this reference to the JavaScript bridge.
		oResultDashboardActivity = this;
		super.onCreate(savedInstanceState);
		
		// When the content root is missing, no layout is set and setupUI never runs, so ReloadApp
		// is the only work this screen does.
		File oFile = new File(FlipickConfig.ContentRootPath);
		if (!oFile.exists()) {
			
			ReloadApp();
			
		} else {
			// Assign content view
			if(getResources().getBoolean(R.bool.isTablet) == false){
			// Phones are locked to portrait; tablets keep their default orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			setContentView(R.layout.result_dashboard);
			// The launching intent must carry extras, since the Status lookup below dereferences
			// the bundle directly.
			Bundle oBundle = getIntent().getExtras();
			if(oBundle.getString("Status") != null || oBundle.getString("Status") !=" "){
				Status = oBundle.getString("Status");	
			}
			// Setup UI
			setupUI();
			// This check runs after setupUI, so a set quit flag still sends the user back to
			// RunFlipickApp after the page load or resubmission has been started.
			if (FlipickConfig.isAppQuit(context)) {
				Intent intent = new Intent(context, RunFlipickApp.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
	}

	/** Restarts the app from RunFlipickApp after a short delay */
	private void ReloadApp() {
		// The restart runs on its own thread so the 500 ms sleep does not block the main thread;
		// finish is called before RunFlipickApp is started with NEW_TASK and CLEAR_TOP.
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					finish();
					Intent homepage = new Intent(getApplicationContext(),
							RunFlipickApp.class);
					homepage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homepage);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		starter.start();
	}
	
	private void setupUI() {
		// context is assigned here rather than in onCreate, so the quit check,
		// GetAttemptedQuestion and the async task all rely on setupUI having run first.
		context = this;
		layout_top_bar_holder=findViewById(R.id.layout_top_bar_holder);
		img_close=(ImageView)findViewById(R.id.img_close);
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		img_btn_refresh = (ImageView) findViewById(R.id.img_btn_refresh);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		txt_test_name = (FlipickTextView) findViewById(R.id.txt_test_name);
		// FlipickStaticData.oStaticCourse and oAssignment must already be set by earlier screens;
		// both are dereferenced here without a null check.
		String Course_Name = FlipickStaticData.oStaticCourse.getCourse_name();
		txt_screen_title.setText(Course_Name);
		txt_test_name.setText(FlipickStaticData.oAssignment.getTestName());

		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);

		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		img_btn_refresh.setVisibility(View.GONE);
		layout_navigation_drawer.setVisibility(View.GONE);
		txt_review_tab = (RelativeLayout) findViewById(R.id.txt_review_tab);
		result_browser = (WebView) findViewById(R.id.result_dashboard_webview);
		
		// JavaScript is enabled so that the bundled resultDashbord.html can call back through the
		// "AndroidFunction" bridge registered below.
		result_browser.getSettings().setJavaScriptEnabled(true);
		result_browser.getSettings().setLoadWithOverviewMode(true);
		result_browser.getSettings().setLightTouchEnabled(true);
		result_browser.getSettings().setSupportZoom(true);
		result_browser.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		DisplayresultJavascriptInterface oDisplayresultJavascriptInterface = new DisplayresultJavascriptInterface(
				oResultDashboardActivity);
		result_browser.addJavascriptInterface(oDisplayresultJavascriptInterface,
				"AndroidFunction");
		Map<String, String> noCacheHeaders = new HashMap<String, String>(2);
		noCacheHeaders.put("Pragma", "no-cache");
		noCacheHeaders.put("Cache-Control", "no-cache");
		if(Status != null){
			// Example: if Status equals the not_submited string, ignoring case, the page is loaded
			// only in onPostExecute after a submission attempt; any other status loads the page
			// immediately.
			if (Status.equalsIgnoreCase(getResources().getString(R.string.not_submited)) || 
					Status.equalsIgnoreCase(getResources().getString(R.string.submit_later))){
				oReSubmitingAsynTask = new ReSubmitingAsynTask();
				oReSubmitingAsynTask.execute("");
			} else {
				// Phones load the htmlmobiles copy of the page and tablets load the html copy; the
				// same choice is repeated in every load path.
				if(getResources().getBoolean(R.bool.isTablet) == false){
					result_browser.addJavascriptInterface(oDisplayresultJavascriptInterface,
							"AndroidFunction");
					result_browser.loadUrl("file:///android_asset/htmlmobiles/resultDashbord.html");
				}else{
					result_browser.addJavascriptInterface(oDisplayresultJavascriptInterface,
							"AndroidFunction");
					result_browser.loadUrl("file:///android_asset/html/resultDashbord.html");
				}
			} 
		}else{
			if(getResources().getBoolean(R.bool.isTablet) == false){
				result_browser.addJavascriptInterface(oDisplayresultJavascriptInterface,
						"AndroidFunction");
				result_browser.loadUrl("file:///android_asset/htmlmobiles/resultDashbord.html");
			}else{
				result_browser.addJavascriptInterface(oDisplayresultJavascriptInterface,
						"AndroidFunction");
				result_browser.loadUrl("file:///android_asset/html/resultDashbord.html");
			}
		}
// A course without a dashboard ("N") or a PracticeTest assignment hides the top bar and shows only
// the close icon; both checks lead to the same state.
if(FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("N")){

	

	layout_top_bar_holder.setVisibility(View.GONE);
	img_close.setVisibility(View.VISIBLE);
		}
if(FlipickStaticData.oAssignment.getTestType().equals("PracticeTest")){
	layout_top_bar_holder.setVisibility(View.GONE);
	img_close.setVisibility(View.VISIBLE);
		}
		// All clickable widgets share onClick, which tells them apart by comparing view
		// references.
		img_close.setOnClickListener(this);
		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		img_btn_refresh.setOnClickListener(this);
		txt_screen_title.setOnClickListener(this);
		txt_review_tab.setOnClickListener(this);
		((FlipickApplication) getApplicationContext())
				.NavigationDrawerSetupUI(context);
	}

	@Override
	public void onBackPressed() {
		// With a dashboard course ("Y") and a non-practice test, Back clears the stack into
		// DashboardActivity. Otherwise phones open CurriculumMobileActivity and tablets just
		// finish.
		if(FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("Y")  && !FlipickStaticData.oAssignment.getTestType().equals("PracticeTest") ){
			finish();
			Intent oIntent = new Intent(getApplicationContext(),
					DashboardActivity.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);

		}else{  if(getResources().getBoolean(R.bool.isTablet) == false){
			Intent oIntent = new Intent(getApplicationContext(),
					CurriculumMobileActivity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_left,
					R.anim.exit_from_right);
			}else{
	finish();	
			}

		}
	}

	/**
	 * Display error message
	 * 
	 * @param Message
	 */
	public void DisplayErrorMessage(String Message) {
		// Shown as a long toast using the application context.
		FlipickError.DisplayErrorAsLongToast(getApplicationContext(), Message);
	}

	/**
	 * Counts the questions whose action is "save and next"
	 * 
	 * @return number of attempted questions
	 */
	public int GetAttemptedQuestion() {
		// Walks every question of every passage of every section. A question is counted when its
		// action equals action_save_next, ignoring case. For example, two sections holding 3 and 2
		// questions, with 4 saved, return 4.
		int count_attempted = 0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++) {
				for (int k = 0; k < FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size(); k++) {
					if (FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k)
							.getAction().equalsIgnoreCase(context.getResources().getString(R.string.action_save_next))) {
						count_attempted++;
					}
				}
			}
		}
		return count_attempted;
	}

	/**
	 * Submits the current assessment off the main thread while a progress bar is shown. The
	 * outcome is passed through FlipickStaticData.ThreadMessage, not the returned string, which is
	 * always empty.
	 */
	private class ReSubmitingAsynTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// progressMessage is set before the progress bar starts, and it is cleared again in
			// onPostExecute.
			FlipickStaticData.progressMessage = "Please Wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Connectivity is checked only for courses whose content is not local ("Y"). When
				// such a device is offline, ThreadMessage gets the internet error text and no
				// submission is made.
				if (!FlipickStaticData.oStaticCourse
						.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
					if (!ConnectionDetector
							.IsInternetAvailable(getApplicationContext())) {
						FlipickStaticData.ThreadMessage = ConnectionDetector
								.GetInternetErrorMessage();
					} else {
						// The value returned by SubmitAssessment becomes ThreadMessage;
						// onPostExecute treats an empty string as success.
						FlipickStaticData.ThreadMessage = FlipickStaticData.oAssignment
								.SubmitAssessment(context);
					}
				} else {
					FlipickStaticData.ThreadMessage = FlipickStaticData.oAssignment
							.SubmitAssessment(context);
				}
			} catch (Exception e) {

				// Exceptions without a message get fallback text, so a failure never leaves
				// ThreadMessage empty, which would be read as success.
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			} catch (Throwable e) {
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			FlipickStaticData.progressMessage = "";
			// A non-empty message means failure. The history entry for Assignment.testHistoryID is
			// then saved with submit_later status, which makes this screen retry the submission
			// the next time it opens with that status.
			if (!FlipickStaticData.ThreadMessage.equals("")) {
				TestHistory board = new TestHistory();
				board.setStatus(context.getResources().getString(
						R.string.submit_later));
				board.setVisible(FlipickStaticData.oAssignment.getVisible());
				// PracticeTest, TestYourSelf and ExamPattern, compared ignoring case, are recorded
				// as "Q Bank"; any other type is recorded as "Mock Test".
				if(!FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest") && 
						!FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("TestYourSelf")
						&& !FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("ExamPattern")){
				board.setTestType("Mock Test");}
				else{
					board.setTestType("Q Bank");
				}
				board.updateTestHistoryEntryInDB(context, board,
						Assignment.testHistoryID);
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.progressMessage = "";
				// Both shared messages are reset in each branch before the page loads, leaving no
				// stale text for later readers.
				FlipickStaticData.ThreadMessage = "";
				if(getResources().getBoolean(R.bool.isTablet) == false){
					result_browser
					.loadUrl("file:///android_asset/htmlmobiles/resultDashbord.html");
				}else{
					result_browser
					.loadUrl("file:///android_asset/html/resultDashbord.html");
				}
			} else {
				// The success toast appears only for courses whose content is not local.
				if (!FlipickStaticData.oStaticCourse
						.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {

					FlipickError.DisplayErrorAsLongToast(context,
							"Your Assesment submitted succesfully");
				}
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				if(getResources().getBoolean(R.bool.isTablet) == false){
					result_browser
					.loadUrl("file:///android_asset/htmlmobiles/resultDashbord.html");
				}else{
					result_browser
					.loadUrl("file:///android_asset/html/resultDashbord.html");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Close follows the same phone and tablet split as the non-dashboard branch of
		// onBackPressed.
		if (v == img_close) {
			if(getResources().getBoolean(R.bool.isTablet) == false){
				Intent oIntent = new Intent(getApplicationContext(),
						CurriculumMobileActivity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
				}else{
		finish();	
				}
		} else if (v == layout_navigation_button) {
			((FlipickApplication) getApplicationContext())
					.ShowHideNavigation(layout_navigation_drawer, tp_background,
							context, layout_discover_course);
		} else if (v == layout_btn_menu) {
			((FlipickApplication) getApplicationContext())
					.setupPopupWindowOnSettings(v, context);
		} else if (v == txt_screen_title) {
			// Tapping the title shows the course name as a long toast.
			FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
					FlipickStaticData.oStaticCourse.getCourse_name());
		} else if (v == txt_review_tab) {
			FlipickError.DisplayErrorAsLongToast(context,
					"functionality under development");
		}
	}

	/**
	 * Resets the section, passage and question indices and the question number to 0, so
	 * MainMCQView starts at the first question. It passes "Activity"="Resultdashboard" and this
	 * screen's PAGENO extra, which is -1 when absent.
	 */
	public void BackToMainMCQ() {
		FlipickStaticData.CurrPassageIndex = 0;
		FlipickStaticData.CurrQuestionIndex = 0;
		FlipickStaticData.CurrSectionIndex = 0;
		FlipickStaticData.Current_Question_No = 0;
		// finish is called before the new activity starts; NEW_TASK with CLEAR_TOP then brings
		// MainMCQView to the top.
		finish();
		Intent intent = new Intent(getApplicationContext(),
				MainMCQView.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Bundle bundle = new Bundle();
		bundle.putString("Activity", "Resultdashboard");
		bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO", -1));
		intent.putExtras(bundle);
		startActivity(intent);

		overridePendingTransition(R.anim.enter_from_right,
				R.anim.exit_from_left);
	}
}
