/*
 * Drives the signed-in app through the library's navigation drawer and settings popup under
 * Robolectric, checking the screen each entry starts and the state it leaves behind. Every test
 * signs in through AppDriver, taps views by id and follows started activities with AppDriver.next.
 * The discover and store tests call the web view's client callbacks and JavaScript bridge
 * directly, as the page would, and the log-out test checks local state together with the server
 * read through LibraryTest.get.
 */
package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.selvitra.AppDriver;
import com.selvitra.config.Course;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.SyncApplicationWithServer;
import com.selvitra.config.User;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndSettingsTest {

	/** Taps an entry of the settings popup of the screen and returns the screen it starts. */
	static Activity menu(Activity screen, int entry) throws Exception {
		// The popup must be shown first, because the entry is then found inside the content view
		// of the latest popup window Robolectric recorded, not in the activity's own layout.
		screen.findViewById(R.id.layout_btn_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		return AppDriver.next(screen, 0);
	}

	@Test
	public void theDrawerShowsTheUserAndLeadsToTheCourseList() throws Exception {
		Library library = AppDriver.signIn();
		View drawer = library.findViewById(R.id.layout_navigation_drawer);
		// Tapping the navigation bar opens the drawer and tapping tp_background closes it, so the
		// drawer is opened again before its course list entry can be tapped.
		library.findViewById(R.id.layout_navigation).performClick();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		assertTrue(AppDriver.texts(library).containsAll(Arrays.asList("Asha Rao", "student@selvitra.test", "Course List")));
		library.findViewById(R.id.tp_background).performClick();
		assertEquals(View.GONE, drawer.getVisibility());
		library.findViewById(R.id.layout_navigation).performClick();
		library.findViewById(R.id.txt_course_list).performClick();
		assertEquals(Library.class, AppDriver.next(library, 0).getClass());
	}

	@Test
	public void aboutAndContactOpenFromTheMenuAndGoBackToTheLibrary() throws Exception {
		Activity about = menu(AppDriver.signIn(), R.id.txt_about);
		assertTrue(AppDriver.texts(about).contains("About us"));
		about.onBackPressed();
		Activity contact = menu(AppDriver.next(about, 0), R.id.txt_contact_us);
		assertTrue(AppDriver.texts(contact).contains("Contact Us"));
		contact.onBackPressed();
		assertEquals(Library.class, AppDriver.next(contact, 0).getClass());
	}

	/** The link the stand-in's discover page continues to once the sample user signs in there. */
	static String discoverSignIn() throws Exception {
		// The regex keeps only the href of the anchor whose text begins with Continue, and (?s)
		// lets .* span line breaks so the whole page collapses to that link; a page without such
		// an anchor comes back unchanged.
		return LibraryTest.get("/discover/signin?email=student@selvitra.test&password=secret123")
				.replaceAll("(?s).*href='([^']*)'>Continue.*", "$1");
	}

	@Test
	public void theDiscoverPageLoadsFromTheServerAndItsLogOutLinkStartsTheLogOut() throws Exception {
		Library library = AppDriver.signIn();
		library.findViewById(R.id.layout_navigation).performClick();
		library.findViewById(R.id.layout_discover_course).performClick();
		Activity discover = AppDriver.next(library, 0);
		WebView page = (WebView) discover.findViewById(R.id.fragment_browser);
		assertEquals(FlipickConfig.Server + "/discover", shadowOf(page).getLastLoadedUrl());
		// Signing in on the page gives the app's user the page's token, kept for the next start.
		String signedIn = discoverSignIn();
		// shouldOverrideUrlLoading plays the page's own navigation. The expected token is
		// everything after the last token= in the link, since the greedy .* runs to the final
		// match, and it must reach both the saved user and the application's current user.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, signedIn);
		User saved = new User(discover);
		saved.GetUserInfo();
		assertEquals(signedIn.replaceAll(".*token=", ""), saved.token);
		assertTrue(saved.IsPreviousUserRegistered());
		assertEquals(saved.token, ((FlipickApplication) discover.getApplicationContext()).getCurrentUser().token);
		// The log-out success address must start FlipickProgressBar; finishing is checked only
		// after AppDriver.idle lets posted work run.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, FlipickConfig.Server + "/customer/account/logoutSuccess/");
		assertEquals(FlipickProgressBar.class.getName(), shadowOf(discover).getNextStartedActivity().getComponent().getClassName());
		AppDriver.idle();
		assertTrue(discover.isFinishing());
	}

	@Test
	public void theStoreLoadsTheUsersStoreAndItsMessageRefreshesTheCourses() throws Exception {
		Library library = AppDriver.signIn();
		assertEquals(View.VISIBLE, library.findViewById(R.id.img_btn_buy).getVisibility());
		library.findViewById(R.id.img_btn_buy).performClick();
		Activity store = AppDriver.next(library, 0);
		WebView page = (WebView) store.findViewById(R.id.fragment_browser);
		// The store opens at Store_url with 1 appended, and an unpaid message from its bridge
		// leads back to a Library within 10000.
		assertEquals(FlipickConfig.Store_url + "1", shadowOf(page).getLastLoadedUrl());
		((JavaScriptInterfaceStore) shadowOf(page).getJavascriptInterface("AndroidFunction")).PostMessage("unpaid");
		assertEquals(Library.class, AppDriver.next(store, 10000).getClass());
		// The test plays the store's success page, which the unpaid stand-in never reaches: the
		// courses are fetched again into the emptied table.
		new SyncApplicationWithServer("", null).deleteCourseTableFromDB(store);
		shadowOf(page).getWebViewClient().onPageFinished(page, System.getProperty("selvitra.server") + "/checkout/onepage/success");
		assertEquals(4, SignUpTest.courses((Library) AppDriver.next(store, 10000)));
	}

	@Test
	public void logOutFromTheMenuUnbindsTheDeviceWipesTheUserAndTheAppOpensOnLogin() throws Exception {
		Library library = AppDriver.signIn();
		// The auto-login link is built from a discover sign-in's token, and the server's page for
		// it contains cmid=1' while that sign-in is live.
		String store = "/store/autologin?token=" + discoverSignIn().replaceAll(".*token=", "");
		assertTrue(LibraryTest.get(store).contains("cmid=1'"));
		menu(library, R.id.txt_de_register);
		assertTrue(library.isFinishing());
		assertFalse(new User(library).IsPreviousUserRegistered());
		assertFalse(new File(library.getFilesDir(), "FlipickContent").exists());
		assertEquals(0, new Course().getCoursesFromDB(library, null).size());
		// The stand-in took the log-out: it unbinds the device and drops the user's store sign-ins.
		assertFalse(LibraryTest.get(store).contains("cmid=1'"));
		// A new launch then goes from the launcher through the next screen to Login within 5000,
		// as for a device with no saved user.
		Activity launcher = AppDriver.start(RunFlipickApp.class);
		assertEquals(Login.class, AppDriver.next(AppDriver.next(launcher, 0), 5000).getClass());
	}

	@Test
	public void quitFromTheMenuAndBackFromTheLibraryLeaveTheApp() throws Exception {
		Library library = AppDriver.signIn();
		library.onBackPressed();
		assertTrue(library.isFinishing());
		Library again = (Library) AppDriver.start(Library.class);
		// The quit flag is cleared first so that a true value after the Quit entry can only come
		// from that entry and not from the back press above.
		FlipickConfig.setAppQuit(again, false);
		menu(again, R.id.txt_quit);
		assertTrue(again.isFinishing());
		assertTrue(FlipickConfig.isAppQuit(again));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void backFromTheSingleCourseScreenLeavesTheApp() throws Exception {
		AppDriver.signIn();
		// The sw600dp-land qualifier runs this test as a landscape tablet. SingleCourseID is
		// static, so the finally puts back the empty value to keep the single-course start out of
		// later tests.
		FlipickStaticData.SingleCourseID = "101";
		try {
			Activity course = AppDriver.restart();
			course.onBackPressed();
			assertTrue(course.isFinishing());
			assertTrue(FlipickConfig.isAppQuit(course));
		} finally {
			FlipickStaticData.SingleCourseID = "";
		}
	}

	@Test
	public void theReadersAssessmentsTabListsTheCoursesTestsAfterARestartAndOneStarts() throws Exception {
		LibraryTest.open(AppDriver.signIn(), "101");
		Library library = (Library) AppDriver.restart();
		Activity reader = BookmarkHighlightTest.phoneReader(ReaderTest.show(LibraryTest.open(library, "101")));
		reader.findViewById(R.id.txt_assessment_tab).performClick();
		Activity tests = AppDriver.next(reader, 0);
		assertTrue(AppDriver.texts(tests).containsAll(Arrays.asList("Cell Biology Practice Test", "10 min", "Start")));
		tests.findViewById(R.id.txt_assessment_history_tab).performClick();
		// The history and curriculum tabs are checked only by the activity they would start,
		// without following it, so tests stays the current screen for the Start tap.
		assertEquals(TestHistoryActivity.class.getName(), shadowOf(tests).getNextStartedActivity().getComponent().getClassName());
		tests.findViewById(R.id.txt_curriculum_tab).performClick();
		assertEquals(CurriculumMobileActivity.class.getName(), shadowOf(tests).getNextStartedActivity().getComponent().getClassName());
		tests.findViewById(R.id.txt_start_assignment).performClick();
		Activity test = AppDriver.next(tests, 10000);
		assertEquals(MainMCQView.class, test.getClass());
		assertTrue(AppDriver.texts(test).contains("Cell Biology Practice Test"));
	}
}
