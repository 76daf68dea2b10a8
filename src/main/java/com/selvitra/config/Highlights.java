/*
 * Stores and removes reader highlights in the SQLite table tbl_highlights. A caller fills the
 * public fields of an instance and calls insertHighlightsInDB, which copies each field into the
 * column of the same meaning and writes one row. deleteHighlightsfromDB removes rows by paragraph
 * and page, scoped to the course in FlipickStaticData.oStaticCourse rather than to the instance's
 * own CourseID. Each call opens its own database through DatabaseInterface and closes it before
 * returning.
 */
package com.selvitra.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selvitra.database.DatabaseInterface;

/** A text highlight on a reader page: one row of tbl_highlights. */
public class Highlights {
	public static final String TABLE_NAME = "tbl_highlights";
	public static final String KEY_COURSE_ID = "course_id";
	public static final String KEY_TOPIC_ID = "topic_id";
	public static final String KEY_TOPIC_NAME = "topic_name";
	public static final String KEY_SUB_TOPIC_NAME = "sub_topic_name";
	public static final String KEY_PAGE_NO = "page_no";
	public static final String KEY_PAGE_URL = "page_url";
	public static final String KEY_PARAGRAPH_ID = "paragraph_id";
	public static final String KEY_HIGHLIGHTS_DATA = "highlights_data";
	public static final String KEY_HIGHLIGHT_COLOR = "highlight_color";
	/**
	 * The autoincrement id is the only key, so inserting the same highlight twice makes two rows;
	 * the table itself enforces no uniqueness on course, page or paragraph.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_COURSE_ID + " VARCHAR, " + KEY_TOPIC_ID + " VARCHAR, " + KEY_TOPIC_NAME + " VARCHAR, "
			+ KEY_SUB_TOPIC_NAME + " VARCHAR, " + KEY_PAGE_NO + " VARCHAR, " + KEY_PAGE_URL + " VARCHAR, "
			+ KEY_PARAGRAPH_ID + " VARCHAR, " + KEY_HIGHLIGHTS_DATA + " VARCHAR, " + KEY_HIGHLIGHT_COLOR + " VARCHAR)";

	public String CourseID;
	public String topicID;
	public String TopicName;
	public String SubTopicName;
	public String PageNo;
	public String pageUrl;
	public String ParagraphID;
	public String HighlightsData;
	public String HighlightColor;

	public void insertHighlightsInDB(Context context) {
		ContentValues values = new ContentValues();
		values.put(KEY_COURSE_ID, CourseID);
		values.put(KEY_TOPIC_ID, topicID);
		values.put(KEY_TOPIC_NAME, TopicName);
		values.put(KEY_SUB_TOPIC_NAME, SubTopicName);
		values.put(KEY_PAGE_NO, PageNo);
		values.put(KEY_PAGE_URL, pageUrl);
		values.put(KEY_PARAGRAPH_ID, ParagraphID);
		values.put(KEY_HIGHLIGHTS_DATA, HighlightsData);
		values.put(KEY_HIGHLIGHT_COLOR, HighlightColor);
		// A field left null is stored as SQL NULL, since ContentValues.put accepts null values.
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		db.insert(TABLE_NAME, null, values);
		db.close();
	}

	/** Deletes the highlights of one paragraph on one page of the current course. */
	public void deleteHighlightsfromDB(Context context, String ParagraphID, String PageNo) {
		// FlipickStaticData.oStaticCourse must be set before this call or getCourse_id throws a
		// NullPointerException; the parameters shadow the instance fields, so the object's own
		// ParagraphID and PageNo play no part.
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		db.delete(TABLE_NAME, KEY_COURSE_ID + " = ? AND " + KEY_PARAGRAPH_ID + " = ? AND " + KEY_PAGE_NO + " = ?",
				new String[] { FlipickStaticData.oStaticCourse.getCourse_id(), ParagraphID, PageNo });
		db.close();
	}
}
