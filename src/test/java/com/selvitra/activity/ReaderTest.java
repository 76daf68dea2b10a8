package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvitra.AppDriver;
import com.selvitra.config.Course;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.custom_view.CustomActionBar;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	/** Signs in, taps course 101 in the library and returns the reader it opens. */
	static Activity open101() throws Exception {
		return show(LibraryTest.open(AppDriver.signIn(), "101"));
	}

	/** Makes the opened course an Arabic one, as its language field would. */
	static void arabic() throws Exception {
		Field language = Course.class.getDeclaredField("language_code");
		language.setAccessible(true);
		language.set(FlipickStaticData.oStaticCourse, "ar");
	}

	static Activity show(Intent intent) throws Exception {
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		AppDriver.idle();
		return screen;
	}

	/** The first visible view under root showing the text. */
	static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The row of the subtopic in the curriculum: icon, title, download or delete icon (in a holder), status icon. */
	static ViewGroup row(Activity screen, String subtopic) {
		return (ViewGroup) find(screen.getWindow().getDecorView(), subtopic).getParent();
	}

	/** The download or delete icon of the subtopic's asset in the curriculum. */
	static View assetIcon(Activity screen, String subtopic) {
		return ((ViewGroup) row(screen, subtopic).getChildAt(2)).getChildAt(0);
	}

	/**
	 * Taps the asset icon of "Inside a cell" offline (the message shows), then online: the asset
	 * and CommonFolder land on the device. Returns the asset's page there.
	 */
	static File download(Activity screen) throws Exception {
		NetworkInfo network = TopicCompletionTest.online(screen, null);
		assetIcon(screen, "Inside a cell").performClick();
		assertEquals("No internet connection available.", ShadowToast.getTextOfLatestToast());
		TopicCompletionTest.online(screen, network);
		assetIcon(screen, "Inside a cell").performClick();
		AppDriver.idle();
		File played = new File(screen.getFilesDir(), "FlipickContent/Courses/CommonFolder/Intro_en/Intro_main.html");
		assertTrue(played.isFile());
		assertTrue(new File(screen.getFilesDir(), "FlipickContent/Courses/CommonFolder/common_player.css").isFile());
		return played;
	}

	/** Taps the asset icon of "Inside a cell" and confirms: the asset's page is deleted. */
	static void delete(Activity screen, File played) throws Exception {
		assetIcon(screen, "Inside a cell").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertFalse(played.exists());
	}

	static void tap(Activity screen, String text) throws Exception {
		find(screen.getWindow().getDecorView(), text).performClick();
		AppDriver.idle();
	}

	/** Calls AndroidFunction as the current page of the reader's pager does. */
	static void page(ViewPager pager, String call, Object... args) throws Exception {
		call((XWalkView) pager.findViewWithTag(pager.getCurrentItem()), call, args);
	}

	/** Calls the bridge the view holds as "AndroidFunction", as its page does. */
	static void call(XWalkView view, String call, Object... args) throws Exception {
		Object bridge = shadowOf(view).getJavascriptInterface("__xwalk_AndroidFunction");
		Method method = bridge.getClass().getDeclaredMethod("call", String.class, String.class);
		method.setAccessible(true);
		method.invoke(bridge, call, new JSONArray(args).toString());
		AppDriver.idle();
	}

	/** The screen the activity starts next (the busy screen aside), not built. */
	static Intent started(Activity screen) {
		Intent intent;
		do {
			intent = shadowOf(screen).getNextStartedActivity();
		} while (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("FlipickProgressBar"));
		return intent;
	}

	/**
	 * Makes the page calls both readers take on the practice test page and checks what each opens.
	 * The external content closes itself and the reader opens again on that page; the video page
	 * plays its video.
	 */
	static void pageCalls(Activity reader, ViewPager pager) throws Exception {
		page(pager, "DisplayErrorMessage", "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		page(pager, "DisplayImageInPopup", "file:///android_asset/posterimage.png");
		Intent image = started(reader);
		assertEquals(BrowserFragmentImagePopUp.class.getName(), image.getComponent().getClassName());
		assertEquals("file:///android_asset/posterimage.png", image.getStringExtra("ImagePath"));
		String link = System.getProperty("selvitra.server") + "/discover";
		page(pager, "DisplayUrlInDefaultBrowser", link);
		assertEquals(link, started(reader).getDataString());
		page(pager, "startPracticeTest", "1001");
		Intent test = started(reader);
		assertEquals(MainMCQView.class.getName(), test.getComponent().getClassName());
		assertEquals("1001", test.getStringExtra("JobId"));
		page(pager, "GetParentViewURL");
		assertEquals(StoreActivity.class.getName(), started(reader).getComponent().getClassName());
		page(pager, "OpenExternalContent", "page2.xhtml");
		WebviewPopupActivity popup = (WebviewPopupActivity) AppDriver.next(reader, 0);
		assertEquals("file://" + reader.getFilesDir() + "/FlipickContent/Courses/101/EPUB/OPS/page2.xhtml", popup.getIntent().getStringExtra("VideoPath"));
		call((XWalkView) popup.findViewById(R.id.webview_popup), "CloseWebviewPopup");
		Activity back = AppDriver.next(popup, 0);
		assertEquals(reader.getClass(), back.getClass());
		assertEquals("4", back.getIntent().getStringExtra("CurrentPage"));
		pager = (ViewPager) back.findViewById(pager.getId());
		pager.setCurrentItem(5); // the video, last in the book
		page(pager, "PlayContent", "division", System.getProperty("selvitra.server") + "/content/101/assets/division.mp4", "N", "mp4video", "", "N");
		assertEquals(PlayMp4VideoContent.class.getName(), started(back).getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void theTabletReaderJumpsFromItsDrawerSwipesTogglesItsBarAndGoesBack() throws Exception {
		CurriculumActivity reader = (CurriculumActivity) open101();
		ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
		CustomActionBar bar = (CustomActionBar) reader.findViewById(R.id.action_bar);
		reader.findViewById(R.id.image_drawer).performClick();
		((View) find(reader.getWindow().getDecorView(), "Review").getParent()).performClick();
		AppDriver.idle();
		tap(reader, "Mitosis and meiosis");
		assertEquals(3, pager.getCurrentItem());
		// a paid page of a course not purchased shows the buy page
		assertEquals("file:///android_asset/ProductBuy.html", shadowOf((XWalkView) pager.findViewWithTag(3)).getLastLoadedUrl());
		pager.setCurrentItem(4);
		assertEquals("Practice test", ((TextView) bar.findViewById(R.id.txt_screen_title)).getText().toString());
		assertFalse(bar.isVisible());
		page(pager, "ShowActionBar");
		assertTrue(bar.isVisible());
		page(pager, "ShowActionBar");
		assertFalse(bar.isVisible());
		reader.onBackPressed();
		assertEquals(Library.class, AppDriver.next(reader, 0).getClass());
	}

	@Test
	public void thePhoneReaderListsTheCourseAndOpensATopicAtItsPage() throws Exception {
		Activity list = open101();
		assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("Cell Biology", "The Cell", "Review")));
		tap(list, "Cell structure"); // the first section shows open, at the saved first topic
		ViewPagerMobileActivity pages = (ViewPagerMobileActivity) AppDriver.next(list, 0);
		assertEquals(1, ((ViewPager) pages.findViewById(R.id.viewpager_mobile)).getCurrentItem());
		// turned: the system makes the screen and its pages again, and they load and answer as before
		ViewPagerMobileActivity turned = Robolectric.buildActivity(ViewPagerMobileActivity.class, pages.getIntent()).setup().recreate().get();
		AppDriver.idle();
		ViewPager pager = (ViewPager) turned.findViewById(R.id.viewpager_mobile);
		assertTrue(shadowOf((XWalkView) pager.findViewWithTag(1)).getLastLoadedUrl().endsWith("/EPUB/OPS/page2.xhtml"));
		page(pager, "ShowActionBar");
		assertTrue(((CustomActionBar) turned.findViewById(R.id.action_bar)).isVisible());
		pages.onBackPressed();
		list = AppDriver.next(pages, 0);
		assertEquals(CurriculumMobileActivity.class, list.getClass());
		// the list opens again at the topic left, marked
		assertEquals(list.getResources().getColor(R.color.sub_title_gry), ((ColorDrawable) row(list, "Cell structure").getBackground()).getColor());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void aTopicAssetIsDownloadedPlayedFromTheDeviceThenDeletedAndStreamed() throws Exception {
		CurriculumActivity reader = (CurriculumActivity) open101();
		ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
		reader.findViewById(R.id.image_drawer).performClick();
		String stream = System.getProperty("selvitra.server") + "/content/101/assets/intro/Intro/Intro_en/Intro_main.html";
		File played = download(reader);
		assertEquals(2, pager.getCurrentItem());
		page(pager, "PlayContent", "Intro_en", stream, "N", "animation", "", "N");
		WebviewPopupActivity popup = (WebviewPopupActivity) AppDriver.next(reader, 0);
		assertEquals("file://" + played.getPath(), popup.getIntent().getStringExtra("VideoPath"));

		popup.onBackPressed();
		reader = (CurriculumActivity) AppDriver.next(popup, 0);
		pager = (ViewPager) reader.findViewById(R.id.viewpager);
		assertEquals(2, pager.getCurrentItem());
		reader.findViewById(R.id.image_drawer).performClick();
		delete(reader, played);
		page(pager, "PlayContent", "Intro_en", stream, "N", "animation", "", "N");
		assertEquals(stream, AppDriver.next(reader, 0).getIntent().getStringExtra("VideoPath"));
	}

	@Test
	public void theCurriculumScreenAlsoRunsOnAPhone() throws Exception {
		Intent intent = LibraryTest.open(AppDriver.signIn(), "101");
		intent.setClass(RuntimeEnvironment.getApplication(), CurriculumActivity.class).putExtra("Activity", "Library");
		CurriculumActivity reader = (CurriculumActivity) show(intent); // posts the pending LRS entries
		tap(reader, "Cell structure"); // the first section shows open, at the saved first topic
		ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager_sec);
		assertEquals(1, pager.getCurrentItem());
		// selecting text opens the highlight palette
		pager.findViewWithTag(1).startActionMode(new ActionMode.Callback() {
			public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return true; }
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
			public void onDestroyActionMode(ActionMode mode) { }
		});
		assertTrue(reader.findViewById(R.id.color_pallet_layout).isShown());
		pager.setCurrentItem(2);
		assertEquals("Inside a cell", ((TextView) reader.findViewById(R.id.curriculum_web_view_title)).getText().toString());
		page(pager, "ShowActionBar");
		assertTrue(((CustomActionBar) reader.findViewById(R.id.action_bar)).isVisible());
	}

	@Test
	public void aTopicAssetIsDownloadedAndDeletedOnThePhone() throws Exception {
		Activity list = open101();
		File played = download(list);
		Activity pages = AppDriver.next(list, 0); // the download opens the topic
		assertEquals(2, ((ViewPager) pages.findViewById(R.id.viewpager_mobile)).getCurrentItem());
		pages.onBackPressed();
		list = AppDriver.next(pages, 0);
		assertEquals(R.drawable.delete_downloaded_pearson_blue, TopicCompletionTest.icon(assetIcon(list, "Inside a cell")));
		delete(list, played);
		assertEquals(R.drawable.asset_download, TopicCompletionTest.icon(assetIcon(list, "Inside a cell")));
	}

	@Test
	public void anAssetWhoseArchiveCannotBeUnpackedIsReportedAndStaysNotDownloaded() throws Exception {
		Activity list = open101();
		byte[] zip = new URL(System.getProperty("selvitra.server") + "/content/101/assets/intro.zip").openStream().readAllBytes();
		File part = new File(list.getFilesDir(), "FlipickContent/Downloads/intro.zip");
		part.getParentFile().mkdirs();
		// a damaged part of an earlier download: the app resumes it, and its entries cannot be read
		Files.write(part.toPath(), new byte[zip.length / 2]);
		assetIcon(list, "Inside a cell").performClick();
		AppDriver.idle();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("invalid LOC header"));
		assertEquals(R.drawable.download_topic_pearson_blue, TopicCompletionTest.icon(assetIcon(list, "Inside a cell")));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void theTabletPagesCallTheApp() throws Exception {
		Activity reader = open101();
		ViewPager pager = (ViewPager) reader.findViewById(R.id.viewpager);
		pager.setCurrentItem(4);
		pageCalls(reader, pager);
	}

	@Test
	public void thePhonePagesCallTheApp() throws Exception {
		Activity list = open101();
		tap(list, "Review");
		tap(list, "Practice test");
		Activity pages = AppDriver.next(list, 0);
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager_mobile);
		CustomActionBar bar = (CustomActionBar) pages.findViewById(R.id.action_bar);
		page(pager, "ShowActionBar");
		assertTrue(bar.isVisible());
		pageCalls(pages, pager);
	}
}
