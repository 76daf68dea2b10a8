/*
 * Makes an assignment's MCQ XML ready on disk in the background, then opens MainMCQView. When
 * SD-card content is enabled for the static course, it copies the assessment folder into internal
 * storage, finds the mcq*.xml there, decrypts it if a marker file is present and records it on the
 * assignment. Otherwise it reuses a local MCQ file or a download recorded in the database. Only
 * when neither exists does it fetch the questions over the network and generate the paper. Paths,
 * the file name and any error pass through FlipickStaticData fields.
 * FlipickStaticData.oStaticCourse, CourseID and JobId must be set before execute, and the Context
 * must be an Activity.
 */
package com.selvitra.asynctask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selvitra.activity.MainMCQView;
import com.selvitra.activity.R;
import com.selvitra.config.Assignment;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.JobInfo;
import com.selvitra.config.Question;
import com.selvitra.config.RowTransposition;
import com.selvitra.config.Section;
import com.selvitra.config.SyncApplicationWithServer;
import com.selvitra.config.XMLParser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.w3c.dom.Document;

public class GetQuestionsFromServer extends AsyncTask<String, String, String> {

	Context context;
	Assignment assignment;
	Document doc;
	Section section;

	String start_date = "";
	String End_date = "";
	String start_time = "";
	String end_time = "";
	String professor_name = "";
	/**
	 * Sent to MainMCQView as the PAGENO extra.
	 */
	int pageno = 1;

	/**
	 * Holds the cipher used by DecryptHTML.
	 */
	RowTransposition oRowTransposition = new RowTransposition();

	public GetQuestionsFromServer(Context context, Assignment assignment,
			int pageno) {
		this.context = context;
		this.assignment = assignment;
		this.pageno = pageno;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		XMLParser parser = new XMLParser();

		try {
			boolean is_folder_present = false;
			String MCQXMLPath = "";
			// SD-card content is read from CourseMaterialRootPath under oStaticCourse's id. All
			// other content is read from ContentRootPath.
			if (FlipickConfig.isSdcard
					&& FlipickStaticData.oStaticCourse
							.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
				MCQXMLPath = FlipickConfig.CourseMaterialRootPath
						+ "/Courses/"
						+ FlipickStaticData.oStaticCourse.getCourse_id()
						+ "/Assessments/" + FlipickStaticData.JobId + "/";
			} else {
				MCQXMLPath = FlipickConfig.ContentRootPath
						+ "/Courses/"
						+ FlipickStaticData.oStaticCourse.getCourse_id()
						+ "/Assessments/" + FlipickStaticData.JobId + "/";
			}
			// The copy target is always under ContentRootPath and keyed by CourseID, which can
			// differ from oStaticCourse's id used in MCQXMLPath.
			String Internal_sdCard_xml = FlipickConfig.ContentRootPath
					+ "/Courses/" + FlipickStaticData.CourseID + "/Assessments/"
					+ FlipickStaticData.JobId + "/";
			File file = new File(MCQXMLPath);
			File internal_file = new File(Internal_sdCard_xml);
			String MCQ_temp_name = "";
			boolean is_encrypt_present = false;

			if (FlipickConfig.isSdcard
					&& FlipickStaticData.oStaticCourse
							.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
				// The copy and decryption happen only the first time; once the internal folder
				// exists, the scan below reuses it.
				if (!internal_file.exists()) {
					SyncApplicationWithServer synServer = new SyncApplicationWithServer(
							"Synchronizing", null);
					synServer.copyDirectory(file, internal_file);
					if (internal_file.isDirectory()) {
						File[] list = internal_file.listFiles();
						// A file matches when its lower-cased name starts with "mcq" and contains
						// ".xml" anywhere. Example: "MCQ_7.xml" matches and "quiz.xml" does not.
						// When several match, the last one listed wins.
						for (int count = 0; count < list.length; count++) {
							String Temp_FileName = list[count].getName();
							if (Temp_FileName.toLowerCase().startsWith("mcq")
									&& Temp_FileName.indexOf(".xml") != -1) {
								FlipickIO
										.RenameFile(
												Internal_sdCard_xml + "/",
												Temp_FileName,
												Temp_FileName);
								MCQ_temp_name = Temp_FileName;
								FlipickStaticData.RandomGenerateXMLName = Temp_FileName;
							}
							// An encryption.txt or encrypt.txt file, in any letter case, marks the
							// copied MCQ file as encrypted.
							if (Temp_FileName
									.equalsIgnoreCase("encryption.txt")
									|| Temp_FileName
											.equalsIgnoreCase("encrypt.txt")) {
								is_encrypt_present = true;
							}
						}

					}

					if (is_encrypt_present) {
						// Decrypts in place. If no MCQ file matched, MCQ_temp_name is "" and the
						// path names the folder itself.
						DecryptHTML(Internal_sdCard_xml + "/" + MCQ_temp_name);
					}

					assignment.setHas_assessment_downloaded("true");
					assignment.setMCQFileName(FlipickStaticData.RandomGenerateXMLName);
					// RandomGenerateXMLName is static, and this block sets it only when a matching
					// file was found.
					if (FlipickStaticData.RandomGenerateXMLName.length() > 0) {
						String xml_file_path = FlipickConfig.ContentRootPath
								+ "/Courses/"
								+ FlipickStaticData.CourseID
								+ "/Assessments/"
								+ FlipickStaticData.JobId
								+ "/"
								+ FlipickStaticData.RandomGenerateXMLName;
						// Saves the file path for this assignment in the database, so a later run
						// can find it.
						assignment.updateSingleAssignmentIntoDB(context,
								xml_file_path);
						FlipickStaticData.MCQAnswerXMLFilePath = xml_file_path
								.toString();
						start_date = assignment.getStartDate();
						End_date = assignment.getEndDate();
						start_time = assignment.getStartTime();
						end_time = assignment.getEndTime();
						professor_name = assignment.getProfessor();
					}
				}
				// For any test occurrence other than "ondemand", the internal folder is scanned
				// again. OEBPSPath and the file name are set from the first matching file, and
				// then the loop breaks.
				if (!assignment.getTestOccurrence().equalsIgnoreCase("ondemand")
						&& internal_file.exists()) {
					if (internal_file.isDirectory()) {
						File[] list = internal_file.listFiles();
						for (int count = 0; count < list.length; count++) {
							String Temp_FileName = list[count].getName();
							if (Temp_FileName.toLowerCase().startsWith("mcq")
									&& Temp_FileName.indexOf(".xml") != -1) {
								if (FlipickConfig.isSdcard
										&& FlipickStaticData.oStaticCourse
												.getLocalContentFromSDCard()
												.equalsIgnoreCase("Y")) {
									FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
											+ "/Courses/"
											+ FlipickStaticData.CourseID
											+ "/Assessments/"
											+ FlipickStaticData.JobId + "/";
								} else {
									FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
											+ "/Courses/"
											+ FlipickStaticData.CourseID
											+ "/Assessments/"
											+ FlipickStaticData.JobId + "/";
								}
								FlipickStaticData.RandomGenerateXMLName = Temp_FileName;
								start_date = assignment.getStartDate();
								End_date = assignment.getEndDate();
								start_time = assignment.getStartTime();
								end_time = assignment.getEndTime();
								professor_name = assignment.getProfessor();
								break;
							}
						}
					}
				}
			} else {

				// Outside SD mode, a local MCQ file counts for tests that are not "ondemand".
				if (!assignment.getTestOccurrence().equalsIgnoreCase("ondemand")
						&& file.exists()) {
					if (file.isDirectory()) {

						File[] list = file.listFiles();
						for (int count = 0; count < list.length; count++) {
							String Temp_FileName = list[count].getName();
							if (Temp_FileName.toLowerCase().startsWith("mcq")
									&& Temp_FileName.indexOf(".xml") != -1) {
								FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
										+ "/Courses/"
										+ FlipickStaticData.CourseID
										+ "/Assessments/"
										+ FlipickStaticData.JobId + "/";
								FlipickStaticData.RandomGenerateXMLName = Temp_FileName;
								is_folder_present = true;
								break;
							}
						}
					}
				}

				// A download recorded in the database counts only if its file still exists. This
				// path is keyed by TestMasterId, not JobId.
				if (assignment.getHas_assessment_downloaded().equalsIgnoreCase(
						"true")) {
					FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
							+ "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
							+ "/Assessments/" + assignment.getTestMasterId()
							+ "/";
					FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath
							+ "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
							+ "/Assessments/" + assignment.getTestMasterId()
							+ "/" + assignment.getMCQFileName();
					File oFile = new File(FlipickStaticData.MCQAnswerXMLFilePath);
					if (oFile.exists()) {
						is_folder_present = true;
						FlipickStaticData.RandomGenerateXMLName = assignment.getMCQFileName();
					}
				}

				// Only when no local file was found does the network become required. Without a
				// connection the task stops here with the connection message.
				if (!is_folder_present) {
					if (!ConnectionDetector
							.IsInternetAvailable(this.context)) {
						FlipickStaticData.ThreadMessage = ConnectionDetector
								.GetInternetErrorMessage();
						return "";
					}
					// Any leftover job folder is deleted before JobInfo recreates it, so old files
					// cannot be mixed with the new download.
					FlipickIO
							.DeleteDirectoryRecursive(new File(
									FlipickConfig.ContentRootPath + "/Courses/"
											+ FlipickStaticData.CourseID
											+ "/Assessments/"
											+ FlipickStaticData.JobId));
					JobInfo oJobInfo = new JobInfo(context);
					oJobInfo.CreateJobFolder();
					FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
							+ "/Courses/" + FlipickStaticData.CourseID
							+ "/Assessments/" + FlipickStaticData.JobId + "/";
					FlipickStaticData.progressMessage = "Downloading please wait...";
					String ResoponseXml = Question.getQuestionsFromServer(
							context, assignment.getTestMasterId());
					// The server reports an empty test with this text instead of XML. The task
					// then stops with that message, and the assignment is not marked downloaded.
					if (!ResoponseXml
							.contains("No questions found for the test.")) {
						// The text of the reply's first node is taken as a zip file path and
						// handed to RandomPaperGenerate.
						Document docr = parser.getDomElement(ResoponseXml);
						String zip_file_path = parser.getElementValue(docr
								.getFirstChild());
						assignment.RandomPaperGenerate(context, zip_file_path);
					} else {
						FlipickStaticData.ThreadMessage = "No questions found for the test.";
						return "";
					}

					assignment.setHas_assessment_downloaded("true");
					assignment.setMCQFileName(FlipickStaticData.RandomGenerateXMLName);
					// With a generated file name, its full path is stored. With no name, the whole
					// assignment is saved instead.
					if (FlipickStaticData.RandomGenerateXMLName.length() > 0) {
						String xml_file_path = FlipickConfig.ContentRootPath + "/Courses/"
								+ FlipickStaticData.CourseID
								+ "/Assessments/" + FlipickStaticData.JobId
								+ "/" + FlipickStaticData.RandomGenerateXMLName;
						assignment.updateSingleAssignmentIntoDB(context,
								xml_file_path);
					} else {
						assignment.updateAssignmentIntoDB(context, assignment);
					}
				}

				// Overwrites any path set above with MCQXMLPath plus the current static file name.
				FlipickStaticData.MCQAnswerXMLFilePath = MCQXMLPath
						+ FlipickStaticData.RandomGenerateXMLName;
				start_date = assignment.getStartDate();
				End_date = assignment.getEndDate();
				start_time = assignment.getStartTime();
				end_time = assignment.getEndTime();
				professor_name = assignment.getProfessor();
			}
		} catch (ClientProtocolException e) {
			FlipickStaticData.ThreadMessage = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			FlipickStaticData.ThreadMessage = e.getMessage();
			e.printStackTrace();
		} catch (TimeoutException e) {
			FlipickStaticData.ThreadMessage = e.getMessage();
			e.printStackTrace();
		} catch (Throwable e) {
			FlipickStaticData.ThreadMessage = e.getMessage();
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Success needs ThreadMessage to be both non-null and empty. Anything else shows the error
		// toast.
		if (FlipickStaticData.ThreadMessage != null
				&& FlipickStaticData.ThreadMessage.equals("")) {
			FlipickStaticData.progressMessage = "";
			FlipickStaticData.ThreadMessage = "";
			// Resets the static indexes so the viewer opens at the first section, passage and
			// question.
			FlipickStaticData.CurrPassageIndex = 0;
			FlipickStaticData.CurrSectionIndex = 0;
			FlipickStaticData.CurrQuestionIndex = 0;
			// A fresh Assignment is loaded from the database by TestMasterId, so it carries what
			// doInBackground just stored.
			Assignment oAssignment = new Assignment();
			oAssignment.getTestMasterId();
			oAssignment.setTestMasterId(assignment.getTestMasterId());
			oAssignment.getSingleAssignmentFromDB(context,
					assignment.getTestMasterId());
			FlipickStaticData.oAssignment = oAssignment;
			// Example: a required time of 30 gives the duration "30 min".
			FlipickStaticData.oAssignment.setDuration(oAssignment.getRequiredTimeInMinutes()+" min");
			// Must run after oAssignment is set above, because it reads the sections through that
			// static field.
			getTotalNumberOFQuestion();
			Intent oIntent = new Intent(context, MainMCQView.class);
			// The two flags are distinct bits, so adding them gives the same value as OR.
			oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					+ Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// These extras are read by MainMCQView.
			Bundle bundle = new Bundle();
			bundle.putString("ACTION", "DISPLAYMCQ");
			bundle.putInt("PAGENO", pageno);
			bundle.putString("Activity", "MCQInfo");
			bundle.putString("JobId", FlipickStaticData.JobId);
			bundle.putString("PageLink", "MCQ_Question.xhtml");
			bundle.putString("BACK", "YES");
			oIntent.putExtras(bundle);
			((Activity) context).startActivity(oIntent);
			((Activity) context).finish();
			((Activity) context).overridePendingTransition(
					R.anim.enter_from_right, R.anim.exit_from_left);
		} else {
			FlipickStaticData.progressMessage = "";
			FlipickError.DisplayErrorAsLongToast(context,
					FlipickStaticData.ThreadMessage);
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}

	/**
	 * Counts the questions in every passage of every section and stores the total in
	 * totalNo_of_Question. total_marks adds, for each passage, the section's right-answer marks
	 * times that passage's question count, truncated to int after each passage. Example: marks
	 * "2.5" with passages of 3 and 1 questions gives (int)7.5 = 7, then (int)(2.5 + 7) = 9.
	 * getRightAnserMarks must parse as a float.
	 */
	private int getTotalNumberOFQuestion() {
		int count = 0;
		int total_marks =0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array
					.size(); j++) {
				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {
					count++;
				}
				float f = FlipickStaticData.oAssignment.section_array.get(i).passage_array
						.get(j).questions.size();
				total_marks = (int) ((Float.parseFloat(FlipickStaticData.oAssignment.section_array.get(i).getRightAnserMarks()))*f + total_marks);
			}
		}
		FlipickStaticData.total_marks = total_marks;
		FlipickStaticData.totalNo_of_Question = count;
		return count;

	}

	/**
	 * Reads the whole file, decrypts it with RowTransposition and writes the plain text back over
	 * the same path.
	 */
	private void DecryptHTML(String Filepath) throws Exception {
		String EncryptedText = FlipickIO.ReadHTMLFileText(Filepath);
		String DecryptedText = oRowTransposition.Decrypt(EncryptedText);
		FlipickIO.WriteHTMLFileText(Filepath, DecryptedText);
	}
}
