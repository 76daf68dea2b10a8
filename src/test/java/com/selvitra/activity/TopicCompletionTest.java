package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selvitra.AppDriver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Completion of the topics of course 101's book in the LRS stand-in, each test for a new user (an
 * empty LRS record): course 101 posts in Auto mode, 102 in Manual mode and 103 in Auto mode, both
 * with the previous-topic rule.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCompletionTest {
	String email = "reader" + System.nanoTime() + "@selvitra.test";

	/** Registers the user through the app (the college's trial course 101) and returns its library. */
	Library signIn() throws Exception {
		return SignUpTest.registerWithoutCode(email);
	}

	/** Redeems the code of courses 102 and 103 in the user's library and opens the reader of tile 1 (102) or 2 (103). */
	Activity withTheRule(int tile) throws Exception {
		Library library = signIn();
		LibraryTest.redeem(library, "SELVREAD");
		library = (Library) AppDriver.next(library, 30000);
		GridView grid = (GridView) library.findViewById(R.id.grid_view);
		grid.getAdapter().getView(tile, null, grid).findViewById(tile).performClick(); // the tile's image has its position as id
		return AppDriver.next(library, 30000);
	}

	/** The modules of the course the LRS holds as completed by the user, e.g. "[1, 2]". */
	String completed(String course) throws Exception {
		JSONArray modules = new JSONObject(LibraryTest.get("/lrs/getDetails?verb=experienced&type=module&course=" + course + "&mbox=" + email))
				.getJSONObject("course").getJSONArray("module");
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < modules.length(); i++)
			ids.add(modules.getJSONObject(i).getString("id").replaceAll(".*/", ""));
		return ids.toString();
	}

	/** The status icon of the subtopic's row, last in it, or first in an Arabic row. */
	static View status(Activity reader, String subtopic) {
		ViewGroup row = ReaderTest.row(reader, subtopic);
		return row.getChildAt(row.getChildAt(1) instanceof TextView ? 3 : 0);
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
		assertEquals("[1]", completed("101"));
		NetworkInfo network = online(reader, null);
		pager.setCurrentItem(2);
		AppDriver.idle();
		assertEquals("[1]", completed("101"));
		online(reader, network);
		reader.onBackPressed();
		ReaderTest.show(LibraryTest.open((Library) AppDriver.next(reader, 0), "101"));
		assertEquals("[1, 2]", completed("101"));
	}

	@Test
	public void autoOnThePhonePostsAnUntypedPageLeftForwardButNotTheAnimation() throws Exception {
		Activity list = ReaderTest.show(LibraryTest.open(signIn(), "101"));
		ReaderTest.tap(list, "What is a cell?");
		ViewPager pager = (ViewPager) AppDriver.next(list, 0).findViewById(R.id.viewpager_mobile);
		pager.setCurrentItem(1);
		AppDriver.idle();
		assertEquals("[1]", completed("101"));
		pager.setCurrentItem(2);
		pager.setCurrentItem(3); // leaves "Inside a cell", an animation
		AppDriver.idle();
		assertEquals("[1, 2]", completed("101"));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void manualPostsFromTheIconOnceThePreviousTopicIsComplete() throws Exception {
		CurriculumActivity reader = (CurriculumActivity) withTheRule(1);
		reader = (CurriculumActivity) AppDriver.next(reader, 0);
		reader.findViewById(R.id.image_drawer).performClick();
		status(reader, "Cell structure").performClick();
		AppDriver.idle();
		assertEquals("Please complete previous topic", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.mark_as_complete_pearson_blue, icon(status(reader, "Cell structure")));
		status(reader, "What is a cell?").performClick();
		AppDriver.idle();
		status(reader, "Cell structure").performClick();
		AppDriver.idle();
		assertEquals(R.drawable.completed_pearson_blue, icon(status(reader, "Cell structure")));
		assertEquals("[1, 2]", completed("102"));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void autoWithThePreviousTopicRuleKeepsAPageWhoseOneBeforeIsOpen() throws Exception {
		CurriculumActivity reader = (CurriculumActivity) withTheRule(2);
		reader.findViewById(R.id.image_drawer).performClick();
		ReaderTest.tap(reader, "What is a cell?");
		ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		AppDriver.idle();
		assertEquals("[]", completed("103"));
		pager.setCurrentItem(0); // after a jump from the drawer the page reached is posted: "What is a cell?"
		AppDriver.idle();
		assertEquals("[1]", completed("103"));
		pager.setCurrentItem(1);
		AppDriver.idle();
		pager.setCurrentItem(2); // leaves "Cell structure", now after a complete topic
		AppDriver.idle();
		assertEquals("[1, 2]", completed("103"));
	}

	@Test
	public void aCompletionMarkedOfflineIsSentWhenATopicIsOpened() throws Exception {
		Activity list = withTheRule(1);
		NetworkInfo network = online(list, null);
		status(list, "Cell structure").performClick(); // offline too, the previous topic must be complete
		AppDriver.idle();
		assertEquals("Please complete previous topic", ShadowToast.getTextOfLatestToast());
		status(list, "What is a cell?").performClick();
		AppDriver.idle();
		assertEquals("No internet connection available.", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", completed("102"));
		online(list, network);
		ReaderTest.tap(list, "What is a cell?");
		Activity pages = AppDriver.next(list, 0);
		assertEquals("[1]", completed("102"));
		pages.onBackPressed();
		list = AppDriver.next(pages, 0);
		assertEquals(R.drawable.completed_pearson_blue, icon(status(list, "What is a cell?")));
		online(list, null); // a completed topic tapped offline stays complete
		status(list, "What is a cell?").performClick();
		list = ReaderTest.show(new Intent(list, CurriculumMobileActivity.class));
		assertEquals(R.drawable.completed_pearson_blue, icon(status(list, "What is a cell?")));
	}

	@Test
	public void inAnArabicBookThePreviousTopicIsTheOneBeforeInTheBook() throws Exception {
		Activity list = withTheRule(1);
		ReaderTest.arabic();
		list = ReaderTest.show(new Intent(list, CurriculumMobileActivity.class));
		status(list, "What is a cell?").performClick();
		AppDriver.idle();
		status(list, "Cell structure").performClick();
		AppDriver.idle();
		assertEquals("[1, 2]", completed("102"));
		ReaderTest.tap(list, "Cell structure"); // its page opens, in the pages' backward order
		assertEquals("Cell structure", ((TextView) AppDriver.next(list, 0).findViewById(R.id.curriculum_web_view_title)).getText().toString());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void inAnArabicBookTheTabletsPreviousTopicIsTheOneBeforeInTheBook() throws Exception {
		Activity reader = AppDriver.next(withTheRule(1), 0);
		ReaderTest.arabic();
		reader = ReaderTest.show(new Intent(reader, CurriculumActivity.class).putExtra("Activity", "Curriculum"));
		reader.findViewById(R.id.image_drawer).performClick();
		status(reader, "What is a cell?").performClick();
		AppDriver.idle();
		ReaderTest.tap(reader, "Cell structure"); // its page, 5th of the backward order
		assertEquals(4, ((ViewPager) reader.findViewById(R.id.viewpager)).getCurrentItem());
		reader.findViewById(R.id.image_drawer).performClick();
		status(reader, "Cell structure").performClick();
		AppDriver.idle();
		assertEquals("[1, 2]", completed("102"));
	}
}
