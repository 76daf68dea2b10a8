/*
 * Persists reader notes in tbl_notes. insertNotesInDB writes one row from its three arguments,
 * opening and closing its own database through DatabaseInterface; the instance holds no state of
 * its own.
 */
package com.selvitra.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selvitra.database.DatabaseInterface;

/** A note on a reader page: one row of tbl_notes. */
public class Notes {
	public static final String TABLE_NAME = "tbl_notes";
	public static final String KEY_TOPIC_ID = "topic_id";
	public static final String KEY_PAGE_NO = "page_no";
	public static final String KEY_NOTE_TEXT = "note_text";
	/**
	 * The autoincrement id is the only key, so several notes on the same topic and page each get
	 * their own row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_TOPIC_ID + " VARCHAR, " + KEY_PAGE_NO + " VARCHAR, " + KEY_NOTE_TEXT + " VARCHAR)";

	public void insertNotesInDB(Context context, String TopicId, String PageNo, String NoteText) {
		ContentValues values = new ContentValues();
		values.put(KEY_TOPIC_ID, TopicId);
		values.put(KEY_PAGE_NO, PageNo);
		values.put(KEY_NOTE_TEXT, NoteText);
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		db.insert(TABLE_NAME, null, values);
		db.close();
	}
}
