/*
 * Tests bookmarks, highlights and notes in course 101's reader, in the tablet layout
 * (sw600dp-land) and the phone layout. ReaderTest and LibraryTest sign in and open the reader, and
 * AppDriver follows the screens each tap starts. The static helpers are shared steps:
 * bookmarkAndOpen bookmarks a page and reopens it from the bookmark list, and rows counts database
 * rows matching a literal WHERE clause. The highlight test wraps the reader's current web view to
 * record each script sent to it, then passes the page's replies to ReaderTest.page and checks the
 * saved file and the database.
 */
package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.GridView;
import android.widget.TextView;

import com.selvitra.AppDriver;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.Highlights;
import com.selvitra.config.Notes;
import com.selvitra.custom_view.CustomActionBar;
import com.selvitra.database.DatabaseInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class BookmarkHighlightTest {

	/** Bookmarks the reader's page 2, lists the bookmarks from the "All" popup and taps the one there. */
	static Activity bookmarkAndOpen(Activity reader) throws Exception {
		CustomActionBar bar = (CustomActionBar) reader.findViewById(R.id.action_bar);
		bar.getImageButtonBookMark().performClick();
		// This toast confirms the tap added a bookmark; a second tap on a bookmarked page gives
		// the removal text checked in the tablet test.
		assertEquals("This page has been bookmarked", ShadowToast.getTextOfLatestToast());
		bar.getLayoutButtonAll().performClick();
		// The "All" button opens a popup window, not an activity, so its bookmark entry is reached
		// through the latest popup Robolectric recorded.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_bookmark).performClick();
		// With a 0 ms wait, the bookmark screen must be started within the looper passes next
		// runs.
		Activity bookmarks = AppDriver.next(reader, 0);
		GridView grid = (GridView) bookmarks.findViewById(R.id.gridviewPopUp);
		assertEquals(1, grid.getAdapter().getCount());
		// Entries are labelled from 1, so pager index 1 is listed as "Page No. 2".
		assertTrue(AppDriver.texts(bookmarks).contains("Page No. 2"));
		grid.performItemClick(null, 0, 0);
		// The tapped entry's intent is taken straight from the shadow and shown, so the returned
		// reader is a new activity.
		return ReaderTest.show(shadowOf(bookmarks).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void aBookmarkedPageIsListedAndOpensTheTabletReaderAtIt() throws Exception {
		Activity reader = ReaderTest.open101();
		((ViewPager) reader.findViewById(R.id.viewpager)).setCurrentItem(1);
		AppDriver.idle();
		Activity again = bookmarkAndOpen(reader);
		assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
		((CustomActionBar) again.findViewById(R.id.action_bar)).getImageButtonBookMark().performClick();
		assertEquals("Bookmark of this page has been removed", ShadowToast.getTextOfLatestToast());
	}

	/** Opens course 101's page 2 on a phone, from its curriculum list. */
	static Activity phoneReader(Activity list) throws Exception {
		ReaderTest.tap(list, "Cell structure");
		return AppDriver.next(list, 0);
	}

	@Test
	public void aBookmarkedPageIsListedAndOpensThePhoneReaderAtIt() throws Exception {
		Activity again = bookmarkAndOpen(phoneReader(ReaderTest.open101()));
		// Without the tablet qualifier, the bookmark opens ViewPagerMobileActivity, whose pager
		// has its own id.
		assertEquals(ViewPagerMobileActivity.class, again.getClass());
		assertEquals(1, ((ViewPager) again.findViewById(R.id.viewpager_mobile)).getCurrentItem());
	}

	/**
	 * Bookmarks the page open in course 101 made Arabic, then shows the 4th page of its backward
	 * order: the reader's title (the tablet's or the phone's) reads "Inside a cell".
	 */
	static void bookmarkInArabic(Activity reader, int pager, int title) {
		CustomActionBar bar = (CustomActionBar) reader.findViewById(R.id.action_bar);
		bar.getImageButtonBookMark().performClick();
		((ViewPager) reader.findViewById(pager)).setCurrentItem(3);
		// The tablet shows its title in txt_screen_title and the phone in
		// curriculum_web_view_title, both inside the action bar.
		assertEquals("Inside a cell", ((TextView) bar.findViewById(title)).getText().toString());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void aBookmarkKeepsTheTabletReadersArabicPageOrder() throws Exception {
		Intent intent = LibraryTest.open(AppDriver.signIn(), "101");
		// Switched to Arabic after the intent is made but before the reader is shown, so the
		// reader starts in the backward page order.
		ReaderTest.arabic();
		Activity reader = ReaderTest.show(intent);
		bookmarkInArabic(reader, R.id.viewpager, R.id.txt_screen_title);
	}

	@Test
	public void aBookmarkKeepsThePhoneReadersArabicPageOrder() throws Exception {
		Intent intent = LibraryTest.open(AppDriver.signIn(), "101");
		ReaderTest.arabic();
		Activity pages = phoneReader(ReaderTest.show(intent));
		bookmarkInArabic(pages, R.id.viewpager_mobile, R.id.curriculum_web_view_title);
	}

	static long rows(Activity reader, String table, String where) {
		SQLiteDatabase db = new DatabaseInterface(reader).getReadableDatabase();
		// The WHERE text is literal SQL, so callers quote values; page_no is compared with the
		// text '0'.
		long rows = DatabaseUtils.queryNumEntries(db, table, where);
		db.close();
		return rows;
	}

	static long highlights(Activity reader) {
		// Matches the highlight the yellow button makes in paragraph p1 of page index 0, with the
		// colour that highlightText is given.
		return rows(reader, Highlights.TABLE_NAME, "paragraph_id = 'p1' AND page_no = '0' AND highlight_color = '#ffeb0a'");
	}

	/** Selects text on the page as a long press does: the palette shows. */
	static ActionMode select(XWalkView page) {
		// A floating action mode stands in for the long press; the callback only accepts creation,
		// so the palette check tests the reader's own handling.
		ActionMode mode = page.startActionMode(new ActionMode.Callback() {
			public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return false; }
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
			public void onDestroyActionMode(ActionMode mode) { }
		}, ActionMode.TYPE_FLOATING);
		assertEquals(View.VISIBLE, page.getRootView().findViewById(R.id.color_pallet_layout).getVisibility());
		return mode;
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void aColourHighlightsTheSelectedTextAndDeleteRemovesIt() throws Exception {
		CurriculumActivity reader = (CurriculumActivity) ReaderTest.open101();
		ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
		// The first page's web view carries the pager tag 0.
		XWalkView page = (XWalkView) pager.findViewWithTag(0);
		ActionMode mode = select(page);
		// The web view keeps only the last script run: the page the palette acts on is wrapped to list each one.
		final XWalkView selected = reader.CurrentXWalkView;
		final List<String> scripts = new ArrayList<String>();
		// Each script is recorded and then forwarded, so the real page still receives them in
		// order.
		reader.CurrentXWalkView = new XWalkView(reader, null) {
			@Override
			public void evaluateJavascript(String script, ValueCallback<String> callback) {
				scripts.add(script);
				selected.evaluateJavascript(script, callback);
			}
		};
		reader.findViewById(R.id.text_yellow).performClick();
		mode.finish();
		// Yellow sends two scripts in order: the highlight with its colour, then the save request.
		assertEquals(Arrays.asList("highlightText(\"#ffeb0a\")", "SavePagewithHightedText()"), scripts);
		// The real page saw the save request last, which confirms the wrapper forwards.
		assertEquals("SavePagewithHightedText()", shadowOf(page).getLastEvaluatedJavascript());
		// The page's script answers with the page as it now stands.
		String head = "<head><title>What is a cell?</title></head>";
		ReaderTest.page(pager, "SavePagewithHightedText", head, "<body><p id=\"p1\"><span class=\"highlight\">The cell</span> is small.</p></body>", "The cell", "p1");
		String file = FlipickStaticData.PathOPSEPUB + "page1.xhtml";
		assertTrue(FlipickIO.ReadHTMLFileText(file).contains("<span class=\"highlight\">The cell</span>"));
		// After the reply, page1.xhtml on disk holds the highlight span and one matching highlight
		// row exists.
		assertEquals(1, highlights(reader));

		mode = select(page);
		reader.findViewById(R.id.text_delete).performClick();
		mode.finish();
		assertEquals("removehighlightedText()", shadowOf(page).getLastEvaluatedJavascript());
		ReaderTest.page(pager, "RemoveHighLight", "p1", head, "<body><p id=\"p1\">The cell is small.</p></body>");
		assertEquals(0, highlights(reader));
		// The saved file ends with the plain paragraph, then the closing html tag on the next
		// line.
		assertTrue(FlipickIO.ReadHTMLFileText(file).contains("<p id=\"p1\">The cell is small.</p></body>\n</html>"));

		select(page);
		// A third outcome of a selection: the page's HideHighlight reply hides the palette without
		// any colour or delete tap.
		ReaderTest.page(pager, "HideHighlight");
		assertEquals(View.GONE, reader.findViewById(R.id.color_pallet_layout).getVisibility());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void theReadersNoteIsStored() throws Exception {
		CurriculumActivity reader = (CurriculumActivity) ReaderTest.open101();
		// addNotesToDB is static and is called directly; topic "7" and page "0" are matched as
		// text.
		CurriculumActivity.addNotesToDB("7", "0");
		assertEquals(1, rows(reader, Notes.TABLE_NAME, "topic_id = '7' AND page_no = '0'"));
	}
}
