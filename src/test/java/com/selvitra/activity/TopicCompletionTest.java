package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selvitra.AppDriver;
import com.selvitra.config.Course;
import com.selvitra.database.DatabaseInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Completion of course 101's topics in the LRS stand-in, each test for a new user (an empty LRS record). */
@RunWith(RobolectricTestRunner.class)
public class TopicCompletionTest {
	String email = "reader" + System.nanoTime() + "@selvitra.test";

	/** Registers the user through the app (the college's trial course 101) and returns its library. */
	Library signIn() throws Exception {
		return SignUpTest.registerWithoutCode(email);
	}

	/** Sets course 101's completion mode and previous-topic rule in the app's database; the next library shows them. */
	static Library completion(Context context, String mode, String previousTopic) throws Exception {
		ContentValues values = new ContentValues();
		values.put("lrs_completion", mode);
		values.put("previous_topic_completion", previousTopic);
		new DatabaseInterface(context).getWritableDatabase().update(Course.TABLE_NAME, values, "course_id = ?", new String[] { "101" });
		return AppDriver.start(Library.class);
	}

	/** The modules of course 101 the LRS holds as completed by the user, e.g. "[1, 2]". */
	String completed() throws Exception {
		JSONArray modules = new JSONObject(LibraryTest.get("/lrs/getDetails?course=101&verb=experienced&type=module&mbox=" + email))
				.getJSONObject("course").getJSONArray("module");
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < modules.length(); i++)
			ids.add(modules.getJSONObject(i).getString("id").replaceAll(".*/", ""));
		return ids.toString();
	}

	static View status(Activity reader, String subtopic) {
		return ReaderTest.row(reader, subtopic).getChildAt(3);
	}

	static int icon(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Sets the network (null: offline) and returns the one before. */
	static NetworkInfo online(Context context, NetworkInfo network) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(network);
		return was;
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void autoPostsThePageLeftForwardAndOfflineOnTheNextVisit() throws Exception {
		CurriculumActivity reader = (CurriculumActivity) ReaderTest.show(LibraryTest.open(signIn(), "101"));
		ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		AppDriver.idle();
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
		AppDriver.idle();
		assertEquals("[1]", completed());
		NetworkInfo network = online(reader, null);
		pager.setCurrentItem(2);
		AppDriver.idle();
		assertEquals("[1]", completed());
		online(reader, network);
		reader.onBackPressed();
		ReaderTest.show(LibraryTest.open((Library) AppDriver.next(reader, 0), "101"));
		assertEquals("[1, 2]", completed());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void manualPostsFromTheIconOnceThePreviousTopicIsComplete() throws Exception {
		Library library = completion(signIn(), "Manual", "Y");
		CurriculumActivity reader = (CurriculumActivity) ReaderTest.show(LibraryTest.open(library, "101"));
		reader = (CurriculumActivity) AppDriver.next(reader, 0);
		reader.findViewById(R.id.image_drawer).performClick();
		ReaderTest.tap(reader, "The Cell");
		status(reader, "Cell structure").performClick();
		AppDriver.idle();
		assertEquals("Please complete previous topic", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.mark_as_complete_pearson_blue, icon(status(reader, "Cell structure")));
		status(reader, "What is a cell?").performClick();
		AppDriver.idle();
		status(reader, "Cell structure").performClick();
		AppDriver.idle();
		assertEquals(R.drawable.completed_pearson_blue, icon(status(reader, "Cell structure")));
		assertEquals("[1, 2]", completed());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void autoWithThePreviousTopicRuleKeepsAPageWhoseOneBeforeIsOpen() throws Exception {
		CurriculumActivity reader = (CurriculumActivity) ReaderTest.show(LibraryTest.open(completion(signIn(), "Auto", "Y"), "101"));
		reader.findViewById(R.id.image_drawer).performClick();
		ReaderTest.tap(reader, "The Cell");
		ReaderTest.tap(reader, "What is a cell?");
		((ViewPager) reader.findViewById(R.id.viewpager)).setCurrentItem(1);
		AppDriver.idle();
		assertEquals("[]", completed());
	}

	@Test
	public void aCompletionMarkedOfflineIsSentWhenATopicIsOpened() throws Exception {
		Library library = completion(signIn(), "Manual", "N");
		Activity list = ReaderTest.show(LibraryTest.open(library, "101"));
		ReaderTest.tap(list, "The Cell");
		NetworkInfo network = online(list, null);
		status(list, "Cell structure").performClick();
		AppDriver.idle();
		assertEquals("No internet connection available.", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", completed());
		online(list, network);
		ReaderTest.tap(list, "What is a cell?");
		Activity pages = AppDriver.next(list, 0);
		assertEquals("[2]", completed());
		pages.onBackPressed();
		list = AppDriver.next(pages, 0);
		ReaderTest.tap(list, "The Cell");
		assertEquals(R.drawable.completed_pearson_blue, icon(status(list, "Cell structure")));
	}
}
