package com.selvitra.config;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

/** The folders of a test job and the MCQ page templates. */
public class JobInfo {

	public JobInfo(Context context) {
	}

	/**
	 * Copies the MCQ page templates (assets html/ and htmlmobiles/) into the content folder, for
	 * Android 2.x web views that cannot load them from the assets.
	 */
	public void CopyMCQTemplateFileIntoEPUBFolder(Context context) throws Exception {
		for (String folder : new String[] { "html", "htmlmobiles" }) {
			for (String name : context.getAssets().list(folder)) {
				new File(FlipickConfig.ContentRootPath + "/" + folder).mkdirs();
				InputStream input = context.getAssets().open(folder + "/" + name);
				try {
					FlipickIO.SaveStream(input, FlipickConfig.ContentRootPath + "/" + folder + "/" + name);
				} finally {
					input.close();
				}
			}
		}
	}

	/** Makes the folder of the current job: Courses/{CourseID}/Assessments/{JobId}. */
	public void CreateJobFolder() throws Exception {
		new File(FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.CourseID + "/Assessments/"
				+ FlipickStaticData.JobId).mkdirs();
	}
}
