/*
 * Tests course 201's dashboard: it signs in, opens the second library tile, taps groups and
 * children in the expandable list as a user does and follows the screens with AppDriver.next. The
 * groups are used by index: 0 question bank (practice, test yourself, exam pattern), 1 mock tests,
 * 2 overall performance, 3 test history, 4 help, 5 course book. Tasks may start after
 * AppDriver.idle returns, so until and settle poll until progressMessage is empty. online swaps
 * the shadowed network info to reach the offline path.
 */
package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvitra.AppDriver;
import com.selvitra.config.Assignment;
import com.selvitra.config.FlipickStaticData;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The course dashboard of course 201 and the screens its groups open. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/** Runs the main looper until done holds (AppDriver.idle can return before a task just started is running). */
	static void until(BooleanSupplier done) throws Exception {
		// At most 600 rounds of a 50 ms sleep and an idle, so at least 30 s; on timeout it returns
		// silently and the next assertion reports the failure.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			AppDriver.idle();
		}
	}

	/** Until the running tasks have ended: each clears the busy text as it ends. */
	static void settle() throws Exception {
		// AppDriver.signIn empties progressMessage first, so a message left from an earlier run
		// does not stall this.
		until(() -> FlipickStaticData.progressMessage.isEmpty());
	}

	/** Signs in and opens the dashboard course's tile in the library. */
	static DashboardActivity dashboard() throws Exception {
		Library library = AppDriver.signIn();
		GridView grid = (GridView) library.findViewById(R.id.grid_view);
		grid.getAdapter().getView(1, null, grid).findViewById(1).performClick(); // the tile's image has its position as id
		// Waits up to 30 s, since the dashboard may be started from a task or a timer.
		return (DashboardActivity) AppDriver.next(library, 30000);
	}

	/** Taps a group (child -1) or a group's child, as the user does in the expanded list. */
	static void tap(Activity dashboard, int group, int child) throws Exception {
		// Settling first lets the list fill before positions are computed.
		settle();
		ExpandableListView list = (ExpandableListView) dashboard.findViewById(R.id.exp_list);
		long position = ExpandableListView.getPackedPositionForGroup(group);
		// A child has no flat position while its group is collapsed, so the group is expanded
		// first; for example, with group 0 collapsed and group 1 expanded, group 1's child 2 is
		// flat position 4.
		if (child >= 0) {
			list.expandGroup(group);
			position = ExpandableListView.getPackedPositionForChild(group, child);
		}
		list.performItemClick(null, list.getFlatListPosition(position), 0);
	}

	static int icon(View row, int id) {
		// Compares the resource id the ImageView's drawable was created from, not its pixels.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The first active network info seen is kept so online(true) can restore it after
	 * online(false) sets none; it is static, shared by every test of the class.
	 */
	static NetworkInfo online;

	static void online(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online == null)
			online = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(on ? online : null);
	}

	@Test
	public void theDashboardShowsTheGroupsWithTheirIconsAndIsReadOfflineOnceFetched() throws Exception {
		DashboardActivity dashboard = dashboard();
		assertTrue(AppDriver.texts(dashboard).containsAll(Arrays.asList("Biology Exam Prep", "Question Bank", "Mock Tests",
				"Overall Performance", "My Test History", "Help", "Course Book")));
		ExpandableListView list = (ExpandableListView) dashboard.findViewById(R.id.exp_list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		int[] groupIcons = { R.drawable.qbank, R.drawable.scheduledtest, R.drawable.overallperformance,
				R.drawable.mytesthistory, R.drawable.testyourself, R.drawable.curriculum };
		for (int g = 0; g < groupIcons.length; g++)
			assertEquals(groupIcons[g], icon(adapter.getGroupView(g, false, null, list), R.id.parent_Image));
		// Only the question bank group shows parent_i; the mock tests group hides it.
		assertEquals(View.VISIBLE, adapter.getGroupView(0, false, null, list).findViewById(R.id.parent_i).getVisibility());
		assertEquals(View.GONE, adapter.getGroupView(1, false, null, list).findViewById(R.id.parent_i).getVisibility());

		tap(dashboard, 0, -1);
		AppDriver.idle();
		assertTrue(list.isGroupExpanded(0));
		int[] itemIcons = { R.drawable.practicetest, R.drawable.testyourself, R.drawable.exampattern };
		assertEquals(3, adapter.getChildrenCount(0));
		for (int c = 0; c < itemIcons.length; c++)
			assertEquals(itemIcons[c], icon(adapter.getChildView(0, c, false, null, list), R.id.sub_item_image));
		assertTrue(AppDriver.texts(dashboard).containsAll(Arrays.asList("Practice Test", "Test Yourself", "Exam Pattern")));
		// Four mock tests, tapped below by index 0 to 3.
		assertEquals(4, adapter.getChildrenCount(1));

		online(false);
		try {
			// A dashboard built without a network still lists all six groups, from what the first
			// one stored; finally restores the network for the code that follows.
			DashboardActivity offline = Robolectric.buildActivity(DashboardActivity.class).setup().get();
			settle();
			assertEquals(6, ((ExpandableListView) offline.findViewById(R.id.exp_list)).getExpandableListAdapter().getGroupCount());
		} finally {
			online(true);
		}
	}

	@Test
	public void aMockTestIsRefusedOutsideItsDatesOrWhenTheServerHasNoPaperAndOpensWithinThem() throws Exception {
		DashboardActivity dashboard = dashboard();
		tap(dashboard, 1, 1); // test 2002 ended in 2015
		assertEquals("This Mock test is no longer available.", ShadowToast.getTextOfLatestToast());
		tap(dashboard, 1, 2); // test 2003 starts in 2099
		assertEquals("This Mock test has not started yet.", ShadowToast.getTextOfLatestToast());
		// Neither refused tap started a screen.
		assertNull(AppDriver.next(dashboard, 0));
		tap(dashboard, 1, 3); // test 2004 has no questions
		// The no-questions refusal comes only after a task asks the server, hence the settle.
		settle();
		assertEquals("No questions found for the test.", ShadowToast.getTextOfLatestToast());

		tap(dashboard, 1, 0);
		MainMCQView mcq = (MainMCQView) AppDriver.next(dashboard, 30000);
		settle();
		assertTrue(AppDriver.texts(mcq).contains("Biology Mock Test 1"));

		// Test 2004 from the test list, after test 2001's paper: refused, and not kept as downloaded.
		mcq.onBackPressed();
		McqTest.dialog(true);
		tap(AppDriver.next(mcq, 0), 3, -1); // the history loads the course's tests into the app
		// The test list is built directly rather than followed from the history screen.
		AssignmentActivity tests = Robolectric.buildActivity(AssignmentActivity.class).setup().get();
		AppDriver.idle();
		ListView list = (ListView) tests.findViewById(R.id.list_view);
		// Row 3 is test 2004; its start button is tapped.
		list.getAdapter().getView(3, null, list).findViewById(R.id.txt_start_assignment).performClick();
		settle();
		assertEquals("No questions found for the test.", ShadowToast.getTextOfLatestToast());
		Assignment test = new Assignment();
		test.getSingleAssignmentFromDB(tests, "2004");
		// The flag is stored as the text "false".
		assertEquals("false", test.getHas_assessment_downloaded());
	}

	@Test
	public void aPracticeItemShowsItsTestsChaptersAndStartsAPaperOfIt() throws Exception {
		DashboardActivity dashboard = dashboard();
		tap(dashboard, 0, 0);
		PracticeTest_Category practice = (PracticeTest_Category) AppDriver.next(dashboard, 30000);
		// Polls until the start button is enabled before the texts are read.
		until(() -> practice.findViewById(R.id.btn_StartTest).isEnabled());
		assertTrue(AppDriver.texts(practice).containsAll(Arrays.asList("Practice Test",
				"Question Bank: Practice: 6 questions, 15 min", "Plant Biology (3 questions)", "Human Biology (3 questions)")));
		practice.findViewById(R.id.btn_StartTest).performClick();
		MainMCQView mcq = (MainMCQView) AppDriver.next(practice, 30000);
		settle();
		assertEquals("Question Bank: Practice", mcq.txt_mcq_test_name.getText().toString());
		assertEquals(View.GONE, mcq.txt_mcq_test_timer.getVisibility());
		// Six questions: three from each of the two chapters listed.
		assertEquals(6, mcq.totalQuestion);
		mcq.txt_mcq_check_answer_btn.performClick();
		// Check-answer loads a javascript: URL carrying question index 0.
		assertEquals("javascript:callFromCheckAnswer(\"0\")", shadowOf((WebView) mcq.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void aTrialUserIsRefusedExamPatternItemsButOpensPracticeItems() throws Exception {
		DashboardActivity dashboard = dashboard(); // the server makes every user a trial user
		tap(dashboard, 0, 2);
		assertEquals("This functionality is not available for free trial user.", ShadowToast.getTextOfLatestToast());
		// The refusal starts no screen.
		assertNull(AppDriver.next(dashboard, 0));
		tap(dashboard, 0, 0);
		assertTrue(AppDriver.next(dashboard, 30000) instanceof PracticeTest_Category);
	}

	@Test
	public void overallPerformanceShowsTheServersPageForTheQuestionBankOrTheMockTests() throws Exception {
		DashboardActivity dashboard = dashboard();
		tap(dashboard, 2, -1);
		Overaallperformace performance = (Overaallperformace) AppDriver.next(dashboard, 30000);
		String page = System.getProperty("selvitra.server") + "/Service/StudentCourse/StudentOverallPerformance";
		// The server base, the page path with the QBank suffix, and the course and student ids;
		// the mock tests button swaps the suffix to ScheduledTest.
		assertEquals(page + "QBank?CourseId=201&StudentId=1", shadowOf(performance.overallperformance_browser).getLastLoadedUrl());
		performance.findViewById(R.id.txt_mocktest_btn).performClick();
		assertEquals(page + "ScheduledTest?CourseId=201&StudentId=1", shadowOf(performance.overallperformance_browser).getLastLoadedUrl());
		HttpURLConnection get = (HttpURLConnection) new URL(page + "ScheduledTest?CourseId=201&StudentId=1").openConnection();
		assertEquals(200, get.getResponseCode());
		assertTrue(new Scanner(get.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("<td>Biology Mock Test 1</td>"));
		performance.onBackPressed();
		assertTrue(AppDriver.next(performance, 0) instanceof DashboardActivity);
	}

	@Test
	public void helpShowsTheHelpPageAndBackReturnsToTheDashboard() throws Exception {
		DashboardActivity dashboard = dashboard();
		tap(dashboard, 4, -1);
		Help help = (Help) AppDriver.next(dashboard, 0);
		assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.webview_help)).getLastLoadedUrl());
		// Also checks that help.html is among the bundled assets.
		assertTrue(Arrays.asList(help.getAssets().list("")).contains("help.html"));
		help.findViewById(R.id.layout_back_navigation).performClick();
		assertTrue(AppDriver.next(help, 0) instanceof DashboardActivity);
	}

	@Test
	public void theBookItemOpensTheCoursesReaderAndBackLeadsToTheLibrary() throws Exception {
		DashboardActivity dashboard = dashboard();
		tap(dashboard, 5, -1);
		Activity reader = AppDriver.next(dashboard, 30000);
		// Without the tablet qualifier, the book group opens the phone curriculum screen.
		assertTrue(reader instanceof CurriculumMobileActivity);
		assertTrue(AppDriver.texts(reader).contains("Exam Guide"));
		// Back leads from the reader to the dashboard, then from the dashboard to the library.
		reader.onBackPressed();
		Activity back = AppDriver.next(reader, 0);
		assertTrue(back instanceof DashboardActivity);
		back.onBackPressed();
		assertTrue(AppDriver.next(back, 0) instanceof Library);
	}
}
