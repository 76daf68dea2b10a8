/*
 * Maps a course onto a row of tbl_course through COLUMNS, Values and FromCursor, which share one
 * column order, and offers lookups, updates and an expiry filter over those rows. Content
 * downloads go through GetContent: when the course is marked for it, the folder is copied from the
 * SD card's course material; otherwise the package URL is downloaded and unzipped into the
 * course's folder under the content root. Both download methods first set
 * FlipickStaticData.CourseID. parseCourseCompletion writes the completion percentages from a
 * server JSON answer straight into the table.
 */
package com.selvitra.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selvitra.database.DatabaseInterface;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One course of the user (a row of tbl_course, filled by the course sync) and the downloads of
 * its content. Flags are text: "true"/"false", "Y"/"N"/"B".
 */
public class Course {
	public static final String TABLE_NAME = "tbl_course";
	public static final String KEY_COURSE_ID = "course_id";
	/**
	 * Values, FromCursor and ContentValuesOf all follow this order, so a new column has to be
	 * added at the same position in each of them.
	 */
	static final String[] COLUMNS = { KEY_COURSE_ID, "course_name", "course_type", "book_type", "language_code",
			"lrs_completion", "previous_topic_completion", "is_course_purchased", "is_dashboard",
			"is_assesmentspresent", "in_app_purchase_name", "total_slide_count", "course_thumb_url", "epub_url",
			"external_content_url", "parent_view_page_url", "created_date", "modified_date",
			"thumbnail_created_date", "thumbnail_modified_date", "e_pub_created_date", "e_pub_modified_date",
			"has_book_downloaded", "is_update_present", "local_content_from_sdcard", "current_page_no",
			"expiry_date", "course_completion" };
	/**
	 * Every column is VARCHAR and course_id is the primary key; the text is built the same way as
	 * the assignment table's.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + KEY_COURSE_ID
			+ " VARCHAR PRIMARY KEY, " + TextUtils.join(" VARCHAR, ", Arrays.copyOfRange(COLUMNS, 1, COLUMNS.length))
			+ " VARCHAR)";

	/**
	 * Fields with no default (the purchase name, the slide count and the URLs) start as null, and
	 * ContentValues stores them as NULL.
	 */
	String course_id = "", course_name = "", course_type = "", book_type = "", language_code = "",
			lrs_completion = "None", previous_topic_completion = "N", is_course_purchased = "false",
			is_dashboard = "N", is_assesmentspresent = "N", in_app_purchase_name, total_slide_count,
			course_thumb_url, epub_url, external_content_url, parent_view_page_URL, created_date = "",
			modified_date = "", thumbnail_created_date = "", thumbnail_modified_date = "",
			e_pub_created_date = "", e_pub_modified_date = "", has_book_downloaded = "false",
			is_update_present = "false", localContentFromSDCard = "N", current_page_no = "0,0,0",
			expiry_date = "", course_completion = "";

	public Curriculum oCurriculum = new Curriculum();

	String[] Values() {
		return new String[] { course_id, course_name, course_type, book_type, language_code, lrs_completion,
				previous_topic_completion, is_course_purchased, is_dashboard, is_assesmentspresent,
				in_app_purchase_name, total_slide_count, course_thumb_url, epub_url, external_content_url,
				parent_view_page_URL, created_date, modified_date, thumbnail_created_date, thumbnail_modified_date,
				e_pub_created_date, e_pub_modified_date, has_book_downloaded, is_update_present,
				localContentFromSDCard, current_page_no, expiry_date, course_completion };
	}

	static Course FromCursor(Cursor cursor) {
		String[] v = new String[COLUMNS.length];
		for (int i = 0; i < v.length; i++)
			v[i] = cursor.getString(cursor.getColumnIndex(COLUMNS[i]));
		Course c = new Course();
		c.course_id = v[0]; c.course_name = v[1]; c.course_type = v[2]; c.book_type = v[3];
		c.language_code = v[4]; c.lrs_completion = v[5]; c.previous_topic_completion = v[6];
		c.is_course_purchased = v[7]; c.is_dashboard = v[8]; c.is_assesmentspresent = v[9];
		c.in_app_purchase_name = v[10]; c.total_slide_count = v[11]; c.course_thumb_url = v[12];
		c.epub_url = v[13]; c.external_content_url = v[14]; c.parent_view_page_URL = v[15];
		c.created_date = v[16]; c.modified_date = v[17]; c.thumbnail_created_date = v[18];
		c.thumbnail_modified_date = v[19]; c.e_pub_created_date = v[20]; c.e_pub_modified_date = v[21];
		c.has_book_downloaded = v[22]; c.is_update_present = v[23]; c.localContentFromSDCard = v[24];
		c.current_page_no = v[25]; c.expiry_date = v[26]; c.course_completion = v[27];
		return c;
	}

	ContentValues GetContentValues() {
		return ContentValuesOf(COLUMNS, Values());
	}

	/** A row's values under their column names. */
	static ContentValues ContentValuesOf(String[] columns, String[] v) {
		ContentValues values = new ContentValues();
		// The loop runs over the values' length, so columns needs at least as many entries.
		for (int i = 0; i < v.length; i++)
			values.put(columns[i], v[i]);
		return values;
	}

	/** Courses of the table, in the order the server listed them. */
	static List<Course> Query(Context context, String selection, String[] args) {
		SQLiteDatabase db = new DatabaseInterface(context).getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, args, null, null, "rowid");
		List<Course> courses = new ArrayList<Course>();
		while (cursor.moveToNext())
			courses.add(FromCursor(cursor));
		cursor.close();
		db.close();
		return courses;
	}

	public void insertCourseInDB(Context context) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		// A plain insert: if the course id is already in the table the insert fails, and
		// SQLiteDatabase.insert returns -1 instead of throwing.
		db.insert(TABLE_NAME, null, GetContentValues());
		db.close();
	}

	/** The course with that id, or null. */
	public Course getCourseFromDB(Context context, String courseId) {
		List<Course> courses = Query(context, KEY_COURSE_ID + " = ?", new String[] { courseId });
		// Only the first match is used; the primary key allows at most one.
		return courses.isEmpty() ? null : courses.get(0);
	}

	/** Every course of the table (the filter is always null at the callers). */
	public List<Course> getCoursesFromDB(Context context, String filter) {
		return Query(context, null, null);
	}

	/** The courses the library shows: those whose access has not expired. */
	public List<Course> getfilteredCoursesFromDB(Context context, String filter) {
		// The clock is read once, so every course is checked against the same moment.
		long clock = FlipickIO.ExpiryClock(context);
		List<Course> courses = new ArrayList<Course>();
		for (Course course : getCoursesFromDB(context, filter)) {
			if (!course.IsExpired(clock))
				courses.add(course);
		}
		return courses;
	}

	public void updateCourseInDB(Context context, Course course) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		// Rewrites every column of the row for the passed course's id.
		db.update(TABLE_NAME, course.GetContentValues(), KEY_COURSE_ID + " = ?", new String[] { course.course_id });
		db.close();
	}

	public void UpdateEntrySdcardEntry(Context context, String courseId, String localContentFromSDCard) {
		ContentValues values = new ContentValues();
		values.put("local_content_from_sdcard", localContentFromSDCard);
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		db.update(TABLE_NAME, values, KEY_COURSE_ID + " = ?", new String[] { courseId });
		db.close();
	}

	/** True once the course's expiry date lies before the clock; a date that does not parse has expired. */
	boolean IsExpired(long clock) {
		// A null or empty expiry date never expires.
		if (expiry_date == null || expiry_date.length() == 0)
			return false;
		// Parsed in the device's default time zone; with a ParsePosition, text that does not match
		// gives null instead of throwing, and anything after the seconds is ignored.
		Date expiry = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(expiry_date, new ParsePosition(0));
		// Both sides are in milliseconds since the epoch, as getTime returns.
		return expiry == null || expiry.getTime() < clock;
	}

	/**
	 * Puts the book under Courses/{id}/EPUB (ConfigureCurriculum reads it there): copied from the
	 * SD card's course material, or downloaded and unzipped.
	 */
	public void downloadEpubsdcard(Context context) throws Exception {
		FlipickStaticData.CourseID = course_id;
		GetContent(context, "EPUB", epub_url);
	}

	/** Puts a CL, Articulate or ARGame package under Courses/{id}/External; the course then counts as downloaded. */
	public void downloadExternalHtml5Content(Context context) throws Exception {
		FlipickStaticData.CourseID = course_id;
		GetContent(context, "External", external_content_url);
		// Marking the course downloaded and copying the modified dates over the created ones
		// happen only after GetContent returns, so a failed download leaves the row unchanged.
		has_book_downloaded = "true";
		created_date = modified_date;
		e_pub_created_date = e_pub_modified_date;
		updateCourseInDB(context, this);
	}

	void GetContent(Context context, String folder, String url) throws Exception {
		String coursePath = FlipickConfig.ContentRootPath + "/Courses/" + course_id;
		File sdFolder = new File(FlipickConfig.CourseMaterialRootPath + "/Courses/" + course_id + "/" + folder);
		// The SD card copy is used only when the flag is Y (any case) and the folder exists; it
		// returns before the URL check, so a null URL is fine on this path.
		if (localContentFromSDCard.equalsIgnoreCase("Y") && sdFolder.isDirectory()) {
			FlipickIO.copyCommonfolderDirectory(sdFolder, new File(coursePath + "/" + folder));
			return;
		}
		if (url == null)
			throw new Exception("This course has no content to download.");
		// EPUB unzips into the course folder itself, other kinds into their own subfolder; for
		// example, course 12 unzips into Courses/12/External for External content and into
		// Courses/12 for EPUB.
		String target = folder.equals("EPUB") ? coursePath : coursePath + "/" + folder;
		// The old content is deleted before the download, so a failed download leaves the course
		// without that content.
		FlipickIO.DeleteDirectoryRecursive(new File(coursePath + "/" + folder));
		// The zip is saved inside the target folder and deleted only after a successful
		// extraction.
		String zip = target + "/" + course_id + ".zip";
		FlipickIO.DownloadAndSaveFileWithoutProgress(url, zip, "");
		FlipickIO.extractFolder(zip, target);
		new File(zip).delete();
	}

	/** Stores each course's completion percentage from the LRS answer (C8). */
	public void parseCourseCompletion(Context context, String response) throws Exception {
		// optJSONArray gives null when the courses key is missing, and the loop condition then
		// skips every update.
		JSONArray courses = new JSONObject(response).optJSONArray("courses");
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		for (int i = 0; courses != null && i < courses.length(); i++) {
			ContentValues values = new ContentValues();
			// optString gives an empty string for a missing percentage, and that empty string is
			// stored.
			values.put("course_completion", courses.getJSONObject(i).optString("percentage"));
			// A course id that is not in the table updates no row and raises no error.
			db.update(TABLE_NAME, values, KEY_COURSE_ID + " = ?",
					new String[] { courses.getJSONObject(i).optString("course_id") });
		}
		db.close();
	}

	public String getBook_type() {
		return book_type;
	}

	public String getCourse_id() {
		return course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public String getCourse_thumb_url() {
		return course_thumb_url;
	}

	public String getCourse_type() {
		return course_type;
	}

	public String getCurrent_page_no() {
		// Stored as text; a new course starts at 0,0,0.
		return current_page_no;
	}

	public String getE_pub_modified_date() {
		return e_pub_modified_date;
	}

	public String getHas_book_downloaded() {
		return has_book_downloaded;
	}

	public String getIn_app_purchase_name() {
		return in_app_purchase_name;
	}

	public String getIs_assesmentspresent() {
		return is_assesmentspresent;
	}

	public String getIs_course_purchased() {
		return is_course_purchased;
	}

	public String getIs_dashboard() {
		return is_dashboard;
	}

	public String getIs_update_present() {
		return is_update_present;
	}

	public String getLanguage_code() {
		return language_code;
	}

	public String getLocalContentFromSDCard() {
		return localContentFromSDCard;
	}

	public String getLrs_completion() {
		return lrs_completion;
	}

	public String getModified_date() {
		return modified_date;
	}

	public String getParent_view_page_URL() {
		return parent_view_page_URL;
	}

	public String getPrevious_topic_completion() {
		return previous_topic_completion;
	}

	public String getThumbnail_modified_date() {
		return thumbnail_modified_date;
	}

	public String getTotal_slide_count() {
		return total_slide_count;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public void setCourse_thumb_url(String course_thumb_url) {
		this.course_thumb_url = course_thumb_url;
	}

	public void setCreated_date(String created_date) {
		this.created_date = created_date;
	}

	public void setCurrent_page_no(String current_page_no) {
		this.current_page_no = current_page_no;
	}

	public void setE_pub_created_date(String e_pub_created_date) {
		this.e_pub_created_date = e_pub_created_date;
	}

	public void setHas_book_downloaded(String has_book_downloaded) {
		this.has_book_downloaded = has_book_downloaded;
	}

	public void setIn_app_purchase_name(String in_app_purchase_name) {
		this.in_app_purchase_name = in_app_purchase_name;
	}

	public void setIs_update_present(String is_update_present) {
		this.is_update_present = is_update_present;
	}

	public void setLocalContentFromSDCard(String localContentFromSDCard) {
		this.localContentFromSDCard = localContentFromSDCard;
	}

	public void setThumbnail_created_date(String thumbnail_created_date) {
		this.thumbnail_created_date = thumbnail_created_date;
	}
}
