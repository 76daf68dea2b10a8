package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.custom_view.FlipickTextView;

/**
 * Shows an assignment's questions, passages and answers in WebViews bound to a JavaScript bridge.
 * is_mobile selects the phone layout, and isResultDashboard selects review mode.
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class MainMCQView extends Activity implements View.OnClickListener {

	private Context context;
	WebView web_view_passage, left_webview;
	FlipickTextView txt_passage_info;
	private FlipickTextView txt_view_question;
	FlipickTextView txt_section_name;
	FlipickTextView txt_review_question;
	FlipickTextView txt_assesment_btn;
	FlipickTextView txt_mcq_positive_marks;
	FlipickTextView txt_mcq_negative_marks;

	RelativeLayout holder_question_info;

	private LinearLayout layout_bottom_bar_mcq_holder;
	LinearLayout layout_web_view_passage_holder,
			bottom_bar_mcq_holder_question, bottom_bar_mcq_holder_answer;

	RelativeLayout layout_bottom_bar_holder;

	private LinearLayout layout_btn_question_view_review_holder,
			layout_review_anyaletics_in_top;
	private RelativeLayout layout_next_previ_btn_holder;

	private RelativeLayout layout_txt_view_question_holder;
	private WebView common_web_view;
	private LinearLayout layout_review_anyaletics,
			layout_review_anyaletics_ans, layout_skip_submit_ans_later_holder;

	// One bridge object is registered under the same name on every WebView, so all pages call into
	// the same instance.
	LeftJSInterface oLeftJavascriptInterfae = new LeftJSInterface();

	boolean isResultDashboard = false;
	boolean is_mobile = false;
	

	Boolean islanguageArabic = false;
	String mcq_reviewSolution_video = "";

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
						// Break leaves only the question loop, and the section and passage loops
						// keep counting. This extra increment moves the counter past the target,
						// so no later question can match it again.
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

		// Views may only be changed on the UI thread. Posting the updates lets this method be
		// called from other threads.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				
				txt_section_name.setText("Section: "
						+ FlipickStaticData.oAssignment.section_array
								.get(FlipickStaticData.CurrSectionIndex)
								.getSectionName());

				// Phone layouts show one WebView, common_web_view, with pages from htmlmobiles.
				// Larger layouts show the passage and the question or answer side by side, with
				// pages from html. Both use _ar pages when islanguageArabic is set.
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

					if (isResultDashboard) {

						DisplayAnsInfo();

						// In review on a phone, a passage is shown first with a "View Solutions"
						// button. Without a passage, the answer page loads directly.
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
							// addJavascriptInterface takes effect only on the next page load, so
							// it must run before loadUrl. Otherwise the page cannot reach
							// "AndroidFunction".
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

					txt_mcq_positive_marks.setText("Positive Marks +"
							+ FlipickStaticData.oAssignment.section_array.get(
									FlipickStaticData.CurrSectionIndex)
									.getRightAnserMarks());
					txt_mcq_negative_marks.setText("Negative Marks -"
							+ FlipickStaticData.oAssignment.section_array.get(
									FlipickStaticData.CurrSectionIndex)
									.getWrongAnswerMarks());

					// The shown range is the first index plus the passage's question count minus
					// one. A first index of 5 with 3 questions gives "For question number 5 to 7".
					txt_passage_info.setText("For question number "
							+ getFirstQuestionIndexForPassage()
							+ " to "
							+ (FlipickStaticData.oAssignment.section_array.get(
									FlipickStaticData.CurrSectionIndex).passage_array
									.get(FlipickStaticData.CurrPassageIndex).questions
									.size() + getFirstQuestionIndexForPassage() - 1));

					// A passage counts as present only if it is non-null and not blank after
					// trimming. Otherwise the passage pane is hidden and its label cleared.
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

				DisplayInfo();

			}
		});

	}

	public void DisplayReviewSolutionVideo(String question_index_for_java_index) {

		// Without a connection nothing is changed, and only the error message is shown.
		if (ConnectionDetector.IsInternetAvailable(context)) {

			// The argument is a one-based question number as text, so "3" selects position 2.
			// Non-numeric text makes parseInt throw NumberFormatException.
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

				// The video opens only in result-dashboard mode and only when a description URL
				// has been stored.
				if (!mcq_reviewSolution_video.equals("")) {

					Intent oIntent = new Intent(context,
							MCQVideos_Activity.class);
					// CLEAR_TOP reuses an existing video activity already in the task and finishes
					// anything above it, instead of stacking another one.
					oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Bundle oBundle = new Bundle();
					// The key "mcq_video_url" must match the key the video activity reads.
					oBundle.putString("mcq_video_url", mcq_reviewSolution_video);
					oIntent.putExtras(oBundle);
					startActivity(oIntent);

				}

			}

		} else {
			ConnectionDetector.DisplayStringInternetErrorMessage(context);
		}

	}

		private void loadPassage() {
		
		// DisplayInfo runs before the panes are switched. The non-mobile path always ends by
		// loading the question page into left_webview.
		DisplayInfo();
		if (is_mobile) {
			
			if (FlipickStaticData.oAssignment.section_array
					.get(FlipickStaticData.CurrSectionIndex).passage_array
					.get(FlipickStaticData.CurrPassageIndex).getPassageData() != null
					&& FlipickStaticData.oAssignment.section_array
							.get(FlipickStaticData.CurrSectionIndex).passage_array
							.get(FlipickStaticData.CurrPassageIndex)
							.getPassageData().trim().length() > 0) {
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

	
	// Formats the assignment duration, given in minutes as "90" or "90 min", as "HH:MM:SS". For
	// example, 90 becomes "01:30:00".
	private String ConvertTotalTimeHHMMSS() {
		String Time = FlipickStaticData.oAssignment.getDuration();

		if (Time.contains(" min")) {

			Time = Time.replace(" min", "");
			Time = Time.trim();

		}

		// Any other text, such as another unit, makes parseInt throw NumberFormatException.
		int total_time = Integer.parseInt(Time);

		int Minuts = total_time;
		// The product is computed in int before widening to long, so the duration must stay below
		// 35791 minutes.
		long milis = Minuts * 60 * 1000;

		int seconds = (int) (milis / 1000) % 60;
		int minutes = (int) ((milis / (1000 * 60)) % 60);
		// Hours wrap at 24, so 1500 minutes (25 hours) formats as "01:00:00".
		int hours = (int) ((milis / (1000 * 60 * 60)) % 24);

		seconds = (int) (milis / 1000) % 60;
		minutes = (int) ((milis / (1000 * 60)) % 60);
		hours = (int) ((milis / (1000 * 60 * 60)) % 24);

		return String.format("%02d", hours) + ":"
				+ String.format("%02d", minutes) + ":"
				+ String.format("%02d", seconds);
	}

	
}
