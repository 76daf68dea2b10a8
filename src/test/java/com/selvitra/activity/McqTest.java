/*
 * Runs mock test 2001 from the dashboard on a phone layout and holds the static helpers that
 * McqTabletTest imports. A test starts with mockTest, answers through the question page's bridge
 * as its script would and moves with the screen's buttons. It confirms alert dialogs and follows
 * AppDriver.next to the result or review screen, whose bridge returns the JSON and HTML that get
 * asserted. The attempt is read back from stored history through attempt, keyed by
 * Assignment.testHistoryID, and the loaded paper from FlipickStaticData.oAssignment. Connectivity
 * is switched with DashboardTest.online inside try/finally so it is restored even when a step
 * fails.
 */
package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.selvitra.AppDriver;
import com.selvitra.config.Assignment;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.Question;
import com.selvitra.config.Section;
import com.selvitra.config.TestHistory;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The MCQ test on a phone: the dashboard's mock test 2001 taken, submitted, scored and reviewed. */
@RunWith(RobolectricTestRunner.class)
public class McqTest {

	static MainMCQView mockTest() throws Exception {
		// Opens the dashboard and taps its mock-test entry. Every test of this paper, here and on
		// the tablet, starts from this screen.
		DashboardActivity dashboard = DashboardTest.dashboard();
		DashboardTest.tap(dashboard, 1, 0);
		MainMCQView mcq = (MainMCQView) AppDriver.next(dashboard, 30000);
		DashboardTest.settle(); // the attempt's history row is saved and the countdown started
		return mcq;
	}

	/** The current question as the question page reads it. */
	static JSONObject question(MainMCQView mcq) throws Exception {
		// getQuestion returns JSON text carrying fields such as number, total, section, options,
		// correct and, once one is chosen, answer.
		return new JSONObject(mcq.oLeftJavascriptInterfae.getQuestion());
	}

	/**
	 * Whether a question of section 1 of test 2001 has a passage: all but the allele question have
	 * Mendel's (data/tests/2001/mcq.xml; the paper shuffles passages and questions within a section).
	 */
	static boolean mendel(MainMCQView mcq) throws Exception {
		return !question(mcq).getString("text").contains("allele");
	}

	/** Chooses the right answer of the current question, or a wrong one, as the question page does. */
	static void answer(MainMCQView mcq, boolean right) throws Exception {
		String correct = question(mcq).getString("correct");
		// A wrong choice is any letter but the correct one: B when the correct answer is A,
		// otherwise A.
		mcq.oLeftJavascriptInterfae.setAttemptedAnswer(right ? correct : correct.equals("A") ? "B" : "A");
	}

	static String dialog(boolean yes) {
		// Reads the newest alert's message before pressing Yes or No, so callers can assert on the
		// text of a dialog that the click closes.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		return message;
	}

	static String label(MainMCQView mcq) {
		// The "n of 6" position label of the current question.
		return ((android.widget.TextView) mcq.findViewById(R.id.label_question)).getText().toString();
	}

	static String url(Activity activity, int webView) {
		// The last URL loaded into the web view, which includes javascript: calls made on it as
		// well as pages.
		return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
	}

	/** The bridge a page of the given web view calls. */
	static Object bridge(Activity activity, int webView) {
		return shadowOf((WebView) activity.findViewById(webView)).getJavascriptInterface("AndroidFunction");
	}

	static DisplayresultJavascriptInterface result(Activity result) {
		// The result page's bridge, whose methods return the summary JSON and the HTML tables the
		// result tests check.
		return (DisplayresultJavascriptInterface) bridge(result, R.id.result_dashboard_webview);
	}

	static TestHistory attempt() {
		// The first stored history row of course 201 for the current attempt id, holding its
		// status, resume point and percentage.
		return (TestHistory) new TestHistory().getListOfTestHistory(RuntimeEnvironment.getApplication(), "201", Assignment.testHistoryID).get(0);
	}

	/** Answers the first question right, saved with Next or kept without it, then submits through the Submit button. */
	static ResultDashboardActivity submit(MainMCQView mcq, boolean next) throws Exception {
		answer(mcq, true);
		if (next)
			mcq.txt_next_btn.performClick();
		mcq.txt_submit_btn.performClick();
		dialog(true);
		// Confirming the submit dialog leads to the result screen returned here.
		return (ResultDashboardActivity) AppDriver.next(mcq, 30000);
	}

	@Test
	public void aMockTestIsDownloadedDecryptedAndOpensOnItsFirstQuestion() throws Exception {
		MainMCQView mcq = mockTest();
		File folder = new File(mcq.getFilesDir(), "FlipickContent/Courses/201/Assessments/2001");
		assertTrue(new File(folder, "encrypt.txt").isFile());
		// The paper sits beside encrypt.txt, yet FlipickIO reads mcq_2001.xml as XML starting with
		// its root tag.
		assertTrue(FlipickIO.ReadHTMLFileText(folder + "/mcq_2001.xml").startsWith("<MCQTest>"));
		JSONObject first = question(mcq);
		assertEquals(1, first.getInt("number"));
		// Test 2001 has 6 questions in all, 3 of them in the first section, each with 4 options.
		assertEquals(6, first.getInt("total"));
		assertEquals(4, first.getJSONArray("options").length());
		// On a phone, a question with a passage opens passage.html first, and one without opens
		// question.html.
		assertEquals(mendel(mcq) ? "file:///android_asset/htmlmobiles/passage.html"
				: "file:///android_asset/htmlmobiles/question.html", url(mcq, R.id.web_view));
		assertEquals(mendel(mcq), String.valueOf(mcq.oLeftJavascriptInterfae.getPassage()).contains("Mendel crossed"));
		assertEquals(3, mcq.oLeftJavascriptInterfae.getTotalNumberOfQuestionsInSection(first.getInt("section")));
		assertTrue(AppDriver.texts(mcq).containsAll(java.util.Arrays.asList("Biology Mock Test 1", "1 of 6", "Section: Genetics")));
		// The countdown starts at 30 minutes. The pattern also accepts 29:50 to 29:59, allowing up
		// to ten seconds to pass before the read, and it expects the leading space.
		assertTrue(mcq.txt_mcq_test_timer.getText().toString().matches(" 00:(30:00|29:5\\d)"));
	}

	@Test
	public void answersAreRecordedAndNextPreviousSkipLaterTheListAndTheSectionSwitchMove() throws Exception {
		MainMCQView mcq = mockTest();
		// Next with nothing chosen is refused with a toast, and the label stays on 1.
		mcq.txt_next_btn.performClick();
		assertEquals("Please select the answer", ShadowToast.getTextOfLatestToast());
		assertEquals("1 of 6", label(mcq));
		answer(mcq, true);
		mcq.txt_next_btn.performClick();
		assertEquals("2 of 6", label(mcq));
		// From question 2, Skip moves to 3 and Answer Later moves to 4, the first question of
		// Ecology, so each tally holds one question.
		mcq.txt_mcq_skip_btn.performClick();
		mcq.txt_answer_later_btn.performClick();
		assertEquals("4 of 6", label(mcq));
		assertTrue(AppDriver.texts(mcq).containsAll(java.util.Arrays.asList("Section: Ecology", "1 Attempted", "1 Skipped",
				"1 Answer Later")));
		// Previous crosses back into Genetics at question 3.
		mcq.txt_preivous_btn.performClick();
		assertEquals("3 of 6", label(mcq));
		assertEquals("Section: Genetics", mcq.txt_section_name.getText().toString());

		// The question list: answered and skipped questions are marked, a tap opens one.
		mcq.findViewById(R.id.txt_review_question_in_top).performClick();
		assertEquals("file:///android_asset/htmlmobiles/review.html", url(mcq, R.id.web_view));
		RightJSInterface list = (RightJSInterface) bridge(mcq, R.id.web_view);
		String table = list.CreateSummaryTable();
		// The list's HTML marks question 1 as attempt and question 2 as skip.
		assertTrue(table.contains("<li id='lique1'class=\"attempt\">") && table.contains("<li id='lique2'class=\"skip\">"));
		// LoadQuestionFromIndex takes a 1-based question number as a string.
		list.LoadQuestionFromIndex("6");
		AppDriver.idle();
		assertEquals("6 of 6", label(mcq));

		// The passage of section 1 and its questions, one at a time.
		Section genetics = FlipickStaticData.oAssignment.section_array.get(0);
		// withPassage is 0 when the first Genetics passage has text and 1 otherwise. The number
		// loaded is then 1, or the first question after the first passage's questions; with one
		// question in that passage it is "2".
		int withPassage = genetics.passage_array.get(0).getPassageData() != null ? 0 : 1;
		list.LoadQuestionFromIndex(withPassage == 0 ? "1" : String.valueOf(genetics.passage_array.get(0).questions.size() + 1));
		AppDriver.idle();
		assertEquals("file:///android_asset/htmlmobiles/passage.html", url(mcq, R.id.web_view));
		assertEquals(genetics.passage_array.get(withPassage).getPassageData(), mcq.oLeftJavascriptInterfae.getPassage());
		// The view-question button toggles between the passage page and the question page.
		mcq.findViewById(R.id.txt_view_question).performClick();
		assertEquals("file:///android_asset/htmlmobiles/question.html", url(mcq, R.id.web_view));
		mcq.findViewById(R.id.txt_view_question).performClick();
		assertEquals("file:///android_asset/htmlmobiles/passage.html", url(mcq, R.id.web_view));

		// The section switch.
		mcq.txt_section_name.performClick();
		Intent intent = shadowOf(mcq).getNextStartedActivityForResult().intent;
		SectionListActivity sections = Robolectric.buildActivity(SectionListActivity.class, intent).setup().get();
		assertTrue(AppDriver.texts(sections).containsAll(java.util.Arrays.asList("Genetics", "Ecology")));
		// Row id 1 is the second section, Ecology.
		sections.findViewById(1).performClick();
		shadowOf(mcq).receiveResult(intent, shadowOf(sections).getResultCode(), shadowOf(sections).getResultIntent());
		assertEquals("Section: Ecology", mcq.txt_section_name.getText().toString());
		assertEquals("4 of 6", label(mcq));

		// Next on the last question asks to submit; declined, Previous goes back to the one before.
		for (int i = 4; i <= 6; i++) {
			answer(mcq, true);
			mcq.txt_next_btn.performClick();
		}
		dialog(false);
		// Declining keeps the test open on 6, so Previous reaches 5.
		mcq.txt_preivous_btn.performClick();
		assertEquals("5 of 6", label(mcq));
		assertEquals(5, question(mcq).getInt("number"));
	}

	@Test
	public void whenTheTimeIsOverTheTestIsSubmitted() throws Exception {
		MainMCQView mcq = mockTest();
		answer(mcq, true);
		mcq.txt_next_btn.performClick();
		// Idling the main looper for 30 minutes uses up the whole test time, so the app submits by
		// itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		assertEquals("The time given for the test is over, your data is now submitting to the server.",
				ShadowToast.getTextOfLatestToast());
		JSONObject summary = new JSONObject(result(AppDriver.next(mcq, 30000)).DisplayResultSummary());
		// The time taken is the full 30 minutes, and one right answer scores 2 of 12 marks, 16.67
		// percent.
		assertEquals("00:30:00", summary.getString("KEY_TIME_TAKEN"));
		assertEquals("16.67", summary.getString("KEY_PERCENTAGE"));
		assertEquals("Submitted", attempt().getStatus());
	}

	@Test
	public void finishLaterKeepsTheTestInTheHistoryAndItResumesWithItsTimeAndAnswers() throws Exception {
		MainMCQView mcq = mockTest();
		answer(mcq, true);
		// The saved answer of question 1, compared again after resuming.
		String chosen = question(mcq).getString("answer");
		mcq.txt_next_btn.performClick();
		// Five minutes 30 seconds pass before the test is left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5 * 60 + 30));
		answer(mcq, false); // kept without Next
		String kept = question(mcq).getString("answer");
		mcq.txt_mcq_finish_later.performClick();
		assertEquals("Are you sure you want to finish this later?", dialog(true));
		Activity dashboard = AppDriver.next(mcq, 0);
		assertTrue(dashboard instanceof DashboardActivity);

		DashboardTest.tap(dashboard, 3, -1);
		TestHistoryActivity history = (TestHistoryActivity) AppDriver.next(dashboard, 0);
		ListView rows = (ListView) history.findViewById(R.id.list_view);
		assertTrue(rows.getAdapter().getItem(0).toString().startsWith("Biology Mock Test 1\nNot Submitted  0%"));
		// The resume point starts with the minutes used: 5 minutes 30 seconds are stored as 6. The
		// resumed countdown then shows 30 minus 6, 24:00, or up to ten seconds less.
		assertTrue(attempt().getTime_resume().startsWith("6,")); // minutes used, question
		rows.performItemClick(null, 0, 0);
		MainMCQView resumed = (MainMCQView) AppDriver.next(history, 0);
		DashboardTest.settle();
		assertTrue(resumed.txt_mcq_test_timer.getText().toString().matches(" 00:(24:00|23:5\\d)"));
		// Question 1 keeps its saved answer, and the attempted tally counts it.
		assertEquals(chosen, question(resumed).getString("answer"));
		assertEquals("1 Attempted", resumed.txt_mcq_attempted.getText().toString());
		resumed.txt_next_btn.performClick();
		// The answer chosen on question 2 without Next is kept as well.
		assertEquals(kept, question(resumed).getString("answer"));
	}

	@Test
	public void submittedAnswersAreScoredByTheServerAndTheResultPageShowsThem() throws Exception {
		MainMCQView mcq = mockTest();
		// Two minutes pass first, so the time taken below reads 1 or 2 minutes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		// Questions 1 and 2 are answered right, 3 is answered wrong, and 4 to 6 are skipped;
		// skipping past 6 raises the confirmation.
		for (int i = 0; i < 6; i++) {
			if (i < 3) {
				answer(mcq, i < 2);
				mcq.txt_next_btn.performClick();
			} else {
				mcq.txt_mcq_skip_btn.performClick();
			}
		}
		assertEquals("You have attempted 3 out of 6 questions, do you still want to continue?", dialog(true));
		ResultDashboardActivity result = (ResultDashboardActivity) AppDriver.next(mcq, 30000);
		assertEquals("file:///android_asset/htmlmobiles/resultDashbord.html", url(result, R.id.result_dashboard_webview));
		JSONObject summary = new JSONObject(result(result).DisplayResultSummary());
		// Two right at +2 and one wrong at -0.5 give 3.5 of 12 marks, 29.17 percent, which is also
		// stored on the attempt.
		assertEquals("29.17", summary.getString("KEY_PERCENTAGE"));
		assertEquals(2, summary.getInt("KEY_CORRECT_ANSWERS"));
		assertEquals(1, summary.getInt("KEY_WRONG_ANSWERS"));
		assertEquals(3, summary.getInt("KEY_SKIPPED"));
		assertEquals("1", summary.getString("KEY_NATIONAL_RANK"));
		assertTrue(summary.getString("KEY_TIME_TAKEN").matches("00:0[12]:\\d\\d"));
		assertEquals("29.17", attempt().getTotalPercentage());
		String table = result(result).GetSectionInfoTable();
		// Genetics holds questions 1 to 3, so its row shows 3.5 marks of a possible 6, 58.33
		// percent.
		assertTrue(table.contains("Section: Genetics</td></tr><tr class='numcol'id=\"tr0\"><td>3</td><td>0</td><td>2</td><td>3.5</td><td>58.33</td>"));
		// The total percentage is split at the decimal point into 29 and 17.
		assertEquals("{\"total_marks_per_section\":\"12\",\"total_percentage_before_point\":\"29\",\"total_percentage_after_point\":\"17\"}",
				result(result).GetSectioninfo());
		// The answer sheet leaves the answer cell of skipped question 6 empty.
		assertTrue(result(result).DisplayAnswerSheet().contains("<tr><td>6</td><td></td><td>"));
	}

	@Test
	public void theReviewShowsEachAnswerAndOpensASolutionVideo() throws Exception {
		// The test is submitted after one right answer saved with Next, and SetAction opens the
		// review.
		ResultDashboardActivity result = submit(mockTest(), true);
		result(result).SetAction();
		AppDriver.idle();
		MainMCQView review = (MainMCQView) AppDriver.next(result, 0);
		assertTrue(review.isResultDashboard);
		JSONObject first = question(review);
		assertEquals(first.getString("correct"), first.getString("answer"));
		// The review counts 1 correct and the other 5, never answered, as skipped.
		assertEquals("1 Correct Answer", review.txt_mcq_attempted_answer.getText().toString());
		assertEquals("5 Skipped", review.txt_not_attempted_yet_answer.getText().toString());
		review.txt_next_btn.performClick();
		// Question 2 was never answered, so its JSON has no answer field.
		assertFalse(question(review).has("answer"));

		review.findViewById(R.id.txt_review_answer_in_top).performClick();
		RightJSInterface list = (RightJSInterface) bridge(review, R.id.web_view);
		int number = 0, withVideo = 0;
		// Questions are numbered across all sections and passages in paper order. The
		// pre-increment only advances that count, and withVideo ends as the last number whose
		// question has a description_url, or 0 if none does.
		for (Section section : FlipickStaticData.oAssignment.section_array)
			for (Section.Passage passage : section.passage_array)
				for (Question question : passage.questions)
					if (++number > 0 && question.description_url != null)
						withVideo = number;
		// DisplayAnimation with that number starts the solution video screen, whose URL points at
		// the server's solution page.
		list.DisplayAnimation(String.valueOf(withVideo));
		MCQVideos_Activity video = (MCQVideos_Activity) AppDriver.next(review, 0);
		assertEquals(System.getProperty("selvitra.server") + "/content/solutions/dominance.html", video.URL);
	}

	@Test
	public void closingAsksFirstThenReturnsToTheDashboard() throws Exception {
		MainMCQView mcq = mockTest();
		mcq.onBackPressed();
		// Declining the close question leaves the test open, with no new screen.
		assertEquals("Are you sure you want to close the test?", dialog(false));
		assertNull(AppDriver.next(mcq, 0));
		mcq.onBackPressed();
		dialog(true);
		assertTrue(AppDriver.next(mcq, 0) instanceof DashboardActivity);
	}

	@Test
	public void aPracticeTestFromACurriculumPageClosesBackToTheCurriculum() throws Exception {
		// On the phone reader of course 101, Review and then Practice test open its pages screen,
		// whose page starts test 1001 through the bridge.
		Activity list = ReaderTest.open101();
		ReaderTest.tap(list, "Review");
		ReaderTest.tap(list, "Practice test");
		Activity pages = AppDriver.next(list, 0);
		ReaderTest.page((ViewPager) pages.findViewById(R.id.viewpager_mobile), "startPracticeTest", "1001");
		MainMCQView mcq = (MainMCQView) AppDriver.next(pages, 30000);
		assertEquals("1 of 6", label(mcq));
		mcq.onBackPressed();
		dialog(true);
		// Closing a practice test started from the curriculum returns to the curriculum list
		// rather than to the dashboard.
		assertTrue(AppDriver.next(mcq, 0) instanceof CurriculumMobileActivity);
	}

	/**
	 * Submits the test offline (the attempt is kept to submit later), then opens it from the
	 * history online, which re-submits it; returns the result screen.
	 */
	static ResultDashboardActivity failedAndReSubmitted(MainMCQView mcq) throws Exception {
		// With the connection off, submitting fails with a toast. The result screen still opens,
		// and the attempt is kept as Submit Later.
		DashboardTest.online(false);
		ResultDashboardActivity result;
		try {
			result = submit(mcq, true);
			assertEquals("No internet connection available.", ShadowToast.getTextOfLatestToast());
			assertEquals("Submit Later", attempt().getStatus());
		} finally {
			DashboardTest.online(true);
		}
		// Back from that result screen reaches the dashboard, whose history lists the attempt as
		// Submit Later at 0 percent.
		result.onBackPressed();
		Activity dashboard = AppDriver.next(result, 0);
		DashboardTest.tap(dashboard, 3, -1);
		TestHistoryActivity history = (TestHistoryActivity) AppDriver.next(dashboard, 0);
		ListView rows = (ListView) history.findViewById(R.id.list_view);
		assertTrue(rows.getAdapter().getItem(0).toString().startsWith("Biology Mock Test 1\nSubmit Later  0%"));
		// settle lets the resubmission finish before the toast and the Submitted status are
		// checked.
		rows.performItemClick(null, 0, 0);
		result = (ResultDashboardActivity) AppDriver.next(history, 30000);
		DashboardTest.settle();
		assertEquals("Your Assesment submitted succesfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Submitted", attempt().getStatus());
		return result;
	}

	@Test
	public void aFailedSubmissionIsKeptAndReSubmittedFromTheHistory() throws Exception {
		ResultDashboardActivity result = failedAndReSubmitted(mockTest());
		JSONObject summary = new JSONObject(result(result).DisplayResultSummary());
		assertEquals("16.67", summary.getString("KEY_PERCENTAGE"));
		// The attempt was submitted within a minute of starting, so its time stays under one
		// minute, and 16.67 percent is the one right answer.
		assertTrue(summary.getString("KEY_TIME_TAKEN").matches("00:00:\\d\\d"));
	}
}
