/*
 * Lists the attempts stored locally for the current course, one row per attempt with test name,
 * status, percentage and date. Tapping a row rebuilds that attempt as the shared current test in
 * FlipickStaticData, with its questions, saved answers, recomputed totals and indexes reset to the
 * first question, then opens either the question screen to continue or the result screen. Back
 * goes to the dashboard or the assignment list depending on the course.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvitra.config.Assignment;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.Question;
import com.selvitra.config.Section;
import com.selvitra.config.TestHistory;
import com.selvitra.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's attempts at the course's tests. A paused attempt resumes in MainMCQView with the time
 * it has used; any other opens its result, which re-submits an attempt whose submission failed.
 */
public class TestHistoryActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private View layout_back_navigation;
	List<TestHistory> histories;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getResources().getBoolean(R.bool.isTablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.test_history);
		((FlipickTextView) findViewById(R.id.txt_screen_title)).setText(R.string.test_history);
		layout_back_navigation = findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setOnClickListener(this);

		// Rows are built from histories in the same order, so a list position indexes histories
		// directly.
		histories = new TestHistory().getListOfTestHistory(this, FlipickStaticData.oStaticCourse.getCourse_id(), null);
		List<String> rows = new ArrayList<String>();
		for (TestHistory history : histories)
			rows.add(history.getTestName() + "\n" + history.getStatus() + "  " + history.getTotalPercentage() + "%  "
					+ history.getCurrantDate());
		// With no attempts, the no-data label is shown above the empty list.
		if (rows.isEmpty())
			findViewById(R.id.txt_no_data_found).setVisibility(View.VISIBLE);
		ListView list_view = (ListView) findViewById(R.id.list_view);
		list_view.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list_view.setOnItemClickListener(this);
	}

	/** Loads the attempt's test with its answers as the current test, then resumes it or shows its result. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TestHistory history = histories.get(position);
		Assignment oAssignment = new Assignment();
		oAssignment.setTestMasterId(history.getTestMasterId());
		oAssignment.getSingleAssignmentFromDB(this, history.getTestMasterId());
		Assignment.testHistoryID = history.getId();
		Question.getAttemptedAnswersFromDB(this, oAssignment);
		oAssignment.setDuration(oAssignment.getRequiredTimeInMinutes() + " min");
		oAssignment.setTotalTimeTaken(history.getTotaltimetaken());
		FlipickStaticData.oAssignment = oAssignment;
		// The totals are shared statics, so they are reset and summed again; for example one
		// section with passages of 5 and 3 questions and marks 10 and another with 4 questions and
		// marks 5.5 give 12 questions and 15 marks, since each section's marks are truncated
		// before adding.
		FlipickStaticData.totalNo_of_Question = 0;
		FlipickStaticData.total_marks = 0;
		for (Section section : oAssignment.section_array) {
			for (Section.Passage passage : section.passage_array)
				FlipickStaticData.totalNo_of_Question += passage.questions.size();
			FlipickStaticData.total_marks += (int) section.getTotalMarks();
		}
		// The indexes restart at the first question of the first section and passage, which the
		// question screen and its page bridge read.
		FlipickStaticData.CurrSectionIndex = 0;
		FlipickStaticData.CurrPassageIndex = 0;
		FlipickStaticData.CurrQuestionIndex = 0;

		Intent oIntent;
		Bundle bundle = new Bundle();
		bundle.putInt("PAGENO", -1);
		// Only the not-submitted status resumes in MainMCQView; every other status goes to
		// ResultDashboardActivity with that status passed along.
		if (history.getStatus().equals(getResources().getString(R.string.not_submited))) {
			oIntent = new Intent(this, MainMCQView.class);
			// With no saved resume value no TimeTaken extra is sent; otherwise only the minutes
			// part is, so "12,7" sends "12".
			bundle.putString("Activity", "TestHistory");
			// time_resume is "<minutes used>,<question index>"
			if (history.getTime_resume() != null)
				bundle.putString("TimeTaken", history.getTime_resume().split(",")[0]);
		} else {
			oIntent = new Intent(this, ResultDashboardActivity.class);
			bundle.putString("Status", history.getStatus());
		}
		oIntent.putExtras(bundle);
		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	}

	@Override
	public void onBackPressed() {
		// A course whose Is_dashboard is "Y" in any case goes back to DashboardActivity; any other
		// value goes to AssignmentActivity.
		startActivity(new Intent(this, FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("Y")
				? DashboardActivity.class : AssignmentActivity.class));
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	@Override
	public void onClick(View view) {
		if (view == layout_back_navigation)
			onBackPressed();
	}
}
