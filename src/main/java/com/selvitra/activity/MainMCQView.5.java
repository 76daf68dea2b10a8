package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.custom_view.FlipickTextView;

/**
 * One activity covers taking and reviewing an MCQ test, in both layouts and in both page sets. On
 * phones a single common_web_view loads htmlmobiles assets; on tablets the passage, left and right
 * web views load html assets. Arabic uses the _ar page set. The cursor and question counters live
 * in FlipickStaticData. The lint suppression covers the pages reaching Java objects through
 * addJavascriptInterface under the name "AndroidFunction".
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class MainMCQView extends Activity implements View.OnClickListener {

	private Context context;
	private LinearLayout layout_back_navigation,layout_bottom_bar_mcq_holder,layout_skip_submit_ans_later_holder;
	private RelativeLayout layout_btn_menu,layout_next_previ_btn_holder;
	private RelativeLayout layout_txt_view_question_holder;
	LinearLayout layout_web_view_passage_holder;
	FlipickTextView txt_section_name,
					   txt_mcq_positive_marks,
					   txt_mcq_negative_marks,
					   txt_assesment_btn;
	
	FlipickTextView txt_change_section;

	RelativeLayout holder_question_info;
	FlipickTextView  txt_not_attempted_yet_in_top;
	View txt_not_attempted_yet_in_top_view;
	private LinearLayout layout_review_anyaletics,layout_review_anyaletics_ans;
	private FlipickTextView txt_review_question_in_top;
	private FlipickTextView txt_view_question;
	private FlipickTextView txt_review_answer_in_top;
	ImageView img_closeButton;

	private WebView common_web_view;
	private LinearLayout layout_btn_question_view_review_holder;
	private LinearLayout layout_review_anyaletics_in_top;
	
	WebView web_view_passage,left_webview, right_webview;
	// The left interface object is created with the field, so it exists before the first tap
	// attaches it to a page.
	LeftJSInterface	oLeftJavascriptInterfae = new LeftJSInterface(null);
	RightJSInterface oRightJavascriptInterfae;
	// totalQuestion is compared with Current_Question_No to decide when the Next buttons are
	// hidden.
	int totalQuestion = 0;
	// isResultDashboard turns answering into read-only review. is_mobile picks the single-pane
	// phone layout over the split tablet one. isReviewQuestion is true while the review page is
	// shown during a running test.
	boolean isResultDashboard = false, isReviewQuestion = false,is_mobile = false;
	Boolean islanguageArabic = false;
	FlipickTextView txt_next_btn_bottom,txt_preivous_btn_bottom,txt_mcq_check_answer_btn,txt_mcq_skip_btn,txt_answer_later_btn,txt_mcq_finish_later,txt_submit_btn,txt_next_btn,txt_preivous_btn,txt_next_btn_answer,txt_preivous_btn_answer,txt_next_btn_ans_arrow,txt_preivous_btn_ans_arrow,txt_passage_info;
	
	@Override
	public void onClick(View view)
	{
		// On the dashboard nothing is pending, so close finishes at once. During a running test it
		// asks first.
		if (view == img_closeButton) {
			if (isResultDashboard) {
				finish();
			} else {
				OnBackDialogBox(context);
			}
		} else if (view == txt_mcq_finish_later) {
			FinishLaterDialogBox(context);
		} else if (view == layout_back_navigation) {

			// Leaving review mode clears the flag and restores the normal view. The dashboard
			// shows the answer page, a running test the question page.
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
					// A Java object injected into a WebView is visible to JavaScript only after
					// the next page load. That is why the interface is attached before every
					// loadUrl that should see AndroidFunction.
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

				// Outside review mode on the dashboard, a phone reloads the answer page in place
				// and a tablet leaves for the result dashboard. During a running test, back asks
				// for confirmation first.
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
						// PAGENO is passed through unchanged from this activity's intent and
						// defaults to 0 when absent.
						intent.putExtra("PAGENO",getIntent().getIntExtra("PAGENO", 0));
						// CLEAR_TOP with NEW_TASK brings the dashboard forward and closes
						// activities stacked above an existing instance. finish() then removes
						// this screen, so Back does not return to it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
						// The transition override comes after finish() so that the leaving
						// animation uses these resources.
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
			 
			// The section control for the current layout is made unclickable before
			// SectionListActivity opens, so a second tap cannot start another one. The result
			// comes back under request code 1.
			if(is_mobile)
				txt_section_name.setClickable(false);
			else
				txt_change_section.setClickable(false);
			
			Intent intent = new Intent(this,SectionListActivity.class);
			startActivityForResult(intent, 1);
		}
		else if(view == txt_next_btn || view == txt_next_btn_bottom)
		 {
			// Outside the result dashboard, Next needs a non-blank answer before it moves on. A
			// null, empty or whitespace-only answer stops here with a toast and leaves the cursor
			// where it is. On the dashboard answers are only viewed, so the check is skipped.
			if (!isResultDashboard && (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).AttemptedAnswer == null || FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).AttemptedAnswer.trim().length() <= 0)) {
				FlipickError.DisplayErrorAsLongToast(context,"Please select the answer");
			} else {
				
				if(!isResultDashboard )
				{
					// The Previous handlers compare getAction() with the literal "SAVENEXT",
					// ignoring case. The text of action_save_next has to match that literal, or a
					// revisited answered question takes the other branch.
					FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).setAction(context.getResources().getString(R.string.action_save_next));
					// The save has to run before any index moves. SaveAttemptedAnswerDB works on
					// the question the current indices pick out, so moving first would store the
					// answer against the next question.
					FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).SaveAttemptedAnswerDB(context, FlipickStaticData.totalNo_of_Question);
				}
					

				// The cursor advances as a cascade: the next question in this passage, else the
				// first question of the next passage, else the first passage of the next section,
				// else the end of the test. Every step raises Current_Question_No by exactly one,
				// which keeps the running number in line with the three indices. Example: in a
				// passage of 3 questions at index 2, 2 < 2 is false, so the passage index moves
				// instead.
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

						// The tablet layout keeps the right pane loaded and only tells its page
						// which question is current. The number goes in as a quoted string
						// argument to callFromNextButton.
						right_webview.loadUrl("javascript:callFromNextButton(\""+ FlipickStaticData.Current_Question_No + "\")");
					}
					DisplayInfo();
					
					// Next is hidden once the running number reaches totalQuestion. Every Previous
					// handler shows it again.
					if (totalQuestion == FlipickStaticData.Current_Question_No) 
					{
						txt_next_btn.setVisibility(View.GONE);
						txt_next_btn_bottom.setVisibility(View.GONE);
					}
				} else if (FlipickStaticData.CurrPassageIndex < (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.size() - 1)) {
					// loadPassage() runs after the indices move so that it reads the new passage.
					// The tablet's right pane is told the new number afterwards.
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
					// The section title, and on tablets the marks labels, are refreshed only when
					// the section changes, since they are read from the section.
					txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
					loadPassage();

					if (!is_mobile) 
					{
						txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
						txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
						right_webview.loadUrl("javascript:callFromNextButton(\""+ FlipickStaticData.Current_Question_No+ "\")");
					}
				} else {

					// At the very end of a running test, Next opens the submit dialog instead of
					// moving. The indices stay on the last question.
					if (!isResultDashboard) {
						SubmitDialogBoxOnNextButtonClick(context);
					}

					// On the phone dashboard, when totalQuestion equals totalNo_of_Question, the
					// user gets only a "Last Question." toast. The counter is left alone.
					if (is_mobile & isResultDashboard	&& totalQuestion == FlipickStaticData.totalNo_of_Question)
						FlipickError.DisplayErrorAsLongToast(	context,"Last Question.");
					else {
						// Current_Question_No is capped at totalNo_of_Question, so repeated taps
						// at the end of the test do not push it further.
						if (FlipickStaticData.Current_Question_No < FlipickStaticData.totalNo_of_Question)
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

			if (txt_next_btn.getVisibility() == View.GONE) {
				txt_next_btn.setVisibility(View.VISIBLE);
				txt_next_btn_bottom.setVisibility(View.VISIBLE);
			}

			// Previous saves the current answer as it stands, without setting an action. A
			// question keeps whatever action it already had when the user moves back.
			FlipickStaticData.oAssignment.section_array.get(	FlipickStaticData.CurrSectionIndex).passage_array.get(	FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex).SaveAttemptedAnswerDB(context, FlipickStaticData.totalNo_of_Question);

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
				// Stepping back into the previous passage lands on its last question. With 4
				// questions there, CurrQuestionIndex becomes 3.
				FlipickStaticData.CurrQuestionIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1;
				loadPassage();

				if (!is_mobile)
					right_webview.loadUrl("javascript:callFromPreviousButton(\""+ FlipickStaticData.Current_Question_No + "\")");

				DisplayInfo();
			} else if (FlipickStaticData.CurrSectionIndex > 0) {
				FlipickStaticData.CurrSectionIndex--;
				FlipickStaticData.Current_Question_No--;
				// Crossing back into the previous section lands on its last passage and that
				// passage's last question. The passage index must be set first, because the
				// question count is read through it.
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
				FlipickError.DisplayErrorAsLongToast(context,"First question.");
			}
			  
		 }
		 else if(view == txt_mcq_skip_btn)
		 {

			// Skip stores the skip action and an empty answer, then saves them before moving. A
			// skipped question is recorded as unanswered even if an answer had been chosen. Unlike
			// Next, no answer is required.
			FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(	FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex).setAction(context	.getResources().getString(R.string.action_skip));

			FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(	FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex).AttemptedAnswer = "";
			FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(	FlipickStaticData.CurrPassageIndex).questions.get(	FlipickStaticData.CurrQuestionIndex).SaveAttemptedAnswerDB(context, FlipickStaticData.totalNo_of_Question);
			// DisplayInfo runs before the cursor moves, so it reflects the save just made for the
			// question being left.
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
				
				 // At the end of the test, Skip opens SubmitDialogBox, not the
				 // SubmitDialogBoxOnNextButtonClick variant that Next uses.
				 if (!isResultDashboard) 
				 {
					 SubmitDialogBox(context);
				 }

				if (FlipickStaticData.Current_Question_No < FlipickStaticData.totalNo_of_Question)
					FlipickStaticData.Current_Question_No++;

				if (!is_mobile)
					right_webview.loadUrl("javascript:callFromSkipButton(\""
							+ FlipickStaticData.Current_Question_No+ "\")");
			}
			 
		 }
		 else if(view == txt_answer_later_btn)
		 {
			 
			 	// Answer later follows the Skip flow with the answer_later action: an empty answer
			 	// is saved, then the same forward cascade runs.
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

					if (FlipickStaticData.Current_Question_No < FlipickStaticData.totalNo_of_Question)
						FlipickStaticData.Current_Question_No++;
					

					if (!is_mobile)
						right_webview.loadUrl("javascript:callFromSkipButton(\""+ FlipickStaticData.Current_Question_No + "\")");
				}
			 
		 }
		 else if(view == txt_submit_btn)
		 {
			 // Submitting always goes through the confirmation dialog.
			 SubmitDialogBox(context);
		 }
		 else if(view == txt_preivous_btn_answer)
		 {
			 
			  if(txt_next_btn_answer.getVisibility() == View.GONE)
			  {
				  txt_next_btn_answer.setVisibility(View.VISIBLE);
			  }
			
			// Answer review moves back through the same cascade as Previous but saves nothing,
			// since answers are only displayed here.
			if (FlipickStaticData.CurrQuestionIndex > 0) {
				FlipickStaticData.CurrQuestionIndex--;
				FlipickStaticData.Current_Question_No--;
				DisplayAnsInfo();
			} else if (FlipickStaticData.CurrPassageIndex > 0) {
				FlipickStaticData.CurrPassageIndex--;
				FlipickStaticData.CurrQuestionIndex = FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size() - 1;
				// The label covers first to first+size-1 of the new passage, with first from
				// getFirstQuestionIndexForPassage(). If that returns 6 and the passage has 5
				// questions, the label reads "For question number 6 to 10". It has to be set after
				// the indices change, because both numbers are read from them.
				txt_passage_info.setText("For question number "+ getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+ getFirstQuestionIndexForPassage() - 1));
				FlipickStaticData.Current_Question_No--;
				DisplayAnsInfo();
				
				// A null or blank passage body hides the passage pane and blanks the range label.
				// This check runs after the label is set, so it overrides the label for questions
				// without a passage.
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

			// These reloads run on every branch, including the "First question." case. The panes
			// are refreshed even when the cursor did not move.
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
			
			 // On a phone this arrow behaves like the question Previous button. On a tablet it
			 // behaves like the answer-review Previous button.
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
		// dashboard.
		FlipickStaticData.Current_Question_No++;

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
			// shown and the method returns before any pane is reloaded.
			if (!ConnectionDetector.IsInternetAvailable(context)) 
			{
				ConnectionDetector.DisplayInternetErrorMessage(context);
				return;
			}
			Intent intent = new Intent(getApplicationContext(),ResultDashboardActivity.class);
			intent.putExtra("PAGENO", getIntent().getIntExtra("PAGENO", 0));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}

		// The passage pane is reloaded after every answer-review move, so it shows the passage at
		// the new cursor position.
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
		DisplayAnsInfo();
		
		if (totalQuestion == FlipickStaticData.Current_Question_No) {
			txt_next_btn.setVisibility(View.GONE);
			txt_next_btn_bottom.setVisibility(View.GONE);
		}

		 }
		 else if(view == txt_next_btn_ans_arrow)
		 {
			  
			 // On a phone this arrow behaves like the question Next button, including the answer
			 // check. On a tablet it behaves like the answer-review Next button.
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
								if (FlipickStaticData.Current_Question_No < FlipickStaticData.totalNo_of_Question)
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

			if (!ConnectionDetector.IsInternetAvailable(context)) 
			{
				ConnectionDetector.DisplayInternetErrorMessage(context);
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
			  // The label of txt_assesment_btn doubles as its state. The strings set elsewhere in
			  // this method ("Back to Current Answer", "Back to Current Question", "Submit")
			  // decide what a tap does. Any other label, such as "Test Result" or "Mock Test
			  // Result", opens the result dashboard. Changing one of these texts means changing
			  // the matching contains() test too.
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
			  // Outside the dashboard, reviewing sets isReviewQuestion. Back navigation then
			  // returns to the question view instead of opening the exit dialog, and the
			  // assessment button switches to "Submit".
			  if(!isResultDashboard)
			  {
				  
				  isReviewQuestion = true;
				  DisplayAnsInfo();
				  DisplayInfo();
				  // Review pages get oRightJavascriptInterfae as AndroidFunction, while question
				  // and answer pages get oLeftJavascriptInterfae. The same JavaScript name reaches
				  // a different object depending on which page is loaded.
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
				  // On the dashboard the review view opens only while the top label contains
				  // "Review Answer". Otherwise the tap does nothing.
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
			 // The label toggles between "View Passage" and "View Questions" or "View Solutions".
			 // The match ignores case, and any other label counts as the second state.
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
				 // Going back to questions, the dashboard reloads the answer page with the
				 // solution bar. A running test reloads the question page.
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
			 // This branch splits on the isTablet resource rather than on is_mobile. Non-tablets
			 // talk to common_web_view, tablets to left_webview.
			 if(!getResources().getBoolean(R.bool.isTablet))
			 {
				 
				 // On the final number, the value handed to callFromCheckAnswer is one less, and
				 // Current_Question_No stays lowered afterwards. Example: with totalNo_of_Question
				 // 40 at number 40, the page receives "39".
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

}
