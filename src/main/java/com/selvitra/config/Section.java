/*
 * Loads a test paper from three tables into a tree of Section, Passage and Question.
 * getSectionsFromDB runs three queries filtered by test master id, each ordered so rows arrive in
 * paper order, and places each passage and question by its section_no and passage_no used as
 * zero-based indexes into the lists built by the earlier queries. getTotalMarks then counts the
 * questions of the loaded tree.
 */
package com.selvitra.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvitra.database.DatabaseInterface;

import java.util.ArrayList;

/** One section of a test paper (tbl_section) with its passages (tbl_passage) and their questions. */
public class Section {
	public static final String TABLE_NAME = "tbl_section";
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + Assignment.KEY_TEST_MASTER_ID
			+ " VARCHAR, section_no INTEGER, section_name VARCHAR, right_answer_marks VARCHAR, wrong_answer_marks VARCHAR)";
	public static final String TABLE_PASSAGE_NAME = "tbl_passage";
	public static final String CREATE_TABLE_PASSAGE = "CREATE TABLE " + TABLE_PASSAGE_NAME + " ("
			+ Assignment.KEY_TEST_MASTER_ID + " VARCHAR, section_no INTEGER, passage_no INTEGER, passage_data VARCHAR)";
	public ArrayList<Section.Passage> passage_array = new ArrayList<Section.Passage>();

	String sectionName, rightAnswerMarks, wrongAnswerMarks;

	public String getSectionName() {
		return sectionName;
	}

	public String getRightAnserMarks() {
		return rightAnswerMarks;
	}

	public String getWrongAnswerMarks() {
		return wrongAnswerMarks;
	}

	/** Right-answer marks times the number of questions. */
	public float getTotalMarks() {
		// Example: right-answer marks "2.5" and passages of 4, 0 and 2 questions give 2.5 × 6 =
		// 15.0; a null or non-numeric rightAnswerMarks makes Float.parseFloat throw.
		int questions = 0;
		for (Passage passage : passage_array)
			questions += passage.questions.size();
		return Float.parseFloat(rightAnswerMarks) * questions;
	}

	public static class Passage {
		public ArrayList<Question> questions = new ArrayList<Question>();
		String passageData;

		/** The passage's HTML, or null for questions without a passage. */
		public String getPassageData() {
			return passageData;
		}
	}

	/** The sections of the test's paper, in paper order, with passages and questions (no answers). */
	public static ArrayList<Section> getSectionsFromDB(Context context, String testMasterId) {
		ArrayList<Section> sections = new ArrayList<Section>();
		SQLiteDatabase db = new DatabaseInterface(context).getReadableDatabase();
		String where = Assignment.KEY_TEST_MASTER_ID + "=?";
		String[] args = { testMasterId };
		// Ordering by section_no makes a section's list position equal its number only when the
		// numbers run 0, 1, 2 and so on without gaps; the two later queries rely on that.
		Cursor cursor = db.query(TABLE_NAME, null, where, args, null, null, "section_no");
		while (cursor.moveToNext()) {
			Section section = new Section();
			section.sectionName = cursor.getString(cursor.getColumnIndexOrThrow("section_name"));
			section.rightAnswerMarks = cursor.getString(cursor.getColumnIndexOrThrow("right_answer_marks"));
			section.wrongAnswerMarks = cursor.getString(cursor.getColumnIndexOrThrow("wrong_answer_marks"));
			sections.add(section);
		}
		cursor.close();
		cursor = db.query(TABLE_PASSAGE_NAME, null, where, args, null, null, "section_no, passage_no");
		while (cursor.moveToNext()) {
			Passage passage = new Passage();
			passage.passageData = cursor.getString(cursor.getColumnIndexOrThrow("passage_data"));
			// Example: a passage row with section_no 1 is appended to the second section; a
			// section_no at or above the number of sections throws IndexOutOfBoundsException.
			// Passages arrive in passage_no order, so passage_no must also start at 0 without gaps
			// for the question lookup below.
			sections.get(cursor.getInt(cursor.getColumnIndexOrThrow("section_no"))).passage_array.add(passage);
		}
		cursor.close();
		cursor = db.query(Question.TABLE_NAME, null, where, args, null, null, "section_no, passage_no, question_no");
		while (cursor.moveToNext())
			sections.get(cursor.getInt(cursor.getColumnIndexOrThrow("section_no"))).passage_array
					.get(cursor.getInt(cursor.getColumnIndexOrThrow("passage_no"))).questions.add(Question.fromCursor(cursor));
		cursor.close();
		db.close();
		return sections;
	}
}
