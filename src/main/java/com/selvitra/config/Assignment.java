/*
 * Maps a test onto a row of tbl_assignment, with COLUMNS, Values and SetValues sharing one column
 * order, and loads, saves and filters those rows. DownloadAssignments fetches and unpacks a paper,
 * points FlipickStaticData at it and passes the parsed XML to parseDownloadedAssignmentList, which
 * fills the section, passage and question tables. Once an attempt's answers are in section_array,
 * SubmitAssessment posts them and writes the server's result into the history row named by the
 * static testHistoryID, which DisplayAnsInfo reads back. Tally scores each section locally for the
 * summary and for the section breakdown.
 */
package com.selvitra.config;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selvitra.activity.R;
import com.selvitra.database.DatabaseInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** A test of a course: a row of tbl_assignment (from the test-list sync) and, once loaded, its sections. */
public class Assignment {
	public static final String TABLE_NAME = "tbl_assignment";
	public static final String KEY_TEST_MASTER_ID = "test_master_id";
	/**
	 * Order matters: Values, SetValues and the cursor read in Query all work by position in this
	 * array, so a new column has to go in at the same place in all of them.
	 */
	static final String[] COLUMNS = { KEY_TEST_MASTER_ID, Course.KEY_COURSE_ID, "test_name", "test_type",
			"test_occurrence", "start_date", "end_date", "start_time", "end_time", "professor",
			"required_time_in_minutes", "is_multi_section", "visible", "display_answer_sheet",
			"has_assessment_downloaded", "mcq_file_name", "submit_status" };
	/**
	 * Every column becomes VARCHAR and the first one is the primary key; for example, COLUMNS {a,
	 * b, c} gives CREATE TABLE tbl_assignment (a VARCHAR PRIMARY KEY, b VARCHAR, c VARCHAR).
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + KEY_TEST_MASTER_ID
			+ " VARCHAR PRIMARY KEY, " + TextUtils.join(" VARCHAR, ", Arrays.copyOfRange(COLUMNS, 1, COLUMNS.length))
			+ " VARCHAR)";

	/**
	 * These defaults hold for a test that was not loaded from the table: it is visible, shows its
	 * answer sheet and is not downloaded.
	 */
	String test_master_id = "", course_id = "", test_name = "", test_type = "", test_occurrence = "",
			start_date = "", end_date = "", start_time = "", end_time = "", professor = "",
			required_time_in_minutes = "", is_multi_section = "0", visible = "Y", display_answer_sheet = "Y",
			has_assessment_downloaded = "false", mcq_file_name = "", submit_status = "";

	/**
	 * Static, so one attempt's history id is shared by every Assignment; SubmitAssessment and
	 * DisplayAnsInfo both read it, so it has to be set before either of them runs.
	 */
	public static String testHistoryID;

	public ArrayList<Section> section_array = new ArrayList<Section>();

	String[] Values() {
		return new String[] { test_master_id, course_id, test_name, test_type, test_occurrence, start_date,
				end_date, start_time, end_time, professor, required_time_in_minutes, is_multi_section, visible,
				display_answer_sheet, has_assessment_downloaded, mcq_file_name, submit_status };
	}

	/**
	 * Expects an array in COLUMNS order with at least 17 entries; a shorter one throws
	 * ArrayIndexOutOfBoundsException.
	 */
	void SetValues(String[] v) {
		test_master_id = v[0]; course_id = v[1]; test_name = v[2]; test_type = v[3]; test_occurrence = v[4];
		start_date = v[5]; end_date = v[6]; start_time = v[7]; end_time = v[8]; professor = v[9];
		required_time_in_minutes = v[10]; is_multi_section = v[11]; visible = v[12];
		display_answer_sheet = v[13]; has_assessment_downloaded = v[14]; mcq_file_name = v[15];
		submit_status = v[16];
	}

	ContentValues GetContentValues() {
		return Course.ContentValuesOf(COLUMNS, Values());
	}

	void insertAssignmentInDB(Context context) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		// CONFLICT_REPLACE means that a second insert with the same test_master_id overwrites the
		// earlier row instead of failing.
		db.insertWithOnConflict(TABLE_NAME, null, GetContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	static List<Assignment> Query(Context context, String selection, String[] args) {
		SQLiteDatabase db = new DatabaseInterface(context).getReadableDatabase();
		// Rows come back in rowid order, which is the order in which they were inserted.
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, selection, args, null, null, "rowid");
		List<Assignment> assignments = new ArrayList<Assignment>();
		while (cursor.moveToNext()) {
			String[] v = new String[COLUMNS.length];
			for (int i = 0; i < v.length; i++)
				v[i] = cursor.getString(i);
			Assignment assignment = new Assignment();
			assignment.SetValues(v);
			assignments.add(assignment);
		}
		cursor.close();
		db.close();
		return assignments;
	}

	/** The tests of the course, or of every course when course is null. */
	public static List<Assignment> getAssignmentFromDB(Context context, Course course, String filter) {
		// A null course returns the tests of every course.
		if (course == null)
			return Query(context, null, null);
		return Query(context, Course.KEY_COURSE_ID + " = ?", new String[] { course.getCourse_id() });
	}

	/** Loads the test's row and its paper's sections into this object. */
	public Assignment getSingleAssignmentFromDB(Context context, String testMasterId) {
		List<Assignment> found = Query(context, KEY_TEST_MASTER_ID + " = ?", new String[] { testMasterId });
		// An unknown id leaves this object's fields as they were, but section_array is still
		// replaced by whatever sections the table holds for that id.
		if (!found.isEmpty())
			SetValues(found.get(0).Values());
		section_array = Section.getSectionsFromDB(context, testMasterId);
		return this;
	}

	/** The tests as they are: no screen shows a test's status (the list shows its name and length). */
	public List<Assignment> getAssignmentStatus(List<Assignment> assignments) {
		return assignments;
	}

	/**
	 * The tests a student takes from the assignment list: the visible ones, without the
	 * on-demand question banks that the dashboard builds papers from. A null list gives none.
	 */
	public List<Assignment> getFreeAssignments(List<Assignment> assignments) {
		List<Assignment> free = new ArrayList<Assignment>();
		// The null check sits in the loop condition, so a null list ends the loop at once and
		// gives an empty result.
		for (int i = 0; assignments != null && i < assignments.size(); i++) {
			// Both checks ignore case, so y counts as visible and OnDemand is left out.
			if (assignments.get(i).visible.equalsIgnoreCase("Y")
					&& !assignments.get(i).test_occurrence.equalsIgnoreCase("ondemand"))
				free.add(assignments.get(i));
		}
		return free;
	}

	public void updateAssignmentIntoDB(Context context, Assignment assignment) {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		// Matches on the passed test's id and writes that test's whole row, not this object's.
		db.update(TABLE_NAME, assignment.GetContentValues(), KEY_TEST_MASTER_ID + " = ?",
				new String[] { assignment.test_master_id });
		db.close();
	}

	/** Stores this test as downloaded with its paper at xmlFilePath, and loads the paper's questions. */
	public void updateSingleAssignmentIntoDB(Context context, String xmlFilePath) throws Exception {
		mcq_file_name = new File(xmlFilePath).getName();
		has_assessment_downloaded = "true";
		// The row is written before the paper is parsed, so the test stays marked as downloaded
		// even if parsing then throws.
		updateAssignmentIntoDB(context, this);
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		try {
			parseDownloadedAssignmentList(FlipickIO.GetDocumentFromFile(xmlFilePath), context, db, xmlFilePath);
		} finally {
			db.close();
		}
	}

	/** Marks the test downloaded, with the paper FlipickStaticData.RandomGenerateXMLName, on the caller's db. */
	public void UpdateTestEntryintoDB(SQLiteDatabase db, Context context, String testMasterId) throws Exception {
		ContentValues values = new ContentValues();
		values.put("has_assessment_downloaded", "true");
		values.put("mcq_file_name", FlipickStaticData.RandomGenerateXMLName);
		// Works on the caller's connection and leaves it open; closing it is up to the caller.
		db.update(TABLE_NAME, values, KEY_TEST_MASTER_ID + " = ?", new String[] { testMasterId });
	}

	// ---------------------------------------------------------------- taking a test

	String duration, totalTimeTaken;

	/**
	 * Downloads the test package (a zip URL from the server) into
	 * Courses/{courseId}/Assessments/{testMasterId}/, decrypts its mcq file when the package holds
	 * encrypt.txt or encryption.txt, stores the paper in the database and points the test statics at it.
	 */
	public void DownloadAssignments(SQLiteDatabase db, String testMasterId, String zipUrl, String courseId, Context context) throws Exception {
		// A URL that does not start with http is treated as the server's message and thrown as the
		// error text; a null URL gives a fixed message.
		if (zipUrl == null || !zipUrl.startsWith("http"))
			throw new Exception(zipUrl == null ? "No questions found for the test." : zipUrl);
		String folder = FlipickConfig.ContentRootPath + "/Courses/" + courseId + "/Assessments/" + testMasterId + "/";
		// The folder is wiped first so that files from an earlier paper of the same test cannot be
		// picked up by the scan below.
		FlipickIO.DeleteDirectoryRecursive(new File(folder));
		FlipickIO.DownloadAndSaveFileWithoutProgress(zipUrl, folder + "paper.zip", "");
		FlipickIO.extractFolder(folder + "paper.zip", folder);
		new File(folder + "paper.zip").delete();
		boolean encrypted = false;
		// Any entry whose name starts with mcq (any case) and contains .xml is taken as the paper;
		// if there are several, the last one listed wins, and if there is none the static keeps
		// its earlier value.
		for (String name : new File(folder).list()) {
			if (name.toLowerCase().startsWith("mcq") && name.indexOf(".xml") != -1)
				FlipickStaticData.RandomGenerateXMLName = name;
			// The or-assignment keeps the flag set once either marker file has been seen.
			encrypted |= name.equalsIgnoreCase("encrypt.txt") || name.equalsIgnoreCase("encryption.txt");
		}
		String path = folder + FlipickStaticData.RandomGenerateXMLName;
		if (encrypted)
			DecryptHTML(path);
		// The shared statics point at the new paper before parsing starts, so they stay set even
		// if parsing throws.
		FlipickStaticData.JobId = testMasterId;
		FlipickStaticData.CourseID = courseId;
		FlipickStaticData.OEBPSPath = folder;
		FlipickStaticData.MCQAnswerXMLFilePath = path;
		parseDownloadedAssignmentList(FlipickIO.GetDocumentFromFile(path), context, db, path);
	}

	/** Stores the paper's sections, passages and questions, in paper order, in place of the test's earlier paper. */
	public void parseDownloadedAssignmentList(Document document, Context context, SQLiteDatabase db, String xmlPath) throws Exception {
		// The test id is read from the paper's root element, not taken from the caller.
		String testMasterId = DashboardListResponse.getValue(document.getDocumentElement(), "TestMasterId");
		String[] key = { testMasterId };
		// Clears the earlier paper's rows first, so downloading the same test again does not
		// duplicate its sections, passages or questions.
		db.delete(Section.TABLE_NAME, KEY_TEST_MASTER_ID + "=?", key);
		db.delete(Section.TABLE_PASSAGE_NAME, KEY_TEST_MASTER_ID + "=?", key);
		db.delete(Question.TABLE_NAME, KEY_TEST_MASTER_ID + "=?", key);
		NodeList sections = document.getElementsByTagName("Section");
		for (int s = 0; s < sections.getLength(); s++) {
			Element section = (Element) sections.item(s);
			ContentValues values = new ContentValues();
			values.put(KEY_TEST_MASTER_ID, testMasterId);
			// Positions start at 0 within their parent, so the second section is stored as 1.
			values.put("section_no", s);
			// values holds the keys shared by the deeper rows; each table gets its own copy so
			// that section fields do not leak into passage or question rows.
			ContentValues sectionValues = new ContentValues(values);
			sectionValues.put("section_name", DashboardListResponse.getValue(section, "SectionName"));
			sectionValues.put("right_answer_marks", DashboardListResponse.getValue(section, "RightAnswerMarks"));
			sectionValues.put("wrong_answer_marks", DashboardListResponse.getValue(section, "WrongAnswerMarks"));
			db.insert(Section.TABLE_NAME, null, sectionValues);
			// getElementsByTagName searches all descendants, so a passage that sits below another
			// element inside the section is still found.
			NodeList passages = section.getElementsByTagName("Passage");
			for (int p = 0; p < passages.getLength(); p++) {
				Element passage = (Element) passages.item(p);
				// passage_no goes into the shared values, so every question row below carries its
				// passage's number; the next section overwrites it.
				values.put("passage_no", p);
				ContentValues passageValues = new ContentValues(values);
				passageValues.put("passage_data", DashboardListResponse.getValue(passage, "PassageData"));
				db.insert(Section.TABLE_PASSAGE_NAME, null, passageValues);
				NodeList questions = passage.getElementsByTagName("Question");
				for (int q = 0; q < questions.getLength(); q++) {
					Element question = (Element) questions.item(q);
					// The options are stored as JSON text, for example
					// [{"key":"A","text":"4"},{"key":"B","text":"5"}].
					JSONArray options = new JSONArray();
					NodeList optionList = question.getElementsByTagName("Option");
					for (int o = 0; o < optionList.getLength(); o++) {
						Element option = (Element) optionList.item(o);
						options.put(new JSONObject().put("key", option.getAttribute("Key")).put("text", option.getTextContent()));
					}
					ContentValues questionValues = new ContentValues(values);
					// question_no starts again at 0 in each passage.
					questionValues.put("question_no", q);
					questionValues.put(Question.KEY_QUESTION_ID, DashboardListResponse.getValue(question, "QuestionId"));
					questionValues.put("question_text", DashboardListResponse.getValue(question, "QuestionText"));
					questionValues.put("options", options.toString());
					questionValues.put("correct_answer", DashboardListResponse.getValue(question, "CorrectAnswer"));
					questionValues.put("description", DashboardListResponse.getValue(question, "Description"));
					questionValues.put("description_url", DashboardListResponse.getValue(question, "DescriptionUrl"));
					db.insert(Question.TABLE_NAME, null, questionValues);
				}
			}
		}
	}

	/** Downloads a paper built on demand into the job folder (FlipickStaticData.CourseID, JobId). */
	public void RandomPaperGenerate(Context context, String zipUrl) throws Exception {
		SQLiteDatabase db = new DatabaseInterface(context).getWritableDatabase();
		try {
			// Uses the test and course ids already in FlipickStaticData, such as the ones the
			// assignment list's start button stores.
			DownloadAssignments(db, FlipickStaticData.JobId, zipUrl, FlipickStaticData.CourseID, context);
		} finally {
			db.close();
		}
	}

	/** Decrypts an encrypted mcq file in place. */
	public void DecryptHTML(String filePath) throws Exception {
		// Reads, decrypts and then writes the same file, so an exception while reading or
		// decrypting leaves the file unchanged.
		FlipickIO.WriteHTMLFileText(filePath, new RowTransposition().Decrypt(FlipickIO.ReadHTMLFileText(filePath)));
	}

	/**
	 * Posts the attempt's answers to the server, which scores them, and writes the result into the
	 * attempt's history row. Returns "" on success, else the server's message.
	 */
	public String SubmitAssessment(Context context) throws Exception {
		User user = new User(context);
		// Loads the user's details so that UserId is filled before it goes into the request.
		user.GetUserInfo();
		StringBuilder xml = new StringBuilder("<SubmitAnswers><UserId>" + user.UserId + "</UserId><TestMasterId>"
				+ getTestMasterId() + "</TestMasterId><CourseId>" + FlipickStaticData.oStaticCourse.getCourse_id()
				+ "</CourseId><TotalTimeTaken>" + totalTimeTaken + "</TotalTimeTaken><Answers>");
		// Answers are sent in section, passage and question order, and an unanswered question
		// sends an empty AttemptedAnswer.
		for (Section section : section_array)
			for (Section.Passage passage : section.passage_array)
				for (Question question : passage.questions)
					xml.append("<Answer><QuestionId>" + question.questionId + "</QuestionId><AttemptedAnswer>"
							+ (question.AttemptedAnswer == null ? "" : question.AttemptedAnswer)
							+ "</AttemptedAnswer><Action>" + question.action + "</Action></Answer>");
		xml.append("</Answers></SubmitAnswers>");
		String response = new FlipickHTTPService().PostRequest(xml.toString(),
				FlipickConfig.ServiceUrl + "/" + context.getResources().getString(R.string.questions) + "/SubmitAnswers");
		Element result = new XMLParser().getDomElement(response).getDocumentElement();
		// Any status other than exactly Success returns the server's message, and nothing is
		// written locally in that case.
		if (!"Success".equals(DashboardListResponse.getValue(result, "Status")))
			return DashboardListResponse.getValue(result, "Message");
		TestHistory history = new TestHistory();
		// Each pair maps a history column to the result element that holds its value; for example,
		// the server's Percentage goes into totalPercentage.
		String[][] columns = { { "cityrank", "CityRank" }, { "citytotalrank", "CityTotalRank" },
				{ "staterank", "StateRank" }, { "statetotalrank", "StateTotalRank" }, { "nationalrank", "NationalRank" },
				{ "nationaltotalrank", "NationalTotalRank" }, { "value", "Percentile" },
				{ "totalPercentage", "Percentage" }, { "totaltimetaken", "TotalTimeTaken" } };
		for (String[] column : columns)
			history.row.put(column[0], DashboardListResponse.getValue(result, column[1]));
		history.setStatus(context.getString(R.string.submited));
		// Writes into the row named by the static testHistoryID, which DisplayAnsInfo later reads.
		history.updateTestHistoryEntryInDB(context, history, testHistoryID);
		return "";
	}

	/**
	 * {attempted, right, questions, marks obtained, total marks} of a section. As in the review, an
	 * answer counts once saved with Next (action SAVENEXT, R.string.action_save_next).
	 */
	static float[] Tally(Section section) {
		// Example: a section with right marks 4 and wrong marks 1 has three questions; two are
		// saved with Next, and one of those is right. The result is {2, 1, 3, 3.0, its total
		// marks}, because 4 minus 1 is 3.
		float[] tally = new float[5];
		for (Section.Passage passage : section.passage_array) {
			for (Question question : passage.questions) {
				tally[2]++;
				// A question with any other action, a skipped one included, counts only toward the
				// question total.
				if (!"SAVENEXT".equalsIgnoreCase(question.action))
					continue;
				tally[0]++;
				// The comparison ignores case, so an answer b matches a correct answer B.
				if (question.AttemptedAnswer.equalsIgnoreCase(question.correctAnswer)) {
					tally[1]++;
					// The marks text is parsed at each answer; text that is not a number throws
					// NumberFormatException.
					tally[3] += Float.parseFloat(section.rightAnswerMarks);
				} else {
					// Each wrong answer subtracts the section's wrong marks, so a section's marks
					// can go below zero.
					tally[3] -= Float.parseFloat(section.wrongAnswerMarks);
				}
			}
		}
		tally[4] = section.getTotalMarks();
		return tally;
	}

	/** Adds the answer counts of the attempt and the server's percentage to the result summary. */
	public JSONObject DisplayAnsInfo(JSONObject jsonObject, Activity activity) throws JSONException {
		int attempted = 0, right = 0, questions = 0;
		for (Section section : section_array) {
			float[] tally = Tally(section);
			// The compound assignment turns the float counts back into ints; the counts are whole
			// numbers, so nothing is lost.
			attempted += tally[0];
			right += tally[1];
			questions += tally[2];
		}
		jsonObject.put("KEY_ATTEMPTED", attempted);
		jsonObject.put("KEY_CORRECT_ANSWERS", right);
		jsonObject.put("KEY_WRONG_ANSWERS", attempted - right);
		// Example: 10 questions with 7 attempted and 5 right give 2 wrong and 3 skipped.
		jsonObject.put("KEY_SKIPPED", questions - attempted);
		// Reads the percentage that SubmitAssessment stored; that history row has to exist,
		// because get(0) on an empty list throws.
		List history = new TestHistory().getListOfTestHistory(activity, FlipickStaticData.oStaticCourse.getCourse_id(), testHistoryID);
		jsonObject.put("KEY_PERCENTAGE", ((TestHistory) history.get(0)).getTotalPercentage());
		return jsonObject;
	}

	/** Marks and answers per section, and the total percentage split at its decimal point. */
	public JSONObject getSectionInfo() throws Exception {
		JSONObject info = new JSONObject();
		JSONArray sections = new JSONArray();
		float marks = 0, total = 0;
		for (Section section : section_array) {
			float[] tally = Tally(section);
			marks += tally[3];
			total += tally[4];
			sections.put(new JSONObject().put("section_name", section.sectionName)
					.put("question_attempted", String.valueOf((int) tally[0]))
					.put("question_unattempted", String.valueOf((int) (tally[2] - tally[0])))
					.put("correct_answer", String.valueOf((int) tally[1])).put("marks_per_section", String.valueOf(tally[3]))
					.put("section_percent", String.valueOf(tally[4] == 0 ? 0 : tally[3] * 100 / tally[4])));
		}
		// Locale.ROOT forces a dot as the decimal separator so that the split finds it; for
		// example, 37 marks out of 50 formats as 74.00 and splits into 74 and 00.
		String[] percentage = String.format(Locale.ROOT, "%.2f", total == 0 ? 0 : marks * 100 / total).split("\\.");
		info.put("total_marks_per_section", String.valueOf(total));
		info.put("total_percentage_before_point", percentage[0]);
		info.put("total_percentage_after_point", percentage[1]);
		info.put("section_info", sections);
		return info;
	}

	/** The answer sheet, when the test shows one: for each question its number, the answer given and the right answer. */
	public String getDisplayAnswerSheet() {
		// Any flag other than Y (any case) returns an empty string, so no sheet is shown.
		if (!display_answer_sheet.equalsIgnoreCase("Y"))
			return "";
		StringBuilder sheet = new StringBuilder("<table class='answerSheet'><tr><th>Question</th><th>Your answer</th><th>Correct answer</th></tr>");
		int number = 0;
		for (Section section : section_array)
			for (Section.Passage passage : section.passage_array)
				for (Question question : passage.questions)
					sheet.append("<tr><td>" + ++number + "</td><td>" + (question.AttemptedAnswer == null ? "" : question.AttemptedAnswer)
							+ "</td><td>" + question.correctAnswer + "</td></tr>");
		return sheet.append("</table>").toString();
	}

	/**
	 * duration is held only on this object; it is not a column of tbl_assignment.
	 */
	public String getDuration() {
		return duration;
	}

	public String getEndDate() {
		return end_date;
	}

	public String getEndTime() {
		return end_time;
	}

	public String getHas_assessment_downloaded() {
		return has_assessment_downloaded;
	}

	public String getIsMultiSection() {
		return is_multi_section;
	}

	public String getMCQFileName() {
		return mcq_file_name;
	}

	public String getProfessor() {
		return professor;
	}

	public String getRequiredTimeInMinutes() {
		return required_time_in_minutes;
	}

	public String getStartDate() {
		return start_date;
	}

	public String getStartTime() {
		return start_time;
	}

	public String getTestMasterId() {
		return test_master_id;
	}

	public String getTestName() {
		return test_name;
	}

	public String getTestOccurrence() {
		return test_occurrence;
	}

	public String getTestType() {
		return test_type;
	}

	public String getTotalTimeTaken() {
		return totalTimeTaken;
	}

	public String getVisible() {
		return visible;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setHas_assessment_downloaded(String has_assessment_downloaded) {
		this.has_assessment_downloaded = has_assessment_downloaded;
	}

	public void setMCQFileName(String MCQFileName) {
		mcq_file_name = MCQFileName;
	}

	public void setSubmitStatus(String submitStatus) {
		submit_status = submitStatus;
	}

	public void setTestMasterId(String testMasterId) {
		test_master_id = testMasterId;
	}

	/**
	 * SubmitAssessment sends this value as TotalTimeTaken, so it should be set before submitting.
	 */
	public void setTotalTimeTaken(String totalTimeTaken) {
		this.totalTimeTaken = totalTimeTaken;
	}
}
