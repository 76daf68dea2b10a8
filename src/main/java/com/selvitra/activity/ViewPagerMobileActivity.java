/*
 * Shows a course's pages in a swipeable ViewPager, with one BrowserFragment for each entry of the
 * curriculum page list shared through FlipickStaticData, and carries out what is asked for on the
 * shown page. onCreate loads the curriculum from the database, builds the page list (reversed when
 * the language code is "ar") and wires the pager. It then reads the launching intent's extras to
 * choose the start page and, when coming from the curriculum, to post pending LRS entries. On each
 * page change PostAutoLRS runs first, while currentpage still holds the page being left, and
 * ViewpagerPageSelected then updates currentpage and the action bar. Media, tests, external
 * content and highlight saving all act on the page at currentpage; several of them finish this
 * activity and start another.
 */
package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitra.config.Assignment;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.Curriculum;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickHTTPService;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.Highlights;
import com.selvitra.config.LRS;
import com.selvitra.config.PageInfo;
import com.selvitra.config.RowTransposition;
import com.selvitra.config.XMLParser;
import com.selvitra.custom_view.CustomActionBar;
import com.selvitra.database.DatabaseInterface;

import java.io.File;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xwalk.core.XWalkView;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ViewPagerMobileActivity extends FragmentActivity implements
		Animation.AnimationListener, View.OnClickListener {
	/**
	 * Set to this activity in SetupActivity and read by the static addremoveBMFromDB and the inner
	 * tasks, so it always refers to the most recently set up instance.
	 */
	private static Context context;
	/**
	 * Set to the course id in SetupActivity.
	 */
	public static String JobId = "";
	/**
	 * True only when FlipickConfig.isSdcard is on and the course reports its local SD card content
	 * as "Y".
	 */
	Boolean is_sdCard = false;
	/**
	 * Start page as text, taken from the PageLink or CurrentPage extra; UpdatingUI and
	 * UpdateUIMobileAsyncTask parse it with Integer.parseInt, so it must be numeric whenever they
	 * jump to it. It is also handed to every BrowserFragment and stored with each highlight.
	 */
	public String PageLink = "";
	CustomActionBar actionBar;
	ViewPager viewPager;
	FragmentPagerAdapter adapter;
	/**
	 * Intent extras; null when the activity was started without any, in which case UpdatingUI
	 * leaves the pager on page 0.
	 */
	Bundle oBundle = null;
	/**
	 * Index into PageXHTMLList of the shown page; starts at 0 and changes only in
	 * ViewpagerPageSelected.
	 */
	public int currentpage;
	/**
	 * Lets the anonymous adapter pass this activity to BrowserFragment, since inside the adapter
	 * "this" means the adapter.
	 */
	final Object temp_MobileViewpagerActivity = this;
	/**
	 * Name of the launching screen from the Activity extra. It decides whether section indexes are
	 * read, whether the pager jumps to a page and whether pending LRS is posted.
	 */
	String FromActivity = "";
	/**
	 * Boolean variable to check , whether a topic was selected or a sub topic
	 */
	Boolean is_subTopicCliked = false;
	/**
	 * Written in StartTestsFromCurriculumMobile.doInBackground and read again in its onPostExecute
	 * to reload the same assignment.
	 */
	String testMasterId = null;
	String zip_file_path = null;
	/**
	 * Indexes into Sections, Topics and sub_topic, parsed only when FromActivity is
	 * CurriculumMobile; in every other case they stay 0, so LRS database updates then go through
	 * the first section, topic and subtopic.
	 */
	private int topic_no, section_no, subtopic_no;

	LinearLayout color_pallet_layout;

	TextView txt_note;
	TextView txt_highlight;

	TextView text_green;
	TextView text_aqua;
	TextView text_voilet;
	TextView text_yellow;
	TextView text_orange;
	TextView text_red;
	TextView text_delete;
	LinearLayout note_hightlight_layout;
	int currentapiVersion, orientation;
	/**
	 * True while the note/highlight bar is open; ShowHideActionBar keeps the action bar hidden
	 * during that time.
	 */
	Boolean ishighlightViewVisible = false;

	LinearLayout notehighlightholder;
	/**
	 * Page view that the colour and delete buttons send JavaScript to; set in onActionModeStarted
	 * from the view tagged with currentpage, and set to null on back.
	 */
	public XWalkView CurrentXWalkView = null;
	/**
	 * Colour chosen last, stored with each highlight by addHLToDB.
	 */
	String HighlightColor;
	/**
	 * Only one of these two objects is created, chosen by API level in setupUIMobile.
	 */
	ViewPagerMobileActivityJSInterface oViewPagerMobileActivityJSInterface;
	ViewPagerMobileActivityJSInterface_xwalk oViewPagerMobileActivityJSInterface_xwalk;

	RowTransposition oRowTransposition = new RowTransposition();
	Boolean isLanguageArabic = false;

	RelativeLayout layout_viewpager_holder;

	/**
	 * Course LRS completion mode: "Auto" posts on page change, and "None" stops the pending post
	 * on entry from the curriculum.
	 */
	String LRS_Completion = "";

	/**
	 * Read from the extras only when returning from WebviewPopupAcitvity; it lets PostAutoLRS post
	 * for pages that have a Type, and is cleared after an online post.
	 */
	Boolean isContentCompleted = false;

	/**
	 * LRS endpoint from FlipickConfig; while it is empty PostAutoLRS never posts.
	 */
	String LRS_URL = "";

	/**
	 * Current text-selection action mode; it stays non-null from onActionModeStarted until
	 * onActionModeFinished, so the highlight palette is set up once per selection.
	 */
	private ActionMode mActionMode = null;

	LinearLayout layout_back_navigation;

	/**
	 * Builds the screen in a fixed order: course state and views, page list, page listener,
	 * adapter, then the requested start page.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: it loads the curriculum, inflates the layout and finds the action bar
		// and views that every later step uses.
		SetupActivity();
		// With no sections, neither a pager adapter nor a listener is set, and the screen stays
		// empty.
		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections.length > 0) {
			try {
				// Builds PageXHTMLList, which the adapter counts and the listeners index by
				// position.
				SetupViewpager();
				// ViewPager raises a limit below 1 to 1, so the pages next to the shown one are
				// still created.
				viewPager.setOffscreenPageLimit(0);
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// PostAutoLRS must run before ViewpagerPageSelected, because it relies on
						// currentpage still being the page being left; swapped, the swipe would be
						// checked against the new page.
						PostAutoLRS(position);
						ViewpagerPageSelected(position);
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}

				});

				// Creates a BrowserFragment for each position from that page's entry, the current
				// PageLink and the page's Price_type.
				adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
					@Override
					public Fragment getItem(int position) {
						viewPager.setBackgroundColor(Color.WHITE);
						String decrypteddata = null;
						return BrowserFragment.newInstance(
								FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
										.get(position), viewPager,
								((ViewPagerMobileActivity) temp_MobileViewpagerActivity),
								PageLink, position, decrypteddata,
								FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
										.get(position).Price_type);
					}

					@Override
					public int getCount() {
						// Counts whatever list is current, which the bookmark handler and
						// PostingPendingLRSAsync replace with a reloaded one.
						return FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.size();
					}
				};
				// The adapter has to be set before UpdatingUI, because setCurrentItem only moves
				// to pages the adapter reports.
				viewPager.setAdapter(adapter);
				UpdatingUI();
				// Its background step is empty, so its onPostExecute simply runs the start-up
				// routing on the UI thread after onCreate.
				new UpdateUIMobileAsyncTask().execute();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	public void PostAutoLRS(int position) {
		// Only the "Auto" completion mode posts on page change. Pages with an empty Type or "MCQ"
		// count as done when swiped away. Other types count only after isContentCompleted was set from
		// the WebviewPopupAcitvity extras. Nothing is sent while LRS_URL is empty.
		if (LRS_Completion.equals("Auto")) {
			// When a subtopic was chosen the new position is checked; otherwise the page being
			// left is. Example: swiping from page 3 to page 4 with the flag false reads the Type
			// of page 3.
			String Type = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(is_subTopicCliked ? position : currentpage).Type;
			if (Type.equals("") || Type.equals("MCQ") || isContentCompleted) {
				if (isContentCompleted) {
					// Switches LrsPostMethod to posting the new position rather than the previous
					// page.
					is_subTopicCliked = true;
				}
				if (!LRS_URL.equals("")) {
					LrsPostMethod(position);
				}
            }

        }
    }

	/**
	 * This method make an call for final posting of the parent LRS id or the
	 * previous topic LRS.
	 * 
	 * @param Position
	 */
	public void LrsPostMethod(int Position) {
		// A chosen subtopic posts the given position, while a plain swipe posts the page being
		// left and only when moving forward. Either way a page is posted only if its LRSSubmitted
		// and istopicVisible are both "N". Example: currentpage 2 and Position 3 posts page 2;
		// swiping back from 3 to 2 posts nothing.
		if (is_subTopicCliked) {
			if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(Position).LRSSubmitted.equals("N")
					&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(Position).istopicVisible.equals("N")) {
				LRSPostingCurrentPostition(Position);
			}
		} else {
			if (currentpage < Position
					&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(currentpage).LRSSubmitted.equals("N")
					&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(currentpage).istopicVisible.equals("N")) {
				LRSPostingPreviousPostition(currentpage);
			}
		}

	}

	/**
	 * Online, posts completion of the page at CurrentPostition, marks it LRSSubmitted "Y" and
	 * records the entry in the database through the subtopic at section_no, topic_no and
	 * subtopic_no. Offline it only records the entry with the flags swapped. Errors become a long
	 * toast, and the two completion flags are reset only on the online path.
	 */
	public void LRSPostingCurrentPostition(int CurrentPostition) {
		if (ConnectionDetector.IsInternetAvailable(getApplicationContext())) {
			LRS oLrs = new LRS();
			PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(CurrentPostition);
			try {
				oLrs.GetPrefrencesValues(context);
				oLrs.SubTopicCompleted(context, oPageInfo, currentpage,
						CurrentPostition);
				// Set before the database write, so if that write throws the page still counts as
				// submitted in memory and LrsPostMethod skips it afterwards.
				FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(CurrentPostition).LRSSubmitted = "Y";
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
						.UpdateLRSEntryintoDB(context, oPageInfo.Topic_ID, "Y",
								"N");
			} catch (Throwable e) {
				if (e.getMessage() == null) {
					FlipickError.DisplayErrorAsLongToast(context,
							"Error while posting LRS.");
					e.printStackTrace();
				} else {
					FlipickError.DisplayErrorAsLongToast(context,
							e.getMessage());
					e.printStackTrace();
				}

			}
			is_subTopicCliked = false;
			isContentCompleted = false;
		} else {
			PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(CurrentPostition);
			FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
					.UpdateLRSEntryintoDB(context, oPageInfo.Topic_ID, "N",
							"Y");
		}

	}

	/**
	 * Same as LRSPostingCurrentPostition, except the page posted and marked is currentpage, with
	 * PreviousPostition passed on as the second index; is_subTopicCliked and isContentCompleted
	 * are left as they are.
	 */
	public void LRSPostingPreviousPostition(int PreviousPostition) {
		if (ConnectionDetector.IsInternetAvailable(getApplicationContext())) {
			LRS oLrs = new LRS();
			PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(currentpage);
			try {
				oLrs.GetPrefrencesValues(context);
				oLrs.SubTopicCompleted(context, oPageInfo, currentpage,
						PreviousPostition);
				FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).LRSSubmitted = "Y";
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
						.UpdateLRSEntryintoDB(context, oPageInfo.Topic_ID, "Y",
								"N");

			} catch (Throwable e) {
				if (e.getMessage() == null) {
					FlipickError.DisplayErrorAsLongToast(context,
							"Error while posting LRS.");
					e.printStackTrace();
				} else {
					FlipickError.DisplayErrorAsLongToast(context,
							e.getMessage());
					e.printStackTrace();
				}

			}

		} else {
			PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(currentpage);
			FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
					.UpdateLRSEntryintoDB(context, oPageInfo.Topic_ID, "N",
							"Y");
		}
	}

	@SuppressWarnings("unchecked")
	public void UpdatingUI() {
		// A PageLink extra only records the link and the source screen; the pager does not move
		// for it.
		if (oBundle != null && oBundle.getString("PageLink") != null) {
			PageLink = oBundle.getString("PageLink");
			FromActivity = oBundle.getString("Activity");
		}
		// A CurrentPage extra also moves the pager. When the target differs from the shown page,
		// setCurrentItem fires onPageSelected, so PostAutoLRS sees is_subTopicCliked as read from
		// the extras; that is why the flag is reset only afterwards.
		if (oBundle != null && oBundle.getString("CurrentPage") != null) {
			PageLink = oBundle.getString("CurrentPage");
			FromActivity = oBundle.getString("Activity");
			is_subTopicCliked = oBundle.getBoolean("is_subtopicClicked");
			// The indexes arrive as strings from the curriculum screen; a missing one makes
			// parseInt throw into onCreate's catch.
			if (FromActivity.equalsIgnoreCase("CurriculumMobile")) {
				String SectionNo = oBundle.getString("SectionNo");
				String SubtopicNo = oBundle.getString("SubtopicNo");
				String TopicNo = oBundle.getString("TopicNo");

				section_no = Integer.parseInt(SectionNo);
				topic_no = Integer.parseInt(TopicNo);
				subtopic_no = Integer.parseInt(SubtopicNo);
			}

			// For Arabic courses the index is used as it is against the reversed list, and
			// isContentCompleted is not read.
			if (isLanguageArabic) {
				@SuppressWarnings("unused")
				PageInfo oPageInfo = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(Integer.parseInt(PageLink));
				viewPager.setCurrentItem(Integer.parseInt(PageLink));

			} else {
				if (FromActivity != null
						&& FromActivity.equals("WebviewPopupAcitvity")) {
					isContentCompleted = oBundle
							.getBoolean("isContentCompleted");
				}

				viewPager.setCurrentItem(Integer.parseInt(PageLink));
			}
			is_subTopicCliked = false;
		}
		// If setCurrentItem fired onPageSelected, currentpage already holds the new page;
		// otherwise it is still 0 and the title is the first page's.
		String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Topic_Detail;
		actionBar.setCurriculumWebviewTitleText(CurriculumTitle);

	}

	/**
	 * The note/highlight bars are closed on every page change, so a half-finished highlight never
	 * carries over to another page.
	 */
	public void ViewpagerPageSelected(int position) {
		notehighlightholder.setVisibility(View.GONE);
		note_hightlight_layout.setVisibility(View.GONE);
		color_pallet_layout.setVisibility(View.GONE);
		currentpage = position;

		// Pages with a non-empty Type cannot be bookmarked, so the button is hidden for them.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Type != null
				&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Type.equalsIgnoreCase("")) {
			actionBar.setImageButtonBookMark(View.GONE);

		} else {
			actionBar.setImageButtonBookMark(View.VISIBLE);
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		}

		// The tag is the Boolean the bookmark click handler reads to choose between adding and
		// removing.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).is_Bookmark.equalsIgnoreCase("Y")) {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
			actionBar.getImageButtonBookMark().setTag(true);
		} else {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
			actionBar.getImageButtonBookMark().setTag(false);
		}

		String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Topic_Detail;
		actionBar.setCurriculumWebviewTitleText(CurriculumTitle);

		// Shown action bars are hidden on every page change.
		if (actionBar.isVisible()) {
			actionBar.hideActionBar();
		}
	}

	public void SetupViewpager() {
		try {
			// A failure here is only logged; an empty list then makes get(0) below throw into
			// onCreate's catch.
			FlipickStaticData.oStaticCourse.oCurriculum
					.PopulatePageXHTMLArray(context);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// Reversed so Arabic pages read right to left; every later rebuild of the list repeats
		// this so that stored page indexes keep meaning the same pages.
		if (FlipickStaticData.oStaticCourse.getLanguage_code().equals("ar")) {
			Collections
					.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
		}

		// Checking either the Bookmark need to show as selected or not
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(0).is_Bookmark
				.equalsIgnoreCase("Y")) {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
			actionBar.getImageButtonBookMark().setTag(true);
		} else {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
			actionBar.getImageButtonBookMark().setTag(false);
		}
	}

	/**
	 * Filled in SetupActivity from the course's book type string; onActionModeStarted checks
	 * BookType.
	 */
	String BookType = "";
	String BookOrientation = "";
	String DisplayCurriculum = "";
	Boolean showcurriculum = true;

	/**
	 * Loads the course state and prepares the screen. The order matters: the curriculum is loaded
	 * before anything reads it, context and oBundle are set after setContentView, and setActionBar
	 * and setupUIMobile come last because they look up views in the inflated layout.
	 */
	public void SetupActivity() {
		FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
				.getCurriculumDataFromDB(getApplicationContext(),
						FlipickStaticData.oStaticCourse);
		if (FlipickStaticData.oStaticCourse.getLanguage_code()
				.equalsIgnoreCase("ar")) {
			isLanguageArabic = true;
		}

		LRS_Completion = FlipickStaticData.oStaticCourse.getLrs_completion();
		BookType = FlipickStaticData.oStaticCourse.getBook_type();

		LRS_URL = FlipickConfig.getLRSURL(getApplicationContext());
		// An EPUB3 book type holds comma-separated parts: type, orientation, then a curriculum
		// display flag. Example: "EPUB3,P,Y" gives BookType "EPUB3" and BookOrientation "P". Fewer
		// than three parts throw ArrayIndexOutOfBoundsException.
		if (BookType.contains("EPUB3")) {
			String[] Splitting = BookType.split(",");
			BookType = Splitting[0];
			BookOrientation = Splitting[1];
			DisplayCurriculum = Splitting[2];
		}
		setContentView(R.layout.viewpagermobileactivity);
		context = ViewPagerMobileActivity.this;
		oBundle = getIntent().getExtras();

		JobId = FlipickStaticData.oStaticCourse.getCourse_id();
		if (FlipickConfig.isSdcard) {
			if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard()
					.equalsIgnoreCase("Y")) {
				is_sdCard = true;
			}
		}
		// PathOPSEPUB is the folder in which the highlight save methods read and rewrite page
		// files.
		if (is_sdCard) {
			FlipickStaticData.PathOPSEPUB = FlipickConfig.ContentRootPath
					+ "/Courses/"
					+ FlipickStaticData.oStaticCourse.getCourse_id() + "/"
					+ "EPUB/" + "OPS/";
		} else {
			FlipickStaticData.PathOPSEPUB = FlipickConfig.ContentRootPath
					+ "/Courses/"
					+ FlipickStaticData.oStaticCourse.getCourse_id() + "/"
					+ "EPUB/" + "OPS/";
		}

		if (BookType.equalsIgnoreCase("EPUB3")) {

			// Orientation is locked only when the isTablet resource is true, and only for EPUB3
			// books.
			if (getResources().getBoolean(R.bool.isTablet)) {
				if (BookOrientation.equalsIgnoreCase("P")) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}

		}
		setActionBar();
		setupUIMobile();
	}

	@Override
	public void onBackPressed() {
		CurrentXWalkView = null;
		DeleteDecryptedPages();
		this.finish();
		Intent oIntent = new Intent(getApplicationContext(),
				CurriculumMobileActivity.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	@SuppressWarnings({ "unused", "deprecation" })
	private void setActionBar() {
		actionBar = (CustomActionBar) findViewById(R.id.action_bar);

		actionBar.setImageButtonBookMark(View.VISIBLE);
		actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		actionBar.getImageButtonBookMark().setTag(false);

		actionBar.hideActionBar();

		actionBar.getLayoutNavigationButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		actionBar.getLayoutButtonMenu().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						((FlipickApplication) getApplicationContext())
								.setupPopupWindowOnSettings(v, context);
					}
				});

		// Sends the current page's ids, titles and path to the application's settings popup, with
		// the page index as a string.
		actionBar.getLayoutButtonAll().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String CourseId = FlipickStaticData.oStaticCourse
								.getCourse_id();
						String TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Topic_Title;
						String SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Topic_Detail;
						String TopicId = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Topic_ID;
						String PageLink_url = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Xhtml_Path_PageLink;
						((FlipickApplication) getApplicationContext())
								.setupPopupWindowOnSettingsAll(v, context, ""
										+ currentpage, "", TopicName,
										SubTopicName, CourseId, TopicId,
										PageLink_url);
					}
				});

		actionBar.getImageButtonBookMark().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag tells whether the current page is bookmarked now, and each click
						// flips it: the database is updated, the curriculum reloaded, a toast
						// shown and the button image changed.
						if ((Boolean) ((ImageView) v).getTag()) {

							// The page index is stored with the bookmark as a string, so after the
							// Arabic reversal it is an index into the reversed list.
							addremoveBMFromDB(
									FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
											.get(currentpage).Topic_ID,
									FlipickStaticData.oStaticCourse.oCurriculum,
									"N", "" + currentpage);
							try {
								// Reloads the curriculum and rebuilds the page list so is_Bookmark
								// matches the DB, reversed for Arabic as SetupViewpager does.
								FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
										.getCurriculumDataFromDB(context,
												FlipickStaticData.oStaticCourse);
								FlipickStaticData.oStaticCourse.oCurriculum
										.PopulatePageXHTMLArray(context);
								if (FlipickStaticData.oStaticCourse.getLanguage_code().equals("ar"))
									Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
							} catch (Exception e) {
								e.printStackTrace();
							}
							DisplayErrorMessage("Bookmark of this page has been removed");
							actionBar.setBackgroundForBookMark(R.drawable.bookmark);
							actionBar.getImageButtonBookMark()
									.setTag(false);
							// Keeps the pager on the same index after the page list has been
							// replaced.
							viewPager.setCurrentItem(currentpage);

						} else {
							addremoveBMFromDB(
									FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
											.get(currentpage).Topic_ID,
									FlipickStaticData.oStaticCourse.oCurriculum,
									"Y", "" + currentpage);
							try {
								FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
										.getCurriculumDataFromDB(context,
												FlipickStaticData.oStaticCourse);
								FlipickStaticData.oStaticCourse.oCurriculum
										.PopulatePageXHTMLArray(context);
								if (FlipickStaticData.oStaticCourse.getLanguage_code().equals("ar"))
									Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
							} catch (Exception e) {
								e.printStackTrace();
							}
							DisplayErrorMessage("This page has been bookmarked");
							actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
							actionBar.getImageButtonBookMark().setTag(true);
							viewPager.setCurrentItem(currentpage);

						}
					}
				});
	}

	/**
	 * Shows any message as a long toast, bookmark confirmations included.
	 */
	public void DisplayErrorMessage(String message) {
		FlipickError.DisplayErrorAsLongToast(context, message);
	}

	/**
	 * Static, so it depends on the static context set by the latest SetupActivity.
	 */
	public static void addremoveBMFromDB(String TopicId, Curriculum handler,
			String Is_BookMark, String currentpage) {
		handler.updateBookMarks(context, TopicId, Is_BookMark, currentpage);
	}

	@SuppressWarnings("deprecation")
	private void setupUIMobile() {
		notehighlightholder = (LinearLayout) findViewById(R.id.notehighlightholder);

		note_hightlight_layout = (LinearLayout) findViewById(R.id.note_hightlight_layout);

		color_pallet_layout = (LinearLayout) findViewById(R.id.color_pallet_layout);

		notehighlightholder.setVisibility(View.GONE);
		note_hightlight_layout.setVisibility(View.GONE);
		color_pallet_layout.setVisibility(View.GONE);

		text_green = (TextView) findViewById(R.id.text_green);
		text_aqua = (TextView) findViewById(R.id.text_aqua);
		text_voilet = (TextView) findViewById(R.id.text_voilet);
		text_yellow = (TextView) findViewById(R.id.text_yellow);
		text_orange = (TextView) findViewById(R.id.text_orange);
		text_red = (TextView) findViewById(R.id.text_red);
		text_delete = (TextView) findViewById(R.id.text_delete);

		txt_note = (TextView) findViewById(R.id.txt_note);
		txt_highlight = (TextView) findViewById(R.id.txt_highlight);

		layout_viewpager_holder = (RelativeLayout) findViewById(R.id.layout_viewpager_holder);

		viewPager = (ViewPager) findViewById(R.id.viewpager_mobile);
		
		layout_back_navigation = (LinearLayout)findViewById(R.id.layout_back_navigation);

        layout_back_navigation.setOnClickListener(this);

		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// Lollipop (API 21) and later get ViewPagerMobileActivityJSInterface, earlier levels the
		// _xwalk variant; both are built around this activity.
		if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
			oViewPagerMobileActivityJSInterface = new ViewPagerMobileActivityJSInterface(
					(Activity) context);
		} else {
			oViewPagerMobileActivityJSInterface_xwalk = new ViewPagerMobileActivityJSInterface_xwalk(
					(Activity) context);
		}

	}

	/**
	 * Converts the display rotation into an ActivityInfo orientation and also stores it in
	 * orientation. A device counts as naturally portrait when rotation 0 or 180 is taller than
	 * wide, or 90 or 270 is wider than tall; then rotation 0 is portrait, otherwise rotation 0 is
	 * landscape. Example: rotation 0 with width 1280 and height 800 fails both tests and returns
	 * SCREEN_ORIENTATION_LANDSCAPE.
	 */
	private int getScreenOrientation() {
		int rotation = this.getWindowManager().getDefaultDisplay()
				.getRotation();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
				&& height > width
				|| (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& width > height) {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		} else {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}
		return orientation;

	}

	/**
	 * Opens the current page's media in PlayMp4VideoContent when its Type is mp4video, or in
	 * WebviewPopupActivity otherwise, passing the path and page index as extras, and then
	 * finishes. It refuses with a toast only when content is not on the SD card, the asset is not
	 * downloaded and there is no connection.
	 */
	public void PlayContents(String FolderName, final String sdpath,
			String isOffLine, String contenttype, String ThumbPath,
			String isplayerembeded) throws Throwable {
		try {
			String sdcard = FlipickStaticData.oStaticCourse
					.getLocalContentFromSDCard();
			String pathToPlay = sdpath;
			// For a purchased course, a path containing "?org" is cut to the text after it.
			// Example: "x?orgy" becomes "y".
			if (pathToPlay.contains("?org")
					&& FlipickStaticData.oStaticCourse.getIs_course_purchased()
							.equalsIgnoreCase("true"))
				pathToPlay = pathToPlay.split("\\?org")[1];
			if (!(sdcard.equalsIgnoreCase("Y"))
					&& !(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
							.get(currentpage).is_assetDownloaded
							.equalsIgnoreCase("Y"))
					&& !(ConnectionDetector.IsInternetAvailable(context))) {

				FlipickError.DisplayErrorAsToast(context,
						"No internet connection available.");
			} else {
				// A downloaded asset plays from the second comma-separated part of zipurl.
				// Example: "remote,local" gives "local".
				if(sdcard.equalsIgnoreCase("N") && FlipickStaticData.oStaticCourse.oCurriculum.
								PageXHTMLList.get(currentpage)
								.is_assetDownloaded
						.equalsIgnoreCase("Y"))
					pathToPlay = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).zipurl.split(",")[1];
				Intent intent;
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Type.equalsIgnoreCase("mp4video"))
					intent = new Intent(getApplicationContext(),
							PlayMp4VideoContent.class);
				else
					intent = new Intent(getApplicationContext(),
							WebviewPopupActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("FolderName", FolderName);
				bundle.putString("VideoPath", pathToPlay);
				bundle.putString("isOffLine", isOffLine);
				bundle.putString("contenttype", FolderName);
				bundle.putString("VideoType",
						FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Type);
				// Uses the same CurrentPage key that UpdatingUI reads from its own extras.
				bundle.putString("CurrentPage", String.valueOf(currentpage));
				bundle.putString("Orientation", "P");
				bundle.putString("Thumbnail", ThumbPath);
				bundle.putString("IsPlayerEmbeded", isplayerembeded);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing after the start keeps this activity off the back stack.
				this.finish();
			}
		} catch (Throwable e) {
			throw e;

		}

	}

	@Override
	public void onClick(View v){
		if (v == layout_back_navigation) {
			DeleteDecryptedPages();
			finish();
			Intent oIntent = new Intent(getApplicationContext(),
					CurriculumMobileActivity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}
	}

	/**
	 * Recursively deletes the course's EPUB/OPS/TempPages folder if it exists; failures are only
	 * logged.
	 */
	public void DeleteDecryptedPages() {
		File Decrypted_Pages = new File(FlipickConfig.ContentRootPath + "/"
				+ "Courses/" + FlipickStaticData.oStaticCourse.getCourse_id()
				+ "/EPUB/OPS/" + "TempPages");
		if (Decrypted_Pages.exists()) {

			try {
				FlipickIO.DeleteDirectoryRecursive(Decrypted_Pages);
				File New_temp_Descrypt = new File(FlipickConfig.ContentRootPath
						+ "/" + "Courses/"
						+ FlipickStaticData.oStaticCourse.getCourse_id()
						+ "/EPUB/OPS/" + "TempPages");
				New_temp_Descrypt.listFiles();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Finishes and opens StoreActivity in a new task with FLAG_ACTIVITY_CLEAR_TOP, marking the
	 * source as CurriculumActivity.
	 */
	public void gotoDiscoverPage() {
		this.finish();
		Intent oIntent = new Intent(context,
				StoreActivity.class);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("Activity", "CurriculumActivity");
		oIntent.putExtras(bundle);
		((Activity) context).startActivity(oIntent);
		((Activity) context).overridePendingTransition(R.anim.enter_from_right,
				R.anim.exit_from_left);
	}

	/**
	 * Starts the test for the current page. The static test and job ids come from the page's
	 * Testmasterid, while the background task loads the id passed in. A page with Price_type "P"
	 * is refused with a toast while the course is not purchased.
	 */
	public void startPracticeTest(String TestMasterID) {
		FlipickStaticData.TestMasterID = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Testmasterid;
		FlipickStaticData.JobId = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Testmasterid;
		FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse
				.getCourse_id();
		if (FlipickStaticData.oStaticCourse.getIs_course_purchased()
				.equalsIgnoreCase("false")
				&& FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Price_type.equals("P")) {
			FlipickError
					.DisplayErrorAsLongToast(context,
							"This content is not available with the free trial.");
		} else {
			FlipickStaticData.progressMessage = "Please wait...";

			FlipickProgressBar.StartProgressBar((Activity) context);
			StartTestsFromCurriculumMobile oStartTestsFromCurriculumMobile = new StartTestsFromCurriculumMobile();
			oStartTestsFromCurriculumMobile.execute(TestMasterID);
		}
	}

	/**
	 * Prepares an assessment off the UI thread and then opens MainMCQView. doInBackground fills
	 * static paths in FlipickStaticData and reports problems only through ThreadMessage, which
	 * onPostExecute checks to choose between a toast and starting the test; the returned value is
	 * not used.
	 */
	class StartTestsFromCurriculumMobile extends AsyncTask<String, Void, String> {

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress message depends on whether the course content is on the SD card.
			if (!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard()
					.equalsIgnoreCase("Y")) {
				FlipickStaticData.progressMessage = "Loading...";
				FlipickProgressBar
						.StartProgressBar((Activity) ViewPagerMobileActivity.context);
			} else {
				FlipickStaticData.progressMessage = "Please wait ...";
				FlipickProgressBar
						.StartProgressBar((Activity) ViewPagerMobileActivity.context);
			}

			FlipickProgressBar
					.StartProgressBar((Activity) ViewPagerMobileActivity.context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					Document oDocumentQuestions;
					// Kept in the activity field so onPostExecute can reload the same assignment.
					testMasterId = params[0];
					Assignment otempAssignment = new Assignment();

					// Loads the assignment row so its download flag and MCQ file name can be read
					// below.
					otempAssignment.getSingleAssignmentFromDB(context,
							testMasterId);

					DatabaseInterface databaseInterface = new DatabaseInterface(
							context);
					SQLiteDatabase db = databaseInterface.getWritableDatabase();

					// CHECK WHETHER MCQ DATA IS DOWNLOADED
					if (FlipickStaticData.oStaticCourse
							.getLocalContentFromSDCard()
							.equalsIgnoreCase("Y")
							|| otempAssignment.getHas_assessment_downloaded()
									.equalsIgnoreCase("true")) {
						String MCQXMLPath = "";
						// Not downloaded yet, so only SD card content can have files here; the MCQ
						// XML is found in the assessment folder.
						if (otempAssignment.getHas_assessment_downloaded()
								.equalsIgnoreCase("false")) {
							if (FlipickStaticData.oStaticCourse
									.getLocalContentFromSDCard()
									.equalsIgnoreCase("Y")) {

								MCQXMLPath = FlipickConfig.ContentRootPath
										+ "/Courses/"
										+ FlipickStaticData.oStaticCourse
												.getCourse_id() + "/"
										+ "Assessments/" + testMasterId
										+ "/";
							}

							String Internal_sdCard_xml = FlipickConfig.ContentRootPath
									+ "/Courses/"
									+ FlipickStaticData.oStaticCourse
											.getCourse_id()
									+ "/"
									+ "Assessments/"
									+ testMasterId
									+ "/";

							File external_file = new File(MCQXMLPath);
							File internal_file = new File(Internal_sdCard_xml);
							String MCQ_temp_name = "";
							boolean is_encrypt_present = false;
							if (FlipickStaticData.oStaticCourse
									.getLocalContentFromSDCard()
									.equalsIgnoreCase("Y")) {
								if (internal_file.exists()) {
									if (internal_file.isDirectory()) {
										File[] list = internal_file
												.listFiles();
										// The last file whose name starts with "mcq" and contains
										// ".xml" wins. An encryption.txt or encrypt.txt file in
										// the same folder makes DecryptHTML run on it.
										for (int count = 0; count < list.length; count++) {
											String Temp_FileName = list[count]
													.getName();
											if (Temp_FileName.toLowerCase()
													.startsWith("mcq")
													&& Temp_FileName
															.indexOf(".xml") != -1) {
												FlipickIO
														.RenameFile(
																Internal_sdCard_xml
																		+ "/",
																Temp_FileName,
																Temp_FileName);
												MCQ_temp_name = Temp_FileName;
												FlipickStaticData.RandomGenerateXMLName = Temp_FileName;
											}
											if (Temp_FileName.equalsIgnoreCase("encryption.txt")
													|| Temp_FileName.equalsIgnoreCase("encrypt.txt")) {
												is_encrypt_present = true;
											}
										}

									}
									// The chosen XML is decrypted before it is read below.
									if (is_encrypt_present) {
										otempAssignment
												.DecryptHTML(Internal_sdCard_xml
														+ MCQ_temp_name);
									}

									// Reads the file named by RandomGenerateXMLName; if no mcq
									// file was found in this run, that static keeps its earlier
									// value.
									Document oDocDownloadedAssignmentList = FlipickIO
											.GetDocumentFromFile(Internal_sdCard_xml
													+ FlipickStaticData.RandomGenerateXMLName);

									FlipickStaticData.JobId = testMasterId;
									FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse
											.getCourse_id();

									// MCQXMLPath is the same assessment folder as
									// Internal_sdCard_xml here, because this branch runs only for
									// SD card content.
									otempAssignment
											.parseDownloadedAssignmentList(
													oDocDownloadedAssignmentList,
													context,
													db,
													MCQXMLPath
															+ FlipickStaticData.RandomGenerateXMLName);

									otempAssignment.UpdateTestEntryintoDB(db,
											context, testMasterId);
									FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath
											+ "/Courses/"
											+ FlipickStaticData.CourseID
											+ "/"
											+ "Assessments/"
											+ FlipickStaticData.JobId
											+ "/"
											+ FlipickStaticData.RandomGenerateXMLName;

									FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
											+ "/Courses/"
											+ FlipickStaticData.CourseID
											+ "/"
											+ "Assessments/"
											+ FlipickStaticData.JobId
											+ "/";
								} else {
									// A missing folder is reported through ThreadMessage, so
									// onPostExecute shows it and does not open the test.
									FlipickStaticData.ThreadMessage = "Assessment is missing.";
								}
							}
						} else {
							// Already downloaded: only the answer file path and the folder path
							// are set, using the stored MCQ file name; nothing is parsed again.
							if (FlipickStaticData.oStaticCourse
									.getLocalContentFromSDCard()
									.equalsIgnoreCase("Y")) {
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath
										+ "/Courses/"
										+ FlipickStaticData.oStaticCourse
												.getCourse_id()
										+ "/"
										+ "Assessments/"
										+ testMasterId
										+ "/"
										+ otempAssignment.getMCQFileName();

								FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
										+ "/Courses/"
										+ FlipickStaticData.oStaticCourse
												.getCourse_id()
										+ "/"
										+ "Assessments/"
										+ testMasterId
										+ "/";
							} else {
								FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
										+ "/Courses/"
										+ FlipickStaticData.oStaticCourse
												.getCourse_id()
										+ "/"
										+ "Assessments/"
										+ testMasterId
										+ "/";
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath
										+ "/Courses/"
										+ FlipickStaticData.oStaticCourse
												.getCourse_id()
										+ "/"
										+ "Assessments/"
										+ testMasterId
										+ "/"
										+ otempAssignment.getMCQFileName();

							}

						}

					} else {// ONLINE ONLY ASSESSMENTS
						// Online only: fetch the question list, take the zip path from the first
						// string element, download the assessment and mark the test in the
						// database.
						if (ConnectionDetector.IsInternetAvailable(context)) {
							if (otempAssignment.getHas_assessment_downloaded()
									.equalsIgnoreCase("false")) {
								oDocumentQuestions = getGetRandQuestions(
										context, testMasterId);
								String zip_file_path = null;
								NodeList NDList1 = oDocumentQuestions
										.getElementsByTagName("string");
								// zip_file_path stays null when the first string element has no
								// children, and DownloadAssignments then receives null.
								if (NDList1.item(0).getChildNodes().getLength() > 0)
									zip_file_path = NDList1.item(0)
											.getFirstChild().getNodeValue()
											.toString();

								otempAssignment.DownloadAssignments(db,
										testMasterId, zip_file_path,
										FlipickStaticData.oStaticCourse
												.getCourse_id(), context);

								otempAssignment.UpdateTestEntryintoDB(db,
										context, testMasterId);

							} else {
								FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
										+ "/Courses/"
										+ FlipickStaticData.oStaticCourse
												.getCourse_id()
										+ "/"
										+ "Assessments/"
										+ testMasterId + "/";
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath
										+ "/Courses/"
										+ FlipickStaticData.oStaticCourse
												.getCourse_id()
										+ "/"
										+ "Assessments/"
										+ testMasterId
										+ "/"
										+ otempAssignment.getMCQFileName();
							}
						} else {
							FlipickStaticData.ThreadMessage = ConnectionDetector
									.GetInternetErrorMessage();
							// The connection error is left in ThreadMessage, so onPostExecute
							// shows it instead of opening the test.
							return "";
						}
					}

				} catch (Throwable e) {
					// A fixed text replaces a missing exception message, so ThreadMessage is never
					// left empty after a failure and onPostExecute still reports it.
					FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
					e.printStackTrace();
				}
			} catch (Exception e) {
				FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A non-empty ThreadMessage means failure: it is shown and cleared, and the test is
			// not opened.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {

				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				Assignment oAssignment = new Assignment();
				oAssignment.getTestMasterId();
				oAssignment.setTestMasterId(testMasterId);
				// Reloads the assignment so the rows written in doInBackground are the ones used
				// for the test.
				oAssignment.getSingleAssignmentFromDB(context, testMasterId);
				FlipickStaticData.oAssignment = oAssignment;
				FlipickStaticData.oAssignment.setDuration(oAssignment
						.getRequiredTimeInMinutes() + " min");
				// Must run after oAssignment is stored in FlipickStaticData, since it counts from
				// there.
				getTotalNumberOFQuestion();
				// The test starts at the first passage, section and question.
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;
				Intent oIntent = new Intent(context, MainMCQView.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "DISPLAYMCQ");
				// PAGENO and BACK are copied from this activity's own intent; PAGENO is -1 when
				// absent.
				bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO", -1));
				bundle.putString("Activity", "CurriculumActivity");
				bundle.putString("JobId", FlipickStaticData.JobId);
				bundle.putString("PageLink", "MCQ_Question.xhtml");
				bundle.putString("BACK", getIntent().getStringExtra("BACK"));
				oIntent.putExtras(bundle);
				((Activity) context).startActivity(oIntent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(
						R.anim.enter_from_right, R.anim.exit_from_left);

			}

		}

	}

	/**
	 * Builds ServiceUrl/<questions>/<randomquestion>/<id>?isEncrypted=true from string resources,
	 * fetches it with FlipickHTTPService.getDashboardList and parses the response into a DOM
	 * Document.
	 */
	public Document getGetRandQuestions(Context context, String TestmasterId)
			throws Throwable {
		String RequestXML = FlipickConfig.ServiceUrl + "/"
				+ context.getResources().getString(R.string.questions) + "/"
				+ context.getResources().getString(R.string.randomquestion)
				+ "/" + TestmasterId + "?isEncrypted=true";

		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.getDashboardList(RequestXML);

		XMLParser parser = new XMLParser();
		Document oDocCourseList = parser.getDomElement(ResponseXml);
		return oDocCourseList;
	}

	@SuppressWarnings("unchecked")
	private int getTotalNumberOFQuestion() {
		int count = 0;
		int total_marks = 0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array
					.get(i).passage_array.size(); j++) {
				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {
					count++;
				}
				float f = FlipickStaticData.oAssignment.section_array.get(i).passage_array
						.get(j).questions.size();
				total_marks += (Float.parseFloat(FlipickStaticData.oAssignment.section_array
						.get(i).getRightAnserMarks()) * f);

			}
		}
		FlipickStaticData.total_marks = total_marks;
		FlipickStaticData.totalNo_of_Question = count;
		return count;
	}

	/**
	 * Opens BrowserFragmentImagePopUp with the image path and keeps this activity open.
	 */
	public void DisplayImageInPopup(String ImagePath) throws Throwable {
		try {
			Intent intent = new Intent(getApplicationContext(),
					BrowserFragmentImagePopUp.class);
			Bundle bundle = new Bundle();
			bundle.putString("ImagePath", ImagePath);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, 0);
		} catch (Throwable e) {
			throw e;

		}

	}

	/**
	 * Delegates to LaunchApp, which does nothing when the player package is not installed.
	 */
	public void PlayEncryptVideo(String fileName) {
		LaunchApp(fileName);
	}

	/**
	 * Hands the URL to whatever app handles ACTION_VIEW; with none, startActivity throws
	 * ActivityNotFoundException.
	 */
	public void DisplayURL(String Url) {
		Intent itnURL = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
		startActivity(itnURL);
	}

	@SuppressLint("NewApi")
	public void hideActionBar() {
		actionBar.hideActionBar();
	}

	public void PlayEncryptedHuVideo(String folderName) {
	}

	/**
	 * Toggles the action bar, but keeps it hidden while the note/highlight bar is open.
	 */
	public void ShowHideActionBar() {
		if (actionBar.isVisible()) {
			actionBar.hideActionBar();
		} else {
			if (ishighlightViewVisible) {
				actionBar.hideActionBar();
			} else {
				actionBar.showActionBar();
			}

		}
	}

	/**
	 * True when the package manager finds the package name; NameNotFoundException means it is not
	 * installed.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * If the player package is installed, starts its launch intent as ACTION_VIEW on the file in
	 * the course's EPUB/OPS/images folder with a video MIME type; otherwise nothing happens.
	 */
	public void LaunchApp(String FileName) {
		if (appInstalledOrNot("com.huplayer.neon")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage(
					"com.huplayer.neon");
			intent.setAction(Intent.ACTION_VIEW);
			String s = FlipickConfig.ContentRootPath + "/Courses/"
					+ FlipickStaticData.oStaticCourse.getCourse_id() + "/"
					+ "EPUB/" + "OPS/" + "images/" + FileName;
			File file = new File(s);
			intent.setDataAndType(Uri.fromFile(file), "video/*");
			startActivity(intent);
		}
	}

	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}

	// Notes highlights
	@SuppressLint("NewApi")
	@SuppressWarnings("unused")
	public String RemoveHighlightText(String ParagraphID,
			String OuterHeadHtml, String OuterBodyHtml) {
		// Deletes the paragraph's highlight rows for the current page index, then rewrites the
		// page file with the HTML given; it always returns null.
		Highlights oHighlights = new Highlights();
		oHighlights.deleteHighlightsfromDB(getApplicationContext(),
				ParagraphID, Integer.toString(currentpage));
		SaveRemovedHightedText(OuterHeadHtml, OuterBodyHtml);
		return null;

	}

	/**
	 * Replaces everything from the first "<head" through the first "</body>" in the current page's
	 * file with the given head HTML followed by the body HTML. The file is the last path segment
	 * of Xhtml_Path_PageLink under PathOPSEPUB; for example, "OPS/text/p5.xhtml" gives "p5.xhtml".
	 * A file lacking those markers can make substring throw, which is only logged.
	 */
	public String SaveRemovedHightedText(String highlightedOuterHeadHTML,
			String highlightedOuterBodyHTML) {
		String s;
		// The namespace attributes are stripped from the body; the html element before "<head" is
		// not replaced, so the file's own declarations stay.
		s = highlightedOuterBodyHTML.replace(
				"xmlns=\"http://www.w3.org/1999/xhtml\"", "");
		s = s.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");
		String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Xhtml_Path_PageLink;
		String XhtmlName = HtmlPath
				.split("/")[HtmlPath.split("/").length - 1];

		try {
			String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
			String HTML = FlipickIO.ReadHTMLFileText(DocPath);
			int indexHead = HTML.indexOf("<head");
			int indexBody = HTML.indexOf("</body>");
			String FindHeadBody = HTML.substring(indexHead, indexBody
					+ "</body>".length());
			HTML = HTML.replace(FindHeadBody, highlightedOuterHeadHTML + s);
			FlipickIO.WriteHTMLFileText(DocPath, HTML);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Rewrites the page file in the same way as SaveRemovedHightedText, then stores a highlight
	 * record when the selected text is non-empty; if the rewrite throws, no record is added.
	 */
	public String SavePagewithHightedText(String highlightedHeadOuterHTML,
			String highlightedBodyOuterHtml, String hightedtext,
			String ParegraphId) {
		String s;
		s = highlightedBodyOuterHtml.replace(
				"xmlns=\"http://www.w3.org/1999/xhtml\"", "");
		s = s.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");

		String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Xhtml_Path_PageLink;
		String XhtmlName = HtmlPath
				.split("/")[HtmlPath.split("/").length - 1];
		try {
			String DocPath = FlipickStaticData.PathOPSEPUB + XhtmlName;
			String HTML = FlipickIO.ReadHTMLFileText(DocPath);
			int indexHead = HTML.indexOf("<head");
			int indexBody = HTML.indexOf("</body>");
			String FindHeadBody = HTML.substring(indexHead, indexBody
					+ "</body>".length());
			HTML = HTML
					.replace(FindHeadBody, highlightedHeadOuterHTML + s);
			FlipickIO.WriteHTMLFileText(DocPath, HTML);
			if (hightedtext != "" && !(hightedtext.equals(""))) {
				addHLToDB(hightedtext, ParegraphId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a highlight record from the current page and the last chosen HighlightColor and
	 * inserts it. PageNo is the pager index, so for Arabic courses it indexes the reversed list.
	 */
	public void addHLToDB(String hightedtext, String ParegraphId) {
		Highlights highlight;
		highlight = new Highlights();
		highlight.topicID = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Topic_ID;
		highlight.PageNo = Integer.toString(currentpage);
		highlight.HighlightsData = hightedtext;
		highlight.ParagraphID = ParegraphId;
		highlight.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
		highlight.TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Topic_Title;
		highlight.SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Topic_Detail;
		// pageUrl is the PageLink from the extras, not the current page's path.
		highlight.pageUrl = PageLink;
		highlight.HighlightColor = HighlightColor;
		highlight.insertHighlightsInDB(this);
	}

	/**
	 * Opens the note/highlight choice bar. Note just closes the bars, while Highlight opens the
	 * colour palette through showHighlight. The listeners are set again on each call, replacing
	 * the earlier ones.
	 */
	public void shownoteshighlight() {
		ishighlightViewVisible = true;
		actionBar.hideActionBar();
		notehighlightholder.setVisibility(View.VISIBLE);
		note_hightlight_layout.setVisibility(View.VISIBLE);
		color_pallet_layout.setVisibility(View.GONE);

		txt_note.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});

		txt_highlight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showHighlight();
			}
		});
	}

	/**
	 * Shows the colour palette and sets its listeners. Each colour button stores its colour, asks
	 * the page script to highlight the selection and then to save the page, and closes the bars;
	 * delete asks the script to remove the highlight. All of them act on CurrentXWalkView, which
	 * must be set first, as onActionModeStarted does before calling here.
	 */
	public void showHighlight() {
		actionBar.hideActionBar();
		notehighlightholder.setVisibility(View.VISIBLE);
		color_pallet_layout.setVisibility(View.VISIBLE);

		text_green.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightColor = "#3dd62f";
				// Highlighting is loaded before the save call, so the saved page already carries
				// the new mark.
				CurrentXWalkView.load("javascript:highlightText(\""
						+ HighlightColor + "\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()",
						null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});

		text_aqua.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightColor = "#1ab3c4";
				CurrentXWalkView.load("javascript:highlightText(\""
						+ HighlightColor + "\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()",
						null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});

		text_voilet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightColor = "#3476fa";
				CurrentXWalkView.load("javascript:highlightText(\""
						+ HighlightColor + "\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()",
						null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});

		text_yellow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightColor = "#ffeb0a";
				CurrentXWalkView.load("javascript:highlightText(\""
						+ HighlightColor + "\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()",
						null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});

		text_orange.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightColor = "#eb8810";
				CurrentXWalkView.load("javascript:highlightText(\""
						+ HighlightColor + "\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()",
						null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});

		text_red.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HighlightColor = "#e85454";
				CurrentXWalkView.load("javascript:highlightText(\""
						+ HighlightColor + "\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()",
						null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});

		text_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CurrentXWalkView.load("javascript:removehighlightedText()",
						null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});

	}

	/**
	 * Closes all three bars and clears the flag, so ShowHideActionBar can show the action bar
	 * again.
	 */
	public void ShowHideHighlight() {
		ishighlightViewVisible = false;
		notehighlightholder.setVisibility(View.GONE);
		note_hightlight_layout.setVisibility(View.GONE);
		color_pallet_layout.setVisibility(View.GONE);
	}

	/**
	 * Handles a text selection once per action mode. For books other than EPUB3, a page with a
	 * Type gets an empty selection menu, while a plain page has its view, tagged with currentpage
	 * as an Integer, stored as CurrentXWalkView before the colour palette opens. EPUB3 books keep
	 * the default menu, and the super call always runs.
	 */
	@SuppressWarnings("unused")
	@Override
	public void onActionModeStarted(ActionMode mode) {
		if (mActionMode == null) {
			mActionMode = mode;
			if (!BookType.equals("EPUB3")) {
				if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Type != null
						&& !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
								.get(currentpage).Type.equalsIgnoreCase("")) {
					Menu menu = mode.getMenu();
					menu.clear();
				} else {
					View v = viewPager.findViewWithTag(currentpage);
					CurrentXWalkView = (XWalkView) v;
					showHighlight();
				}
			}
		}
		super.onActionModeStarted(mode);
	}

	/**
	 * Ends the current selection mode, which leads to onActionModeFinished clearing mActionMode.
	 */
	public void onContextualMenuItemClicked(MenuItem item) {
		if (mActionMode != null) {
			mActionMode.finish();
		}
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		// Cleared so that onActionModeStarted handles the next selection again.
		mActionMode = null;
		super.onActionModeFinished(mode);
	}

	public void OpenExternalContent(String articulateUrl) throws Throwable {
		if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard()
				.equalsIgnoreCase("Y")) {
			articulateUrl = "file://" + FlipickConfig.CourseMaterialRootPath
					+ "/Courses/"
					+ FlipickStaticData.oStaticCourse.getCourse_id()
					+ "/EPUB/OPS/" + articulateUrl;
		} else if (!articulateUrl.contains("http")) {
			articulateUrl = "file://" + FlipickConfig.ContentRootPath
					+ "/Courses/"
					+ FlipickStaticData.oStaticCourse.getCourse_id()
					+ "/EPUB/OPS/" + articulateUrl;
		}
		try {
			// getScreenOrientation also updates the orientation field.
			int orn = getScreenOrientation();
			// Portrait screens open the content in portrait, landscape ones in landscape
			if (orn != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					&& orn != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
				this.finish();
				Intent oIntent = new Intent(getApplicationContext(),
						WebviewPopupActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("VideoPath", articulateUrl);
				bundle.putString("VideoType", "ExternalContent");
				bundle.putString("CurrentPage", String.valueOf(currentpage));
				// The two branches differ only in the Orientation extra, "P" or "L".
				bundle.putString("Orientation", "P");
				oIntent.putExtras(bundle);
				startActivity(oIntent);
			} else {
				this.finish();
				Intent oIntent = new Intent(getApplicationContext(),
						WebviewPopupActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("VideoPath", articulateUrl);
				bundle.putString("VideoType", "ExternalContent");
				bundle.putString("CurrentPage", String.valueOf(currentpage));
				bundle.putString("Orientation", "L");
				oIntent.putExtras(bundle);
				startActivity(oIntent);
			}
		} catch (Throwable e) {
			throw e;

		}
	}

	/**
	 * Posts the pending LRS entries of the chosen subtopic off the UI thread, under a progress
	 * bar, then reloads the curriculum. Its context field hides the activity's static context
	 * inside this class. onPostExecute shows any ThreadMessage as a long toast and clears both
	 * static messages.
	 */
	class PostingPendingLRSAsync extends AsyncTask<String, String, String> {
		Context context;

		public PostingPendingLRSAsync(Context oContext) {
			context = oContext;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				try {
					// The posting runs here, in the background. Errors it sets in ThreadMessage
					// are shown by onPostExecute. Exceptions thrown inside it go to its own catch,
					// not to the catch blocks below. The pages read the shared curriculum
					// meanwhile, so the reloaded one replaces it only once its page list is built.
					try {
						FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
								.PostingPendingLRSPost(context);
						Curriculum oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
								.getCurriculumDataFromDB(
										context,
										FlipickStaticData.oStaticCourse);
						try {
							oCurriculum
									.PopulatePageXHTMLArray(context);
							if (FlipickStaticData.oStaticCourse.getLanguage_code().equals("ar"))
								Collections.reverse(oCurriculum.PageXHTMLList);
						} catch (Exception e) {
							e.printStackTrace();
						}
						FlipickStaticData.oStaticCourse.oCurriculum = oCurriculum;
					} catch (Throwable e) {
						FlipickStaticData.ThreadMessage = e
								.getMessage();
					}
				} catch (Throwable e) {
					if (e.getMessage() == null) {
						FlipickStaticData.ThreadMessage = "Null Pointer Execption";
					} else {
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}
			} catch (Exception e) {
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "Null Pointer Execption";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			return "";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The cleared state is caught by this reference check because every "" literal in the
			// program is the same interned String.
			if (FlipickStaticData.ThreadMessage != "") {
				FlipickError.DisplayErrorAsLongToast(context,
						FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}

	/**
	 * Runs the start-up routing on the UI thread after onCreate; the background step does nothing.
	 * Coming from bookmarks or highlights it jumps to the PageLink index, and coming from the
	 * curriculum it starts PostingPendingLRSAsync when the LRS mode is not "None" and the device
	 * is online.
	 */
	class UpdateUIMobileAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@SuppressWarnings("unused")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// FromActivity stays "" when the intent had neither a PageLink nor a CurrentPage
			// extra, and the null check covers an Activity extra that is absent.
			if (FromActivity != "" && FromActivity != null) {
				if (FromActivity.equalsIgnoreCase("BookmarkActivity")) {
					viewPager.setCurrentItem(Integer.parseInt(PageLink));
				} else if (FromActivity.equalsIgnoreCase("HighlightActivity")) {
					viewPager.setCurrentItem(Integer.parseInt(PageLink));
				} else if (FromActivity
						.equalsIgnoreCase("CurriculumMobile")) {
					if (!LRS_Completion.equals("None")) {
						if (ConnectionDetector
								.IsInternetAvailable(context)) {
							// Uses the activity's static context, which is the latest set-up
							// instance.
							new PostingPendingLRSAsync(context).execute();
						}
					}
				}
			}
		}
	}
}
