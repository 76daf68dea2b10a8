package com.selvitra.config;

import static com.selvitra.config.DashboardListResponse.getValue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selvitra.activity.R;
import com.selvitra.database.DatabaseInterface;

import java.io.File;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Brings the user's courses and tests from the server into the tables (keeping what the device
 * already holds of them), downloads course updates, and empties the tables.
 */
public class SyncApplicationWithServer {
	String ProgressTitle;
	Course course;

	public SyncApplicationWithServer(String message, Course course) {
		this.ProgressTitle = message;
		this.course = course;
	}

	/** The answer of a service call, or an Exception with the server's message on a failure. */
	public static Document GetAnswer(String Url) throws Exception {
		Document doc = new XMLParser().getDomElement(new FlipickHTTPService().GetCourseList(Url));
		if (doc == null)
			throw new Exception("The server's answer could not be read.");
		Element error = (Element) doc.getElementsByTagName("Error").item(0);
		if (!"Success".equals(getValue(error, "Status")))
			throw new Exception(getValue(error, "Message"));
		return doc;
	}

	static String ServicePath(Context context, int action) {
		return FlipickConfig.ServiceUrl + "/" + context.getString(R.string.student_course) + "/"
				+ context.getString(action);
	}

	/**
	 * U1: the user's courses. A new row takes the server's SD flag (B: the course is also handed out
	 * on SD cards; UpdatedDataFromSP turns it into Y or N). Each row keeps from the previous rows what
	 * the device holds of the course (downloaded book, SD flag, page, created dates) and is flagged as
	 * updated when the server changed a downloaded course. Thumbnails go to Courses/{id}/{id}.png.
	 */
	public void getCourseDataFromServer(Context context, User user, List<Course> previousCourses) throws Exception {
		Document doc = GetAnswer(ServicePath(context, R.string.get_student_course_list)
				+ context.getString(R.string.student_id) + context.getString(R.string.equals) + user.UserId);
		Element settings = (Element) doc.getElementsByTagName("Settings").item(0);
		FlipickStaticData.DisplayAcitvationCode = getValue(settings, "DisplayActivationCode");
		FlipickStaticData.DisplayStore = getValue(settings, "DisplayStore");
		FlipickConfig.saveLRSSettings(context, getValue(settings, "LRSURL"), getValue(settings, "LRSID"),
				FlipickStaticData.DisplayAcitvationCode, FlipickStaticData.DisplayStore);
		NodeList rows = doc.getElementsByTagName("StudentCourse");
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			Course c = new Course();
			c.course_id = getValue(row, "CourseId");
			c.course_name = getValue(row, "CourseName");
			c.course_type = getValue(row, "CourseType");
			c.book_type = getValue(row, "BookType");
			c.language_code = getValue(row, "LanguageCode");
			c.lrs_completion = getValue(row, "LrsCompletion");
			c.previous_topic_completion = getValue(row, "PreviousTopicCompletion");
			c.is_course_purchased = getValue(row, "IsCoursePurchased");
			c.is_dashboard = getValue(row, "IsDashboard");
			c.is_assesmentspresent = getValue(row, "IsAssesmentsPresent");
			c.in_app_purchase_name = getValue(row, "InAppPurchaseName");
			c.total_slide_count = getValue(row, "TotalSlideCount");
			c.course_thumb_url = getValue(row, "CourseThumbUrl");
			c.epub_url = getValue(row, "EpubUrl");
			c.external_content_url = getValue(row, "ExternalContentUrl");
			c.parent_view_page_URL = getValue(row, "ParentViewPageURL");
			c.modified_date = c.created_date = getValue(row, "ModifiedDate");
			c.thumbnail_modified_date = c.thumbnail_created_date = getValue(row, "ThumbnailModifiedDate");
			c.e_pub_modified_date = c.e_pub_created_date = getValue(row, "EpubModifiedDate");
			c.expiry_date = getValue(row, "ExpiryDate");
			if (getValue(row, "LocalContentFromSDCard") != null)
				c.localContentFromSDCard = getValue(row, "LocalContentFromSDCard");
			for (int p = 0; previousCourses != null && p < previousCourses.size(); p++) {
				Course old = previousCourses.get(p);
				if (old.course_id.equals(c.course_id)) {
					c.has_book_downloaded = old.has_book_downloaded;
					c.localContentFromSDCard = old.localContentFromSDCard;
					c.current_page_no = old.current_page_no;
					c.created_date = old.created_date;
					c.e_pub_created_date = old.e_pub_created_date;
					c.is_update_present = String.valueOf(c.has_book_downloaded.equals("true")
							&& (!c.created_date.equals(c.modified_date)
									|| !c.e_pub_created_date.equals(c.e_pub_modified_date)));
				}
			}
			if (ProgressTitle.length() > 0)
				FlipickStaticData.progressMessage = ProgressTitle + " " + c.course_name + "...";
			if (c.course_thumb_url != null)
				FlipickIO.DownloadAndSaveFileWithoutProgress(c.course_thumb_url, FlipickConfig.ContentRootPath
						+ "/Courses/" + c.course_id + "/" + c.course_id + ".png", "");
			c.insertCourseInDB(context);
		}
	}

	/** U2: the tests of all the user's courses. */
	public void getAssignmentsFromServer(Context context, User user, List<Assignment> previousAssignments) throws Exception {
		SaveAssignments(context, user, "", previousAssignments);
	}

	/** U3: the tests of the single-course build's course. */
	public void getSingleCourseAssignmentsFromServer(Context context, User user, List<Assignment> previousAssignments) throws Exception {
		SaveAssignments(context, user, "&" + context.getString(R.string.course_id) + context.getString(R.string.equals)
				+ FlipickStaticData.SingleCourseID, previousAssignments);
	}

	/** The server's test list replaces the table; a test keeps its downloaded paper and submit status. */
	void SaveAssignments(Context context, User user, String query, List<Assignment> previous) throws Exception {
		Document doc = GetAnswer(ServicePath(context, R.string.get_student_course_test_list)
				+ context.getString(R.string.student_id) + context.getString(R.string.equals) + user.UserId + query);
		deleteAssignmentTableFromDB(context);
		NodeList rows = doc.getElementsByTagName("StudentTest");
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			Assignment a = new Assignment();
			String[] v = a.Values();
			String[] tags = { "TestMasterId", "CourseId", "TestName", "TestType", "TestOccurrence", "StartDate",
					"EndDate", "StartTime", "EndTime", "Professor", "RequiredTimeInMinutes", "IsMultiSection",
					"Visible", "DisplayAnswerSheet" };
			for (int t = 0; t < tags.length; t++)
				v[t] = getValue(row, tags[t]);
			for (int p = 0; previous != null && p < previous.size(); p++) {
				if (previous.get(p).test_master_id.equals(v[0])) {
					v[14] = previous.get(p).has_assessment_downloaded;
					v[15] = previous.get(p).mcq_file_name;
					v[16] = previous.get(p).submit_status;
				}
			}
			a.SetValues(v);
			a.insertAssignmentInDB(context);
		}
	}

	/** Nothing reads the list back: the caller hands the course's tests to the application itself. */
	public void setAssessment(List<Assignment> assignments) {
	}

	/** Downloads the course's new book and builds its curriculum again. */
	public void downloadEpub(Context context, String courseId) throws Exception {
		FlipickStaticData.oStaticCourse = course;
		course.downloadEpubsdcard(context);
		course.oCurriculum.ConfigureCurriculum(context);
	}

	public void copyDirectory(File source, File target) throws Exception {
		FlipickIO.copyCommonfolderDirectory(source, target);
	}

	static void DeleteTable(Context context, String table) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		db.delete(table, null, null);
		db.close();
	}

	public void deleteAssignmentTableFromDB(Context context) throws Exception {
		DeleteTable(context, Assignment.TABLE_NAME);
	}

	public void deleteCourseTableFromDB(Context context) throws Exception {
		DeleteTable(context, Course.TABLE_NAME);
	}

	public void deleteCurriculumTableFromDB(Context context) throws Exception {
		new Curriculum().deleteTable(context);
	}

	public void deleteHighLightFromDB(Context context) throws Exception {
		DeleteTable(context, Highlights.TABLE_NAME);
	}

	public void deletePassageFromDB(Context context) throws Exception {
		DeleteTable(context, Section.TABLE_PASSAGE_NAME);
	}

	public void deleteQuestionAttemptedTableFromDB(Context context) throws Exception {
		DeleteTable(context, Question.TABLE_ATTEMPTED_NAME);
	}

	public void deleteQuestionTableFromDB(Context context) throws Exception {
		DeleteTable(context, Question.TABLE_NAME);
	}

	public void deleteSectionFromDB(Context context) throws Exception {
		DeleteTable(context, Section.TABLE_NAME);
	}

	public void deleteTestHistoryTableFromDB(Context context) throws Exception {
		DeleteTable(context, TestHistory.TABLE_NAME);
	}
}
