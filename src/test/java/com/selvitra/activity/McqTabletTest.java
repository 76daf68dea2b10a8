/*
 * Reuses McqTest's helpers under the sw600dp-land qualifier, where the MCQ screen splits into
 * left, right and passage web views. Each test reads the last URL loaded into those views. It also
 * calls their AndroidFunction bridges directly, in place of the pages' scripts.
 */
package com.selvitra.activity;

import static com.selvitra.activity.McqTest.answer;
import static com.selvitra.activity.McqTest.bridge;
import static com.selvitra.activity.McqTest.question;
import static com.selvitra.activity.McqTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.selvitra.AppDriver;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The MCQ test on a tablet: the question, list and passage panes, the result page of a re-submitted test, and a
 * practice test from a curriculum page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-land")
public class McqTabletTest {

	@Test
	public void aMockTestOpensInTheQuestionListAndPassagePanes() throws Exception {
		MainMCQView mcq = McqTest.mockTest();
		assertEquals("file:///android_asset/html/question.html", url(mcq, R.id.left_webview));
		assertEquals("file:///android_asset/html/review.html", url(mcq, R.id.right_webview));
		// The passage pane gets passage.html only when the first question has Mendel's passage;
		// otherwise nothing was loaded there and url returns null.
		assertEquals(McqTest.mendel(mcq) ? "file:///android_asset/html/passage.html" : null, url(mcq, R.id.web_view_passage));
		assertEquals(1, question(mcq).getInt("number"));
		// Six questions at +2 each make the 12 marks shown in the header.
		assertTrue(AppDriver.texts(mcq).containsAll(Arrays.asList("Biology Mock Test 1", "Positive Marks +2",
				"Negative Marks -0.5", "12 Marks", "30 min", "6 Question", "1 of 6")));
	}

	@Test
	public void theQuestionListFollowsTheAnswersAndTheSectionSwitchMoves() throws Exception {
		MainMCQView mcq = McqTest.mockTest();
		answer(mcq, true);
		mcq.txt_next_btn.performClick();
		// Next after a chosen answer makes the list pane run callFromNextButton with "1", and its
		// summary then marks question 1 as attempted.
		assertEquals("javascript:callFromNextButton(\"1\")", url(mcq, R.id.right_webview));
		assertTrue(((RightJSInterface) bridge(mcq, R.id.right_webview)).CreateSummaryTable()
				.startsWith("<ul><li id='lique1'class=\"attempt\">"));

		// The section switch starts SectionListActivity for a result. The test builds that screen
		// from the same intent, clicks the row with view id 1 and hands its result back to the MCQ
		// screen.
		mcq.txt_change_section.performClick();
		Intent intent = shadowOf(mcq).getNextStartedActivityForResult().intent;
		SectionListActivity sections = Robolectric.buildActivity(SectionListActivity.class, intent).setup().get();
		sections.findViewById(1).performClick();
		shadowOf(mcq).receiveResult(intent, shadowOf(sections).getResultCode(), shadowOf(sections).getResultIntent());
		// Ecology starts at question 4, and the list pane is then called with
		// callFromPreviousButton("3").
		assertTrue(AppDriver.texts(mcq).containsAll(Arrays.asList("Section: Ecology", "4 of 6")));
		assertEquals("javascript:callFromPreviousButton(\"3\")", url(mcq, R.id.right_webview));
	}

	@Test
	public void theReviewShowsTheAnswersInTurnAndReturnsToTheResult() throws Exception {
		// submit answers question 1 right and saves it with Next before submitting.
		ResultDashboardActivity result = McqTest.submit(McqTest.mockTest(), true);
		assertEquals("file:///android_asset/html/resultDashbord.html", url(result, R.id.result_dashboard_webview));
		// SetAction on the result bridge opens the answer review as the next screen.
		McqTest.result(result).SetAction();
		AppDriver.idle();
		MainMCQView review = (MainMCQView) AppDriver.next(result, 0);
		assertEquals("file:///android_asset/html/answer.html", url(review, R.id.left_webview));
		assertEquals(question(review).getString("correct"), question(review).getString("answer"));
		// Five Next clicks walk questions 2 through 6.
		for (int i = 1; i < 6; i++) {
			review.txt_next_btn_answer.performClick();
			assertEquals(i + 1, question(review).getInt("number"));
		}
		DashboardTest.online(false); // offline, Next on the last answer stays on it
		// The finally turns the connection back on even if a click throws, so the rest of the test
		// runs online.
		try {
			review.txt_next_btn_answer.performClick();
			review.txt_next_btn_answer.performClick();
		} finally {
			DashboardTest.online(true);
		}
		review.txt_preivous_btn_answer.performClick();
		assertEquals(5, question(review).getInt("number"));
		assertTrue(AppDriver.texts(review).contains("5 of 6"));
		// From question 5 the first Next reaches 6, and the second, made online on the last
		// answer, returns to the result screen.
		review.txt_next_btn_answer.performClick();
		review.txt_next_btn_answer.performClick();
		assertTrue(AppDriver.next(review, 0) instanceof ResultDashboardActivity);
	}

	@Test
	public void aFailedSubmissionIsReSubmittedAndTheResultPageShowsTheServersScore() throws Exception {
		ResultDashboardActivity result = McqTest.failedAndReSubmitted(McqTest.mockTest());
		assertEquals("file:///android_asset/html/resultDashbord.html", url(result, R.id.result_dashboard_webview));
		// One right answer at +2 gives 2 of 12 marks, 16.67 percent, the same score the phone test
		// expects.
		assertEquals("16.67", new JSONObject(McqTest.result(result).DisplayResultSummary()).getString("KEY_PERCENTAGE"));
	}

	@Test
	public void aPracticeTestOpensFromItsCurriculumPageAndClosesBackToTheReader() throws Exception {
		Library library = AppDriver.signIn();
		GridView grid = (GridView) library.findViewById(R.id.grid_view);
		// The view with id 0 inside the first grid cell opens that course's reader.
		grid.getAdapter().getView(0, null, grid).findViewById(0).performClick();
		CurriculumActivity reader = (CurriculumActivity) AppDriver.next(library, 30000);
		((ViewPager) reader.findViewById(R.id.viewpager)).setCurrentItem(4); // the "Practice test" page
		// The practice page's call is made directly on a CurriculumJSInterface built for the same
		// reader.
		new CurriculumJSInterface(reader).startPracticeTest("1001");
		MainMCQView mcq = (MainMCQView) AppDriver.next(reader, 30000);
		assertTrue(AppDriver.texts(mcq).containsAll(Arrays.asList("Cell Biology Practice Test", "1 of 6", "Check Answer")));
		mcq.txt_mcq_check_answer_btn.performClick();
		// Check Answer on the first question calls the question pane with index "0".
		assertEquals("javascript:callFromCheckAnswer(\"0\")", url(mcq, R.id.left_webview));
		mcq.onBackPressed();
		// Confirming the close dialog finishes the MCQ screen without starting a new one.
		McqTest.dialog(true);
		assertNull(AppDriver.next(mcq, 0));
		assertTrue(mcq.isFinishing());
	}
}
