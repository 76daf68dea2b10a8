package com.selvitra.config;

import android.content.Context;
import android.os.AsyncTask;

import com.selvitra.activity.FlipickApplication;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Posts xAPI statements about the current course (FlipickStaticData.oStaticCourse) to the LRS of
 * the course list (FlipickConfig.getLRSURL), and reads completions back from it.
 */
public class LRS {
	public String LRS_USERNAME = "";
	public String LRS_PASSWORD = "";
	String LRSURL = "";

	/** Loads the LRS address saved by the course sync. The LRS takes no credentials: they stay empty. */
	public void GetPrefrencesValues(Context context) throws Exception {
		LRSURL = FlipickConfig.getLRSURL(context);
	}

	/** The attempt without the number of modules. */
	public void CourseAttempted(String name, String email) throws Exception {
		CourseAttempted(name, email, -1);
	}

	/** The attempt with the number of modules the course has. */
	public void CourseAttempted(String name, String email, int count) throws Exception {
		Post(Statement(name, email, "attempted", "course/" + CourseId(), FlipickStaticData.oStaticCourse.getCourse_name(),
				"course", count));
	}

	/**
	 * A page read in a course with automatic completion. The reader calls it on the UI thread and
	 * then marks the page submitted; the post runs in the background, and a failed one marks the
	 * page pending again (after the reader's mark), so the pending sync posts it later.
	 */
	public void SubTopicCompleted(final Context context, final PageInfo pageInfo, int currentpage, int position) throws Exception {
		User user = ((FlipickApplication) context.getApplicationContext()).getCurrentUser();
		final JSONObject statement = Experienced(user.FirstName, user.Email, pageInfo.subtopic_index_no, pageInfo.Topic_Detail);
		final Curriculum curriculum = FlipickStaticData.oStaticCourse.oCurriculum;
		new AsyncTask<String, String, Boolean>() {
			@Override
			protected Boolean doInBackground(String... params) {
				try {
					Post(statement);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean posted) {
				if (!posted)
					curriculum.new Topic().UpdateLRSEntryintoDB(context, pageInfo.Topic_ID, "N", "Y");
			}
		}.execute();
	}

	public void SubTopicFromCurriculumCompleted(String name, String email, String topicName, String moduleType, String subtopicIndexNo) throws Exception {
		Post(Experienced(name, email, subtopicIndexNo, topicName));
	}

	/** A completion marked while offline, posted later. */
	public void SubPendingTopicFromCurriculumCompleted(String name, String email, String topicName, String moduleType, String subtopicIndexNo) throws Exception {
		SubTopicFromCurriculumCompleted(name, email, topicName, moduleType, subtopicIndexNo);
	}

	/** A module of a clinical-learning course completed, as its page reports it. */
	public void PostCLModuleCompleted(Context context, String sequenceNo, String topicName) throws Exception {
		User user = ((FlipickApplication) context.getApplicationContext()).getCurrentUser();
		Post(Experienced(user.FirstName, user.Email, sequenceNo, topicName));
	}

	public String GetLRSCourseCompletion(String url) throws Exception {
		return FlipickHTTPService.Request(url, null, null);
	}

	public String GetLRSSubtopicCompletion(String url) throws Exception {
		return FlipickHTTPService.Request(url, null, null);
	}

	/** The actor of the Articulate launch query, URL-encoded. */
	public String JsonQueryBuilder(String name, String email) throws Exception {
		return URLEncoder.encode(Actor(name, email).toString(), "UTF-8").replace("+", "%20");
	}

	static String CourseId() {
		return FlipickStaticData.oStaticCourse.getCourse_id();
	}

	static JSONObject Actor(String name, String email) throws Exception {
		return new JSONObject().put("objectType", "Agent").put("name", name).put("mbox", "mailto:" + email);
	}

	/** A statement; a count of 0 or more adds the result's maximum score (the number of modules). */
	JSONObject Statement(String name, String email, String verb, String activity, String activityName, String type,
			int count) throws Exception {
		JSONObject statement = new JSONObject();
		statement.put("actor", Actor(name, email));
		statement.put("verb", new JSONObject().put("id", "http://adlnet.gov/expapi/verbs/" + verb)
				.put("display", new JSONObject().put("en-US", verb)));
		statement.put("object", new JSONObject().put("objectType", "Activity").put("id", LRSURL + activity)
				.put("definition", new JSONObject().put("name", new JSONObject().put("en-US", activityName))
						.put("type", "http://adlnet.gov/expapi/activities/" + type)));
		if (count >= 0)
			statement.put("result", new JSONObject().put("score", new JSONObject().put("raw", 0).put("max", count)));
		return statement;
	}

	/** The statement of a module of the course experienced: every completion posts one. */
	JSONObject Experienced(String name, String email, String module, String topicName) throws Exception {
		return Statement(name, email, "experienced", "course/" + CourseId() + "/module/" + module, topicName, "module", -1);
	}

	void Post(JSONObject statement) throws Exception {
		FlipickHTTPService.Request(LRSURL + "statements", statement.toString(), "application/json");
	}
}
