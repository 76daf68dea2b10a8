/*
 * Tests the course library: the screen each course type opens on, offline and SD-card rules,
 * refresh, activation codes, log-out and the re-sync after an app update. Its static helpers serve
 * the other screen tests too: open taps a course tile and returns the intent started after any
 * progress screens, get reads a path from the server named by the selvitra.server property, and
 * offline removes the active network. Tests that need a failed request point the static
 * FlipickConfig.ServiceUrl at a port where nothing answers, then restore it in finally so later
 * tests are not affected.
 */
package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.selvitra.AppDriver;
import com.selvitra.adapters.CourseListAdapter;
import com.selvitra.asynctask.DeRegisterDeviceAsynTask;
import com.selvitra.config.Course;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/** Taps the course's tile and returns the screen the library then starts (or null, after a toast). */
	static Intent open(Library library, String courseId) throws Exception {
		GridView grid = (GridView) library.findViewById(R.id.grid_view);
		// A tile's clickable view has its position as its id, so child i is searched for id i.
		// getChildAt(i) matches position i only while the grid shows from its first item, and
		// every tile with the course id is tapped.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((Course) grid.getAdapter().getItem(i)).getCourse_id().equals(courseId))
				grid.getChildAt(i).findViewById(i).performClick();
		}
		Intent intent;
		// Progress screens are skipped, idling before each read, until another screen or none was
		// started. Null means the library started nothing, as after a refusing toast.
		do {
			AppDriver.idle();
			intent = shadowOf(library).getNextStartedActivity();
		} while (intent != null && intent.getComponent().getClassName().endsWith("FlipickProgressBar"));
		return intent;
	}

	static String screen(Intent intent) {
		// The short class name is relative to the package, such as .CurriculumMobileActivity.
		return intent.getComponent().getShortClassName();
	}

	static void offline(Context context) {
		// With no active network info, the device looks offline to code asking
		// ConnectivityManager.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static String get(String path) throws Exception {
		Scanner in = new Scanner(new URL(System.getProperty("selvitra.server") + path).openStream(), "UTF-8");
		// The \\A delimiter matches only at the start of input, so next() returns the whole body
		// as one token; an empty body makes next() throw NoSuchElementException.
		return in.useDelimiter("\\A").next();
	}

	@Test
	public void eachCourseTypeOpensOnItsScreenOnAPhone() throws Exception {
		Library library = AppDriver.signIn();
		assertEquals(".CurriculumMobileActivity", screen(open(library, "101")));
		// Opening 101 downloads its EPUB, marks it downloaded and leaves an attempted record on
		// the server with its 6 modules.
		File book = new File(library.getFilesDir(), "FlipickContent/Courses/101/EPUB/OPS/curriculum.xml");
		assertTrue(book.isFile());
		assertEquals("true", new Course().getCourseFromDB(library, "101").getHas_book_downloaded());
		assertTrue(get("/lrs/getDetails?mbox=student@selvitra.test&verb=attempted&type=course&isShort=1")
				.contains("\"course_id\":\"101\",\"modules\":6"));
		// Each other course type is opened from a newly started Library, and 301 and 401 leave
		// their external files in the content folder.
		assertEquals(".DashboardActivity", screen(open(AppDriver.start(Library.class), "201")));
		assertEquals(".CleanicalLearning", screen(open(AppDriver.start(Library.class), "301")));
		assertTrue(new File(library.getFilesDir(), "FlipickContent/Courses/301/External/CLModule/index.html").isFile());
		assertEquals(".Articulate_Activity", screen(open(AppDriver.start(Library.class), "401")));
		assertTrue(new File(library.getFilesDir(), "FlipickContent/Courses/401/External/story.html").isFile());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void anEpubCourseOpensOnTheTabletCurriculumScreen() throws Exception {
		Intent intent = open(AppDriver.signIn(), "101");
		assertEquals(".CurriculumActivity", screen(intent));
		// The Activity extra names Library as the caller.
		assertEquals("Library", intent.getStringExtra("Activity"));
	}

	@Test
	public void aRecycledTileShowsTheSubtitleAndUpdateStripOfItsNewCourse() throws Exception {
		Course updated = new Course(), plain = new Course();
		updated.setHas_book_downloaded("true");
		updated.setIs_update_present("true");
		plain.setIn_app_purchase_name("Lab Safety");
		CourseListAdapter adapter = new CourseListAdapter(RuntimeEnvironment.getApplication());
		adapter.changeDataSet(Arrays.asList(updated, plain));
		// The first course has its book downloaded and an update, which hides the subtitle and
		// shows the update strip. Passing that view back as convertView for the second course must
		// reset both.
		View tile = adapter.getView(0, null, null);
		assertEquals(View.INVISIBLE, tile.findViewById(R.id.txt_book_disc).getVisibility());
		assertEquals(View.VISIBLE, tile.findViewById(R.id.viewup_layout).getVisibility());
		tile = adapter.getView(1, tile, null);
		assertEquals(View.VISIBLE, tile.findViewById(R.id.txt_book_disc).getVisibility());
		assertEquals(View.GONE, tile.findViewById(R.id.viewup_layout).getVisibility());
	}

	@Test
	public void offlineADownloadedCourseOpensAgainAndAnotherIsRefused() throws Exception {
		Library library = AppDriver.signIn();
		open(library, "101");
		offline(library);
		// library is reassigned inside the call, so the 101 tap below runs on this newer screen;
		// 301 was never downloaded here and is refused offline.
		assertNull(open(library = AppDriver.start(Library.class), "301"));
		assertEquals("No internet connection available.", ShadowToast.getTextOfLatestToast());
		assertEquals(".CurriculumMobileActivity", screen(open(library, "101")));
	}

	@Test
	public void anSdCardCourseOpensFromTheCardOfflineAndOneMissingThereIsRefused() throws Exception {
		// The device's storage holds course 301 as a card would, which the server marks as also
		// handed out on cards (B); the app's update path turns that into Y.
		File course = new File(Environment.getExternalStorageDirectory(), "FlipickCourseMaterial/Courses/301");
		// The course files are copied into external storage, where the app looks for card content.
		FlipickIO.copyCommonfolderDirectory(new File("stubs/server/data/content/301/external"), new File(course, "External"));
		Library library = AppDriver.signIn();
		assertEquals("B", new Course().getCourseFromDB(library, "301").getLocalContentFromSDCard());
		// Lowering the stored AppVersion makes the restart run the update path.
		library.getSharedPreferences("FlipickConfig", 0).edit().putString("AppVersion", "0.9").commit();
		library = (Library) AppDriver.restart();
		offline(library);
		// Offline, 301 still opens because its files come from the card into internal storage;
		// once the card copy is deleted, it is refused.
		assertEquals(".CleanicalLearning", screen(open(library, "301")));
		assertTrue(new File(library.getFilesDir(), "FlipickContent/Courses/301/External/CLModule/index.html").isFile());
		FlipickIO.DeleteDirectoryRecursive(course);
		assertNull(open(AppDriver.start(Library.class), "301"));
		assertEquals("Please make sure this course is available in your device SD card.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshKeepsWhatTheDeviceHoldsAndNeedsTheNetwork() throws Exception {
		Library library = AppDriver.signIn();
		open(library, "101");
		library = AppDriver.start(Library.class);
		library.findViewById(R.id.img_btn_refresh).performClick();
		// The refresh starts a new Library within 30000 that still lists 4 courses and keeps 101
		// downloaded.
		Library refreshed = (Library) AppDriver.next(library, 30000);
		assertEquals(4, SignUpTest.courses(refreshed));
		assertEquals("true", new Course().getCourseFromDB(refreshed, "101").getHas_book_downloaded());
		// A failed fetch keeps the courses and what the device holds of them.
		String service = FlipickConfig.ServiceUrl;
		FlipickConfig.ServiceUrl = "http://localhost:1/Service"; // nothing answers there
		try {
			refreshed.findViewById(R.id.img_btn_refresh).performClick();
			AppDriver.idle();
		} finally {
			FlipickConfig.ServiceUrl = service;
		}
		// The connection error's message is what the toast shows.
		assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
		assertEquals(4, new Course().getCoursesFromDB(refreshed, null).size());
		assertEquals("true", new Course().getCourseFromDB(refreshed, "101").getHas_book_downloaded());
		offline(refreshed);
		refreshed.findViewById(R.id.img_btn_refresh).performClick();
		AppDriver.idle();
		assertEquals("No network available please try again later.", ShadowToast.getTextOfLatestToast());
		// Offline, the refresh only shows a toast and starts no screen.
		assertNull(AppDriver.next(refreshed, 0));
	}

	static String redeem(Library library, String code) throws Exception {
		// The activation button is checked visible before each use. The code is typed into the
		// latest dialog, and the result is the toast shown after idling.
		assertEquals(View.VISIBLE, library.findViewById(R.id.img_btn_activation).getVisibility());
		library.findViewById(R.id.img_btn_activation).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txt_activation_code)).setText(code);
		dialog.findViewById(R.id.btn_go).performClick();
		AppDriver.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aTrialUserRedeemsTheCollegesCode() throws Exception {
		Library library = SignUpTest.registerWithoutCode("kiran@selvitra.test");
		assertEquals(1, SignUpTest.courses(library));
		// An empty code and a wrong one are each refused with their own toast.
		assertEquals("Please enter your activation code", redeem(library, ""));
		assertEquals("Invalid activation code.", redeem(library, "WRONG1"));
		// A failed request is an error too: no refresh runs, so the course stays.
		String service = FlipickConfig.ServiceUrl;
		FlipickConfig.ServiceUrl = "http://localhost:1/Service"; // nothing answers there
		try {
			assertEquals("Connection refused", redeem(library, "SELV2015"));
		} finally {
			FlipickConfig.ServiceUrl = service;
		}
		assertEquals(1, new Course().getCoursesFromDB(library, null).size());
		// The real code leads to a refreshed Library with all 4 courses, where 101 is not marked
		// purchased.
		redeem(library, "SELV2015");
		library = (Library) AppDriver.next(library, 30000);
		assertEquals(4, SignUpTest.courses(library));
		assertEquals("false", new Course().getCourseFromDB(library, "101").getIs_course_purchased());
	}

	@Test
	public void aCourseWhoseAccessExpiredIsNotListedEvenAfterARefresh() throws Exception {
		Library library = AppDriver.signIn("peer@selvitra.test");
		// This user sees 3 courses, and a refresh does not bring the expired one back.
		assertEquals(3, SignUpTest.courses(library));
		library.findViewById(R.id.img_btn_refresh).performClick();
		assertEquals(3, SignUpTest.courses((Library) AppDriver.next(library, 30000)));
	}

	@Test
	public void logOutIsRefusedOfflineAndKeepsTheUser() throws Exception {
		Library library = AppDriver.signIn();
		offline(library);
		// The de-register task is run directly, without the menu. Offline it only shows a toast,
		// leaving the library open and its 4 courses stored.
		new DeRegisterDeviceAsynTask(library).execute();
		AppDriver.idle();
		assertEquals("No internet connection available.", ShadowToast.getTextOfLatestToast());
		assertFalse(library.isFinishing());
		assertEquals(4, new Course().getCoursesFromDB(library, null).size());
	}

	@Test
	public void afterAnAppUpdateTheDataIsSyncedAgainAndTheLibraryShows() throws Exception {
		Library library = AppDriver.signIn();
		open(library, "101");
		open(AppDriver.start(Library.class), "301");
		// With 101 and 301 downloaded, lowering the stored AppVersion sends the restart down the
		// update path.
		library.getSharedPreferences("FlipickConfig", 0).edit().putString("AppVersion", "0.9").commit();
		// A failed fetch keeps the courses and what the device holds of them, and the update runs again.
		String service = FlipickConfig.ServiceUrl;
		FlipickConfig.ServiceUrl = "http://localhost:1/Service"; // nothing answers there
		try {
			assertEquals(4, SignUpTest.courses((Library) AppDriver.restart()));
		} finally {
			FlipickConfig.ServiceUrl = service;
		}
		assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
		assertEquals("true", new Course().getCourseFromDB(library, "101").getHas_book_downloaded());
		// After the failed sync isAppVirsionLess reads false, and it reads true only once the next
		// restart has synced without any toast.
		assertFalse(FlipickConfig.isAppVirsionLess(library));
		ShadowToast.reset();
		assertEquals(Library.class, AppDriver.restart().getClass());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(FlipickConfig.isAppVirsionLess(library));
		assertEquals("true", new Course().getCourseFromDB(library, "301").getHas_book_downloaded());
		// Course 301 is also handed out on SD cards (B); with no card it is N.
		assertEquals("N", new Course().getCourseFromDB(library, "301").getLocalContentFromSDCard());
		Course course = new Course().getCourseFromDB(library, "101");
		assertEquals("true", course.getHas_book_downloaded());
		// After the update, 101's curriculum read from the database has 2 sections.
		assertEquals(2, course.oCurriculum.getCurriculumDataFromDB(library, course).Sections.length);
	}

	@Test
	public void aSingleCourseBuildDownloadsItsCourseOnceAndOpensItsCurriculumUnlessItExpired() throws Exception {
		AppDriver.signIn("peer@selvitra.test");
		// SingleCourseID is static and reset in finally. While it is set, a restart opens straight
		// on that course's curriculum after downloading it.
		FlipickStaticData.SingleCourseID = "101";
		try {
			Activity course = AppDriver.restart();
			assertEquals(CurriculumMobileActivity.class, course.getClass());
			assertEquals("true", new Course().getCourseFromDB(course, "101").getHas_book_downloaded());
			offline(course);
			// Offline, the downloaded course still opens, while 401, whose access has expired for
			// this user, gives no screen and a toast.
			assertEquals(CurriculumMobileActivity.class, AppDriver.restart().getClass());
			FlipickStaticData.SingleCourseID = "401";
			assertNull(AppDriver.restart());
			assertEquals("Your access to this course has expired.", ShadowToast.getTextOfLatestToast());
		} finally {
			FlipickStaticData.SingleCourseID = "";
		}
	}
}
