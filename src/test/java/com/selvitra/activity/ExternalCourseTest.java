/*
 * Starts the two external course screens, for courses 301 and 401, straight from the intent the
 * library builds, and checks what each web view loads and what its page may do. The
 * clinical-learning tests call the page's JavaScript bridge as the page would, confirm module
 * completion on the server, and check that each way out destroys the view. The story test checks
 * the launch query and link routing. Both screens are also started after their course files are
 * deleted.
 */
package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.selvitra.AppDriver;
import com.selvitra.config.FlipickIO;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExternalCourseTest {

	@Test
	public void aClinicalLearningPageGetsTheLearnerPostsAModuleAndGoesBackToTheLibrary() throws Exception {
		Intent intent = LibraryTest.open(AppDriver.signIn(), "301");
		CleanicalLearning cl = Robolectric.buildActivity(CleanicalLearning.class, intent).setup().get();
		WebView view = (WebView) cl.findViewById(R.id.cl_xwalkview);
		assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/Courses/301/External/CLModule/index.html"));
		// The bridge the screen registered as AndroidFunction (the XWalkView stand-in wraps it).
		Object registered = shadowOf(view).getJavascriptInterface("__xwalk_AndroidFunction");
		// The wrapper keeps the screen's bridge in its target field, read out here by reflection.
		ClinicalLearing_JSInterface page = ReflectionHelpers.getField(registered, "target");
		// GetLRSInfo joins user id, course id and email as key:value pairs split by semicolons.
		assertEquals("uid:Asha;cid:301;emailid:student@selvitra.test", page.GetLRSInfo());
		page.SetModuleComplete("2", "Hand hygiene");
		assertTrue(LibraryTest.get("/lrs/getDetails?course=301&mbox=student@selvitra.test&verb=experienced&type=module")
				.contains("/lrs/course/301/module/2\""));
		page.GoToCourse();
		assertEquals(Library.class, AppDriver.next(cl, 0).getClass());
	}

	@Test
	public void leavingAClinicalLearningCourseReleasesItsViewAndACourseWithoutItsFilesOpensEmpty() throws Exception {
		Intent intent = LibraryTest.open(AppDriver.signIn(), "301");
		// Each way out, back press and GoToCourse, runs on a fresh screen, and after the full
		// lifecycle to destroy the view must have been destroyed.
		for (boolean back : new boolean[] { true, false }) {
			ActivityController<CleanicalLearning> screen = Robolectric.buildActivity(CleanicalLearning.class, intent).setup();
			WebView view = (WebView) screen.get().findViewById(R.id.cl_xwalkview);
			if (back)
				screen.get().onBackPressed();
			else
				screen.get().GoToCourse(); // as the page calls it
			screen.pause().stop().destroy();
			assertTrue(shadowOf(view).wasDestroyCalled());
		}
		FlipickIO.DeleteDirectoryRecursive(new File(RuntimeEnvironment.getApplication().getFilesDir(), "FlipickContent/Courses/301/External"));
		CleanicalLearning cl = Robolectric.buildActivity(CleanicalLearning.class, intent).setup().get();
		// With the External folder gone, no address is loaded into the view.
		assertEquals("", shadowOf((WebView) cl.findViewById(R.id.cl_xwalkview)).getLastLoadedUrl());
	}

	@Test
	public void anArticulateCourseOpensItsStoryWithTheLrsLaunchQuery() throws Exception {
		Intent intent = LibraryTest.open(AppDriver.signIn(), "401");
		Articulate_Activity story = Robolectric.buildActivity(Articulate_Activity.class, intent).setup().get();
		String url = shadowOf((WebView) story.findViewById(R.id.articulate_webview)).getLastLoadedUrl();
		// The launch query carries the local server's LRS endpoint, Basic auth, a URL-encoded JSON
		// actor named after the user, and a fixed registration.
		assertTrue(url, url.matches("file://.*/Courses/401/External/story\\.html\\?endpoint=http://localhost:\\d+/lrs/"
				+ "&auth=Basic&actor=%7B%22objectType%22%3A%22Agent%22%2C%22name%22%3A%22Asha%22.*"
				+ "&registration=selvitra-app"));
		// The story's scripts may not read other local files; its own pages open in the view, other addresses in the browser.
		WebView view = (WebView) story.findViewById(R.id.articulate_webview);
		assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
		String page = url.substring(0, url.indexOf("story.html")) + "story_content/slide2.html";
		// A page under the story's folder, made by cutting the url at story.html, loads in the
		// view. An outside address leaves the loaded url as it was and is handed to a started
		// activity as its data.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page);
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.selvitra.test/lab-rules");
		assertEquals(page, shadowOf(view).getLastLoadedUrl());
		assertEquals("https://www.selvitra.test/lab-rules", shadowOf(story).getNextStartedActivity().getDataString());
		// a course whose files are gone opens with no page
		FlipickIO.DeleteDirectoryRecursive(new File(story.getFilesDir(), "FlipickContent/Courses/401/External"));
		// Only setup runs, so the check is that the screen starts without throwing.
		Robolectric.buildActivity(Articulate_Activity.class, intent).setup();
	}
}
