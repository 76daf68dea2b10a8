/*
 * Shows a list of tests as rows, each with the test's name and its length in minutes. Tapping a
 * row's start control stores that test's id and the current course's id in the shared
 * FlipickStaticData fields, shows the progress bar and runs GetQuestionsFromServer for the test.
 * The rows come only from setDataToAdapter, and the context must be an Activity because the
 * progress bar call casts it to one.
 */
package com.selvitra.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selvitra.activity.FlipickProgressBar;
import com.selvitra.activity.R;
import com.selvitra.asynctask.GetQuestionsFromServer;
import com.selvitra.config.Assignment;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the course's free tests; "Start" downloads or opens the test in MainMCQView.
 */
public class AssignmentListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount is 0 until a non-null list has been set.
	 */
	List<Assignment> assignments = new ArrayList<Assignment>();
	Context context;
	private LayoutInflater inflater = null;

	public AssignmentListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** A null list shows no rows. */
	public void setDataToAdapter(List<Assignment> assignments) {
		// A null argument leaves the current list in place; it does not clear rows that were set
		// earlier.
		if (assignments != null)
			this.assignments = assignments;
	}

	@Override
	public int getCount() {
		return assignments.size();
	}

	@Override
	public Object getItem(int position) {
		return assignments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Reuses the recycled row the list passes in, and inflates a new row only when there is
		// none.
		if (vi == null)
			vi = inflater.inflate(R.layout.assignments_adapter_layout, null);
		// Final so that the click listener below captures this row's test; each getView call sets
		// a new listener, so a recycled row never keeps an older test.
		final Assignment assignment = assignments.get(position);
		((FlipickTextView) vi.findViewById(R.id.txt_assessment_title)).setText(assignment.getTestName());
		((FlipickTextView) vi.findViewById(R.id.txt_assessment_duration)).setText(assignment.getRequiredTimeInMinutes() + " min");
		vi.findViewById(R.id.txt_start_assignment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// GetQuestionsFromServer finds or downloads the test under these two ids.
				FlipickStaticData.JobId = assignment.getTestMasterId();
				FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
				FlipickStaticData.progressMessage = "Please wait...";
				// The cast assumes the adapter was built with an Activity; any other Context
				// throws ClassCastException here.
				FlipickProgressBar.StartProgressBar((Activity) context);
				new GetQuestionsFromServer(context, assignment, 1).execute();
			}
		});
		return vi;
	}
}
