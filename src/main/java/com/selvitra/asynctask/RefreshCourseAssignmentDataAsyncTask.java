/*
 * Refreshes course and assignment data from the server behind a progress bar. With no course, it
 * keeps the stored courses in memory, empties the course table and fetches courses and then
 * assignments. With a course whose update flag is "true", it downloads that course's epub.
 * onPostExecute goes by ThreadMessage and FromActivity. On success, "Store" opens Library, and a
 * null FromActivity also marks the course as updated before opening Library. Any message is shown
 * as a toast. The Context must be an Activity.
 */
package com.selvitra.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.selvitra.activity.FlipickProgressBar;
import com.selvitra.activity.Library;
import com.selvitra.activity.R;
import com.selvitra.config.Assignment;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.Course;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.SyncApplicationWithServer;
import com.selvitra.config.User;

import java.util.List;

public class RefreshCourseAssignmentDataAsyncTask extends
		AsyncTask<String, String, String> {

	Context context;
	User oUser;
	/**
	 * Null selects the full refresh in doInBackground.
	 */
	Course course;
	String FromActivity = "";

	public RefreshCourseAssignmentDataAsyncTask(Context context, User user,
			Course course, String fromactivity) {
		this.context = context;
		this.oUser = user;
		this.course = course;
		this.FromActivity = fromactivity;
	}

	/**
	 * Runs on the UI thread. The progress text is set before the bar is started.
	 */
	protected void onPreExecute() {
		FlipickStaticData.progressMessage = "Synchronizing data, Please wait...";
		FlipickProgressBar.StartProgressBar((Activity) context);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays null unless there is no network. onPostExecute does not read it.
		String s = null;
		List<Course> all_course = null;

		try {

			// With no network, no exception is raised: the message is set and the task stops.
			if (!ConnectionDetector.IsInternetAvailable(this.context)) {
				FlipickStaticData.ThreadMessage = "No network available please try again later.";
				s = "";
			} else {
				SyncApplicationWithServer synServer = new SyncApplicationWithServer(
						"Synchronizing", course);
				if (course == null) {
					// The stored courses are read before the table is emptied, so the catch below
					// can put them back.
					all_course = new Course().getCoursesFromDB(
							context, null);
					synServer.deleteCourseTableFromDB(context);
					synServer.getCourseDataFromServer(context, oUser,
							all_course);

					Assignment assignment = new Assignment();
					// course is null on this branch, so assignments are read with no course
					// filter.
					List<Assignment> all_assignment = assignment
							.getAssignmentFromDB(context, course, null);
					synServer.getAssignmentsFromServer(context, oUser,
							all_assignment);

				} else {
					// The flag is compared ignoring case. Any other value does nothing and counts
					// as success.
					if (course.getIs_update_present().equalsIgnoreCase("true")) {

						synServer.downloadEpub(context, null);
					}
				}
			}

		} catch (Exception e) {
			// The emptied table gets back each old course the fetch did not bring again
			// (insertCourseInDB leaves a fetched row as it is).
			for (int i = 0; all_course != null && i < all_course.size(); i++)
				all_course.get(i).insertCourseInDB(context);
			// A message-less exception still leaves a non-empty ThreadMessage, so onPostExecute
			// shows an error.
			if (e.getMessage() == null) {
				FlipickStaticData.ThreadMessage = "Null pointer exception";
			} else {
				FlipickStaticData.ThreadMessage = e.getMessage();
			}

		} catch (Throwable e) {
			// Only the Exception catch above restores the saved courses; this one sets the message
			// alone.
			if (e.getMessage() == null) {
				FlipickStaticData.ThreadMessage = "An error has occurred.";
			} else {
				FlipickStaticData.ThreadMessage = e.getMessage();
			}
		}
		return s;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// With a non-null FromActivity, only "Store" navigates. Any other value leaves the screen
		// as it is.
		if (FromActivity != null
				&& FlipickStaticData.ThreadMessage.equals("")) {
			FlipickStaticData.progressMessage = "";
			if (FromActivity.equalsIgnoreCase("Store")) {

				Intent oIntent = new Intent(context, Library.class);
				((Activity) context).startActivity(oIntent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(
						R.anim.enter_from_right, R.anim.exit_from_left);
			}

		} else if (FlipickStaticData.ThreadMessage.equals("")
				&& FromActivity == null) {
			FlipickStaticData.progressMessage = "";
			FlipickStaticData.ThreadMessage = "";
			if (course != null) {
				// temp_course refers to the same object as course, so these setters change course
				// itself. Its created dates take the modified dates, and its update flag is
				// cleared before saving.
				Course temp_course = course;
				temp_course.setCreated_date(course.getModified_date());
				temp_course.setThumbnail_created_date(course
						.getThumbnail_modified_date());
				temp_course.setE_pub_created_date(course
						.getE_pub_modified_date());
				temp_course.setIs_update_present("false");
				course.updateCourseInDB(context, temp_course);
			}
			// Read before leaving the screen, so a toast can warn when no course is stored.
			List<Course> courses = new Course().getCoursesFromDB(context, null);
			Intent oIntent = new Intent(context, Library.class);
			((Activity) context).startActivity(oIntent);
			((Activity) context).finish();
			((Activity) context).overridePendingTransition(
					R.anim.enter_from_right, R.anim.exit_from_left);

			if (courses.size() <= 0) {
				FlipickError.DisplayErrorAsLongToast(context,
						"No courses found for this student.");
			}

		} else {
			// Reached for any non-empty message. The message is shown and then reset for the next
			// task.
			FlipickStaticData.progressMessage = "";
			FlipickError.DisplayErrorAsLongToast(context,
					FlipickStaticData.ThreadMessage);
			FlipickStaticData.ThreadMessage = "";
		}
	}
}
