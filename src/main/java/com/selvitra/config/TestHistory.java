/*
 * Keeps each test attempt as one row of tbl_test_history, held in memory as a ContentValues map
 * that the getters and setters read and write by column name. saveTestAsDraft fills that map from
 * the current course and assignment in FlipickStaticData, inserts it and publishes the new row id
 * in Assignment.testHistoryID. Later updates pass a TestHistory whose map holds only the changed
 * columns, together with that id. getListOfTestHistory copies each cursor row into a fresh
 * instance's map, so a getter returns whatever the stored column held. Each method opens and
 * closes its own database handle.
 */
package com.selvitra.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.selvitra.activity.R;
import com.selvitra.database.DatabaseInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One attempt at a test (tbl_test_history): saved as a draft when the test starts, paused
 * (time_resume "minutes used,question"), failed ("submit later") or submitted with the server's
 * result. The setters fill only the columns an update changes.
 */
public class TestHistory {
	public static final String TABLE_NAME = "tbl_test_history";
	private static final String KEY_ID = "id";
	/**
	 * Every column except the id is VARCHAR, so percentages, ranks, times and dates are stored as
	 * text. The course id and test master id column names come from the Course and Assignment
	 * constants. DatabaseInterface has a single version and no migration, so a changed schema here
	 * does not reach a database that already exists.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + KEY_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Course.KEY_COURSE_ID + " VARCHAR, " + Assignment.KEY_TEST_MASTER_ID
			+ " VARCHAR, test_name VARCHAR, test_type VARCHAR, status VARCHAR, currant_date VARCHAR, time_resume VARCHAR, "
			+ "totalPercentage VARCHAR, totaltimetaken VARCHAR, visible VARCHAR, cityrank VARCHAR, citytotalrank VARCHAR, "
			+ "staterank VARCHAR, statetotalrank VARCHAR, nationalrank VARCHAR, nationaltotalrank VARCHAR, value VARCHAR)";

	/**
	 * This map is the object's whole state: getters read it, setters put into it, and an update
	 * writes exactly its keys, so a fresh instance with two setters called changes just those two
	 * columns.
	 */
	ContentValues row = new ContentValues();

	/** The attempts at the course's tests, newest first; only the one given when historyId is not null. */
	public List getListOfTestHistory(Context context, String courseId, String historyId) {
		List<TestHistory> list = new ArrayList<TestHistory>();
		SQLiteDatabase db = new DatabaseInterface(context).getReadableDatabase();
		// With historyId null, every attempt of the course comes back, highest id first, since
		// AUTOINCREMENT ids only grow. With an id, the course is still checked, so an id from
		// another course gives an empty list.
		Cursor cursor = historyId == null
				? db.query(TABLE_NAME, null, Course.KEY_COURSE_ID + "=?", new String[] { courseId }, null, null, KEY_ID + " DESC")
				: db.query(TABLE_NAME, null, Course.KEY_COURSE_ID + "=? AND " + KEY_ID + "=?",
						new String[] { courseId, historyId }, null, null, null);
		while (cursor.moveToNext()) {
			TestHistory history = new TestHistory();
			// All columns are copied, the id included, so getId works on listed entries; an
			// instance filled by saveTestAsDraft has no id key and getId returns null there.
			DatabaseUtils.cursorRowToContentValues(cursor, history.row);
			list.add(history);
		}
		cursor.close();
		db.close();
		return list;
	}

	/** Starts the history row of a new attempt at FlipickStaticData.oAssignment and makes it the current one. */
	public void saveTestAsDraft(Context context) {
		// Both FlipickStaticData.oAssignment and oStaticCourse must be set before the call, and
		// the test type must not be null, since equalsIgnoreCase is called on it.
		Assignment assignment = FlipickStaticData.oAssignment;
		row.put(Course.KEY_COURSE_ID, FlipickStaticData.oStaticCourse.getCourse_id());
		row.put(Assignment.KEY_TEST_MASTER_ID, assignment.getTestMasterId());
		row.put("test_name", assignment.getTestName());
		String type = assignment.getTestType();
		// The three question-bank types, compared without case, are stored as "Q Bank"; any other
		// type string is stored as "Mock Test".
		setTestType(type.equalsIgnoreCase("PracticeTest") || type.equalsIgnoreCase("TestYourSelf")
				|| type.equalsIgnoreCase("ExamPattern") ? "Q Bank" : "Mock Test");
		setStatus(context.getResources().getString(R.string.not_submited));
		// Two-digit day, two-digit month, four-digit year with slashes: sorted as text this column
		// is not in time order, and the listing sorts by id instead.
		setCurrantDate(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		setTotalPercentage("0");
		setVisible(assignment.getVisible());
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		// insert returns the new row id, or -1 when it fails; either value becomes testHistoryID
		// as text.
		Assignment.testHistoryID = String.valueOf(db.insert(TABLE_NAME, null, row));
		db.close();
	}

	/** Updates the attempt's row, and keeps with it the answers of the test in progress, Next pressed or not. */
	public void updateTestHistoryEntryInDB(Context context, TestHistory board, String historyId) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		// Writes board's map, not this object's, and matches on the id alone.
		db.update(TABLE_NAME, board.row, KEY_ID + "=?", new String[] { historyId });
		db.close();
		// Then every question of every passage of every section in FlipickStaticData.oAssignment
		// saves its attempted answer, with the total question count passed along, whatever
		// historyId was given.
		for (Section section : FlipickStaticData.oAssignment.section_array)
			for (Section.Passage passage : section.passage_array)
				for (Question question : passage.questions)
					question.SaveAttemptedAnswerDB(context, FlipickStaticData.totalNo_of_Question);
	}

	public String getId() {
		return row.getAsString(KEY_ID);
	}

	public String getTestMasterId() {
		return row.getAsString(Assignment.KEY_TEST_MASTER_ID);
	}

	public String getTestName() {
		return row.getAsString("test_name");
	}

	public String getCityrank() {
		return row.getAsString("cityrank");
	}

	public String getCitytotalrank() {
		return row.getAsString("citytotalrank");
	}

	public String getStaterank() {
		return row.getAsString("staterank");
	}

	public String getStatetotalrank() {
		return row.getAsString("statetotalrank");
	}

	public String getNationalrank() {
		return row.getAsString("nationalrank");
	}

	public String getNationaltotalrank() {
		return row.getAsString("nationaltotalrank");
	}

	public String getTotaltimetaken() {
		return row.getAsString("totaltimetaken");
	}

	/** The percentile of the attempt. */
	public String getValue() {
		return row.getAsString("value");
	}

	public String getTotalPercentage() {
		return row.getAsString("totalPercentage");
	}

	public String getStatus() {
		return row.getAsString("status");
	}

	public String getCurrantDate() {
		return row.getAsString("currant_date");
	}

	public String getTime_resume() {
		return row.getAsString("time_resume");
	}

	public void setCurrantDate(String currantDate) {
		row.put("currant_date", currantDate);
	}

	public void setStatus(String status) {
		row.put("status", status);
	}

	public void setTestType(String testType) {
		row.put("test_type", testType);
	}

	public void setTime_resume(String time_resume) {
		row.put("time_resume", time_resume);
	}

	public void setTotalPercentage(String totalPercentage) {
		row.put("totalPercentage", totalPercentage);
	}

	public void setTotaltimetaken(String totaltimetaken) {
		row.put("totaltimetaken", totaltimetaken);
	}

	public void setVisible(String visible) {
		row.put("visible", visible);
	}
}
