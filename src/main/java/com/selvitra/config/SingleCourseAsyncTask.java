/*
 * Runs the first-open flow of the single-course build off the UI thread. onPreExecute shows a
 * progress bar naming the course; doInBackground checks expiry and connectivity, downloads the
 * book, builds the curriculum, posts the LRS attempt statements when the course tracks completion
 * and an LRS address is saved, and loads the course's tests into the application. onPostExecute
 * either toasts the error left in FlipickStaticData.ThreadMessage or opens the curriculum screen
 * and finishes the calling activity. Every stage reads the course from
 * FlipickStaticData.oStaticCourse, not from the constructor's arguments.
 */
package com.selvitra.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.selvitra.activity.CurriculumActivity;
import com.selvitra.activity.CurriculumMobileActivity;
import com.selvitra.activity.FlipickApplication;
import com.selvitra.activity.FlipickProgressBar;
import com.selvitra.activity.R;

/**
 * Single-course build: downloads the course (FlipickStaticData.oStaticCourse) the first time,
 * builds its curriculum, loads its tests and opens it. A course whose access has expired is refused.
 */
public class SingleCourseAsyncTask extends AsyncTask<String, String, String> {
	Context context;

	/**
	 * Only the context is kept, and it must be an Activity because the progress bar, navigation
	 * and finish all cast it.
	 */
	public SingleCourseAsyncTask(Context context, User oUser, Course course, String activity) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		FlipickStaticData.progressMessage = "Downloading " + FlipickStaticData.oStaticCourse.getCourse_name() + "...";
		FlipickProgressBar.StartProgressBar((Activity) context);
	}

	@Override
	protected String doInBackground(String... params) {
		if (FlipickStaticData.oStaticCourse.IsExpired(FlipickIO.ExpiryClock(context))) {
			FlipickStaticData.ThreadMessage = "Your access to this course has expired.";
			return null;
		}
		if (!ConnectionDetector.IsInternetAvailable(context)) {
			FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
			return null;
		}
		try {
			Course course = FlipickStaticData.oStaticCourse;
			course.downloadEpubsdcard(context);
			course.oCurriculum.ConfigureCurriculum(context);
			User user = ((FlipickApplication) context.getApplicationContext()).getCurrentUser();
			// The empty ThreadMessage check skips the statements if an earlier step left an error
			// there.
			if (FlipickStaticData.ThreadMessage.equals("") && !course.getLrs_completion().equals("None")
					&& !FlipickConfig.getLRSURL(context).equals("")) {
				LRS oLRS = new LRS();
				oLRS.GetPrefrencesValues(context);
				oLRS.CourseAttempted(user.FirstName, user.Email);
				oLRS.CourseAttempted(user.FirstName, user.Email, course.oCurriculum.getTopicsCount());
			}
			((FlipickApplication) context.getApplicationContext()).setAssignments(
					new Assignment().getAssignmentStatus(Assignment.getAssignmentFromDB(context, course, null)));
		} catch (Exception e) {
			// Any failure lands in ThreadMessage, so doInBackground never throws and onPostExecute
			// alone decides the outcome.
			FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// Clearing progressMessage closes the progress bar; ThreadMessage is reset after the toast
		// so the next task starts from success.
		FlipickStaticData.progressMessage = "";
		if (!FlipickStaticData.ThreadMessage.equals("")) {
			FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
			FlipickStaticData.ThreadMessage = "";
			return;
		}
		Class<?> screen = context.getResources().getBoolean(R.bool.isTablet) ? CurriculumActivity.class
				: CurriculumMobileActivity.class;
		((Activity) context).startActivity(new Intent(context, screen));
		((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		((Activity) context).finish();
	}
}
