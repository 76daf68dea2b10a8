package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.selvitra.config.Assignment;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.TestHistory;
import com.selvitra.custom_view.FlipickTextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Timed multiple-choice test screen. Test progress and timer state are shared through static
 * fields in FlipickStaticData.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class MainMCQView extends Activity implements
		android.view.View.OnClickListener {

	private Context context;
	RelativeLayout layout_section_change_holder;
	FlipickTextView txt_mcq_attempted, txt_mcq_test_timer;
	SubmitingAsynTask oSubmitingAsynTask = null;
	private CountDownTimer oCountDownTimer = null;
	boolean is_mobile = false;
	String TimeTakenOnResume = "";

	// StartTime() for the main screen
	@SuppressWarnings("static-access")
	public void StartTime() {
		// The duration is expected as a number of minutes, optionally followed by "min". Anything
		// else makes parseInt throw NumberFormatException.
		String Time = FlipickStaticData.oAssignment.getDuration();
		if (Time.contains("min")) {
			Time = Time.replace("min", "").trim();
		}
		int total_time = 0;
		// TimeTakenOnResume is the minutes already used in an earlier sitting. With a "30 min"
		// test and "18" used, the timer runs for 12 minutes. An empty value means a fresh start.
		if (TimeTakenOnResume != null && !TimeTakenOnResume.equals("")) {
			total_time = Integer.parseInt(Time)
					- Integer.parseInt(TimeTakenOnResume);
		} else {
			total_time = Integer.parseInt(Time);
		}
		int Minuts = total_time;
		long milliseconds = Minuts * 60 * 1000;
		FlipickStaticData.MCQTimeHolder = "";
		// This is the remaining time, not the full duration, so on resume the elapsed figure
		// counts from the resume point.
		FlipickStaticData.MCQTimeRequiredMiliSecond = milliseconds;
		oCountDownTimer = new CountDownTimer(milliseconds, 1000) {
			public void onTick(long milliseconds) {
				// Remaining time as hh:mm:ss. For example, 5,400,000 ms gives 01:30:00. Hours wrap
				// at 24.
				int seconds = (int) (milliseconds / 1000) % 60;
				int minutes = (int) ((milliseconds / (1000 * 60)) % 60);
				int hours = (int) ((milliseconds / (1000 * 60 * 60)) % 24);
				float aim = ((milliseconds / 1000) / 60);
				long DiffMilisecond = FlipickStaticData.MCQTimeRequiredMiliSecond
						- milliseconds;
				int percentage = (int) ((DiffMilisecond * 100) / FlipickStaticData.MCQTimeRequiredMiliSecond);
				// MCQTimeHolder is both the displayed time and a stop flag. Once any submit or
				// finish-later path sets "FINISH", the next tick cancels the timer instead of
				// redrawing.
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
				oCountDownTimer.cancel();
				if (!FlipickStaticData.MCQTimeHolder
						.equalsIgnoreCase("FINISH")) {
					// On expiry the full duration is recorded as time taken, so a "45 min" test
					// stores 00:45:00 even after a resume.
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
					// This is stored before OnTimeFinish starts submission, so the submitted
					// assignment carries the time taken.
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

	// Dialog Box use for submitting the test normally

	private void SubmitDialogBox(final Context mContext) {
		AlertDialog.Builder dalertDialog = new AlertDialog.Builder(mContext);
		dalertDialog.setTitle("Confirmation");

		// The label reads like "7 Attempted", so removing the word leaves the count to compare
		// with the total.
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
		dalertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;
				FlipickStaticData.Current_Question_No = 0;
				// The time taken must be stored before MCQTimeHolder is overwritten with "FINISH"
				// on the next line, or "FINISH" would be saved as the time.
				FlipickStaticData.oAssignment.setTotalTimeTaken(FlipickStaticData.MCQTimeHolder);
				FlipickStaticData.MCQTimeHolder = "FINISH";
				if (oCountDownTimer != null)
					oCountDownTimer.cancel();
				// Cleared so that later cancel checks see no running timer.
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
		AlertDialog.Builder dalertDialog = new AlertDialog.Builder(mContext);
		dalertDialog.setTitle("Confirmation");

		String attempted = (String) txt_mcq_attempted.getText();
		if (attempted.contains("Attempted"))
			attempted = attempted.replace("Attempted", " ");

		// Here the count is compared with one less than the total, so 9 attempted out of 10 gets
		// the plain confirmation.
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
				FlipickStaticData.oAssignment.setTotalTimeTaken(FlipickStaticData.MCQTimeHolder);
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
		AlertDialog.Builder dalertDialog = new AlertDialog.Builder(mContext);
		dalertDialog.setTitle("Confirmation");
		dalertDialog.setMessage("Are you sure you want to finish this later?");

		dalertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				TestHistory board = new TestHistory();
				Date d = Calendar.getInstance().getTime();

				SimpleDateFormat sdf = new SimpleDateFormat("EEEE, dd-MM-yyyy");
				String CurrentDate = sdf.format(d);
				String Date = " ";
				if(CurrentDate.split(",").length >1)
				{
					 // "Day, dd-MM-yyyy" becomes "dd/MM/yyyy". If there is no comma, a single
					 // space is stored.
					 Date = CurrentDate.split(",")[1].trim().replace("-", "/");
				}
				
				board.setCurrantDate(Date);
				if (!FlipickStaticData.oAssignment.getTestType()
						.equalsIgnoreCase("PracticeTest")) {
					// MCQTimeHolder still holds the remaining time here, so this must run before
					// it is set to "FINISH" below. With a 30 min duration and 12 minutes left,
					// this stores "18,<question index>", and StartTime later subtracts those 18
					// minutes.
					int TimeInMinutes = ConvertTimeToMinutes(FlipickStaticData.MCQTimeHolder);
					String Time = FlipickStaticData.oAssignment.getDuration();
					if (Time.contains("min")) {
						Time = Time.replace("min", "").trim();
					}
					TimeInMinutes = Integer.parseInt(Time) - TimeInMinutes;
					board.setTime_resume(TimeInMinutes + ","
							+ FlipickStaticData.CurrQuestionIndex);

				} else {
					// Practice tests store no elapsed time, only the question to resume at.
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
				FlipickStaticData.MCQTimeHolder = "FINISH";
				if (oCountDownTimer != null)
					oCountDownTimer.cancel();
				finish();
				Intent oIntent = new Intent(getApplicationContext(),
						DashboardActivity.class);
				// CLEAR_TOP brings back an existing dashboard and drops the activities above it.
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
		// Submission shows a toast and a progress bar, so it runs on the UI thread. A failure is
		// shown as a toast instead of ending the activity.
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
		// On timeout the test is submitted without asking, and the position is reset to the first
		// question.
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
		// Zero-based overall index of the current question. It counts every question in earlier
		// sections and in earlier passages of this section, then adds CurrQuestionIndex. For
		// example, 10 questions in section 0, plus 4 in passage 0 of section 1, plus index 2 gives
		// 16. All current indices must be in range.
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
		// This uses the same count, but adds 1 for the current passage instead of
		// CurrQuestionIndex, giving the one-based number of its first question. The same example
		// gives 15.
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
	private void isMultiSection() {
		// "0" means a single section. On mobile INVISIBLE keeps the layout space, while elsewhere
		// GONE collapses it.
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

}
