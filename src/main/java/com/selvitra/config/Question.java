/*
 * Holds one test question and the answer given to it in an attempt, stored across two tables.
 * Section.getSectionsFromDB builds Question objects from tbl_question rows through fromCursor;
 * callers then set AttemptedAnswer and action, and SaveAttemptedAnswerDB stores them.
 * getAttemptedAnswersFromDB reads them back into every question of an Assignment. Both answer
 * methods key rows by the static Assignment.testHistoryID, so it must name the current attempt
 * before either is called.
 */
package com.selvitra.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvitra.activity.R;
import com.selvitra.database.DatabaseInterface;

/**
 * One question of a test paper (tbl_question) and the answer chosen in an attempt
 * (tbl_question_attempted, one row per attempt and question).
 */
public class Question {
	public static final String TABLE_NAME = "tbl_question";
	public static final String TABLE_ATTEMPTED_NAME = "tbl_question_attempted";
	static final String KEY_QUESTION_ID = "question_id";
	private static final String KEY_ATTEMPTED_ANSWER = "attempted_answer";
	private static final String KEY_ACTION = "action";
	private static final String KEY_TEST_HISTORY_ID = "test_history_id";
	/**
	 * section_no, passage_no and question_no order the rows when Section.getSectionsFromDB reads
	 * them, and the first two are also used there as zero-based list positions.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
			+ Assignment.KEY_TEST_MASTER_ID + " VARCHAR, section_no INTEGER, passage_no INTEGER, question_no INTEGER, "
			+ KEY_QUESTION_ID + " VARCHAR, question_text VARCHAR, options VARCHAR, correct_answer VARCHAR, "
			+ "description VARCHAR, description_url VARCHAR)";
	public static final String CREATE_TABLE_ATTEMPTED = "CREATE TABLE " + TABLE_ATTEMPTED_NAME + " ("
			+ KEY_TEST_HISTORY_ID + " VARCHAR, " + KEY_QUESTION_ID + " VARCHAR, " + KEY_ATTEMPTED_ANSWER + " VARCHAR, "
			+ KEY_ACTION + " VARCHAR)";

	public String questionText;

	public String AttemptedAnswer;

	public String description_url;

	/**
	 * action starts as "" so a question never given an action saves an empty string rather than
	 * null.
	 */
	String questionId, options, correctAnswer, description, action = "";

	/** The options as a JSON array of {key, text}. */
	public String getOptions() {
		return options;
	}

	public String getDescription() {
		return description;
	}

	/** Asks the server for a new paper of the test; the answer's root text is the paper's zip URL. */
	public static String getQuestionsFromServer(Context context, String testMasterId) throws Exception {
		// The URL is ServiceUrl/{questions}/{getquestions}/{testMasterId}, with both middle parts
		// taken from string resources.
		return new FlipickHTTPService().getDashboardList(FlipickConfig.ServiceUrl + "/"
				+ context.getResources().getString(R.string.questions) + "/"
				+ context.getResources().getString(R.string.getquestions) + "/" + testMasterId);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAttemptedAnswer() {
		return AttemptedAnswer;
	}

	public void setAttemptedAnswer(String attemptedAnswer) {
		this.AttemptedAnswer = attemptedAnswer;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	/** Stores this question's answer and action for the attempt in progress (Assignment.testHistoryID). */
	public void SaveAttemptedAnswerDB(Context context, int totalNo_of_Question) {
		// Deleting any earlier row for the same attempt and question before inserting keeps at
		// most one answer per pair, so answering a question again replaces the old answer instead
		// of adding a second row.
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		String[] key = { Assignment.testHistoryID, questionId };
		db.delete(TABLE_ATTEMPTED_NAME, KEY_TEST_HISTORY_ID + "=? AND " + KEY_QUESTION_ID + "=?", key);
		ContentValues values = new ContentValues();
		values.put(KEY_TEST_HISTORY_ID, Assignment.testHistoryID);
		values.put(KEY_QUESTION_ID, questionId);
		values.put(KEY_ATTEMPTED_ANSWER, AttemptedAnswer);
		values.put(KEY_ACTION, action);
		db.insert(TABLE_ATTEMPTED_NAME, null, values);
		db.close();
	}

	/** Puts back into the assignment's questions the answers and actions saved in the attempt Assignment.testHistoryID. */
	public static void getAttemptedAnswersFromDB(Context context, Assignment assignment) {
		SQLiteDatabase db = new DatabaseInterface(context).getReadableDatabase();
		for (Section section : assignment.section_array) {
			for (Section.Passage passage : section.passage_array) {
				for (Question question : passage.questions) {
					// One query per question; a question with no saved row keeps its current
					// AttemptedAnswer and action, so a freshly loaded question keeps null and "".
					Cursor cursor = db.query(TABLE_ATTEMPTED_NAME, null, KEY_TEST_HISTORY_ID + "=? AND " + KEY_QUESTION_ID + "=?",
							new String[] { Assignment.testHistoryID, question.questionId }, null, null, null);
					// Only the first row is read, which is enough because SaveAttemptedAnswerDB
					// leaves at most one row per attempt and question.
					if (cursor.moveToFirst()) {
						question.AttemptedAnswer = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ATTEMPTED_ANSWER));
						question.action = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ACTION));
					}
					cursor.close();
				}
			}
		}
		db.close();
	}

	/**
	 * Reads only the question's own columns; the answer fields keep their defaults, and
	 * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a column.
	 */
	static Question fromCursor(Cursor cursor) {
		Question question = new Question();
		question.questionId = cursor.getString(cursor.getColumnIndexOrThrow(KEY_QUESTION_ID));
		question.questionText = cursor.getString(cursor.getColumnIndexOrThrow("question_text"));
		question.options = cursor.getString(cursor.getColumnIndexOrThrow("options"));
		question.correctAnswer = cursor.getString(cursor.getColumnIndexOrThrow("correct_answer"));
		question.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
		question.description_url = cursor.getString(cursor.getColumnIndexOrThrow("description_url"));
		return question;
	}
}
