/*
 * Runs a multiple-choice test, and later the review of its answers, for the assignment held in
 * FlipickStaticData, whose questions are nested as sections, passages and questions. The position
 * is kept as three static indices plus a 0-based running number, Current_Question_No, and every
 * navigation path in onClick has to move them together. onCreate picks a phone layout with one
 * WebView or a tablet layout with question, passage and review WebViews, and updateUI or
 * loadPassage then loads bundled HTML pages with a bridge object registered as AndroidFunction.
 * Answers are written through each question's SaveAttemptedAnswerDB, and DisplayInfo and
 * DisplayAnsInfo recount every question for the labels. A CountDownTimer, checked through the
 * MCQTimeHolder string where "FINISH" stops it, leads to automatic submission; every submit path
 * resets the position and runs SubmitingAsynTask, which ends on the result dashboard.
 */
package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Both lint warnings are silenced because, throughout this class, pages loaded from bundled assets
 * get JavaScript turned on and Java objects attached through addJavascriptInterface.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class MainMCQView extends Activity implements View.OnClickListener {

	// Layout containers for the phone and tablet screens. setupMobileUI and setupTabletUI each
	// bind only the containers their layout holds, so on a given device the fields bound by the
	// other method stay null.
	private LinearLayout layout_back_navigation, layout_btn_question_view_review_holder, layout_skip_submit_ans_later_holder, layout_review_anyaletics,
			layout_review_anyaletics_in_top, layout_bottom_bar_mcq_holder,layout_review_anyaletics_ans,passage_webview_layout;
	// Tablet bottom bars: the question bar shows while answering and the answer bar during result
	// review. loadPassage and the review paths swap their visibility.
	LinearLayout bottom_bar_mcq_holder_question,bottom_bar_mcq_holder_answer;
	// The three container fields besides the drawer are bound only on phones by setupMobileUI. The
	// drawer itself is hidden in setupCommonUI.
	private RelativeLayout layout_navigation_drawer, layout_btn_menu, layout_next_previ_btn_holder, layout_txt_view_question_holder;
	// The section switcher holder is hidden for single-section tests by
	// updateSectionChangeVisibility. The bottom bar holder is bound only on tablets.
	RelativeLayout layout_bottom_bar_holder, layout_section_change_holder;
	private View tp_background;
	// The top bar holder is hidden for courses without a dashboard and for practice tests, with
	// the close icon shown in its place.
	View include_top_bar, include_view;
	private RelativeLayout layout_timer;
	private TextView txt_screen_title;

	// txt_view_question also works as a toggle: onClick reads its text ("View Passage", "View
	// Questions", "View Solutions") to decide which page to load next.
	private FlipickTextView txt_view_question, txt_review_question_in_top, txt_review_answer_in_top, txt_question_label;

	// Several labels are read back as well as shown. SubmitDialogBox parses the number out of
	// txt_mcq_attempted's text, and the caption of txt_assesment_btn selects what that button does
	// in onClick.
	FlipickTextView txt_next_btn, txt_preivous_btn, txt_mcq_finish_later, txt_mcq_test_name, txt_not_attempted_yet, txt_mcq_attempted,txt_next_btn_ans_arrow,txt_preivous_btn_ans_arrow,
            txt_mcq_Skipped, txt_mcq_answer_later, label_question_ans, txt_answer_later_btn, txt_submit_btn, txt_mcq_skip_btn,
            txt_mcq_attempted_in_top, txt_mcq_Skipped_in_top, txt_mcq_answer_later_in_top, txt_not_attempted_yet_in_top, txt_review_question, txt_assesment_btn,txt_passage_info,txt_change_section,
			txt_not_attempted_yet_answer,txt_mcq_attempted_answer,txt_mcq_wrong_answer,txt_mcq_check_answer_btn,txt_next_btn_answer,txt_preivous_btn_answer,
            txt_mcq_positive_marks,txt_mcq_negative_marks,txt_mcq_total_marks,txt_mcq_time,txt_mcq_total_question,
            txt_section_name,txt_mcq_test_timer,txt_next_btn_bottom,txt_preivous_btn_bottom,txt_goto_Passage;

	// Phone-only views: the divider beside the check-answer button and the "Not attempted yet"
	// item in the review list's top bar.
	View txt_not_attempted_yet_in_top_view, view_mcq_check_answer;

	// Tablet holder of the passage pane. It is hidden whenever the current passage has no text.
	LinearLayout layout_web_view_passage_holder;
	// Bridge registered with the review pages (the review.html variants). onCreate creates it with
	// this activity and the result-review flag.
	RightJSInterface oRightJavascriptInterfae;
	// One bridge object is registered under the same name on every WebView, so all pages call into
	// the same instance.
	// The left interface object is created with the field, so it exists before the first tap
	// attaches it to a page.
	// One bridge instance is shared by every WebView on this screen.
	LeftJSInterface oLeftJavascriptInterfae = new LeftJSInterface(null);
	// this context for the method
	private Context context;
	// Phone-only WebView that shows the question, passage, answer or review page in turn. It is
	// null on tablets.
	private WebView common_web_view;
	// Tablet WebViews: left shows the question or answer page, right shows the review page and is
	// driven through javascript: URLs, and web_view_passage shows the passage text.
	WebView left_webview, right_webview , web_view_passage;
	private ImageView img_btn_refresh;
	ImageView img_closeButton;
	private LinearLayout layout_discover_course;
	// totalQuestion is compared with Current_Question_No to decide when the Next buttons are
	// hidden.
	// Overwritten by DisplayInfo and DisplayAnsInfo on every call. It counts questions across all
	// sections, not just the current one.
	int count = 0, totalQuestion = 0, total_marks = 0;
	static String Time_Given = "";
	// Holds the running submission. Each submit path creates a fresh task, because an AsyncTask
	// instance can execute only once.
	SubmitingAsynTask oSubmitingAsynTask = null;

	// Null before StartTime runs, and set back to null after most cancels. This is why each cancel
	// checks it first.
	private CountDownTimer oCountDownTimer = null;
	// Read from the PAGENO extra. The paths to the result dashboard forward PAGENO again from
	// getIntent rather than from this field.
	int pageNo = 1;
	// isResultDashboard switches the whole screen into answer review: no draft save, no countdown,
	// and answer pages instead of question pages. isReviewQuestion is set while the phone review
	// list is showing during a test, so that Back returns to the question.
	boolean isResultDashboard = false,isReviewQuestion = false,is_mobile=false,isFromTestHistory = false;
	// Minutes already used, taken from the TimeTaken extra when the test is reopened from history.
	// StartTime subtracts them from the duration.
	String TimeTakenOnResume ="";
    // Set when the caller is the curriculum screen. The close-test dialog then returns there
    // instead of to the dashboard.
    boolean isFromCurriculumActivity = false;
    // Phones and tablets each bind both info holders: the question-info holder shows during a test
    // and the answer-info holder during review. layout_questionwebview is declared but never
    // bound.
    RelativeLayout holder_question_info,holder_answer_info,layout_questionwebview;
	// Language Conversion
    Boolean islanguageArabic = false;
	// Video address of the question most recently found by loadQuestionFromIndex or
	// DisplayReviewSolutionVideo. It is only overwritten when that question has an address.
	String mcq_reviewSolution_video ="";

	// Self reference, assigned first in onCreate and passed to both bridge objects.
	public MainMCQView oMainMCQView = null;

	// Chooses the orientation from the isTablet resource, binds the views, then reads the intent
	// extras. Order matters: setupCommonUI assigns context, which isAppQuit and the draft task
	// use. The bridges must also be rebuilt with this activity before updateUI attaches them to
	// WebViews. If the content folder is missing, onCreate only schedules a restart and skips
	// building the screen.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oMainMCQView = this;
		// An Arabic course selects the *_ar.html variant of every bundled page loaded later.
		if(FlipickStaticData.oStaticCourse.getLanguage_code().equals("ar")) {
			islanguageArabic = true;
		}
		// Phones are locked to portrait and use the single-WebView layout. Tablets are locked to
		// landscape and use the split layout.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			is_mobile=true;
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			is_mobile=false;
		}

		// The extras are required. The "Activity" value names the caller and decides result
		// review, resuming from test history, and where closing the test leads.
		Bundle oBundle = getIntent().getExtras();
		if(oBundle.get("Activity").equals("CurriculumActivity")){
			isFromCurriculumActivity = true;
		}
		setContentView(R.layout.mainmcqview);
		// Without the content root folder nothing can be shown, so the app is restarted instead of
		// building the screen.
		File oFile = new File(FlipickConfig.ContentRootPath);
		if(!oFile.exists())
		{
			ReloadApp();
		}
		else
		{
			setupCommonUI();

			if(is_mobile)
			{
				setupMobileUI();
			}
			else{
				setupTabletUI();
			}

			// When the app has been marked as quit, the launcher activity is started on a cleared
			// task and this screen is finished.
			if (FlipickConfig.isAppQuit(context)) {
				Intent intent = new Intent(context, RunFlipickApp.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
			// Summed once here. fetchingData later shows the total on tablets.
			total_marks();
			pageNo = oBundle.getInt("PAGENO");
			// A zero count keeps the default; DisplayInfo and DisplayAnsInfo overwrite
			// totalQuestion anyway.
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
			// A test reopened from history resumes its clock: the TimeTaken extra holds the
			// minutes already used, and StartTime subtracts them.
			if(oBundle.get("Activity").equals("TestHistory"))
			{
				isFromTestHistory=true;
				if(oBundle.getString("TimeTaken")!=null && oBundle.getString("TimeTaken")!="")
				TimeTakenOnResume=oBundle.getString("TimeTaken");
			}
			// Result review neither saves a draft nor starts a countdown, because the timer is
			// only started from the draft task's onPostExecute.
			if(!isResultDashboard)
			{
				new updateDBAsynTask().execute();
			}
			
			// Replaces the placeholder bridge with one bound to this activity. This has to happen
			// before updateUI registers the bridge on the WebViews.
			oLeftJavascriptInterfae = new LeftJSInterface(oMainMCQView);
			oRightJavascriptInterfae = new RightJSInterface(oMainMCQView,isResultDashboard);
			updateUI();

		}
	}

	// Waits half a second on a background thread, then finishes this screen and starts the
	// launcher activity on a new, cleared task. Any error is only printed.
	private void ReloadApp() {

		final Thread mythread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					finish();
					final Intent homepage = new Intent(getApplicationContext(), RunFlipickApp.class);
					homepage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homepage);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});mythread.start();
	}

	// Saves the test as a draft in the background behind the progress bar, then starts the
	// countdown, so the clock runs only after the save completes. Tests reopened from test history
	// skip the save.
	class updateDBAsynTask extends AsyncTask<String, String, String>
	{
		@Override			
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The message is set just before the progress bar starts and is cleared again in
			// onPostExecute.
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity)context);					
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
			// Practice tests run untimed: setupCommonUI hides their timer label and no countdown
			// starts here.
			if(!FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest"))
				StartTime();				
		}

		@Override
		protected String doInBackground(String... params) 
		{

			if(isFromTestHistory == false){
				TestHistory oTestHistory = new TestHistory();
				oTestHistory.saveTestAsDraft(MainMCQView.this.context);
			}


			return null;
		}
	}

	// Adds each section's total marks into one figure. The running sum is cast to int after every
	// addition, so if the getter returns a fractional value the fractions are lost step by step:
	// two sections of 2.5 give (int)2.5 = 2, then (int)4.5 = 4, not 5.
	private void total_marks() {
		total_marks = 0;
		for (int count = 0; count < FlipickStaticData.oAssignment.section_array.size(); count++) {
			total_marks = (int) (total_marks + FlipickStaticData.oAssignment.section_array.get(count).getTotalMarks());

		}
	}

	// Binds the views both layouts share, sets the course title and hides the refresh icon and
	// drawer. For courses without a dashboard and for practice tests it hides the top bar and
	// finish-later button and shows the close icon. It then wires click listeners and derives
	// Current_Question_No from the static indices. context is assigned first because later steps
	// that need a Context rely on it.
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
		
		// Practice tests show the test name where the countdown would be.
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

		// The application object builds the navigation drawer for this screen.
		FlipickApplication oFlipickApplication = (FlipickApplication) getApplicationContext();
		oFlipickApplication.NavigationDrawerSetupUI(context);

        // Courses without a dashboard get no top bar and no finish-later button; the close icon
        // takes their place.
        if(FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("N"))
		{
			include_top_bar.setVisibility(View.GONE);
			img_closeButton.setVisibility(View.VISIBLE);
			txt_mcq_finish_later.setVisibility(View.GONE);
		}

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

		// Runs after the views are bound, so the running number matches whatever section, passage
		// and question indices static data already holds.
		updateCurrentQuetionIndex();
	}

	// Binds the phone-only views and wires their listeners. In mock tests the check-answer button
	// and its divider are hidden. The review list's top bar starts hidden and the question/review
	// switch row starts shown.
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
	// Binds the tablet info panel, the three WebViews, the passage holder and the question and
	// answer bottom bars, and wires their listeners. Mock tests hide the check-answer button here
	// as well.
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

	// StartTime() for the main screen
	@SuppressWarnings("static-access")
	public void StartTime() {
		// Converts the assignment duration, such as "60 min", to minutes and subtracts the minutes
		// already used when resuming. It then counts down in one-second ticks. With 60 and a
		// resume value of 15, the timer runs 45 min = 2,700,000 ms and first shows 00:45:00. The
		// duration must parse as a whole number once "min" is removed, or parseInt throws.
		String Time = FlipickStaticData.oAssignment.getDuration();
		if (Time.contains("min")) {
			Time = Time.replace("min", "").trim();
		}
		int total_time = 0;
		if (TimeTakenOnResume != null && !TimeTakenOnResume.equals("")) {
			total_time = Integer.parseInt(Time)
					- Integer.parseInt(TimeTakenOnResume);
		} else {
			total_time = Integer.parseInt(Time);
		}
		int Minuts = total_time;
		long milliseconds = Minuts * 60 * 1000;
		FlipickStaticData.MCQTimeHolder = "";
		// MCQTimeHolder is cleared so that a "FINISH" left from an earlier test does not stop this
		// countdown at its first tick. The full span is kept in static data next to it.
		FlipickStaticData.MCQTimeRequiredMiliSecond = milliseconds;
		oCountDownTimer = new CountDownTimer(milliseconds, 1000) {
			public void onTick(long milliseconds) {
				// Splits the remaining time into fields. For example, 2,699,000 ms gives 0 h, 44
				// min and 59 s, shown as 00:44:59. MCQTimeHolder keeps that string, which
				// TimeTaken and FinishLaterDialogBox read to work out the time used.
				int seconds = (int) (milliseconds / 1000) % 60;
				int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
				int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);
				float aim = ((milliseconds / 1000) / 60);
				long DiffMilisecond = FlipickStaticData.MCQTimeRequiredMiliSecond
						- milliseconds;
				int percentage = (int) ((DiffMilisecond * 100) / FlipickStaticData.MCQTimeRequiredMiliSecond);
				// Every submit or close path sets MCQTimeHolder to "FINISH". The next tick then
				// cancels the timer instead of writing to the label.
				if (!FlipickStaticData.MCQTimeHolder
						.equalsIgnoreCase("FINISH")) {
					FlipickStaticData.MCQTimeHolder = String
							.format("%02d", hours)
							+ ":"
							+ String.format("%02d", minutes)
							+ ":"
							+ String.format("%02d", seconds);
					txt_mcq_test_timer
							.setText(" " + FlipickStaticData.MCQTimeHolder);
				} else {// if finish the test then stop the timer
					oCountDownTimer.cancel();
				}
			}

			public void onFinish() {
				// When time runs out without an earlier finish, the whole duration is recorded as
				// time taken, formatted as hh:mm:ss (60 min gives 01:00:00), and submission starts
				// through OnTimeFinish. If the test was already finished, the timer is only
				// cancelled.
				oCountDownTimer.cancel();
				if (!FlipickStaticData.MCQTimeHolder
						.equalsIgnoreCase("FINISH")) {
					String Full_time = FlipickStaticData.oAssignment
							.getDuration();
					if (Full_time.contains("min")) {
						Full_time = Full_time.replace("min", "");
					}
					int Minuts = Integer.parseInt(Full_time.trim());// gives you
																	// minutes
					long milliseconds = Minuts * 60 * 1000;
					int seconds = (int) (milliseconds / 1000) % 60;
					int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
					int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);

					FlipickStaticData.MCQTimeHolder = String
							.format("%02d", hours)
							+ ":"
							+ String.format("%02d", minutes)
							+ ":"
							+ String.format("%02d", seconds);
					FlipickStaticData.oAssignment
							.setTotalTimeTaken(FlipickStaticData.MCQTimeHolder);
					OnTimeFinish();
					FlipickStaticData.MCQTimeHolder = "FINISH";
				} else {// if finish the test then stop the timer
					if (oCountDownTimer != null)
						oCountDownTimer.cancel();
				}
			}
		}.start();
	}

	// The time taken so far as "hh:mm:ss": the duration less the time left that MCQTimeHolder shows
	// (00:00:00 when no countdown runs, as for practice tests).
	private String TimeTaken() {
		// The pattern accepts only a countdown string such as 00:44:30. "" before the first tick
		// and "FINISH" afterwards both give 00:00:00. With a 60 min duration and 00:44:30 left:
		// 3600 - 2640 - 30 = 930 s, returned as 00:15:30.
		if (!FlipickStaticData.MCQTimeHolder.matches("\\d+:\\d\\d:\\d\\d"))
			return "00:00:00";
		String[] left = FlipickStaticData.MCQTimeHolder.split(":");
		int seconds = Integer.parseInt(FlipickStaticData.oAssignment.getDuration().replace("min", "").trim()) * 60
				- Integer.parseInt(left[0]) * 3600 - Integer.parseInt(left[1]) * 60 - Integer.parseInt(left[2]);
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	// Dialog Box use for submitting the test normally

	private void SubmitDialogBox(final Context mContext) {
		// Asks for confirmation before submitting. The attempted count is read back from the label
		// DisplayInfo wrote; "12 Attempted" becomes "12" after the word is replaced and the text
		// trimmed. If that count differs from the total, the message says how many of the total
		// were attempted.
		AlertDialog.Builder dalertDialog = new AlertDialog.Builder(mContext);
		dalertDialog.setTitle("Confirmation");

		String attempted = (String) txt_mcq_attempted.getText();
		if (attempted.contains("Attempted"))
			attempted = attempted.replace("Attempted", " ");

		if (attempted.trim().equalsIgnoreCase(FlipickStaticData.totalNo_of_Question+"")) {
			dalertDialog
					.setMessage("Do you want to submit the test?");
		} else {
			dalertDialog
					.setMessage("You have attempted " + attempted.trim()
							+ " out of " + FlipickStaticData.totalNo_of_Question + " questions, do you still want to continue?");
		}
		// YES rewinds the four static position values to the first question and records the time
		// taken. It then marks the clock finished and cancels it, and submits in the background
		// behind a progress bar.
		dalertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;
				FlipickStaticData.Current_Question_No = 0;
				// TimeTaken has to run before MCQTimeHolder becomes "FINISH": it reads the
				// remaining time from that string and would otherwise return 00:00:00.
				FlipickStaticData.oAssignment.setTotalTimeTaken(TimeTaken());
				FlipickStaticData.MCQTimeHolder = "FINISH";
				if (oCountDownTimer != null)
					oCountDownTimer.cancel();
				oCountDownTimer = null;
				FlipickStaticData.progressMessage = "Please wait...";
				FlipickProgressBar.StartProgressBar((Activity) mContext);
				oSubmitingAsynTask = new SubmitingAsynTask();
				oSubmitingAsynTask.execute("");
			}
		});

		dalertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		dalertDialog.show();

	}

	// Dialog Box use for submitting the test if reaches the last question
	private void SubmitDialogBoxOnNextButtonClick(final Context mContext) {
		// Same confirmation and submission as SubmitDialogBox. It is opened when Next is pressed
		// on the last question of the last section.
		AlertDialog.Builder dalertDialog = new AlertDialog.Builder(mContext);
		dalertDialog.setTitle("Confirmation");

		String attempted = (String) txt_mcq_attempted.getText();
		if (attempted.contains("Attempted"))
			attempted = attempted.replace("Attempted", " ");

		// The Next path saves the current answer and opens this dialog without calling
		// DisplayInfo, so the label can still count one fewer answer than is now saved. The short
		// message is therefore chosen when the label shows the total minus one.
		if (attempted.trim().equalsIgnoreCase(String.valueOf(FlipickStaticData.totalNo_of_Question-1))) {
			dalertDialog
					.setMessage("Do you want to submit the test?");
		} else {
			dalertDialog.setMessage("You have attempted " + attempted.trim()
					+ " out of " + FlipickStaticData.totalNo_of_Question + " questions, do you still want to continue?");
		}
		dalertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;
				FlipickStaticData.Current_Question_No = 0;
				FlipickStaticData.oAssignment.setTotalTimeTaken(TimeTaken());
				FlipickStaticData.MCQTimeHolder = "FINISH";
				if (oCountDownTimer != null)
					oCountDownTimer.cancel();
				oCountDownTimer = null;
				FlipickStaticData.progressMessage = "Please wait...";
				FlipickProgressBar.StartProgressBar((Activity) mContext);
				oSubmitingAsynTask = new SubmitingAsynTask();
				oSubmitingAsynTask.execute("");
			}
		});

		dalertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		dalertDialog.show();

	}

	// Dialog Box use for finishing the test later

	private void FinishLaterDialogBox(final Context mContext) {
		// Confirms pausing the test. It then writes the date, time used and current question index
		// into the test-history row, marks that row and the assignment as not submitted, stops the
		// clock and returns to the dashboard on a cleared task.
		AlertDialog.Builder dalertDialog = new AlertDialog.Builder(mContext);
		dalertDialog.setTitle("Confirmation");
		dalertDialog.setMessage("Are you sure you want to finish this later?");

		dalertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TestHistory board = new TestHistory();
				// The date is formatted with a weekday prefix, and only the part after the comma
				// is kept, with dashes turned into slashes, so dd-MM-yyyy is stored as dd/MM/yyyy.
				// A result without a comma leaves a single space.
				Date d = Calendar.getInstance().getTime();

				SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd-MM-yyyy");
				String CurrentDate = sdf.format(d);
				String Date = " ";
				if(CurrentDate.split(",").length >1)
				{
					 Date = CurrentDate.split(",")[1].trim().replace("-", "/");
				}
				
				board.setCurrantDate(Date);
				if (!FlipickStaticData.oAssignment.getTestType()
						.equalsIgnoreCase("PracticeTest")) {
					// Minutes used are the duration minus the minutes left. With 60 min and
					// 00:44:30 on the clock, ConvertTimeToMinutes gives 44, so 16 is stored. If
					// the clock never ticked, MCQTimeHolder is empty, parsing fails inside
					// ConvertTimeToMinutes, and all 60 minutes count as used.
					int TimeInMinutes = ConvertTimeToMinutes(FlipickStaticData.MCQTimeHolder);
					String Time = FlipickStaticData.oAssignment.getDuration();
					if (Time.contains("min")) {
						Time = Time.replace("min", "").trim();
					}
					TimeInMinutes = Integer.parseInt(Time) - TimeInMinutes;
					// Stored as "minutes,question index", for example "16,3". Practice tests store
					// 0 minutes with the index.
					board.setTime_resume(TimeInMinutes + ","
							+ FlipickStaticData.CurrQuestionIndex);

				} else {
					board.setTime_resume("0,"
							+ FlipickStaticData.CurrQuestionIndex);
				}

				// check its Qbank Mock test/normal test
				if (FlipickStaticData.oAssignment.getTestType()
						.equalsIgnoreCase("PracticeTest")
						|| FlipickStaticData.oAssignment.getTestType()
								.equalsIgnoreCase("TestYourSelf")
						|| FlipickStaticData.oAssignment.getTestType()
								.equalsIgnoreCase("ExamPattern")) {
					// Practice, test-yourself and exam-pattern tests are filed as "Q Bank" and
					// every other type as "Mock Test". SubmitingAsynTask applies the same mapping.
					board.setTestType("Q Bank");
				} else {
					board.setTestType("Mock Test");
				}
				board.setStatus(context.getResources().getString(
						R.string.not_submited));
				// Update the row in TestHistory table
				board.updateTestHistoryEntryInDB(context, board,
						Assignment.testHistoryID);

				FlipickStaticData.oAssignment.setSubmitStatus(context
						.getResources().getString(R.string.not_submited));
				FlipickStaticData.oAssignment
						.updateAssignmentIntoDB(context,
								FlipickStaticData.oAssignment);
				// Marking the clock finished before leaving makes any tick that still arrives
				// cancel the countdown rather than update the label.
				FlipickStaticData.MCQTimeHolder = "FINISH";
				if (oCountDownTimer != null)
					oCountDownTimer.cancel();
				finish();
				Intent oIntent = new Intent(getApplicationContext(),
						DashboardActivity.class);
				oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			}
		});

		dalertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		dalertDialog.show();

	}

	// When the Time finished
	public void OnTimeFinish() {
		// Runs the timeout submission on the UI thread. Any exception it throws is shown as a long
		// toast instead of being propagated.
		runOnUiThread(new Runnable() {
			@SuppressWarnings("static-access")
			@JavascriptInterface
			public void run() {
				try {
					Submittimeout(context);
				} catch (Exception e) {
					FlipickError.DisplayErrorAsLongToast(context,
							e.getMessage());
				}
			}
		});
	}

	// when the time is over then it should be call to submit the data
	private void Submittimeout(Context mContext) {
		// Same rewind, clock stop and background submit as the confirmation dialogs, but without
		// asking. Time taken is not recomputed here, because onFinish has already set it to the
		// full duration.
		FlipickStaticData.CurrPassageIndex = 0;
		FlipickStaticData.CurrSectionIndex = 0;
		FlipickStaticData.CurrQuestionIndex = 0;
		FlipickStaticData.Current_Question_No = 0;
		FlipickStaticData.MCQTimeHolder = "FINISH";
		if (oCountDownTimer != null)
			oCountDownTimer.cancel();
		oCountDownTimer = null;
		FlipickError.DisplayErrorAsLongToast(mContext,
				"The time given for the test is over, your data is now submitting to the server.");
		FlipickStaticData.progressMessage = "Please wait...";
		FlipickProgressBar.StartProgressBar((Activity) mContext);
		oSubmitingAsynTask = new SubmitingAsynTask();
		oSubmitingAsynTask.execute("");
	}

	// work out the overall number of the current question across sections and passages
	private void updateCurrentQuetionIndex() {
		// Counts every question in earlier sections and in earlier passages of the current
		// section, then adds CurrQuestionIndex, giving a 0-based running number. Example: section
		// 0 has passages of 3 and 2 questions; the current position is section 1, passage 1 after
		// a 4-question passage, question index 2. That gives 3 + 2 + 4 + 2 = 11, shown to the user
		// as question 12.
		int current_index_no_for_ui = 0;
		for (int count_section = 0; count_section <= FlipickStaticData.CurrSectionIndex; count_section++) {
			if (FlipickStaticData.CurrSectionIndex != count_section) {
				for (int count_passage = 0; count_passage < FlipickStaticData.oAssignment.section_array
						.get(count_section).passage_array.size(); count_passage++) {
					for (int count_question = 0; count_question < FlipickStaticData.oAssignment.section_array
							.get(count_section).passage_array
							.get(count_passage).questions.size(); count_question++) {
						current_index_no_for_ui++;
					}
				}
			} else {
				for (int count_passage = 0; count_passage <= FlipickStaticData.CurrPassageIndex; count_passage++) {
					if (FlipickStaticData.CurrPassageIndex != count_passage) {
						for (int count_question = 0; count_question < FlipickStaticData.oAssignment.section_array
								.get(count_section).passage_array
								.get(count_passage).questions.size(); count_question++) {
							current_index_no_for_ui++;
						}
					} else {
						current_index_no_for_ui = current_index_no_for_ui
								+ FlipickStaticData.CurrQuestionIndex;
					}
				}
			}
		}
		FlipickStaticData.Current_Question_No = current_index_no_for_ui;
	}

	// get the FirstQuestionIndex ForPassage
	private int getFirstQuestionIndexForPassage() {
		// Same walk as updateCurrentQuetionIndex, but it adds 1 for the current passage instead of
		// the question index, giving the 1-based number of the passage's first question. In the
		// same example that is 3 + 2 + 4 + 1 = 10, so a 3-question passage is labelled "For
		// question number 10 to 12".
		int current_index_no_for_ui = 0;
		for (int count_section = 0; count_section <= FlipickStaticData.CurrSectionIndex; count_section++) {
			if (FlipickStaticData.CurrSectionIndex != count_section) {
				for (int count_passage = 0; count_passage < FlipickStaticData.oAssignment.section_array
						.get(count_section).passage_array.size(); count_passage++) {
					for (int count_question = 0; count_question < FlipickStaticData.oAssignment.section_array
							.get(count_section).passage_array
							.get(count_passage).questions.size(); count_question++) {
						current_index_no_for_ui++;
					}
				}
			} else {
				for (int count_passage = 0; count_passage <= FlipickStaticData.CurrPassageIndex; count_passage++) {
					if (FlipickStaticData.CurrPassageIndex != count_passage) {
						for (int count_question = 0; count_question < FlipickStaticData.oAssignment.section_array
								.get(count_section).passage_array
								.get(count_passage).questions.size(); count_question++) {
							current_index_no_for_ui++;
						}
					} else {
						current_index_no_for_ui++;
					}
				}
			}
		}
		return current_index_no_for_ui;
	}

	// hide the section switcher when the test has a single section
	private void updateSectionChangeVisibility() {
		// A test whose multi-section flag is "0" hides the switcher. Phones keep its space with
		// INVISIBLE; tablets collapse it with GONE.
		if (FlipickStaticData.oAssignment.getIsMultiSection()
				.equalsIgnoreCase("0")) {
			if (is_mobile) {
				layout_section_change_holder.setVisibility(View.INVISIBLE);
			} else {
				layout_section_change_holder.setVisibility(View.GONE);
			}

		} else {
			layout_section_change_holder.setVisibility(View.VISIBLE);
		}
	}

	// Builds the first view after onCreate. On phones in result review, it shows answer counts and
	// opens the passage page or the answer page; during a test, loadPassage shows the question. On
	// tablets it fills the info panel, configures three WebViews and labels the passage range. It
	// then loads answer or question and passage pages, and the review page on the right.
	private void updateUI() {

		txt_mcq_test_name.setText(FlipickStaticData.oAssignment.getTestName());

		txt_mcq_test_name.setVisibility(View.VISIBLE);
		txt_section_name.setText("Section: "
				+ FlipickStaticData.oAssignment.section_array.get(
						FlipickStaticData.CurrSectionIndex).getSectionName());

		updateSectionChangeVisibility();

		if (is_mobile) {// For Mobiles

			// JavaScript must be on for the bundled pages to run and to reach the object
			// registered as AndroidFunction.
			common_web_view.getSettings().setJavaScriptEnabled(true);
			common_web_view.getSettings().setLoadWithOverviewMode(true);
			common_web_view.getSettings().setLightTouchEnabled(true);
			common_web_view.getSettings().setSupportZoom(true);
			common_web_view.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);

			if (isResultDashboard == true) {

				DisplayAnsInfo();

				holder_question_info.setVisibility(View.GONE);
				holder_answer_info.setVisibility(View.VISIBLE);

				txt_mcq_test_timer.setVisibility(View.INVISIBLE);
				// A passage with non-blank text opens first on the passage page, with
				// txt_view_question as the switch to the solutions. Without one, the answer page
				// opens directly with the bottom bar and the "Test Result" button.
				if (FlipickStaticData.oAssignment.section_array.get(
						FlipickStaticData.CurrSectionIndex).passage_array.get(
						FlipickStaticData.CurrPassageIndex).getPassageData() != null
						&& FlipickStaticData.oAssignment.section_array.get(
								FlipickStaticData.CurrSectionIndex).passage_array
								.get(FlipickStaticData.CurrPassageIndex)
								.getPassageData().trim().length() > 0) {

					layout_txt_view_question_holder.setVisibility(View.VISIBLE);
					layout_bottom_bar_mcq_holder.setVisibility(View.GONE);

					txt_view_question.setText("View Solutions");

					txt_review_question_in_top.setText("Review Answer");

					// The bridge is registered before loadUrl because an object added with
					// addJavascriptInterface is only visible to pages loaded after the call.
					common_web_view
							.addJavascriptInterface(
									oLeftJavascriptInterfae, "AndroidFunction");
					
					// Language Conversion            
			        if(!islanguageArabic)
			        {
			        	common_web_view
					.loadUrl("file:///android_asset/htmlmobiles/passage.html");
			        }
			        else 
			        {
			        	common_web_view
						.loadUrl("file:///android_asset/htmlmobiles/passage_ar.html");
			        }

				} else {

					layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
					layout_skip_submit_ans_later_holder
							.setVisibility(View.GONE);

					txt_assesment_btn.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Test Result");
					txt_review_question_in_top.setText("Review Answer");

					layout_txt_view_question_holder.setVisibility(View.GONE);

					// MOCK TEST RESULT DASHBOARD

					common_web_view
							.addJavascriptInterface(
									oLeftJavascriptInterfae, "AndroidFunction");
					
					// Language Conversion
			        if(!islanguageArabic)
			        {
			        	common_web_view
					.loadUrl("file:///android_asset/htmlmobiles/answer.html");
			        }
			        else 
			        {
			        	common_web_view
						.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
			        }
		              

				}

			} else {

				loadPassage();

			}

		} else {// For Tablets
			// Fills the tablet panel with the current section's marks, the total marks, the
			// duration and the question count.
			fetchingData();

			left_webview.getSettings().setJavaScriptEnabled(true);
			left_webview.getSettings().setLoadWithOverviewMode(true);

			left_webview.getSettings().setLightTouchEnabled(true);
			left_webview.getSettings().setSupportZoom(true);
			left_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

			right_webview.getSettings().setJavaScriptEnabled(true);
			right_webview.getSettings().setLoadWithOverviewMode(true);
			right_webview.getSettings().setLightTouchEnabled(true);
			right_webview.getSettings().setSupportZoom(true);
			right_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

			web_view_passage.getSettings().setJavaScriptEnabled(true);
			web_view_passage.getSettings().setLoadWithOverviewMode(true);

			web_view_passage.getSettings().setLightTouchEnabled(true);
			web_view_passage.getSettings().setSupportZoom(true);
			web_view_passage.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);

			layout_bottom_bar_holder.setVisibility(View.VISIBLE);

			// Range of question numbers this passage covers, for example 10 to 12 for a 3-question
			// passage starting at question 10.
			txt_passage_info
					.setText("For question number "
							+ getFirstQuestionIndexForPassage()
							+ " to "
							+ (getFirstQuestionIndexForPassage() - 1 + FlipickStaticData.oAssignment.section_array
									.get(FlipickStaticData.CurrSectionIndex).passage_array
									.get(FlipickStaticData.CurrPassageIndex).questions.size()));

			// Result Dashboard In Passage Area
			if (isResultDashboard == true) {

				holder_question_info.setVisibility(View.GONE);
				holder_answer_info.setVisibility(View.VISIBLE);

				txt_review_question.setText("Review Solutions");

				txt_mcq_test_timer.setVisibility(View.INVISIBLE);

				// On tablets, blank or missing passage text hides the passage pane and clears the
				// range label. Otherwise the passage page loads beside the answer page.
				if (FlipickStaticData.oAssignment.section_array.get(
						FlipickStaticData.CurrSectionIndex).passage_array.get(
						FlipickStaticData.CurrPassageIndex).getPassageData() != null
						&& FlipickStaticData.oAssignment.section_array.get(
								FlipickStaticData.CurrSectionIndex).passage_array
								.get(FlipickStaticData.CurrPassageIndex)
								.getPassageData().trim().length() > 0) {

					layout_web_view_passage_holder.setVisibility(View.VISIBLE);
					web_view_passage.addJavascriptInterface(
							oLeftJavascriptInterfae, "AndroidFunction");
					// Language Conversion
			        if(!islanguageArabic)
			        {
			        	web_view_passage
					.loadUrl("file:///android_asset/html/passage.html");
			        }
			        else 
			        {
			        	web_view_passage
						.loadUrl("file:///android_asset/html/passage_ar.html");
			        }

				} else {

					layout_web_view_passage_holder.setVisibility(View.GONE);
					txt_passage_info.setText("");

				}

				// In review, the answer bar replaces the question bar and the left pane loads the
				// answer page before the counters are refreshed.
				layout_bottom_bar_holder.setVisibility(View.VISIBLE);
				bottom_bar_mcq_holder_answer.setVisibility(View.VISIBLE);
				bottom_bar_mcq_holder_question.setVisibility(View.GONE);

				// Ans webview
				left_webview
						.addJavascriptInterface(oLeftJavascriptInterfae,
								"AndroidFunction");
				// Language Conversion
		        if(!islanguageArabic)
		        {
		        	left_webview.loadUrl("file:///android_asset/html/answer.html");
		        }
		        else 
		        {
		        	left_webview.loadUrl("file:///android_asset/html/answer_ar.html");
		        }

				DisplayAnsInfo();

			} else {
				loadPassage();

			}

			// Question
			if (is_mobile == true) {
				right_webview
						.addJavascriptInterface(oRightJavascriptInterfae,
								"AndroidFunction");
				// Language Conversion
		        if(!islanguageArabic)
		        {
		        	right_webview
					.loadUrl("file:///android_asset/htmlmobiles/review.html");
		        }
		        else 
		        {
		        	right_webview
					.loadUrl("file:///android_asset/htmlmobiles/review_ar.html");
		        }

			} else {

				// The right pane shows the review page with the review bridge. Navigation later
				// calls functions on that page through javascript: URLs that carry the running
				// number.
				right_webview
						.addJavascriptInterface(oRightJavascriptInterfae,
								"AndroidFunction");

				// Language Conversion
		        if(!islanguageArabic)
		        {
		        	 right_webview.loadUrl("file:///android_asset/html/review.html");
		        }
		        else 
		        {
		        	 right_webview.loadUrl("file:///android_asset/html/review_ar.html");
		        }

			}

		}

	}

	// Refreshes the counters and reloads the tablet's left pane: the answer page in result review,
	// the question page otherwise. The WebView's back history is cleared first.
	private void updateForGoToQuestionURI() {
		layout_bottom_bar_holder.setVisibility(View.VISIBLE);

		if (isResultDashboard == true) {
			DisplayInfo();
			bottom_bar_mcq_holder_answer.setVisibility(View.VISIBLE);
			left_webview.clearHistory();
			// Language Conversion
	        if(!islanguageArabic)
	        {
	        	 left_webview.loadUrl("file:///android_asset/html/answer.html");
	        }
	        else
	        {
	         	 left_webview.loadUrl("file:///android_asset/html/answer_ar.html");
	        }
		} else {
			DisplayInfo();
			bottom_bar_mcq_holder_answer.setVisibility(View.GONE);
			left_webview.clearHistory();
			// Language Conversion
	        if(!islanguageArabic)
	            {
	            	left_webview.loadUrl("file:///android_asset/html/question.html");
	            }
	        else
	            {
	             	left_webview.loadUrl("file:///android_asset/html/question_ar.html");
	            }
			

		}

	}

	// Tablet panel: per-section marks for right and wrong answers, the total from total_marks, the
	// duration text and the overall question count.
	private void fetchingData() {
		txt_mcq_positive_marks.setText("Positive Marks +"
				+ FlipickStaticData.oAssignment.section_array.get(
						FlipickStaticData.CurrSectionIndex)
						.getRightAnserMarks());

		txt_mcq_negative_marks.setText("Negative Marks -"
				+ FlipickStaticData.oAssignment.section_array.get(
						FlipickStaticData.CurrSectionIndex)
						.getWrongAnswerMarks());

		txt_mcq_total_marks.setText(String.valueOf(total_marks) + " Marks");

		txt_mcq_time.setText(FlipickStaticData.oAssignment.getDuration());

		txt_mcq_total_question.setText(FlipickStaticData.totalNo_of_Question
				+ " Question");

	}

	// Counts the questions across all passages of one section. A section with no passages gives 0,
	// and an index outside section_array throws.
	public int getTotalNumberOfQuestionsInSection(int section_index) {

		int question_no = 0;

		for (int passage_index = 0; passage_index < FlipickStaticData.oAssignment.section_array
				.get(section_index).passage_array.size(); passage_index++) {

			for (int question_index = 0; question_index < FlipickStaticData.oAssignment.section_array
					.get(section_index).passage_array.get(passage_index).questions
					.size(); question_index++) {
				question_no++;

			}

		}

		return question_no;

	}

	// Shows the given text as a long toast, using the application context.
	public void DisplayErrorMessage(String oErrorMessage) {
		FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
				oErrorMessage);

	}

	// Walks every question once. A saved answer (the save-next action) counts as correct when it
	// equals the correct answer ignoring case, and as wrong otherwise. Any other action, including
	// skip, answer later or none, counts as skipped. Example: 10 questions, 6 saved of which 4
	// match, gives 4 Correct, 2 Wrong and 4 Skipped. It also sets totalQuestion and the "n of
	// total" answer label.
	private void DisplayAnsInfo() {
		int quest = 0, count_right_ans = 0, count_wrong_ans = 0, count_skiped = 0, count_attempted = 0;

		for (int k = 0; k < FlipickStaticData.oAssignment.section_array.size(); k++) {

			for (int i = 0; i < FlipickStaticData.oAssignment.section_array
					.get(k).passage_array.size(); i++) {
				for (int j = 0; j < FlipickStaticData.oAssignment.section_array
						.get(k).passage_array.get(i).questions.size(); j++) {

					quest++;
					// This For Resultpurpose

					if ((FlipickStaticData.oAssignment.section_array.get(k)
							.passage_array.get(i).questions.get(j).getAction()
							.equalsIgnoreCase(context.getResources().getString(
									R.string.action_save_next)))
							&& FlipickStaticData.oAssignment.section_array
									.get(k).passage_array.get(i).questions
									.get(j).getAttemptedAnswer()
									.equalsIgnoreCase(
											FlipickStaticData.oAssignment.section_array
													.get(k).passage_array
													.get(i).questions.get(j)
													.getCorrectAnswer())) {

						count_right_ans++;

					} else if ((FlipickStaticData.oAssignment.section_array
							.get(k).passage_array.get(i).questions.get(j)
							.getAction().equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_save_next)))
							&& (!FlipickStaticData.oAssignment.section_array
									.get(k).passage_array.get(i).questions
									.get(j).getAttemptedAnswer()
									.equalsIgnoreCase(
											FlipickStaticData.oAssignment.section_array
													.get(k).passage_array
													.get(i).questions.get(j)
													.getCorrectAnswer()))) {

						count_wrong_ans++;

					} else if ((FlipickStaticData.oAssignment.section_array
							.get(k).passage_array.get(i).questions.get(j)
							.getAction().equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_save_next)))) {

						count_attempted++;

					} else
					{

						count_skiped++;
					}

				}
			}
		}

		totalQuestion = quest;

		txt_not_attempted_yet_answer.setText(String.valueOf(count_skiped
				+ " Skipped"));
		txt_mcq_attempted_answer.setText(count_right_ans + " Correct Answer");
		txt_mcq_wrong_answer.setText(count_wrong_ans + " Wrong Answer");

		String questionno = String
				.valueOf(FlipickStaticData.Current_Question_No + 1);
		label_question_ans.setText(questionno + " of " + totalQuestion);

	}

	// Recounts actions over all questions: save-next as attempted, skip as skipped, and answer
	// later on its own. "Not attempted yet" is the total minus attempted and answer later, so
	// skipped and untouched questions both fall into it. Example: 10 questions with 5 attempted, 2
	// skipped and 1 answer later gives 4 not attempted yet. Writes the phone top bar, the shared
	// bottom labels and the 1-based position.
	public void DisplayInfo() {
		int quest = 0, count_attempted = 0, count_skiped = 0, count_ans_later = 0;

		for (int k = 0; k < FlipickStaticData.oAssignment.section_array.size(); k++) {

			for (int i = 0; i < FlipickStaticData.oAssignment.section_array
					.get(k).passage_array.size(); i++) {
				for (int j = 0; j < FlipickStaticData.oAssignment.section_array
						.get(k).passage_array.get(i).questions.size(); j++) {

					quest++;
					if (FlipickStaticData.oAssignment.section_array.get(k).passage_array
							.get(i)
							.questions
							.get(j)
							.getAction()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_save_next))) {

						count_attempted++;

					} else if (FlipickStaticData.oAssignment.section_array
							.get(k).passage_array.get(i).questions.get(j)
							.getAction()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.action_skip))) {

						count_skiped++;
					} else if (FlipickStaticData.oAssignment.section_array
							.get(k).passage_array.get(i).questions.get(j)
							.getAction()
							.equalsIgnoreCase(
									context.getResources().getString(
											R.string.answer_later))) {
						count_ans_later++;

					}
				}
			}
		}

		// For top bar In Question Dashboard
		if (is_mobile) {

			// In result review the phone top bar shows fixed legend captions instead of counts.
			if (isResultDashboard == true) {

				txt_mcq_attempted_in_top.setText(" Correct");
				txt_mcq_Skipped_in_top.setText(" Incorrect");
				txt_mcq_answer_later_in_top.setText(" Not answered");

			} else {
				txt_not_attempted_yet_in_top.setText(String.valueOf(quest
						- (count_attempted + count_ans_later))
						+ " Not attempted yet");

				txt_mcq_attempted_in_top.setText(count_attempted
						+ " Attempted");

				txt_mcq_Skipped_in_top.setText(count_skiped + " Skipped");
				txt_mcq_answer_later_in_top.setTextColor(Color.parseColor("#000080"));
				txt_mcq_answer_later_in_top.setText(count_ans_later
						+ " Answer Later");

				txt_not_attempted_yet_in_top.setText(String.valueOf(quest
						- (count_attempted + count_ans_later))
						+ " Not attempted yet");

			}
		}

		// For bottom bar In Question Dashboard
		txt_not_attempted_yet.setText(String.valueOf(quest
				- (count_attempted + count_ans_later))
				+ " Not attempted yet");
		txt_mcq_attempted.setText(count_attempted + " Attempted");
		txt_mcq_Skipped.setText(count_skiped + " Skipped");

		txt_mcq_answer_later.setText(count_ans_later + " Answer Later");

		// bottom
		totalQuestion = quest;
		// The position is shown 1-based: Current_Question_No 11 with 20 questions reads "12 of
		// 20".
		txt_question_label.setText("");
		String questionno = String
				.valueOf(FlipickStaticData.Current_Question_No + 1);
		txt_question_label.setText(questionno + " of " + totalQuestion);
		// for result dashboard in answer label
		label_question_ans.setText(questionno + " of " + totalQuestion);

	}

	// Back leaves an open overlay before leaving the screen. In result review, when the button
	// reads "Back to Current Answer" (review list open), Back returns to the answer page;
	// otherwise it opens the result dashboard with the original PAGENO. During a test, Back
	// returns from the review list to the question page; otherwise the close-test dialog asks
	// first.
	@Override
	public void onBackPressed() {

		if (isResultDashboard == true) {

		
			// txt_assesment_btn's caption records which overlay is open; onClick sets it when the
			// review list is shown.
			if (txt_assesment_btn.getText().toString()
					.equals("Back to Current Answer")) {
				
			
				layout_review_anyaletics.setVisibility(View.VISIBLE);
				layout_skip_submit_ans_later_holder.setVisibility(View.VISIBLE);

				layout_next_previ_btn_holder.setVisibility(View.VISIBLE);

				txt_assesment_btn.setText("Test Result");

				layout_btn_question_view_review_holder
						.setVisibility(View.VISIBLE);
				layout_review_anyaletics_in_top.setVisibility(View.GONE);
				txt_view_question.setText("View Passage");

				if (isResultDashboard == true) {
					layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
					layout_skip_submit_ans_later_holder
							.setVisibility(View.GONE);

					holder_question_info.setVisibility(View.GONE);
					txt_assesment_btn.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Test Result");
					layout_review_anyaletics.setVisibility(View.GONE);
					layout_review_anyaletics_ans.setVisibility(View.VISIBLE);

					// MOCK TEST RESULT DASHBOARD

					common_web_view.addJavascriptInterface(
							oLeftJavascriptInterfae, "AndroidFunction");
					
					// Language Conversion
			        if(!islanguageArabic)
			        {
			        	common_web_view
					.loadUrl("file:///android_asset/htmlmobiles/answer.html");
			        }
			        else 
			        {
			        	common_web_view
						.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
			        }

				} else {

					/**
					 * On Question Dashboard
					 */

					common_web_view.addJavascriptInterface(
							oLeftJavascriptInterfae, "AndroidFunction");
					// Language Conversion
			        if(!islanguageArabic)
			        {
			        	common_web_view
					.loadUrl("file:///android_asset/htmlmobiles/question.html");
			        }
			        else 
			        {
			        	common_web_view
						.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
			        }

				}

			} else {

			
				Intent screen = new Intent(getApplicationContext(),
						ResultDashboardActivity.class);
				// PAGENO is passed on from this activity's own intent, with 0 when it is absent.
				screen.putExtra("PAGENO", getIntent().getIntExtra("PAGENO", 0));
				screen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(screen);

				finish();

				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);

			}
			
		} else {

			if (isReviewQuestion == true) {
				
				
				// Clearing the flag first means the next Back goes to the close-test dialog.
				isReviewQuestion = false;

				layout_review_anyaletics.setVisibility(View.VISIBLE);
				layout_skip_submit_ans_later_holder.setVisibility(View.VISIBLE);

				layout_next_previ_btn_holder.setVisibility(View.VISIBLE);

				txt_assesment_btn.setVisibility(View.GONE);
				txt_assesment_btn.setText("Mock Test Result");

				layout_btn_question_view_review_holder
						.setVisibility(View.VISIBLE);
				layout_review_anyaletics_in_top.setVisibility(View.GONE);
				txt_view_question.setText("View Passage");

				holder_question_info.setVisibility(View.VISIBLE);

				if (isResultDashboard == true) {
					layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
					layout_skip_submit_ans_later_holder
							.setVisibility(View.GONE);

					txt_assesment_btn.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Test Result");
					layout_review_anyaletics.setVisibility(View.GONE);
					layout_review_anyaletics_ans.setVisibility(View.VISIBLE);

					// MOCK TEST RESULT DASHBOARD

					common_web_view.addJavascriptInterface(
							oLeftJavascriptInterfae, "AndroidFunction");
					
					// Language Conversion
			        if(!islanguageArabic)
			        {
			        	common_web_view
					.loadUrl("file:///android_asset/htmlmobiles/answer.html");
			        }
			        else 
			        {
			        	common_web_view
						.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
			        }

				} else {

					/**
					 * On Question Dashboard
					 */

					common_web_view.addJavascriptInterface(
							oLeftJavascriptInterfae, "AndroidFunction");
					// Language Conversion
			        if(!islanguageArabic)
			        {
			        	common_web_view
					.loadUrl("file:///android_asset/htmlmobiles/question.html");
			        }
			        else 
			        {
			        	common_web_view
						.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
			        }

				}

			} else {
				/**
				 * PROCEED TO BACK
				 * */

				OnBackDialogBox(context);

			}

		}

	}

	// Finds the section, passage and question whose running number equals Current_Question_No and
	// makes them current. It then rebuilds the screen on the UI thread. If no question matches,
	// the indices keep their earlier values. The search runs on the calling thread, and only the
	// view work is posted with runOnUiThread.
	public void loadQuestionFromIndex() {

		int current_index_no_for_ui = 0;

		// Find the section, passage and question matching the current question number
		for (int count_section = 0; count_section < FlipickStaticData.oAssignment.section_array
				.size(); count_section++) {
			for (int count_passage = 0; count_passage < FlipickStaticData.oAssignment.section_array
					.get(count_section).passage_array.size(); count_passage++) {
				for (int count_question = 0; count_question < FlipickStaticData.oAssignment.section_array
						.get(count_section).passage_array.get(count_passage).questions
						.size(); count_question++) {

					if (current_index_no_for_ui == FlipickStaticData.Current_Question_No) {

						FlipickStaticData.CurrSectionIndex = count_section;
						FlipickStaticData.CurrPassageIndex = count_passage;
						FlipickStaticData.CurrQuestionIndex = count_question;
						// The counter is raised before break because break leaves only the
						// question loop, while the passage and section loops go on. Without this
						// step, the next passage's first question would compare equal and
						// overwrite the indices just set.
						current_index_no_for_ui++;

						if (FlipickStaticData.oAssignment.section_array
								.get(count_section).passage_array
								.get(count_passage).questions
								.get(count_question).description_url != null
								&& FlipickStaticData.oAssignment.section_array
										.get(count_section).passage_array
										.get(count_passage).questions
										.get(count_question).description_url != "") {

							mcq_reviewSolution_video = FlipickStaticData.oAssignment.section_array
									.get(count_section).passage_array
									.get(count_passage).questions
									.get(count_question).description_url;

						}

						break;
					}

					current_index_no_for_ui++;
				}

			}

		}

		// On phones the posted work rebuilds the panel layout for the question, passage or answer
		// page. On tablets it refreshes the marks, passage range and panes. Counters are refreshed
		// at the end for both layouts.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				
				txt_section_name.setText("Section: "
						+ FlipickStaticData.oAssignment.section_array
								.get(FlipickStaticData.CurrSectionIndex)
								.getSectionName());

				if (is_mobile) {

					layout_review_anyaletics.setVisibility(View.VISIBLE);
					layout_skip_submit_ans_later_holder
							.setVisibility(View.VISIBLE);
					layout_next_previ_btn_holder.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Mock Test Result");
					layout_btn_question_view_review_holder
							.setVisibility(View.VISIBLE);
					layout_review_anyaletics_in_top.setVisibility(View.GONE);
					holder_question_info.setVisibility(View.VISIBLE);
					txt_assesment_btn.setVisibility(View.GONE);

					// In result review, phones show the passage page with a solutions switch when
					// the passage has text. Otherwise they open the answer page and its result
					// controls.
					if (isResultDashboard) {

						DisplayAnsInfo();

						if (FlipickStaticData.oAssignment.section_array
								.get(FlipickStaticData.CurrSectionIndex).passage_array
								.get(FlipickStaticData.CurrPassageIndex)
								.getPassageData() != null
								&& FlipickStaticData.oAssignment.section_array
										.get(FlipickStaticData.CurrSectionIndex).passage_array
										.get(FlipickStaticData.CurrPassageIndex)
										.getPassageData().trim().length() > 0) {

							layout_txt_view_question_holder
									.setVisibility(View.VISIBLE);
							layout_bottom_bar_mcq_holder
									.setVisibility(View.GONE);

							txt_view_question.setText("View Solutions");
							common_web_view.addJavascriptInterface(
									oLeftJavascriptInterfae,
									"AndroidFunction");

							if (!islanguageArabic) {
								common_web_view
										.loadUrl("file:///android_asset/htmlmobiles/passage.html");
							} else {
								common_web_view
										.loadUrl("file:///android_asset/htmlmobiles/passage_ar.html");

							}

						} else {

							layout_review_anyaletics.setVisibility(View.GONE);

							layout_review_anyaletics_ans
									.setVisibility(View.VISIBLE);
							layout_bottom_bar_mcq_holder
									.setVisibility(View.VISIBLE);
							layout_skip_submit_ans_later_holder
									.setVisibility(View.GONE);
							holder_question_info.setVisibility(View.GONE);
							txt_assesment_btn.setVisibility(View.VISIBLE);
							txt_assesment_btn.setText("Mock Test Result");

							layout_txt_view_question_holder
									.setVisibility(View.INVISIBLE);
							common_web_view.addJavascriptInterface(
									oLeftJavascriptInterfae,
									"AndroidFunction");

							if (!islanguageArabic) {
								common_web_view
										.loadUrl("file:///android_asset/htmlmobiles/answer.html");
							} else {
								common_web_view
										.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");

							}

						}

					} else {

						loadPassage();

					}

				} else {

					// Marks and the passage range follow the section just selected.
					txt_mcq_positive_marks.setText("Positive Marks +"
							+ FlipickStaticData.oAssignment.section_array.get(
									FlipickStaticData.CurrSectionIndex)
									.getRightAnserMarks());
					txt_mcq_negative_marks.setText("Negative Marks -"
							+ FlipickStaticData.oAssignment.section_array.get(
									FlipickStaticData.CurrSectionIndex)
									.getWrongAnswerMarks());

					txt_passage_info.setText("For question number "
							+ getFirstQuestionIndexForPassage()
							+ " to "
							+ (FlipickStaticData.oAssignment.section_array.get(
									FlipickStaticData.CurrSectionIndex).passage_array
									.get(FlipickStaticData.CurrPassageIndex).questions
									.size() + getFirstQuestionIndexForPassage() - 1));

					if (FlipickStaticData.oAssignment.section_array
							.get(FlipickStaticData.CurrSectionIndex).passage_array
							.get(FlipickStaticData.CurrPassageIndex)
							.getPassageData() != null
							&& FlipickStaticData.oAssignment.section_array
									.get(FlipickStaticData.CurrSectionIndex).passage_array
									.get(FlipickStaticData.CurrPassageIndex)
									.getPassageData().trim().length() > 0) {

						layout_web_view_passage_holder
								.setVisibility(View.VISIBLE);
						web_view_passage.addJavascriptInterface(
								oLeftJavascriptInterfae, "AndroidFunction");

						if (!islanguageArabic) {
							web_view_passage
									.loadUrl("file:///android_asset/html/passage.html");
						} else {
							web_view_passage
									.loadUrl("file:///android_asset/html/passage_ar.html");

						}

					} else {

						layout_web_view_passage_holder.setVisibility(View.GONE);
						txt_passage_info.setText("");
					}

					if (isResultDashboard) {

						txt_review_question.setText("Review Solutions");

						layout_bottom_bar_holder.setVisibility(View.VISIBLE);
						bottom_bar_mcq_holder_answer
								.setVisibility(View.VISIBLE);

						left_webview.addJavascriptInterface(
								oLeftJavascriptInterfae, "AndroidFunction");

						if (!islanguageArabic) {
							left_webview
									.loadUrl("file:///android_asset/html/answer.html");
						} else {
							left_webview
									.loadUrl("file:///android_asset/html/answer_ar.html");

						}

						DisplayAnsInfo();

					} else {

						txt_review_question.setText("Review Questions");

						layout_bottom_bar_holder.setVisibility(View.VISIBLE);

						left_webview.addJavascriptInterface(
								oLeftJavascriptInterfae, "AndroidFunction");

						if (!islanguageArabic) {
							left_webview
									.loadUrl("file:///android_asset/html/question.html");
						} else {
							left_webview
									.loadUrl("file:///android_asset/html/question_ar.html");

						}

					}

				}

				// Counters are refreshed last, after any page has started loading, for both
				// layouts.
				DisplayInfo();

			}
		});

	}

	// Takes a 1-based question number as text, such as "3", and makes it current (running number
	// 2) with the same search as loadQuestionFromIndex. In result review it then opens the video
	// screen with that question's video address. Offline, only an internet message is shown and
	// nothing changes. parseInt throws on text that is not a number.
	public void DisplayReviewSolutionVideo(String question_index_for_java_index) {

		if (ConnectionDetector.IsInternetAvailable(context)) {

			FlipickStaticData.Current_Question_No = Integer
					.parseInt(question_index_for_java_index) - 1;

			int current_index_no_for_ui = 0;

			// Find the section, passage and question matching the requested question number
			for (int count_section = 0; count_section < FlipickStaticData.oAssignment.section_array
					.size(); count_section++) {
				for (int count_passage = 0; count_passage < FlipickStaticData.oAssignment.section_array
						.get(count_section).passage_array.size(); count_passage++) {
					for (int count_question = 0; count_question < FlipickStaticData.oAssignment.section_array
							.get(count_section).passage_array
							.get(count_passage).questions.size(); count_question++) {

						if (current_index_no_for_ui == FlipickStaticData.Current_Question_No) {

							FlipickStaticData.CurrSectionIndex = count_section;
							FlipickStaticData.CurrPassageIndex = count_passage;
							FlipickStaticData.CurrQuestionIndex = count_question;
							current_index_no_for_ui++;

							if (FlipickStaticData.oAssignment.section_array
									.get(count_section).passage_array
									.get(count_passage).questions
									.get(count_question).description_url != null
									&& FlipickStaticData.oAssignment.section_array
											.get(count_section).passage_array
											.get(count_passage).questions
											.get(count_question).description_url != "") {

								mcq_reviewSolution_video = FlipickStaticData.oAssignment.section_array
										.get(count_section).passage_array
										.get(count_passage).questions
										.get(count_question).description_url;

							}

							break;
						}

						current_index_no_for_ui++;
					}

				}

			}

			if (isResultDashboard) {

				// An empty address opens nothing, and outside result review no video screen is
				// opened.
				if (!mcq_reviewSolution_video.equals("")) {

					Intent oIntent = new Intent(context,
							MCQVideos_Activity.class);
					oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle oBundle = new Bundle();
					oBundle.putString("mcq_video_url", mcq_reviewSolution_video);
					oIntent.putExtras(oBundle);
					startActivity(oIntent);

				}

			}

		} else {
			ConnectionDetector.DisplayStringInternetErrorMessage(context);
		}

	}

		// Shows the current passage and question after a passage or section change, refreshing the
		// counters first. On phones, a passage with text is shown before its questions, with
		// txt_view_question as the switch. Without a passage, the answer page (review) or question
		// page (test) loads directly. On tablets, the question bar replaces the answer bar, the
		// passage pane and range label follow the passage text, and the left pane loads the
		// question page.
		private void loadPassage() {
		
		DisplayInfo();
		if (is_mobile) {
			
			if (FlipickStaticData.oAssignment.section_array
					.get(FlipickStaticData.CurrSectionIndex).passage_array
					.get(FlipickStaticData.CurrPassageIndex).getPassageData() != null
					&& FlipickStaticData.oAssignment.section_array
							.get(FlipickStaticData.CurrSectionIndex).passage_array
							.get(FlipickStaticData.CurrPassageIndex)
							.getPassageData().trim().length() > 0) {
				// The switch caption says where a tap leads: the solutions in result review, the
				// questions during a test.
				layout_txt_view_question_holder.setVisibility(View.VISIBLE);

				if (isResultDashboard) {
					txt_view_question.setText("View Solutions");
				} else {
					txt_view_question.setText("View Questions");
				}

				layout_bottom_bar_mcq_holder.setVisibility(View.GONE);

				common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,
						"AndroidFunction");
				if (!islanguageArabic) {
					common_web_view
							.loadUrl("file:///android_asset/htmlmobiles/passage.html");
				} else {
					common_web_view
							.loadUrl("file:///android_asset/htmlmobiles/passage_ar.html");

				}

			} else {

				// Phone review without a passage shows the answer counters and the result button
				// and keeps the switch's space but hides it.
				if (isResultDashboard) {

					layout_review_anyaletics.setVisibility(View.GONE);

					layout_review_anyaletics_ans.setVisibility(View.VISIBLE);
					layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
					layout_skip_submit_ans_later_holder
							.setVisibility(View.GONE);

					txt_assesment_btn.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Mock Test Result");

					layout_txt_view_question_holder
							.setVisibility(View.INVISIBLE);
					common_web_view.addJavascriptInterface(
							oLeftJavascriptInterfae, "AndroidFunction");

					if (!islanguageArabic) {
						common_web_view
								.loadUrl("file:///android_asset/htmlmobiles/answer.html");
					} else {
						common_web_view
								.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");

					}

				} else {
					layout_txt_view_question_holder.setVisibility(View.GONE);

					layout_review_anyaletics.setVisibility(View.VISIBLE);
					layout_review_anyaletics_ans.setVisibility(View.GONE);
					layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
					common_web_view.addJavascriptInterface(
							oLeftJavascriptInterfae, "AndroidFunction");

					if (!islanguageArabic) {
						common_web_view
								.loadUrl("file:///android_asset/htmlmobiles/question.html");
					} else {
						common_web_view
								.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");

					}
				}

			}

		} else {

			// Tablets show the question bar and hide the answer bar whenever a passage is loaded
			// this way.
			bottom_bar_mcq_holder_answer.setVisibility(View.GONE);
			bottom_bar_mcq_holder_question.setVisibility(View.VISIBLE);

			txt_passage_info.setText("For question number "
					+ getFirstQuestionIndexForPassage()
					+ " to "
					+ (FlipickStaticData.oAssignment.section_array.get(
							FlipickStaticData.CurrSectionIndex).passage_array
							.get(FlipickStaticData.CurrPassageIndex).questions
							.size() + getFirstQuestionIndexForPassage() - 1));

			if (FlipickStaticData.oAssignment.section_array
					.get(FlipickStaticData.CurrSectionIndex).passage_array
					.get(FlipickStaticData.CurrPassageIndex).getPassageData() != null
					&& FlipickStaticData.oAssignment.section_array
							.get(FlipickStaticData.CurrSectionIndex).passage_array
							.get(FlipickStaticData.CurrPassageIndex)
							.getPassageData().trim().length() > 0) {

				layout_web_view_passage_holder.setVisibility(View.VISIBLE);
				web_view_passage.addJavascriptInterface(oLeftJavascriptInterfae,
						"AndroidFunction");
				if (!islanguageArabic) {
					web_view_passage
							.loadUrl("file:///android_asset/html/passage.html");
				} else {
					web_view_passage
							.loadUrl("file:///android_asset/html/passage_ar.html");

				}

			} else {
				// Without passage text the range label is cleared and the passage pane collapses.
				txt_passage_info.setText("");
				layout_web_view_passage_holder.setVisibility(View.GONE);
				layout_bottom_bar_holder.setVisibility(View.VISIBLE);
			}
			left_webview.addJavascriptInterface(oLeftJavascriptInterfae,
					"AndroidFunction");

			if (!islanguageArabic) {
				left_webview
						.loadUrl("file:///android_asset/html/question.html");
			} else {
				left_webview
						.loadUrl("file:///android_asset/html/question_ar.html");

			}

		}

	}

	// Converts an "HH:MM:SS" string to whole minutes
	private int ConvertTimeToMinutes(String TimeConsumed) {
		// Hours count 60 minutes each, minutes add as they are, and seconds add as a fraction,
		// with truncation after each step: "01:44:30" gives 60, then 104, then (int)104.5 = 104. A
		// part that does not parse stops the sum, and the minutes so far are returned, which is 0
		// for "" or "FINISH".
		int minutes = 0;
		String[] time_parts = TimeConsumed.split(":");

		try {
			minutes = (int) (minutes + Double.parseDouble(time_parts[0]) * 60.0);
			minutes = (int) (minutes + Double.parseDouble(time_parts[1]));
			minutes = (int) (minutes + Double.parseDouble(time_parts[2]) / 60.0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return minutes;
	}

	
	// Formats the assignment duration as hh:mm:ss, so "90 min" becomes 01:30:00. Only a " min"
	// suffix with its leading space is stripped before parseInt, and hours wrap at 24.
	private String ConvertTotalTimeHHMMSS() {
		String Time = FlipickStaticData.oAssignment.getDuration();

		if (Time.contains(" min")) {

			Time = Time.replace(" min", "");
			Time = Time.trim();

		}

		int total_time = Integer.parseInt(Time);

		int Minuts = total_time;
		long milis = Minuts * 60 * 1000;

		int seconds = (int) (milis / 1000) % 60;
		int minutes = (int) ((milis / (1000 * 60)) % 60);
		int hours = (int) ((milis / (1000 * 60 * 60)) % 24);

		seconds = (int) (milis / 1000) % 60;
		minutes = (int) ((milis / (1000 * 60)) % 60);
		hours = (int) ((milis / (1000 * 60 * 60)) % 24);

		return String.format("%02d", hours) + ":"
				+ String.format("%02d", minutes) + ":"
				+ String.format("%02d", seconds);
	}
	
	// Dispatches on the tapped view. Navigation keeps the three static indices and
	// Current_Question_No in step. Moving forward tries the next question in the passage, then the
	// next passage's first question, then the next section's first question; past the end it
	// offers submission. Moving back mirrors this. Passage changes go through loadPassage, section
	// changes also refresh the name and marks, and tablets send the new number to the right pane.
	@Override
	public void onClick(View view)
	{
		// Closing a review just finishes the screen; closing a running test asks first.
		if (view == img_closeButton) {
			if (isResultDashboard) {
				finish();
			} else {
				OnBackDialogBox(context);
			}
		} else if (view == txt_mcq_finish_later) {
			FinishLaterDialogBox(context);
		} else if (view == layout_back_navigation) {

			// The toolbar back arrow mirrors onBackPressed. It first leaves the phone review list.
			// Otherwise, phones in result review return to the answer page, tablets in result
			// review open the result dashboard, and a running test asks before closing.
			if (isReviewQuestion) {
				isReviewQuestion = false;
				layout_review_anyaletics.setVisibility(View.VISIBLE);
				layout_skip_submit_ans_later_holder.setVisibility(View.VISIBLE);
				layout_next_previ_btn_holder.setVisibility(View.VISIBLE);
				txt_assesment_btn.setText("Mock Test Result");
				layout_btn_question_view_review_holder.setVisibility(View.VISIBLE);
				layout_review_anyaletics_in_top.setVisibility(View.GONE);
				txt_view_question.setText("View Passage");
				holder_question_info.setVisibility(View.VISIBLE);
				txt_assesment_btn.setVisibility(View.GONE);

				if (isResultDashboard) {
					layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
					layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
					txt_assesment_btn.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Test Result");
					layout_review_anyaletics.setVisibility(View.GONE);
					layout_review_anyaletics_ans.setVisibility(View.VISIBLE);
					common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

					if (!islanguageArabic) 
					{
						common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
					} 
					else 
					{
						common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
					}

				} else {

					common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
					if (!islanguageArabic) {
						common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
					} else {
						common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
					}

				}
			} else {

				if (isResultDashboard) {
					
					if(is_mobile)
					{
						layout_review_anyaletics.setVisibility(View.VISIBLE);
						layout_skip_submit_ans_later_holder.setVisibility(View.VISIBLE);
						layout_next_previ_btn_holder.setVisibility(View.VISIBLE);
						txt_assesment_btn.setText("Test Result");
						layout_btn_question_view_review_holder.setVisibility(View.VISIBLE);
						layout_review_anyaletics_in_top.setVisibility(View.GONE);
						txt_view_question.setText("View Passage");

						if (isResultDashboard) {
							layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
							layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
							holder_question_info.setVisibility(View.GONE);
							txt_assesment_btn.setVisibility(View.VISIBLE);
							txt_assesment_btn.setText("Test Result");
							layout_review_anyaletics.setVisibility(View.GONE);
							layout_review_anyaletics_ans.setVisibility(View.VISIBLE);
							common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,	"AndroidFunction");

							if (!islanguageArabic) {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
							} else 
							{
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
							}

						} else {

							common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
							if (!islanguageArabic) {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
							} else {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
							}
						}
					}
					else
					{
						Intent intent = new Intent(getApplicationContext(),ResultDashboardActivity.class);
						intent.putExtra("PAGENO",getIntent().getIntExtra("PAGENO", 0));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
					}

				} else {
					OnBackDialogBox(context);
				}
			}

		} else if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(view, context);
		}else if(view == txt_change_section || view == txt_section_name )
		{
			 
			// The switcher is disabled so repeated taps cannot open several section lists;
			// onResume and onActivityResult enable it again. Request code 1 is the one
			// onActivityResult handles.
			if(is_mobile)
				txt_section_name.setClickable(false);
			else
				txt_change_section.setClickable(false);
			
			Intent intent = new Intent(this,SectionListActivity.class);
			startActivityForResult(intent, 1);
		}
		else if(view == txt_next_btn || view == txt_next_btn_bottom)
		 {
			// During a test, Next needs a chosen answer: a null or blank AttemptedAnswer only
			// shows a message, and nothing moves.
			if (!isResultDashboard && (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).AttemptedAnswer == null || FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).AttemptedAnswer.trim().length() <= 0)) {
				FlipickError.DisplayErrorAsLongToast(context,"Please select the answer");
			} else {
				
				if(!isResultDashboard )
				{
					// The answer is marked save-next and written to the database before the
					// indices move, so the stored row belongs to the question being left.
					FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).setAction(context.getResources().getString(R.string.action_save_next));
					FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).SaveAttemptedAnswerDB(context, FlipickStaticData.totalNo_of_Question);
				}
					

				// Stays in the passage when a later question exists. Current_Question_No rises
				// together with CurrQuestionIndex so the two stay aligned.
				if (FlipickStaticData.CurrQuestionIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1)) {
					FlipickStaticData.CurrQuestionIndex++;
					FlipickStaticData.Current_Question_No++;
					
					 if(is_mobile) 
					{

						if (isResultDashboard) {
							common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,	"AndroidFunction");
							if (!islanguageArabic) {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
							} else {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
							}
						} else {
							common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
							if (!islanguageArabic) {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
							} else {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
							}
						}

					} else {
						left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

						if (!islanguageArabic) {
							left_webview.loadUrl("file:///android_asset/html/question.html");
						} else {
							left_webview.loadUrl("file:///android_asset/html/question_ar.html");
						}

						// Tablets reload the question page on the left and pass the new running
						// number to the review page's callFromNextButton.
						right_webview.loadUrl("javascript:callFromNextButton(\""+ FlipickStaticData.Current_Question_No + "\")");
					}
					DisplayInfo();
					
					if (totalQuestion == FlipickStaticData.Current_Question_No) 
					{
						txt_next_btn.setVisibility(View.GONE);
						txt_next_btn_bottom.setVisibility(View.GONE);
					}
				} else if (FlipickStaticData.CurrPassageIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.size() - 1)) {
					FlipickStaticData.CurrPassageIndex++;
					FlipickStaticData.CurrQuestionIndex = 0;
					FlipickStaticData.Current_Question_No++;
					loadPassage();

					if (!is_mobile)
						right_webview.loadUrl("javascript:callFromNextButton(\""+ FlipickStaticData.Current_Question_No + "\")");
				} else if (FlipickStaticData.CurrSectionIndex < (FlipickStaticData.oAssignment.section_array.size() - 1)) {
					FlipickStaticData.CurrSectionIndex++;
					FlipickStaticData.CurrPassageIndex = 0;
					FlipickStaticData.CurrQuestionIndex = 0;
					FlipickStaticData.Current_Question_No++;
					txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
					loadPassage();

					if (!is_mobile) 
					{
						txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
						txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
						right_webview.loadUrl("javascript:callFromNextButton(\""+ FlipickStaticData.Current_Question_No+ "\")");
					}
				} else {

					// Past the last question of the last section, a running test offers
					// submission. The indices stay on the last question.
					if (!isResultDashboard) {
						SubmitDialogBoxOnNextButtonClick(context);
					}

					if (is_mobile & isResultDashboard	&& totalQuestion == FlipickStaticData.totalNo_of_Question)
						FlipickError.DisplayErrorAsLongToast(	context,"Last Question.");
					else {
						// Current_Question_No is capped at the last question's number
						// (totalNo_of_Question - 1), so a tap at the end of the test leaves it on
						// the question still shown.
						if (FlipickStaticData.Current_Question_No < FlipickStaticData.totalNo_of_Question - 1)
							FlipickStaticData.Current_Question_No++;

						if (!is_mobile)
							right_webview.loadUrl("javascript:callFromNextButton(\""
									+ FlipickStaticData.Current_Question_No+ "\")");
					}
				}
			}
			
		 }
		 else if(view == txt_preivous_btn || view == txt_preivous_btn_bottom)
		 {

			// Going back makes Next visible again, since it may have been hidden at the end of the
			// test.
			if (txt_next_btn.getVisibility() == View.GONE) {
				txt_next_btn.setVisibility(View.VISIBLE);
				txt_next_btn_bottom.setVisibility(View.VISIBLE);
			}

			// The current answer is written to the database before moving back, with its action
			// left as it was.
			FlipickStaticData.oAssignment.section_array.get(	FlipickStaticData.CurrSectionIndex).passage_array.get(	FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).SaveAttemptedAnswerDB(context, FlipickStaticData.totalNo_of_Question);

			// Within a passage only the question index moves. Both branches reload the question or
			// answer page and refresh the counters.
			if (FlipickStaticData.CurrQuestionIndex > 0) {
				FlipickStaticData.CurrQuestionIndex--;
				FlipickStaticData.Current_Question_No--;

				if (FlipickStaticData.oAssignment.section_array	.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex).getAction().equalsIgnoreCase("SAVENEXT")) 
				{
					String attempted_answer = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex).AttemptedAnswer;
					FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).setAttemptedAnswer(attempted_answer);
					
					if(is_mobile)
					{
						if (isResultDashboard) {
							common_web_view.addJavascriptInterface(	oLeftJavascriptInterfae,"AndroidFunction");
							if (!islanguageArabic) {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
							} else {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
							}
						} else {
							common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
							if (!islanguageArabic) {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
							} else {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
							}
						}
					}
					else
					{
					
					 if (!islanguageArabic) {
						left_webview.loadUrl("file:///android_asset/html/question.html");
					} else {
						left_webview.loadUrl("file:///android_asset/html/question_ar.html");
					}
					 right_webview.loadUrl("javascript:callFromPreviousButton(\""	+ FlipickStaticData.Current_Question_No + "\")");
					
					}
					
					DisplayInfo();
					
				}
				else
				{
				
				if(is_mobile)
				{
					if (isResultDashboard) {
						common_web_view.addJavascriptInterface(	oLeftJavascriptInterfae,"AndroidFunction");
						if (!islanguageArabic) {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
						} else {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
						}
					} else {
						common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
						if (!islanguageArabic) {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
						} else {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
						}
					}
				}
				else
				{
					left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

					 if (!islanguageArabic) {
						left_webview.loadUrl("file:///android_asset/html/question.html");
					} else {
						left_webview.loadUrl("file:///android_asset/html/question_ar.html");
					}
					 right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");
				}
				DisplayInfo();
				}
			} else if (FlipickStaticData.CurrPassageIndex > 0) {
				FlipickStaticData.CurrPassageIndex--;
				FlipickStaticData.Current_Question_No--;
				FlipickStaticData.CurrQuestionIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1;
				loadPassage();

				if (!is_mobile)
					right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");

				DisplayInfo();
			} else if (FlipickStaticData.CurrSectionIndex > 0) {
				FlipickStaticData.CurrSectionIndex--;
				FlipickStaticData.Current_Question_No--;
				FlipickStaticData.CurrPassageIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.size() - 1;
				FlipickStaticData.CurrQuestionIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1;
				txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
				loadPassage();

				if (!is_mobile) 
					{
						txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
						txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
						right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");
					}
				DisplayInfo();
			} else {
				// Already on the very first question, so only a message is shown.
				FlipickError.DisplayErrorAsLongToast(context,"First question.");
			}
			  
		 }
		 else if(view == txt_mcq_skip_btn)
		 {

			// Skipping records the skip action and an empty answer and saves them. The counters
			// are refreshed before moving, so Skipped rises at once. The move follows the same
			// order as Next, and past the end a running test gets SubmitDialogBox.
			FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(	FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex).setAction(context	.getResources().getString(R.string.action_skip));

			FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(	FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex).AttemptedAnswer = "";
			FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(	FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex).SaveAttemptedAnswerDB(context, FlipickStaticData.totalNo_of_Question);
			DisplayInfo();

			
			if (FlipickStaticData.CurrQuestionIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1)) 
			{
				FlipickStaticData.CurrQuestionIndex++;
				FlipickStaticData.Current_Question_No++;
				
				if (is_mobile) 
				{
						common_web_view.addJavascriptInterface(oLeftJavascriptInterfae, "AndroidFunction");
						if (!islanguageArabic) {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
						} else {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
						}
					 
				} 
				else 
				{
					left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

					if (!islanguageArabic) {
						left_webview.loadUrl("file:///android_asset/html/question.html");
					} else {
						left_webview.loadUrl("file:///android_asset/html/question_ar.html");
					}

					right_webview.loadUrl("javascript:callFromSkipButton(\""+ FlipickStaticData.Current_Question_No + "\")");
				}

			} 
			else if (FlipickStaticData.CurrPassageIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.size() - 1)) 
			{
				FlipickStaticData.CurrPassageIndex++;
				FlipickStaticData.CurrQuestionIndex = 0;
				FlipickStaticData.Current_Question_No++;
				loadPassage();

				if (!is_mobile)
					right_webview.loadUrl("javascript:callFromSkipButton(\""+ FlipickStaticData.Current_Question_No + "\")");
			}
			else if (FlipickStaticData.CurrSectionIndex < (FlipickStaticData.oAssignment.section_array.size() - 1)) 
			{
				FlipickStaticData.CurrSectionIndex++;
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;
				FlipickStaticData.Current_Question_No++;
				txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
				loadPassage();

				if (!is_mobile) 
				{
					txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
					txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
					right_webview.loadUrl("javascript:callFromNextButton(\""+ FlipickStaticData.Current_Question_No+ "\")");
				}
			} 
			else 
			{
				
				 if (!isResultDashboard) 
				 {
					 SubmitDialogBox(context);
				 }

				if (FlipickStaticData.Current_Question_No < FlipickStaticData.totalNo_of_Question - 1)
					FlipickStaticData.Current_Question_No++;

				if (!is_mobile)
					right_webview.loadUrl("javascript:callFromSkipButton(\""
							+ FlipickStaticData.Current_Question_No+ "\")");
			}
			 
		 }
		 else if(view == txt_answer_later_btn)
		 {
			 
			 	// Answer later stores its own action with an empty answer and saves it, then
			 	// advances like Skip. Here the counters are refreshed after the move.
			 	FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).setAction(context.getResources().getString(R.string.answer_later));
				FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).AttemptedAnswer = "";
				FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).SaveAttemptedAnswerDB(context, FlipickStaticData.totalNo_of_Question);

				if (FlipickStaticData.CurrQuestionIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1)) {
					FlipickStaticData.CurrQuestionIndex++;
					FlipickStaticData.Current_Question_No++;
					
					 if(is_mobile) 
					{
							common_web_view.addJavascriptInterface(oLeftJavascriptInterfae, "AndroidFunction");
							if (!islanguageArabic) {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
							} else {
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
							}
						 
					} 
					else 
					{
						left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

						if (!islanguageArabic) {
							left_webview.loadUrl("file:///android_asset/html/question.html");
						} else {
							left_webview.loadUrl("file:///android_asset/html/question_ar.html");
						}

						right_webview.loadUrl("javascript:callFromSkipButton(\""+ FlipickStaticData.Current_Question_No + "\")");
					}
					DisplayInfo();
				} else if (FlipickStaticData.CurrPassageIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.size() - 1)) {
					FlipickStaticData.CurrPassageIndex++;
					FlipickStaticData.CurrQuestionIndex = 0;
					FlipickStaticData.Current_Question_No++;
					loadPassage();

					if (!is_mobile)
						right_webview.loadUrl("javascript:callFromSkipButton(\""
								+ FlipickStaticData.Current_Question_No + "\")");
					DisplayInfo();
				} else if (FlipickStaticData.CurrSectionIndex < (FlipickStaticData.oAssignment.section_array.size() - 1)) {
					FlipickStaticData.CurrSectionIndex++;
					FlipickStaticData.CurrPassageIndex = 0;
					FlipickStaticData.CurrQuestionIndex = 0;
					FlipickStaticData.Current_Question_No++;
					txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
					loadPassage();

					if (!is_mobile) {
						txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
						txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
						right_webview.loadUrl("javascript:callFromNextButton(\""+ FlipickStaticData.Current_Question_No+ "\")");
					}
					DisplayInfo();
				} else {

					if (!isResultDashboard) {
						SubmitDialogBox(context);
					}

					if (FlipickStaticData.Current_Question_No < FlipickStaticData.totalNo_of_Question - 1)
						FlipickStaticData.Current_Question_No++;
					

					if (!is_mobile)
						right_webview.loadUrl("javascript:callFromSkipButton(\""+ FlipickStaticData.Current_Question_No + "\")");
				}
			 
		 }
		 else if(view == txt_submit_btn)
		 {
			 // Submit opens the confirmation that compares the attempted count with the full
			 // total.
			 SubmitDialogBox(context);
		 }
		 else if(view == txt_preivous_btn_answer)
		 {
			 
			  // Tablet answer review: steps back without saving anything. When the passage or
			  // section changes, it updates the passage range label and pane visibility. It then
			  // reloads the passage and answer panes and sends the new number to the review pane.
			  // The panes reload even when the first-question message is shown.
			  if(txt_next_btn_answer.getVisibility() == View.GONE)
			  {
				  txt_next_btn_answer.setVisibility(View.VISIBLE);
			  }
			
			if (FlipickStaticData.CurrQuestionIndex > 0) {
				FlipickStaticData.CurrQuestionIndex--;
				FlipickStaticData.Current_Question_No--;
				DisplayAnsInfo();
			} else if (FlipickStaticData.CurrPassageIndex > 0) {
				FlipickStaticData.CurrPassageIndex--;
				FlipickStaticData.CurrQuestionIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1;
				txt_passage_info.setText("For question number "+ getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+ getFirstQuestionIndexForPassage() - 1));
				FlipickStaticData.Current_Question_No--;
				DisplayAnsInfo();
				
				if (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null ||   FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0) 
				{
					layout_web_view_passage_holder.setVisibility(View.GONE);
					txt_passage_info.setText("");
				}
				else
				{
					layout_web_view_passage_holder.setVisibility(View.VISIBLE);
				}
				
			} else if (FlipickStaticData.CurrSectionIndex > 0) {
				FlipickStaticData.CurrSectionIndex--;
				FlipickStaticData.CurrPassageIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.size() - 1;
				FlipickStaticData.CurrQuestionIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1;
				FlipickStaticData.Current_Question_No--;
				DisplayAnsInfo();
				txt_passage_info.setText("For question number "+ getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+ getFirstQuestionIndexForPassage() - 1));
				txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
				txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
				txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
				
				if (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null ||   FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0) 
				{
					layout_web_view_passage_holder.setVisibility(View.GONE);
					txt_passage_info.setText("");
				}
				else
				{
					layout_web_view_passage_holder.setVisibility(View.VISIBLE);
				}
			} else {
				FlipickError.DisplayErrorAsLongToast(context,"First question.");
			}

			// The bridge is attached again before each reload, so the freshly loaded pages can
			// reach it.
			web_view_passage.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
			left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
			if (!islanguageArabic) {

				web_view_passage.loadUrl("file:///android_asset/html/passage.html");
				left_webview.loadUrl("file:///android_asset/html/answer.html");
			} else {
				web_view_passage.loadUrl("file:///android_asset/html/passage_ar.html");
				left_webview.loadUrl("file:///android_asset/html/answer_ar.html");
			}
			right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");
			 
		 }
		 else if(view == txt_preivous_btn_ans_arrow)
		 {
			
			 // On phones the arrow acts as the test's Previous button; on tablets it acts as
			 // Previous in answer review.
			 if(is_mobile)
			 {
					
					if (txt_next_btn.getVisibility() == View.GONE) {
						txt_next_btn.setVisibility(View.VISIBLE);
						txt_next_btn_bottom.setVisibility(View.VISIBLE);
					}

					FlipickStaticData.oAssignment.section_array.get(	FlipickStaticData.CurrSectionIndex).passage_array.get(	FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex).SaveAttemptedAnswerDB(context, FlipickStaticData.totalNo_of_Question);

					if (FlipickStaticData.CurrQuestionIndex > 0) {
						FlipickStaticData.CurrQuestionIndex--;
						FlipickStaticData.Current_Question_No--;

						if (FlipickStaticData.oAssignment.section_array	.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex)	.getAction().equalsIgnoreCase("SAVENEXT")) 
						{
							String attempted_answer = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex).AttemptedAnswer;
							FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).setAttemptedAnswer(attempted_answer);

							if (is_mobile) {
								if (isResultDashboard) {
									common_web_view.addJavascriptInterface(	oLeftJavascriptInterfae,	"AndroidFunction");
									if (!islanguageArabic) 
									{
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
									}	
									else 
									{
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
									}
								} else {
									common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
									if (!islanguageArabic) {
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
									} else {
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
									}
								}
							} 
							else 
							{
								if (!islanguageArabic) {
									
									left_webview.loadUrl("file:///android_asset/html/question.html");
								} else {
									
									left_webview.loadUrl("file:///android_asset/html/question_ar.html");
								}

								right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No+ "\")");
							}
							DisplayInfo();
							

						} else {
							if (is_mobile) {
								if (isResultDashboard) {
									common_web_view.addJavascriptInterface(	oLeftJavascriptInterfae,"AndroidFunction");
									if (!islanguageArabic) {
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
									} else {
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
									}
								} else {
									common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
									if (!islanguageArabic) {
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
									} else {
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
									}
								}
							} else {

								left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
								if (!islanguageArabic) {
									left_webview.loadUrl("file:///android_asset/html/question.html");
								} else {
									left_webview.loadUrl("file:///android_asset/html/question_ar.html");
								}

								right_webview.loadUrl("javascript:callFromPreviousButton(\""
										+ FlipickStaticData.Current_Question_No+ "\")");
							}
							DisplayInfo();
						}
					} else if (FlipickStaticData.CurrPassageIndex > 0) {
						FlipickStaticData.CurrPassageIndex--;
						FlipickStaticData.Current_Question_No--;
						FlipickStaticData.CurrQuestionIndex = FlipickStaticData.oAssignment.section_array.get(	FlipickStaticData.CurrSectionIndex).passage_array.get(	FlipickStaticData.CurrPassageIndex).questions	.size() - 1;
						loadPassage();

						if (!is_mobile)
							right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");

						DisplayInfo();
					} else if (FlipickStaticData.CurrSectionIndex > 0) {
						FlipickStaticData.CurrSectionIndex--;
						FlipickStaticData.Current_Question_No--;
						FlipickStaticData.CurrPassageIndex = FlipickStaticData.oAssignment.section_array.get(	FlipickStaticData.CurrSectionIndex).passage_array.size() - 1;
						FlipickStaticData.CurrQuestionIndex = FlipickStaticData.oAssignment.section_array	.get(FlipickStaticData.CurrSectionIndex).passage_array	.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1;
						txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
						loadPassage();

						if (!is_mobile) {
							txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
							txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
							right_webview	.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No+ "\")");
						}
						DisplayInfo();
					} else {
						FlipickError.DisplayErrorAsLongToast(context,"First question.");
					}
				
			 }
			 else
			 {
				 
				 if(txt_next_btn_answer.getVisibility() == View.GONE)
				  {
					  txt_next_btn_answer.setVisibility(View.VISIBLE);
				  }
			
				if (FlipickStaticData.CurrQuestionIndex > 0) {
					FlipickStaticData.CurrQuestionIndex--;
					FlipickStaticData.Current_Question_No--;
					DisplayAnsInfo();
				} else if (FlipickStaticData.CurrPassageIndex > 0) {
					FlipickStaticData.CurrPassageIndex--;
					FlipickStaticData.CurrQuestionIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1;
					txt_passage_info.setText("For question number "+ getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+ getFirstQuestionIndexForPassage() - 1));
					FlipickStaticData.Current_Question_No--;
					DisplayAnsInfo();
					
					if (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null ||   FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0) 
					{
						layout_web_view_passage_holder.setVisibility(View.GONE);
						txt_passage_info.setText("");
					}
					else
					{
						layout_web_view_passage_holder.setVisibility(View.VISIBLE);
					}
					
				} else if (FlipickStaticData.CurrSectionIndex > 0) {
					FlipickStaticData.CurrSectionIndex--;
					FlipickStaticData.CurrPassageIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.size() - 1;
					FlipickStaticData.CurrQuestionIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1;
					FlipickStaticData.Current_Question_No--;
					DisplayAnsInfo();
					txt_passage_info.setText("For question number "+ getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+ getFirstQuestionIndexForPassage() - 1));
					txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
					txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
					txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
					
					if (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null ||   FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0) 
					{
						layout_web_view_passage_holder.setVisibility(View.GONE);
						txt_passage_info.setText("");
					}
					else
					{
						layout_web_view_passage_holder.setVisibility(View.VISIBLE);
					}
				} else {
					FlipickError.DisplayErrorAsLongToast(context,"First question.");
				}

				web_view_passage.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
				left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
				if (!islanguageArabic) {

					web_view_passage.loadUrl("file:///android_asset/html/passage.html");
					left_webview.loadUrl("file:///android_asset/html/answer.html");
				} else {
					web_view_passage.loadUrl("file:///android_asset/html/passage_ar.html");
					left_webview.loadUrl("file:///android_asset/html/answer_ar.html");
				}
				right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");
			 
			 }
		 }
		 else if(view == txt_next_btn_answer)
		 {
		
		// In answer review the running number is raised before the bounds are checked. It
		// therefore also goes up on the last question, where the activity leaves for the result
		// dashboard, or, offline, takes it back down.
		FlipickStaticData.Current_Question_No++;

		// Only the indices move here. When the passage or section changes, the range label,
		// section name, marks and passage pane follow.
		if (FlipickStaticData.CurrQuestionIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1)) 
		{
			FlipickStaticData.CurrQuestionIndex++;
		} 
		else if (FlipickStaticData.CurrPassageIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.size() - 1)) 
		{
			FlipickStaticData.CurrPassageIndex++;
			FlipickStaticData.CurrQuestionIndex = 0;	
			txt_passage_info.setText("For question number "+ getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+ getFirstQuestionIndexForPassage() - 1));
			
			if (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null ||   FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0) 
			{
				layout_web_view_passage_holder.setVisibility(View.GONE);
				txt_passage_info.setText("");
			}
			else
			{
				layout_web_view_passage_holder.setVisibility(View.VISIBLE);
			}
			

		} 
		else if (FlipickStaticData.CurrSectionIndex < (FlipickStaticData.oAssignment.section_array.size() - 1)) 
		{
			FlipickStaticData.CurrSectionIndex++;
			FlipickStaticData.CurrPassageIndex = 0;
			FlipickStaticData.CurrQuestionIndex = 0;	
			txt_passage_info.setText("For question number "+ getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+ getFirstQuestionIndexForPassage() - 1));
			txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
			txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
			txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
			
			if (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null ||   FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0) 
			{
				layout_web_view_passage_holder.setVisibility(View.GONE);
				txt_passage_info.setText("");
			}
			else
			{
				layout_web_view_passage_holder.setVisibility(View.VISIBLE);
			}


		} 
		else 
		{

			// Leaving for the dashboard needs a network connection. Without one, a message is
			// shown, the running number goes back to the last question, and the method returns
			// before any pane is reloaded.
			if (!ConnectionDetector.IsInternetAvailable(context)) 
			{
				ConnectionDetector.DisplayInternetErrorMessage(context);
				FlipickStaticData.Current_Question_No--;
				return;
			}
			// Past the last question, the review ends on the result dashboard with PAGENO kept.
			Intent intent = new Intent(getApplicationContext(),ResultDashboardActivity.class);
			intent.putExtra("PAGENO", getIntent().getIntExtra("PAGENO", 0));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}

		// The passage and answer panes reload for the new position, and the review pane gets the
		// new number through callFromPreviousButton.
		web_view_passage.addJavascriptInterface(oLeftJavascriptInterfae,
				"AndroidFunction");

		if (!islanguageArabic) {
			web_view_passage.loadUrl("file:///android_asset/html/passage.html");
		} else {
			web_view_passage.loadUrl("file:///android_asset/html/passage_ar.html");
		}
		
		if (is_mobile) {
			left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
			
			if (!islanguageArabic) 
			{
				left_webview.loadUrl("file:///android_asset/htmlmobiles/answer.html");
			} 
			else
			{
				left_webview.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
			}
			right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");
		}
		else
		{
			left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

			if (!islanguageArabic) {
				left_webview.loadUrl("file:///android_asset/html/answer.html");
			} else {
				left_webview.loadUrl("file:///android_asset/html/answer_ar.html");
			}

			right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");	
		}
		// The counters and the "n of total" label are refreshed last.
		DisplayAnsInfo();
		
		if (totalQuestion == FlipickStaticData.Current_Question_No) {
			txt_next_btn.setVisibility(View.GONE);
			txt_next_btn_bottom.setVisibility(View.GONE);
		}

		 }
		 else if(view == txt_next_btn_ans_arrow)
		 {
			  
			 // On phones the arrow repeats Next's logic, including the answer check and save. At
			 // the very end it opens SubmitDialogBox, so the attempted count is compared with the
			 // full total.
			 if(is_mobile)
			 {
				 
					if (!isResultDashboard && (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).AttemptedAnswer == null || FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).AttemptedAnswer.trim().length() <= 0)) {
						FlipickError.DisplayErrorAsLongToast(context,"Please select the answer");
					} else {
						
						if(!isResultDashboard )
						{
							FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).setAction(context.getResources().getString(R.string.action_save_next));
							FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).SaveAttemptedAnswerDB(context, FlipickStaticData.totalNo_of_Question);
						}
							

						if (FlipickStaticData.CurrQuestionIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1)) {
							FlipickStaticData.CurrQuestionIndex++;
							FlipickStaticData.Current_Question_No++;
							
							 if(is_mobile) 
							{

								if (isResultDashboard) {
									common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,	"AndroidFunction");
									if (!islanguageArabic) {
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
									} else {
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
									}
								} else {
									common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
									if (!islanguageArabic) {
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
									} else {
										common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
									}
								}

							} else {
								left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

								if (!islanguageArabic) {
									left_webview.loadUrl("file:///android_asset/html/question.html");
								} else {
									left_webview.loadUrl("file:///android_asset/html/question_ar.html");
								}

								right_webview.loadUrl("javascript:callFromNextButton(\""+ FlipickStaticData.Current_Question_No + "\")");
							}
							DisplayInfo();
							
							if (totalQuestion == FlipickStaticData.Current_Question_No) 
							{
								txt_next_btn.setVisibility(View.GONE);
								txt_next_btn_bottom.setVisibility(View.GONE);
							}

						} else if (FlipickStaticData.CurrPassageIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.size() - 1)) {
							FlipickStaticData.CurrPassageIndex++;
							FlipickStaticData.CurrQuestionIndex = 0;
							FlipickStaticData.Current_Question_No++;
							loadPassage();

							if (!is_mobile)
								right_webview.loadUrl("javascript:callFromNextButton(\""+ FlipickStaticData.Current_Question_No+ "\")");
						} else if (FlipickStaticData.CurrSectionIndex < (FlipickStaticData.oAssignment.section_array.size() - 1)) {
							FlipickStaticData.CurrSectionIndex++;
							FlipickStaticData.CurrPassageIndex = 0;
							FlipickStaticData.CurrQuestionIndex = 0;
							FlipickStaticData.Current_Question_No++;
							txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
							loadPassage();

							if (!is_mobile) 
							{
								txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
								txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
								right_webview.loadUrl("javascript:callFromNextButton(\""+ FlipickStaticData.Current_Question_No+ "\")");
							}
						} else {

							if (!isResultDashboard) {
								SubmitDialogBox(context);
							}

							if (is_mobile & isResultDashboard	&& totalQuestion == FlipickStaticData.totalNo_of_Question)
								FlipickError.DisplayErrorAsLongToast(	context,	"Last Question.");
							else {
								if (FlipickStaticData.Current_Question_No < FlipickStaticData.totalNo_of_Question - 1)
									FlipickStaticData.Current_Question_No++;

								if (!is_mobile)
									right_webview.loadUrl("javascript:callFromNextButton(\""
											+ FlipickStaticData.Current_Question_No + "\")");
							}
						}
					}
				 
			 }
			 else
			 {
				 
		// On tablets the arrow is Next in answer review. It follows the same order and dashboard
		// exit as txt_next_btn_answer, raising the running number before the bounds are checked.
		FlipickStaticData.Current_Question_No++;

		if (FlipickStaticData.CurrQuestionIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1)) 
		{
			FlipickStaticData.CurrQuestionIndex++;
		} 
		else if (FlipickStaticData.CurrPassageIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.size() - 1)) {
			FlipickStaticData.CurrPassageIndex++;
			FlipickStaticData.CurrQuestionIndex = 0;
			txt_passage_info.setText("For question number "+ getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+ getFirstQuestionIndexForPassage() - 1));
			if (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null ||   FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0) 
			{
				layout_web_view_passage_holder.setVisibility(View.GONE);
				txt_passage_info.setText("");
			}
			else
			{
				layout_web_view_passage_holder.setVisibility(View.VISIBLE);
			}
		} else if (FlipickStaticData.CurrSectionIndex < (FlipickStaticData.oAssignment.section_array.size() - 1)) 
		{
			FlipickStaticData.CurrSectionIndex++;
			FlipickStaticData.CurrPassageIndex = 0;
			FlipickStaticData.CurrQuestionIndex = 0;
			txt_passage_info.setText("For question number "+ getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+ getFirstQuestionIndexForPassage() - 1));
			txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
			txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
			txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
			
			if (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null ||   FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0) 
			{
				layout_web_view_passage_holder.setVisibility(View.GONE);
				txt_passage_info.setText("");
			}
			else
			{
				layout_web_view_passage_holder.setVisibility(View.VISIBLE);
			}

		} 
		else 
		{

			// Offline, the raised number is taken back and nothing reloads.
			if (!ConnectionDetector.IsInternetAvailable(context)) 
			{
				ConnectionDetector.DisplayInternetErrorMessage(context);
				FlipickStaticData.Current_Question_No--;
				return;
			}
			Intent intent = new Intent(getApplicationContext(),ResultDashboardActivity.class);
			intent.putExtra("PAGENO", getIntent().getIntExtra("PAGENO", 0));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}

		web_view_passage.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

		if (!islanguageArabic) {
			web_view_passage.loadUrl("file:///android_asset/html/passage.html");
		} else {
			web_view_passage.loadUrl("file:///android_asset/html/passage_ar.html");
		}
		
		
		if (is_mobile) {
			left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

			if (!islanguageArabic) {
				left_webview.loadUrl("file:///android_asset/htmlmobiles/answer.html");
			} else {
				left_webview.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
			}

			right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");
		}
		else
		{
			left_webview.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
			if (!islanguageArabic) 
			{
				left_webview.loadUrl("file:///android_asset/html/answer.html");	
			}
			else
			{
				left_webview.loadUrl("file:///android_asset/html/answer_ar.html");
			}
			right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");
		}
		DisplayAnsInfo();
		if (totalQuestion == FlipickStaticData.Current_Question_No) {
			txt_next_btn.setVisibility(View.GONE);
			txt_next_btn_bottom.setVisibility(View.GONE);
		}
		 }
		 }
		 else if(view == txt_assesment_btn)
		 {
			  // The button's caption is its state. It returns from the answer review list, returns
			  // from the question review list, opens the submit dialog, or otherwise opens the
			  // result dashboard. contains is used, so captions must keep these phrases.
			  if(txt_assesment_btn.getText().toString().contains("Back to Current Answer"))
			 {
				  
				  	layout_review_anyaletics.setVisibility(View.VISIBLE);
					layout_skip_submit_ans_later_holder.setVisibility(View.VISIBLE);
					layout_next_previ_btn_holder.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Test Result");
					layout_btn_question_view_review_holder.setVisibility(View.VISIBLE);
					layout_review_anyaletics_in_top.setVisibility(View.GONE);
					txt_view_question.setText("View Passage");

					if (isResultDashboard) {
						layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
						layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
						holder_question_info.setVisibility(View.GONE);
						txt_assesment_btn.setVisibility(View.VISIBLE);
						txt_assesment_btn.setText("Test Result");
						layout_review_anyaletics.setVisibility(View.GONE);
						layout_review_anyaletics_ans.setVisibility(View.VISIBLE);
						common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,	"AndroidFunction");

						if (!islanguageArabic) {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
						} else {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
						}

					} else {

						common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
						if (!islanguageArabic) {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
						} else {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
						}

					}
				 
			 }
			 else if(txt_assesment_btn.getText().toString().contains("Back to Current Question"))
			 {
				 
				    // Returning from the question review list restores the question panel and its
				    // navigation and puts the result caption back.
				    layout_review_anyaletics.setVisibility(View.VISIBLE);
				 	layout_skip_submit_ans_later_holder.setVisibility(View.VISIBLE);
					layout_next_previ_btn_holder.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Mock Test Result");
					layout_btn_question_view_review_holder.setVisibility(View.VISIBLE);
					layout_review_anyaletics_in_top.setVisibility(View.GONE);
					txt_view_question.setText("View Passage");

					if (isResultDashboard) {
						layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
						layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
						txt_assesment_btn.setVisibility(View.VISIBLE);
						txt_assesment_btn.setText("Mock Test Result");
						layout_review_anyaletics.setVisibility(View.GONE);
						layout_review_anyaletics_ans.setVisibility(View.VISIBLE);
						common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,	"AndroidFunction");

						if (!islanguageArabic) {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
						} else {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
						}

					} else {

						common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
						if (!islanguageArabic) {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
						} else {
							common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
						}

					}
				 
			 }
			 else if(txt_assesment_btn.getText().toString().contains("Submit"))
			 {
				 SubmitDialogBox(context);
			 }
			 else
			 {
				 Intent intent = new Intent(getApplicationContext(),ResultDashboardActivity.class);
					intent.putExtra("PAGENO", getIntent().getIntExtra("PAGENO",0));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			        startActivity(intent);
			        finish();
					overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			 }
		 }
		 else if(view == txt_review_question_in_top)
		 {
			  // During a test, the phone switches to the review page with the review bridge.
			  // isReviewQuestion makes Back return from it, and the assessment button turns into
			  // Submit. Both counters run first so the top bar is current.
			  if(!isResultDashboard)
			  {
				  
				  isReviewQuestion = true;
				  DisplayAnsInfo();
				  DisplayInfo();
				  common_web_view.addJavascriptInterface(oRightJavascriptInterfae,"AndroidFunction");
				  if(!islanguageArabic)
				  {
					  common_web_view.loadUrl("file:///android_asset/htmlmobiles/review.html");
				  }
				  else
				  {
					  common_web_view.loadUrl("file:///android_asset/htmlmobiles/review_ar.html");
				  }
				  
					txt_not_attempted_yet_in_top.setVisibility(View.VISIBLE);
					txt_not_attempted_yet_in_top_view.setVisibility(View.VISIBLE);
					layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
					layout_review_anyaletics.setVisibility(View.GONE);
					layout_review_anyaletics_ans.setVisibility(View.GONE);
					layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
					layout_next_previ_btn_holder.setVisibility(View.GONE);
					txt_assesment_btn.setVisibility(View.VISIBLE);
					holder_question_info.setVisibility(View.GONE);
					txt_assesment_btn.setText("Submit");
					layout_btn_question_view_review_holder.setVisibility(View.GONE);
					layout_review_anyaletics_in_top.setVisibility(View.VISIBLE);
			  }
			  else
			  {
				  // In result review the list opens only while the top button reads "Review
				  // Answer". The assessment button then reads "Back to Current Answer".
				  if(txt_review_question_in_top.getText().toString().contains("Review Answer"))
				  {
					  
					  DisplayAnsInfo();
					  DisplayInfo();
					  common_web_view.addJavascriptInterface(oRightJavascriptInterfae,"AndroidFunction");
					  if(!islanguageArabic)
					  {
						  common_web_view.loadUrl("file:///android_asset/htmlmobiles/review.html");
					  }
					  else
					  {
						  common_web_view.loadUrl("file:///android_asset/htmlmobiles/review_ar.html");
					  }
					  
					    layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
						layout_review_anyaletics.setVisibility(View.GONE);
						layout_review_anyaletics_ans.setVisibility(View.GONE);
						layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
						layout_next_previ_btn_holder.setVisibility(View.GONE);
						txt_assesment_btn.setVisibility(View.VISIBLE);
						txt_assesment_btn.setText("Back to Current Answer");
						layout_btn_question_view_review_holder.setVisibility(View.GONE);
						layout_review_anyaletics_in_top.setVisibility(View.VISIBLE);
				  }
			  }
			 
		 }
		 else if(view == txt_review_answer_in_top)
		 {			
			  // Opens the answer review list the same way, whatever the top button's caption.
			  DisplayAnsInfo();
			  DisplayInfo();
			 common_web_view.addJavascriptInterface(oRightJavascriptInterfae,"AndroidFunction");
			 
			 if(!islanguageArabic)
			  {
				  common_web_view.loadUrl("file:///android_asset/htmlmobiles/review.html");
			  }
			 else
			  {
				  common_web_view.loadUrl("file:///android_asset/htmlmobiles/review_ar.html");
			  }
						
					layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
					layout_review_anyaletics.setVisibility(View.GONE);
					layout_review_anyaletics_ans.setVisibility(View.GONE);
					layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
					layout_next_previ_btn_holder.setVisibility(View.GONE);
					txt_assesment_btn.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Back to Current Answer");
					layout_btn_question_view_review_holder.setVisibility(View.GONE);
					layout_review_anyaletics_in_top.setVisibility(View.VISIBLE);
			 
		 }
		 else if(view == txt_view_question)
		 {
			 // From "View Passage" it shows the passage page and hides the bottom bar. From any
			 // other caption it goes back to the question page, or in review to the answer page
			 // with the answer counters.
			 if(txt_view_question.getText().toString().equalsIgnoreCase("View Passage"))
			 {
				 layout_txt_view_question_holder.setVisibility(View.VISIBLE);
				 layout_bottom_bar_mcq_holder.setVisibility(View.GONE);
				if(isResultDashboard)
					txt_view_question.setText("View Solutions");
				else
					txt_view_question.setText("View Questions");
				
				
				common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

				if (!islanguageArabic) 
				{
					common_web_view.loadUrl("file:///android_asset/htmlmobiles/passage.html");
				}	
				else 
				{
					common_web_view.loadUrl("file:///android_asset/htmlmobiles/passage_ar.html");
				}
			 }
			 else
			 {
				 txt_view_question.setText("View Passage");
				 layout_txt_view_question_holder.setVisibility(View.VISIBLE);
				 layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
				 if(isResultDashboard)
				 {
					 layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
					 layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
					 txt_assesment_btn.setVisibility(View.VISIBLE);
					 txt_assesment_btn.setText("Mock Test Result");
					 layout_review_anyaletics.setVisibility(View.GONE);
					 layout_review_anyaletics_ans.setVisibility(View.VISIBLE);
					 common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");

					 if (!islanguageArabic) 
					 {
						   common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
					  } 
					 else 
					 {
						   common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");
					 }
				 }
				 else
				 {
				 
					 layout_review_anyaletics.setVisibility(View.VISIBLE);
					 layout_review_anyaletics_ans.setVisibility(View.GONE);
					 common_web_view.addJavascriptInterface(oLeftJavascriptInterfae,"AndroidFunction");
	
					 if (!islanguageArabic) 
					 {
						   common_web_view.loadUrl("file:///android_asset/htmlmobiles/question.html");
					  } 
					 else 
					 {
						   common_web_view.loadUrl("file:///android_asset/htmlmobiles/question_ar.html");
					 }
				 }
				 
			 }

		 }
		 else if(view == txt_mcq_check_answer_btn)
		 {
			 // Uses the isTablet resource, the same source that set is_mobile. A running number
			 // equal to the total, one past the last question, is pulled back so
			 // callFromCheckAnswer receives the last question's number.
			 if(!getResources().getBoolean(R.bool.isTablet))
			 {
				 
				 if(FlipickStaticData.Current_Question_No == FlipickStaticData.totalNo_of_Question)
					 FlipickStaticData.Current_Question_No--;
				 
				  	 common_web_view.loadUrl("javascript:callFromCheckAnswer(\"" + FlipickStaticData.Current_Question_No + "\")");
			 }
			 else
			 {
				 if(FlipickStaticData.Current_Question_No == FlipickStaticData.totalNo_of_Question)
					 FlipickStaticData.Current_Question_No--;
				 
				 left_webview.loadUrl("javascript:callFromCheckAnswer(\"" + FlipickStaticData.Current_Question_No + "\")");
			 }
		 }
		
	}


	// Confirms closing the test without submitting. YES stops the clock ("FINISH" plus cancel)
	// before leaving, so no later tick or finish can submit. From the curriculum, tablets just
	// finish and phones open the mobile curriculum screen; otherwise the dashboard opens.
	private void OnBackDialogBox(Context mContext)
	{
		AlertDialog.Builder dalertDialog = new AlertDialog.Builder(mContext);  
		dalertDialog.setTitle("Confirmation");  
		dalertDialog.setMessage("Are you sure you want to close the test?");  
		dalertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener()  
		{  
		    public void onClick(DialogInterface dialog, int which)
		    {
		    	if(isFromCurriculumActivity == true){
		    		if(is_mobile == false){
		    			FlipickStaticData.MCQTimeHolder = "FINISH";
		    			
			    		if(oCountDownTimer != null)
			    		{
			    			oCountDownTimer.cancel();            
			    		}
			    		oCountDownTimer = null;
			    		finish();
		    		}else{
		    			
		    			FlipickStaticData.MCQTimeHolder = "FINISH";
		    			if(oCountDownTimer != null)
			    		{
			    			oCountDownTimer.cancel();            
			    		}
			    		oCountDownTimer = null;
			    		
		    			Intent oIntent = new Intent(getApplicationContext(),com.selvitra.activity.CurriculumMobileActivity.class);    			
			    		startActivity(oIntent);
			    		finish();
			    		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		    		}
		    	}else{
		    		FlipickStaticData.MCQTimeHolder = "FINISH";
		    		
		    		if(oCountDownTimer != null)
		    		{
		    			oCountDownTimer.cancel();            
		    		}
		    		oCountDownTimer = null;
		    		
					Intent oIntent = new Intent(getApplicationContext(),com.selvitra.activity.DashboardActivity.class);    			
		    		startActivity(oIntent);
		    		finish();  
					overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		    	}	    	
		    }  
		});  
		dalertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener()  
		{  
		    public void onClick(DialogInterface dialog, int which)
		    {  
		        dialog.cancel();  
		    }  
		});
		dalertDialog.show(); 
	}
	
	
	 
	// Opens the image popup screen with the given path and slides it in from the right. Any
	// failure is thrown back to the caller.
	public void DisplayImageInPopup(String ImagePath) throws Throwable  
	{	
		try 
		{		
	        Intent intent = new Intent(getApplicationContext(),BrowserFragmentImagePopUp.class);	        
	        Bundle bundle = new Bundle();
	        bundle.putString("ImagePath",ImagePath);
	        intent.putExtras(bundle);	     	
	        startActivity(intent);
	        overridePendingTransition(R.anim.slide_right_in, 0);
		}
		catch (Throwable E) 
		{
			throw E;
		}
	}

	
	// Re-enables the section switcher that onClick disabled before opening the section list.
	@Override
	protected void onResume() {
		super.onResume();
		if(! is_mobile){
			if(txt_change_section != null)
			txt_change_section.setClickable(true);
		}else{
			if(txt_change_section != null)
			txt_section_name.setClickable(true);
		}
	}
	
	// Handles the section list (request 1). The switcher is enabled again whatever the result. On
	// RESULT_OK, the running number is recomputed from the indices in static data, then the
	// section name and marks are refreshed and the panes reloaded for review or test. Any other
	// result leaves the screen as it was.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == 1) {
	    	
	        if(!is_mobile){
	        	txt_change_section.setClickable(true);
		        if(resultCode == RESULT_OK){ 
					updateCurrentQuetionIndex();
					
					txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
    		    	txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
    		    	txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
    			
		    	
				if(isResultDashboard){
					txt_review_question.setText("Review Solutions");
					layout_bottom_bar_holder.setVisibility(layout_bottom_bar_holder.VISIBLE);					
					bottom_bar_mcq_holder_answer.setVisibility(bottom_bar_mcq_holder_answer.VISIBLE);
					bottom_bar_mcq_holder_question.setVisibility(bottom_bar_mcq_holder_question.GONE);
					
					// In tablet review, the range label and passage pane follow the newly selected
					// passage before the answer page loads.
					txt_passage_info.setText("For question number "+getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+getFirstQuestionIndexForPassage() -1));
					if(FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null || FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0){
						txt_passage_info.setText("");
						layout_web_view_passage_holder.setVisibility(LinearLayout.GONE);
						layout_bottom_bar_holder.setVisibility(layout_bottom_bar_holder.VISIBLE);
					}else{
						layout_web_view_passage_holder.setVisibility(LinearLayout.VISIBLE);
			    		web_view_passage.addJavascriptInterface(oLeftJavascriptInterfae, "AndroidFunction");					
			    		if(!islanguageArabic)
			    			web_view_passage.loadUrl("file:///android_asset/html/passage.html");
			    		else
			    			web_view_passage.loadUrl("file:///android_asset/html/passage_ar.html");
					}
					
					
					left_webview.addJavascriptInterface(oLeftJavascriptInterfae, "AndroidFunction");					
					if(!islanguageArabic)
						left_webview.loadUrl("file:///android_asset/html/answer.html");
				else
					left_webview.loadUrl("file:///android_asset/html/answer_ar.html");

				DisplayAnsInfo();
					
					
				}else{
					bottom_bar_mcq_holder_answer.setVisibility(bottom_bar_mcq_holder_answer.GONE);
					bottom_bar_mcq_holder_question.setVisibility(bottom_bar_mcq_holder_question.VISIBLE);
					
					loadPassage();
				}
		    	// Tablets then send the new running number to the review pane.
		    	right_webview.loadUrl("javascript:callFromPreviousButton(\""+FlipickStaticData.Current_Question_No+"\")");
    		    	
		        }//resultcode
		    	
	        }else{
	        	txt_section_name.setClickable(true);
		        if(resultCode == RESULT_OK){
		        	updateCurrentQuetionIndex();
			        txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());

					layout_review_anyaletics.setVisibility(View.VISIBLE);
					layout_skip_submit_ans_later_holder.setVisibility(View.VISIBLE);
					layout_next_previ_btn_holder.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Mock Test Result");
					layout_btn_question_view_review_holder.setVisibility(View.VISIBLE);
					layout_review_anyaletics_in_top.setVisibility(View.GONE);

					// Phones rebuild the question panel and refresh the answer counters before the
					// page reloads.
					DisplayAnsInfo();

					if(isResultDashboard){
						if(FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null || FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0){
							layout_review_anyaletics.setVisibility(LinearLayout.GONE);
							layout_review_anyaletics_ans.setVisibility(View.VISIBLE);
							layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
							layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
							txt_assesment_btn.setVisibility(View.VISIBLE);
							txt_assesment_btn.setText("Mock Test Result");
							layout_txt_view_question_holder.setVisibility(RelativeLayout.INVISIBLE);
							common_web_view.addJavascriptInterface(oLeftJavascriptInterfae, "AndroidFunction");
							if(!islanguageArabic)
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
							else
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");

						}else{
							layout_txt_view_question_holder.setVisibility(RelativeLayout.VISIBLE);
							layout_bottom_bar_mcq_holder.setVisibility(layout_bottom_bar_mcq_holder.GONE);

							txt_view_question.setText("View Solutions");
							common_web_view.addJavascriptInterface(oLeftJavascriptInterfae, "AndroidFunction");
							if(!islanguageArabic)
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/passage.html");
							else
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/passage_ar.html");

						}

					}else{
						loadPassage();
					}

		        	
		        }//resultcode
	        }
	    }
	}

	// Submits the assignment off the UI thread and then opens the result dashboard in both
	// outcomes. ThreadMessage carries the outcome: empty counts as success, and any text counts as
	// failure.
	private class SubmitingAsynTask extends AsyncTask<String, Void, String>
	{

		@Override
		protected void onPreExecute() 
		{			
			super.onPreExecute();	
			// Opens the progress screen as a separate activity before the work starts.
			FlipickStaticData.progressMessage = "Please Wait...";
			StartProgressBar();
		}

		@Override
		protected String doInBackground(String... urls) 
		{
			try
			{
				if(oCountDownTimer != null)
				{
					oCountDownTimer.cancel();				
					oCountDownTimer = null;
				}

				// Submission is attempted for practice tests, when online, or when course content
				// comes from local storage. Otherwise the internet error text becomes the outcome
				// without an attempt.
				if((FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest")) || ConnectionDetector.IsInternetAvailable(getApplicationContext()) || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					FlipickStaticData.ThreadMessage = FlipickStaticData.oAssignment.SubmitAssessment(context);					
				else
					FlipickStaticData.ThreadMessage =  ConnectionDetector.GetInternetErrorMessage();			

			}catch (Exception E) 
			{				
				// Any exception or error becomes the outcome text, with a fixed message when it
				// has none, so onPostExecute always has a string to test.
				if(E.getMessage()==null){
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				}else{
					FlipickStaticData.ThreadMessage = E.getMessage();
				}

			}
			catch (Throwable Th) 
			{			
				if(Th.getMessage()==null){
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				}else{
					FlipickStaticData.ThreadMessage = Th.getMessage();
				}

			}
			return "";
		}		
		
		@Override
		protected void onPostExecute(String result) 
		{			
			FlipickStaticData.progressMessage = "";
			// The assignment list is reloaded from the database and handed to the application
			// object. A null or empty result leaves the earlier list in place.
			Assignment oAssignment1 = new Assignment();
			List<Assignment> arrayassignment = oAssignment1.getAssignmentFromDB(MainMCQView.this.context,FlipickStaticData.oStaticCourse,null);
			if(arrayassignment != null && arrayassignment.size()>0)
				((FlipickApplication)context.getApplicationContext()).setAssignments(arrayassignment);

			// On failure, the attempt is kept in the test-history row as "submit later" with 0
			// percent and the time taken, and the assignment is marked not submitted. The message
			// is shown unless it is a host-resolution error, which is dropped.
			if(!FlipickStaticData.ThreadMessage.equals(""))
			{
				TestHistory  OOTestHistory = new TestHistory();
				OOTestHistory.setTotalPercentage("0");
				OOTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
				OOTestHistory.setTotaltimetaken(FlipickStaticData.oAssignment.getTotalTimeTaken());
				OOTestHistory.setStatus(context.getResources().getString(R.string.submit_later));
				if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("TestYourSelf") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("ExamPattern"))					
					OOTestHistory.setTestType("Q Bank");
				else
					OOTestHistory.setTestType("Mock Test");

				OOTestHistory.updateTestHistoryEntryInDB(MainMCQView.this.context,OOTestHistory,Assignment.testHistoryID);
				FlipickStaticData.oAssignment.setSubmitStatus(context.getResources().getString(R.string.not_submited));
				FlipickStaticData.oAssignment.updateAssignmentIntoDB(MainMCQView.this.context,FlipickStaticData.oAssignment);

				if(FlipickStaticData.ThreadMessage.contains("Unable to resolve host"))
					FlipickStaticData.ThreadMessage = "";
				else
					FlipickError.DisplayErrorAsLongToast(getApplicationContext(),FlipickStaticData.ThreadMessage);

				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";

				//Go to TEST RESULT ACTIVITY
				Intent intent = new Intent(getApplicationContext(),ResultDashboardActivity.class);
				intent.putExtra("PAGENO", getIntent().getIntExtra("PAGENO", 0));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// In both outcomes the dashboard receives PAGENO from this activity's intent, and
				// this screen finishes first.
				MainMCQView.this.finish();
				startActivity(intent);
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			}
			else
			{	
				Intent intent = new Intent(getApplicationContext(),ResultDashboardActivity.class);
				intent.putExtra("PAGENO", getIntent().getIntExtra("PAGENO", 0));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MainMCQView.this.finish();
				startActivity(intent);
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			}			


		}


		/**
		 * Starts the progress activity with a launcher-style intent on a new, cleared task.
		 */
		public void StartProgressBar()
		{
			Intent oIntent = new Intent(getApplicationContext(),FlipickProgressBar.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			oIntent.setAction(Intent.ACTION_MAIN); 
			oIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(oIntent);		                
		}

	}
	
}
