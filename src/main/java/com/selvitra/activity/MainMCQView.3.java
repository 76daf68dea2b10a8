package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.custom_view.FlipickTextView;

/**
 * Activity that shows one test section's questions, answers and passages in WebViews. Phones use
 * the single common_web_view; tablets use left_webview, right_webview and web_view_passage. All
 * test state is read from FlipickStaticData, so the current section and passage indices must be
 * valid before any UI update runs.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class MainMCQView extends Activity implements View.OnClickListener {

	private WebView common_web_view;

	LinearLayout layout_web_view_passage_holder;
	FlipickTextView txt_not_attempted_yet_answer, txt_mcq_attempted_answer,
			txt_mcq_wrong_answer;
	FlipickTextView label_question_ans;
	FlipickTextView txt_mcq_test_name;
	private FlipickTextView txt_question_label;
	FlipickTextView txt_mcq_attempted, txt_mcq_Skipped,
			txt_mcq_answer_later;
	FlipickTextView txt_not_attempted_yet;
	FlipickTextView txt_mcq_time;
	FlipickTextView txt_mcq_positive_marks;
	FlipickTextView txt_mcq_negative_marks;
	FlipickTextView txt_mcq_total_marks;
	private FlipickTextView txt_view_question;
	FlipickTextView txt_mcq_total_question;

	private LinearLayout layout_bottom_bar_mcq_holder;
	private LinearLayout layout_skip_submit_ans_later_holder;
	private RelativeLayout layout_next_previ_btn_holder;

	// this context for the method
	private Context context;

	WebView web_view_passage;

	FlipickTextView txt_passage_info;
	FlipickTextView txt_mcq_attempted_in_top,
			txt_mcq_Skipped_in_top, txt_mcq_answer_later_in_top,
			txt_not_attempted_yet_in_top;

	FlipickTextView txt_section_name;

	private LinearLayout layout_btn_question_view_review_holder;
	private RelativeLayout layout_txt_view_question_holder;
	private LinearLayout layout_review_anyaletics;
	private LinearLayout layout_review_anyaletics_ans;
	private LinearLayout layout_review_anyaletics_in_top;

	FlipickTextView txt_review_question, txt_assesment_btn;

	private FlipickTextView txt_review_question_in_top;

	FlipickTextView txt_mcq_test_timer;

	LinearLayout bottom_bar_mcq_holder_question, bottom_bar_mcq_holder_answer;
	RelativeLayout layout_bottom_bar_holder;
	RelativeLayout holder_question_info, holder_answer_info;

	WebView left_webview, right_webview;
	LeftJSInterface oLeftJavascriptInterfae = new LeftJSInterface();
	RightJSInterface oRightJavascriptInterfae;

	// Overwritten by DisplayInfo and DisplayAnsInfo on every call. It counts questions across all
	// sections, not just the current one.
	int totalQuestion = 0;
	int total_marks = 0;
	boolean isResultDashboard = false;
	boolean isReviewQuestion = false;
	boolean is_mobile = false;

	// Language Conversion
	Boolean islanguageArabic = false;

	// Fills the header, then chooses the phone or tablet layout and the HTML page for it. The
	// Arabic flag picks the matching *_ar.html asset in the same folder.
	private void updateUI() {

		txt_mcq_test_name.setText(FlipickStaticData.oAssignment.getTestName());

		txt_mcq_test_name.setVisibility(View.VISIBLE);
		txt_section_name.setText("Section: "
				+ FlipickStaticData.oAssignment.section_array.get(
						FlipickStaticData.CurrSectionIndex).getSectionName());

		isMultiSection();

		if (is_mobile) {// For Mobiles

			common_web_view.getSettings().setJavaScriptEnabled(true);
			common_web_view.getSettings().setLoadWithOverviewMode(true);
			common_web_view.getSettings().setLightTouchEnabled(true);
			common_web_view.getSettings().setSupportZoom(true);
			common_web_view.getSettings().setRenderPriority(
					WebSettings.RenderPriority.HIGH);

			// On the result dashboard, the passage page is loaded only when the current passage
			// has non-blank text after trimming. A null or whitespace-only passage goes straight
			// to the answer page.
			if (isResultDashboard == true) {

				DisplayAnsInfo();

				holder_question_info.setVisibility(View.GONE);
				holder_answer_info.setVisibility(View.VISIBLE);

				txt_mcq_test_timer.setVisibility(View.INVISIBLE);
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

					// The bridge is registered before loadUrl because WebView injects the object
					// only into pages loaded after the call. The page scripts reach it under the
					// name "AndroidFunction".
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

			// Range of question numbers this passage covers. For example, a first index of 6 and 5
			// questions gives "For question number 6 to 10".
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

					// With no passage text the range label is cleared, so it does not describe a
					// passage that is hidden.
					layout_web_view_passage_holder.setVisibility(View.GONE);
					txt_passage_info.setText("");

				}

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

	// Reloads the question or answer page in left_webview after jumping to a question. History is
	// cleared first so the back-forward list does not grow with every jump.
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

	// Static header for the tablet layout. total_marks is shown as the field holds it; nothing
	// shown here computes it.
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

	// Returns the sum of question counts over every passage in the section. A section with no
	// passages gives 0, and an index outside section_array throws.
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

	public void DisplayErrorMessage(String oErrorMessage) {
		FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
				oErrorMessage);

	}

	// Result tally over every question in every section. A question counts as correct when its
	// action equals action_save_next and its attempted answer equals the correct answer, ignoring
	// case. It counts as wrong when the action matches but the answers differ. Any other action,
	// including skip and answer-later, counts as skipped. For example, one correct save, one wrong
	// save and one skip give 1 correct, 1 wrong and 1 skipped.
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

		// Current_Question_No is zero-based, so +1 gives the label. For example, 0 with 20
		// questions shows "1 of 20".
		String questionno = String
				.valueOf(FlipickStaticData.Current_Question_No + 1);
		label_question_ans.setText(questionno + " of " + totalQuestion);

	}

	// Progress tally over all sections. Actions are matched against string resources, ignoring
	// case. Actions that match none of the three resources are counted only in quest.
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

			// In result mode only the captions are set; the counts above are not shown in the top
			// bar.
			if (isResultDashboard == true) {

				txt_mcq_attempted_in_top.setText(" Correct");
				txt_mcq_Skipped_in_top.setText(" Incorrect");
				txt_mcq_answer_later_in_top.setText(" Not answered");

			} else {
				// Skipped questions are not subtracted, so they still count as not attempted yet.
				// For example, 10 questions with 4 saved, 2 skipped and 1 answer-later give 5.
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
		txt_question_label.setText("");
		String questionno = String
				.valueOf(FlipickStaticData.Current_Question_No + 1);
		txt_question_label.setText(questionno + " of " + totalQuestion);
		// for result dashboard in answer label
		label_question_ans.setText(questionno + " of " + totalQuestion);

	}

	// Back navigation depends on the mode. Result mode either restores the current-answer view or
	// returns to ResultDashboardActivity. Review mode leaves review. Otherwise a confirmation
	// dialog is shown.
	@Override
	public void onBackPressed() {

		if (isResultDashboard == true) {

		
			// The restore path is chosen by comparing the button's visible text. Renaming "Back to
			// Current Answer" anywhere it is set changes which branch runs.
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
				// PAGENO is passed through from the incoming intent, defaulting to 0, so the
				// dashboard can reopen on the same page.
				screen.putExtra("PAGENO", getIntent().getIntExtra("PAGENO", 0));
				// CLEAR_TOP closes any activities above an existing ResultDashboardActivity
				// instead of stacking a new copy.
				screen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(screen);

				finish();

				// The transition is set after startActivity and finish, which is the order the
				// platform honours for overriding the animation.
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);

			}
			
		} else {

			if (isReviewQuestion == true) {
				
				
				// The flag is reset first, so a second back press falls through to the exit dialog
				// instead of re-entering this branch.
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

}
