package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.TestHistory;
import com.selvitra.custom_view.FlipickTextView;

import java.io.File;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class MainMCQView extends Activity implements View.OnClickListener {

	private LinearLayout layout_back_navigation, layout_btn_question_view_review_holder, layout_skip_submit_ans_later_holder, layout_review_anyaletics,
			layout_review_anyaletics_in_top, layout_bottom_bar_mcq_holder,layout_review_anyaletics_ans,passage_webview_layout;
	LinearLayout bottom_bar_mcq_holder_question,bottom_bar_mcq_holder_answer;
	private RelativeLayout layout_navigation_drawer, layout_btn_menu, layout_next_previ_btn_holder, layout_txt_view_question_holder;
	RelativeLayout layout_bottom_bar_holder, layout_section_change_holder;
	private View tp_background;
	View include_top_bar, include_view;
	private RelativeLayout layout_timer;
	private TextView txt_screen_title;

	private FlipickTextView txt_view_question, txt_review_question_in_top, txt_review_answer_in_top, txt_question_label;

	FlipickTextView txt_next_btn, txt_preivous_btn, txt_mcq_finish_later, txt_mcq_test_name, txt_not_attempted_yet, txt_mcq_attempted,txt_next_btn_ans_arrow,txt_preivous_btn_ans_arrow,
            txt_mcq_Skipped, txt_mcq_answer_later, label_question_ans, txt_answer_later_btn, txt_submit_btn, txt_mcq_skip_btn,
            txt_mcq_attempted_in_top, txt_mcq_Skipped_in_top, txt_mcq_answer_later_in_top, txt_not_attempted_yet_in_top, txt_review_question, txt_assesment_btn,txt_passage_info,txt_change_section,
			txt_not_attempted_yet_answer,txt_mcq_attempted_answer,txt_mcq_wrong_answer,txt_mcq_check_answer_btn,txt_next_btn_answer,txt_preivous_btn_answer,
            txt_mcq_positive_marks,txt_mcq_negative_marks,txt_mcq_total_marks,txt_mcq_time,txt_mcq_total_question,
            txt_section_name,txt_mcq_test_timer,txt_next_btn_bottom,txt_preivous_btn_bottom,txt_goto_Passage;

	View txt_not_attempted_yet_in_top_view, view_mcq_check_answer;

	LinearLayout layout_web_view_passage_holder;
	RightJSInterface oRightJavascriptInterfae;
	LeftJSInterface oLeftJavascriptInterfae = new LeftJSInterface(null);
	private Context context;
	private WebView common_web_view;
	WebView left_webview, right_webview , web_view_passage;
	private ImageView img_btn_refresh;
	ImageView img_closeButton;
	private LinearLayout layout_discover_course;
	int count = 0, totalQuestion = 0, total_marks = 0;
	static String Time_Given = "";
	SubmitingAsynTask oSubmitingAsynTask = null;

	private CountDownTimer oCountDownTimer = null;
	int pageNo = 1;
	boolean isResultDashboard = false,isReviewQuestion = false,is_mobile=false,isFromTestHistory = false;
	String TimeTakenOnResume ="";
    boolean isFromCurriculumActivity = false;
    RelativeLayout holder_question_info,holder_answer_info,layout_questionwebview;
    Boolean islanguageArabic = false;
	String mcq_reviewSolution_video ="";

	public MainMCQView oMainMCQView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The JS interfaces built at the end of onCreate receive this reference, so it is set
		// before anything else runs.
		oMainMCQView = this;
		if(FlipickStaticData.oStaticCourse.getLanguage_code().equals("ar")) {
			islanguageArabic = true;
		}
		// This one resource flag decides both orientation and is_mobile. is_mobile then picks
		// setupMobileUI or setupTabletUI, and the views that only the other method looks up stay
		// null.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			is_mobile=true;
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			is_mobile=false;
		}

		Bundle oBundle = getIntent().getExtras();
		// The "Activity" extra has to be present in every launching intent, because it is read
		// before the content check and again below.
		if(oBundle.get("Activity").equals("CurriculumActivity")){
			isFromCurriculumActivity = true;
		}
		setContentView(R.layout.mainmcqview);
		// If the content root folder is missing, the screen is not built at all. The app is
		// restarted instead, and every view field and the JS interfaces stay unset.
		File oFile = new File(FlipickConfig.ContentRootPath);
		if(!oFile.exists())
		{
			ReloadApp();
		}
		else
		{
			// setupCommonUI must come first. It sets context, which isAppQuit and updateDBAsynTask
			// use, and it binds txt_section_name, which setupMobileUI gives a click listener.
			setupCommonUI();

			if(is_mobile)
			{
				setupMobileUI();
			}
			else{
				setupTabletUI();
			}

			// finish() only schedules teardown, so the rest of onCreate still runs after the
			// relaunch intent is sent.
			if (FlipickConfig.isAppQuit(context)) {
				Intent intent = new Intent(context, RunFlipickApp.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
			total_marks();
			// Bundle.getInt returns 0 for a missing key. A missing or zero question count leaves
			// totalQuestion at 0.
			pageNo = oBundle.getInt("PAGENO");
			if (oBundle.getInt("totalNo_of_Question") != 0) {
				totalQuestion = oBundle.getInt("totalNo_of_Question");
			}
			if(oBundle.get("Activity").equals("Resultdashboard"))
			{
				isResultDashboard=true;
			}
			if(oBundle.get("Activity").equals("CurriculumActivity")){
				isFromCurriculumActivity = true;
			}
			if(oBundle.get("Activity").equals("TestHistory"))
			{
				isFromTestHistory=true;
				// TimeTaken is only read when the test is resumed from test history.
				if(oBundle.getString("TimeTaken")!=null && oBundle.getString("TimeTaken")!="")
				TimeTakenOnResume=oBundle.getString("TimeTaken");
			}
			// The result dashboard neither saves a draft nor starts the timer. The timer is
			// started only from the task's onPostExecute, so it never runs before the draft save
			// finishes.
			if(!isResultDashboard)
			{
				new updateDBAsynTask().execute();
			}
			
			// These replace the placeholder left interface created with null. They are built after
			// isResultDashboard is known, because the right interface takes it.
			oLeftJavascriptInterfae = new LeftJSInterface(oMainMCQView);
			oRightJavascriptInterfae = new RightJSInterface(oMainMCQView,isResultDashboard);
			updateUI();

		}
	}

	// Restarts the app from RunFlipickApp. The worker thread waits 500 ms, then finishes this
	// screen and starts the launcher, and any exception is only printed.
	private void ReloadApp() {

		final Thread mythread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					finish();
					final Intent homepage = new Intent(getApplicationContext(), RunFlipickApp.class);
					homepage.setFlags(335544320);
					startActivity(homepage);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});mythread.start();
	}

	// Saves the test as a draft off the UI thread while a progress bar is shown. It casts context
	// to Activity, so it must only run after setupCommonUI has set context.
	class updateDBAsynTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
			// Practice tests run without a countdown, which matches the timer text hidden in
			// setupCommonUI.
			if(!FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest")) {
			      StartTime();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// A test resumed from history skips saving a new draft.
			if(!isFromTestHistory) {
				TestHistory oTestHistory = new TestHistory();
				oTestHistory.saveTestAsDraft(context);
			}
			return null;
		}
	}

	// Sums the section totals into total_marks, and an empty section list gives 0. The running sum
	// is cast to int after each addition, so fractional marks are dropped step by step. For
	// example, two sections of 2.5 give (int)(0+2.5)=2 and then (int)(2+2.5)=4, not 5.
	private void total_marks() {
		total_marks = 0;
		for (int count = 0; count < FlipickStaticData.oAssignment.section_array.size(); count++) {
			total_marks = (int) (total_marks + FlipickStaticData.oAssignment.section_array.get(count).getTotalMarks());

		}
	}

	// Binds views that exist in both phone and tablet layouts, applies visibility rules by course
	// and test type, and attaches the shared click listeners.
	private void setupCommonUI()
	{
		context = this;
		include_top_bar=findViewById(R.id.layout_top_bar_holder);
		img_closeButton = (ImageView) findViewById(R.id.img_close);
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_section_change_holder=(RelativeLayout)findViewById(R.id.layout_section_change_holder);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setVisibility(View.VISIBLE);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);

		img_btn_refresh = (ImageView) findViewById(R.id.img_btn_refresh);
		txt_mcq_test_name = (FlipickTextView) findViewById(R.id.txt_mcq_test_name);

		txt_section_name = (FlipickTextView) findViewById(R.id.txt_section_name);
		txt_mcq_test_timer = (FlipickTextView) findViewById(R.id.txt_mcq_test_timer);
		layout_timer = (RelativeLayout) findViewById(R.id.layout_timer);
		
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest"))
		{
			txt_mcq_test_timer.setVisibility(View.GONE);
			txt_mcq_test_name.setVisibility(View.VISIBLE);
		}
		
		txt_not_attempted_yet = (FlipickTextView) findViewById(R.id.txt_not_attempted_yet);
		txt_mcq_attempted = (FlipickTextView) findViewById(R.id.txt_mcq_attempted);
		txt_mcq_Skipped = (FlipickTextView) findViewById(R.id.txt_mcq_Skipped);
		txt_mcq_answer_later = (FlipickTextView) findViewById(R.id.txt_mcq_answer_later);
		
		
		txt_preivous_btn = (FlipickTextView) findViewById(R.id.txt_preivous_btn);
		txt_next_btn = (FlipickTextView) findViewById(R.id.txt_next_btn);
		txt_next_btn_bottom = (FlipickTextView) findViewById(R.id.txt_next_btn_bottom);
		txt_preivous_btn_bottom = (FlipickTextView) findViewById(R.id.txt_preivous_btn_bottom);
		txt_question_label = (FlipickTextView) findViewById(R.id.label_question);
		txt_preivous_btn_ans_arrow = (FlipickTextView) findViewById(R.id.txt_preivous_btn_ans);
		txt_next_btn_ans_arrow = (FlipickTextView) findViewById(R.id.txt_next_btn_ans);
		label_question_ans = (FlipickTextView) findViewById(R.id.label_question_ans);
		txt_mcq_skip_btn= (FlipickTextView) findViewById(R.id.txt_mcq_skip_btn);
		txt_answer_later_btn= (FlipickTextView) findViewById(R.id.txt_answer_later_btn);
		txt_submit_btn= (FlipickTextView) findViewById(R.id.txt_submit_btn);
		txt_assesment_btn= (FlipickTextView) findViewById(R.id.txt_assesment_btn);
		txt_mcq_finish_later= (FlipickTextView) findViewById(R.id.txt_mcq_finish_later);
		txt_not_attempted_yet_answer= (FlipickTextView) findViewById(R.id.txt_not_attempted_yet_answer);
		txt_mcq_attempted_answer= (FlipickTextView) findViewById(R.id.txt_mcq_attempted_answer);
		txt_mcq_wrong_answer= (FlipickTextView) findViewById(R.id.txt_mcq_wrong_answer);
		
		
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		img_btn_refresh.setVisibility(View.GONE);
		layout_navigation_drawer.setVisibility(View.GONE);

		txt_screen_title.setText(FlipickStaticData.oStaticCourse.getCourse_name());

		// The application context is expected to be a FlipickApplication, otherwise this cast
		// throws.
		FlipickApplication oFlipickApplication = (FlipickApplication) getApplicationContext();
		oFlipickApplication.NavigationDrawerSetupUI(context);

        // Courses without a dashboard hide the top bar and the finish-later button, and show the
        // close button instead.
        if(FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("N"))
		{
			include_top_bar.setVisibility(View.GONE);
			img_closeButton.setVisibility(View.VISIBLE);
			txt_mcq_finish_later.setVisibility(View.GONE);
		}

		// Practice tests get the same reduced top area as courses without a dashboard.
		if(FlipickStaticData.oAssignment.getTestType().equals("PracticeTest"))
		{
			txt_mcq_finish_later.setVisibility(View.GONE);
			include_top_bar.setVisibility(View.GONE);
			img_closeButton.setVisibility(View.VISIBLE);
		}

		img_closeButton.setOnClickListener(this);
		layout_back_navigation.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		txt_preivous_btn.setOnClickListener(this);
		txt_next_btn.setOnClickListener(this);
		txt_next_btn_bottom.setOnClickListener(this);
		txt_preivous_btn_bottom.setOnClickListener(this);
		txt_mcq_skip_btn.setOnClickListener(this);
		txt_answer_later_btn.setOnClickListener(this);
		txt_submit_btn.setOnClickListener(this);
		txt_assesment_btn.setOnClickListener(this);
		txt_mcq_finish_later.setOnClickListener(this);

		// Runs last, after every common view has been looked up.
		updateCurrentQuetionIndex();
	}

	// Phone layout: one shared web view plus the top review and analytics bars. The tablet-only
	// fields, such as left_webview and right_webview, stay null on this path.
	private void setupMobileUI()
	{
		common_web_view = (WebView) findViewById(R.id.web_view);
		layout_btn_question_view_review_holder = (LinearLayout) findViewById(R.id.layout_btn_question_view_review_holder);
		layout_review_anyaletics_in_top = (LinearLayout) findViewById(R.id.layout_review_anyaletics_in_top);
		layout_bottom_bar_mcq_holder = (LinearLayout) findViewById(R.id.layout_bottom_bar_mcq_holder);
		layout_review_anyaletics = (LinearLayout) findViewById(R.id.layout_review_anyaletics);
		layout_skip_submit_ans_later_holder = (LinearLayout) findViewById(R.id.layout_skip_submit_ans_later_holder);
		layout_review_anyaletics_ans = (LinearLayout) findViewById(R.id.layout_review_anyaletics_ans);
		layout_next_previ_btn_holder = (RelativeLayout) findViewById(R.id.layout_next_previ_btn_holder);
		layout_txt_view_question_holder = (RelativeLayout) findViewById(R.id.layout_txt_view_question_holder);
		txt_not_attempted_yet_in_top = (FlipickTextView) findViewById(R.id.txt_not_attempted_yet_in_top);
		txt_not_attempted_yet_in_top_view = findViewById(R.id.txt_not_attempted_yet_in_top_view);
		txt_mcq_attempted_in_top = (FlipickTextView) findViewById(R.id.txt_mcq_attempted_in_top);
		txt_mcq_Skipped_in_top = (FlipickTextView) findViewById(R.id.txt_mcq_Skipped_in_top);
		txt_mcq_answer_later_in_top= (FlipickTextView) findViewById(R.id.txt_mcq_answer_later_in_top);
		txt_review_question_in_top= (FlipickTextView) findViewById(R.id.txt_review_question_in_top);
		txt_view_question= (FlipickTextView) findViewById(R.id.txt_view_question);
		txt_mcq_check_answer_btn= (FlipickTextView) findViewById(R.id.txt_mcq_check_answer_btn);
		view_mcq_check_answer=findViewById(R.id.view_mcq_check_answer);

		holder_question_info = (RelativeLayout) findViewById(R.id.holder_question_info);
		holder_answer_info = (RelativeLayout) findViewById(R.id.holder_answer_info);
		txt_preivous_btn_ans_arrow = (FlipickTextView) findViewById(R.id.txt_preivous_btn_ans);
		txt_next_btn_ans_arrow = (FlipickTextView) findViewById(R.id.txt_next_btn_ans);

		txt_review_answer_in_top= (FlipickTextView) findViewById(R.id.txt_review_answer_in_top);

		// Mock tests hide the check-answer button and its separator.
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("MockTest"))
		{
			txt_mcq_check_answer_btn.setVisibility(View.GONE);
			view_mcq_check_answer.setVisibility(View.GONE);
		}
		layout_btn_question_view_review_holder.setVisibility(View.VISIBLE);
		layout_review_anyaletics_in_top.setVisibility(View.GONE);
		
		
		txt_preivous_btn_ans_arrow.setOnClickListener(this);
		txt_next_btn_ans_arrow.setOnClickListener(this);
		
		txt_section_name.setOnClickListener(this);
		txt_view_question.setOnClickListener(this);
		txt_review_question_in_top.setOnClickListener(this);
		txt_mcq_check_answer_btn.setOnClickListener(this);
		txt_review_answer_in_top.setOnClickListener(this);

	}
	// Tablet layout: separate left, right and passage web views, plus the marks and time summary.
	// common_web_view and the top review bar fields stay null on this path.
	private void setupTabletUI()
	{
		txt_change_section = (FlipickTextView) findViewById(R.id.txt_change_section);

		txt_mcq_positive_marks= (FlipickTextView) findViewById(R.id.txt_mcq_positive_marks);
		txt_mcq_negative_marks= (FlipickTextView) findViewById(R.id.txt_mcq_negative_marks);
		txt_mcq_total_marks= (FlipickTextView) findViewById(R.id.txt_mcq_total_marks);
		txt_mcq_time= (FlipickTextView) findViewById(R.id.txt_mcq_time);
		txt_mcq_total_question= (FlipickTextView) findViewById(R.id.txt_mcq_total_question);
		txt_mcq_check_answer_btn= (FlipickTextView) findViewById(R.id.txt_mcq_check_answer_btn);
		txt_question_label = (FlipickTextView) findViewById(R.id.label_question);

		holder_question_info = (RelativeLayout) findViewById(R.id.holder_question_info);
		holder_answer_info = (RelativeLayout) findViewById(R.id.holder_answer_info);
		txt_preivous_btn_ans_arrow = (FlipickTextView) findViewById(R.id.txt_preivous_btn_ans);
		txt_next_btn_ans_arrow = (FlipickTextView) findViewById(R.id.txt_next_btn_ans);
		label_question_ans = (FlipickTextView) findViewById(R.id.label_question_ans);

		// Mock tests hide the check-answer button here too. The tablet layout has no separator
		// view to hide.
		if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("MockTest"))
		{
			txt_mcq_check_answer_btn.setVisibility(View.GONE);
		}
		
		left_webview = (WebView) findViewById(R.id.left_webview);
		right_webview = (WebView) findViewById(R.id.right_webview);

		web_view_passage = (WebView) findViewById(R.id.web_view_passage);

		layout_web_view_passage_holder = (LinearLayout) findViewById(R.id.layout_web_view_passage_holder);


		txt_review_question = (FlipickTextView) findViewById(R.id.txt_review_question);

		txt_preivous_btn_answer = (FlipickTextView) findViewById(R.id.txt_preivous_btn_answer);

		bottom_bar_mcq_holder_answer = (LinearLayout) findViewById(R.id.bottom_bar_mcq_answer);

		txt_next_btn_answer= (FlipickTextView) findViewById(R.id.txt_next_btn_answer);

		passage_webview_layout = (LinearLayout)findViewById(R.id.passage_webview_layout);

		txt_passage_info = (FlipickTextView)findViewById(R.id.txt_passage_info);

		bottom_bar_mcq_holder_question = (LinearLayout) findViewById(R.id.bottom_bar_mcq_question);

		layout_bottom_bar_holder = (RelativeLayout) findViewById(R.id.layout_bottom_bar_holder);

		 
		txt_change_section.setOnClickListener(this);
		txt_preivous_btn_answer.setOnClickListener(this);
		txt_next_btn_answer.setOnClickListener(this);
		txt_mcq_check_answer_btn.setOnClickListener(this);
		txt_preivous_btn_ans_arrow.setOnClickListener(this);
		txt_next_btn_ans_arrow.setOnClickListener(this);
	}
	
}
