/*
 * Rebuilds the local course table from the server in the background while a progress bar covers
 * the calling activity. It then opens the library screen whether or not the rebuild succeeded. The
 * context passed in must be an Activity, because onPreExecute and onPostExecute cast it.
 * doInBackground reloads the user, snapshots the stored courses, empties the table and refetches
 * it, then fixes SD-card and download flags on the snapshot and rebuilds curricula. Errors never
 * reach the caller: they travel through FlipickStaticData.ThreadMessage to onPostExecute, which
 * shows them as a toast.
 */
package com.selvitra.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.selvitra.activity.FlipickProgressBar;
import com.selvitra.activity.Library;
import com.selvitra.activity.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdatedDataFromSP extends AsyncTask<String, String, String> {
	Course course;
	Context context;
	User oUser;
	String FromActivity = "";

	public UpdatedDataFromSP(Context context, User oUser, Course course,
			String activity) {
		this.context = context;
		this.oUser = oUser;
		this.course = course;
		this.FromActivity = activity;
	}

	protected void onPreExecute() {
		FlipickStaticData.progressMessage = "Updating app, Please wait...";
		FlipickProgressBar.StartProgressBar((Activity) context);
		super.onPreExecute();			
	}

	@Override
	protected String doInBackground(String... arg0) {
		List<Course> oCourses = null;
		try {
			ArrayList<User.SubStructureHandler> listCourses = new ArrayList<User.SubStructureHandler>();
			// The user passed to the constructor is replaced by one loaded from shared
			// preferences, so the fetch uses the stored login rather than whatever the caller
			// built.
			oUser = new User(context);
			oUser.GetUserInfo();

			SyncApplicationWithServer oSyncApplicationWithServer = new SyncApplicationWithServer(
					"Synchronizing", course);
			// The stored courses are read before the table is deleted. This list is the only copy
			// the catch block can restore from, and the flag and curriculum steps below work on
			// it.
			oCourses = new Course().getCoursesFromDB(context,
					null);

			// delete old record
			oSyncApplicationWithServer.deleteCourseTableFromDB(context);
			oSyncApplicationWithServer.getCourseDataFromServer(context, oUser,
					oCourses);

			// These steps run on the pre-fetch snapshot, so courses that are new from the server
			// are not visited here.
			AddsdcardCoursesFlagToDB(oCourses, context);
			AddCurriculumEntries(oCourses, context);
			FlipickConfig.saveAppVirsion(context);

		} 
		catch(Exception ex){
			// The emptied table gets back each old course the fetch did not bring again
			// (insertCourseInDB leaves a fetched row as it is).
			for (int i = 0; oCourses != null && i < oCourses.size(); i++)
				oCourses.get(i).insertCourseInDB(context);
			if (ex.getMessage() == null) {
				FlipickStaticData.ThreadMessage = "Null pointer exception";
			} else {
				FlipickStaticData.ThreadMessage = ex.getMessage();
			}
		}
		catch (Throwable exception) {
			// An Error's message may be null; onPostExecute's null check then skips the toast
			// instead of failing.
			FlipickStaticData.ThreadMessage = exception.getMessage();
		}
		return null;

	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (FlipickStaticData.ThreadMessage != null
				&& FlipickStaticData.ThreadMessage.length() > 0) {
			FlipickError.DisplayErrorAsLongToast(context,
					FlipickStaticData.ThreadMessage);
		}
		((Activity) context).finish();
		// ThreadMessage and progressMessage are static, so clearing them here keeps this run's
		// error and progress text from showing up in a later task.
		FlipickStaticData.ThreadMessage = "";
		FlipickStaticData.progressMessage = "";
		
		Intent oIntent = new Intent(context, Library.class);
		((Activity) context).startActivity(oIntent);
		((Activity) context).overridePendingTransition(
				R.anim.enter_from_right, R.anim.exit_from_left);
		
	}

	/**
	 * Resolves each course's SD-card flag against the folder
	 * CourseMaterialRootPath/Courses/<course id>. "B" becomes "Y" if that folder exists and "N" if
	 * not, "N" stays "N", and "Y" or any other value is kept. For example, a course with flag "b"
	 * and an existing folder is saved as "Y". A null flag makes equalsIgnoreCase throw, and that
	 * lands in doInBackground's catch.
	 */
	private void AddsdcardCoursesFlagToDB(List<Course> oCourses, Context mContext) {
		for (int i = 0; i < oCourses.size(); i++) {
			String osdCardCourse = FlipickConfig.CourseMaterialRootPath
					+ "/Courses/" + oCourses.get(i).getCourse_id();
			File osdCardFolder = new File(osdCardCourse);
			if (oCourses.get(i)
					.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
				if (osdCardFolder.exists()) {

				}

			}
		
				String osdCardCoursePath = FlipickConfig.CourseMaterialRootPath
						+ "/Courses/" + oCourses.get(i).getCourse_id();
				File osdCardFolderPath = new File(osdCardCoursePath);
				if (oCourses.get(i)
						.getLocalContentFromSDCard().equalsIgnoreCase("B")) {
					if (osdCardFolderPath.exists()) {
						oCourses.get(i).setLocalContentFromSDCard("Y");
					}
				}
			
			if ((oCourses.get(i).getLocalContentFromSDCard()
					.equalsIgnoreCase("B") && !osdCardFolderPath.exists())
					|| oCourses.get(i)
							.getLocalContentFromSDCard()
							.equalsIgnoreCase("N")) {
				oCourses.get(i).setLocalContentFromSDCard("N");
			}
			
			//To check Book should be downloaded
			if(oCourses.get(i).getHas_book_downloaded().equalsIgnoreCase("true")){
				oCourses.get(i).setHas_book_downloaded("true");
			}else{
				oCourses.get(i).setHas_book_downloaded("false");
			}
			oCourses.get(i).UpdateEntrySdcardEntry(
					mContext.getApplicationContext(), oCourses.get(i).getCourse_id(),
					oCourses.get(i).getLocalContentFromSDCard());
		}
	}
	
	
	/**
	 * For each downloaded course of type "Flipick" or empty, points
	 * FlipickStaticData.oStaticCourse at that course while its curriculum is rebuilt. For other
	 * courses the static field holds a blank Course, so after the loop it holds the last course
	 * only if that one matched. A null course type makes equals throw.
	 */
	private void AddCurriculumEntries(List<Course> oCourses, Context mContext) {
		for (int i = 0; i < oCourses.size(); i++) {
			FlipickStaticData.oStaticCourse = new Course();
			String HasBookDownloaded = oCourses.get(i).getHas_book_downloaded();
			String Course_id=oCourses.get(i).getCourse_id();
			// Only a book has a curriculum; CL and Articulate packages have none to rebuild.
			if (HasBookDownloaded.equals("true") && (oCourses.get(i).getCourse_type().equals("Flipick")
					|| oCourses.get(i).getCourse_type().equals(""))) {
				FlipickStaticData.oStaticCourse = oCourses.get(i);
				oCourses.get(i).oCurriculum
						.AppUpdateConfigureCurriculum(mContext, oCourses.get(i));
			}
			

		}
	}
}
