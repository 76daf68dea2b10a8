/*
 * Shows one course as a swipeable pager of book pages beside a collapsible section, topic and
 * subtopic list, on phones and tablets, and keeps completion, bookmark, highlight, asset and
 * practice-test state for it. Nearly all state lives in the shared oStaticCourse. Its curriculum
 * tree (Sections, Topics, sub_topic) drives the drawer, and its flat PageXHTMLList drives the
 * pager, with currentpage indexing that list. Drawer taps store section_no, topic_no and
 * subtopic_no, which the background tasks later read to pick the subtopic they download, delete or
 * mark complete. After a completion post or a bookmark change, the curriculum is reloaded from the
 * database and the page list rebuilt, reversed for Arabic courses.
 */
package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvitra.config.Assignment;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.Course;
import com.selvitra.config.Curriculum;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickHTTPService;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.Highlights;
import com.selvitra.config.LRS;
import com.selvitra.config.Notes;
import com.selvitra.config.PageInfo;
import com.selvitra.config.XMLParser;
import com.selvitra.custom_view.CustomActionBar;
import com.selvitra.custom_view.FlipickTextView;
import com.selvitra.database.DatabaseInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xwalk.core.XWalkView;

/**
 * Implements AnimationListener for the drawer slide animations and OnClickListener for the top-bar
 * views and the phone back control; onClick tells those views apart by identity.
 */
@SuppressLint({"ResourceAsColor", "NewApi"})
public class CurriculumActivity extends FragmentActivity implements
		AnimationListener, OnClickListener {

	// Tablet View Inflator
	private static Context context;
	// Holds the section header views. Its visibility is the drawer's open state, which the show
	// and hide methods test before they animate.
	LinearLayout layout_curriculum_list_tab;
	LayoutInflater inflater;
	Animation animation;
	// Set true when an open animation starts and false when a close starts, so onAnimationEnd can
	// tell which kind just ended.
	boolean is_cd_showing;
	LinearLayout layout_progress_bar_holder;
	// Set Drawer

	private FlipickTextView txt_screen_title;
	private LinearLayout layout_navigation_button,layout_curriculum_drawer;
	private RelativeLayout layout_navigation_drawer, layout_btn_menu,
			layout_btn_all, layout_drawer;
	private LinearLayout layout_discover_course, layout_back_navigation;
	RelativeLayout layout_top_bar_holder;
	RelativeLayout curriculum_holder;
	CustomActionBar actionBar;
	private ScrollView scroll_view_curriculum;
	private View tp_background;
	private LinearLayout layout_curriculum_drawer_holder;
	// Filled from the launch bundle with a page link, or with the page index when "CurrentPage" is
	// present; UpdateUIAsyncTask parses it as an int for bookmark and highlight launches.
	public String PageLink = "";
	// True when the isTablet resource is false. SetupActivity sets it before any of the
	// view-binding methods read it.
	Boolean is_mobile = false;
	private View view_divider;
	// Name of the launching screen, from the bundle's "Activity" entry; UpdateUIAsyncTask picks
	// its start-up action from it.
	String FromActivity = "";
	// For EPUB3 books SetupActivity splits the stored book type into this and the next two fields;
	// other books leave the last two empty.
	String BookType="";
	String BookOrientation="";
	String DisplayCurriculum="";
	// False only for an EPUB3 book with the curriculum turned off, shown on a tablet. Then the
	// section views are not added to the list and the drawer toggles are not wired.
	Boolean showcurriculum=true;
	
	RelativeLayout layout_curriculum_web_view_holder;
	// True while the note and highlight panel is in use; page changes leave the panel open and
	// action-bar toggles keep the bar hidden while it is set.
	Boolean ishighlightViewVisible=false;
	TextView text_green,text_red,text_voilet,text_aqua,text_yellow,text_orange,text_delete;
	LinearLayout notehighlightholder,note_hightlight_layout,color_pallet_layout;
	TextView txt_note,txt_highlight;
	// The page view a text selection started in, found in onActionModeStarted. The palette buttons
	// send their scripts to it, and back clears it.
	XWalkView CurrentXWalkView=null;
	// True for courses whose language code is "ar"; it selects the mirrored layouts, the
	// right-hand drawer slide and the reversed page list.
	Boolean isLanguageArabic=false;
	private RelativeLayout layout_curriculum_holder;
	private FlipickTextView txt_nodata_found;
	// Built in onCreate. settingCurrentPage sets it on the pager again, and onClickForSubTopic
	// asks it to refresh after a drawer tap.
	FragmentPagerAdapter adapter;
	
	// Intent extras, read in SetupActivity. Null when the activity was started without extras, so
	// UpdatingUI checks it before every read.
	Bundle oBundle=null;
	// Completion mode of the course; the code compares it with "Auto", "Manual" and "None".
	String LRS_Completion="";
	int currentapiVersion;
	// True when the next automatic post concerns the page a drawer tap opened, not the page swiped
	// away from. The posting methods clear it after an attempt.
	Boolean isFromCurriculum=false;
	// From the launch bundle. When true, a page whose Type is neither empty nor "MCQ" still passes
	// the Type check in PostAutoLRS.
	Boolean isContentCompleted=false;
	// When "Y", a later subtopic is posted only after the nearest earlier page whose
	// istopicVisible is "N" shows as submitted.
	String Is_Previous_Topic_completed="";
	// An empty URL turns automatic posting off in PostAutoLRS.
	String LRS_URL="";
	
	// Order matters. SetupActivity picks the layout, binds the views and builds the action bar.
	// Phones then bind the pager view, the drawer is drawn, and only then is the pager given its
	// adapter. A course without sections gets no pager at all and shows the no-data text instead.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		        
		super.onCreate(savedInstanceState);
		SetupActivity();
		
		if(FlipickStaticData.oStaticCourse.oCurriculum.Sections.length>0){
			// onPreExecute runs at once on the main thread inside execute, so the "Please wait..."
			// progress bar is up before the heavy setup below.
			new UpdateUIAsynkTask().execute();
		    // Tablets keep their current orientation. Phones are locked to portrait and bind
		    // viewPager and the page holder here, which DrawCurriculum and the lines below need.
		    if (getResources().getBoolean(R.bool.isTablet)) {
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				setupUIMobile();
			}
		    DrawCurriculum();
		    try {
		    	
		    	setupViewpager();
				// Keeps one page on each side of the current one alive, so a neighbour's web page
				// survives a single swipe.
				viewPager.setOffscreenPageLimit(1);

				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageSelected(int position) {
						// PostAutoLRS must run before ViewpagerPageSelected: on a swipe,
						// currentpage still names the page being left, which is the page that gets
						// posted. Swapping the calls would compare the new page with itself and
						// post nothing.
						PostAutoLRS(position);
						ViewpagerPageSelected(position);
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				
				FragmentManager fm = getSupportFragmentManager();

				adapter = new FragmentPagerAdapter(fm) {

					@Override
					public int getCount() {
					// The count reads the live list, so a rebuilt or reversed list is picked up
					// once the adapter is told of the change.
					return FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size();
					}

					@Override
					public Fragment getItem(int position) {
						// oCurriculumActivity holds the activity, since this inside the anonymous
						// adapter refers to the adapter.
						return BrowserFragment.newInstance(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(position),viewPager,
						(CurriculumActivity) oCurriculumActivity,PageLink,position,null,FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(position).Price_type);
					}
				};
				// Set only after setupViewpager has built PageXHTMLList, since getCount and
				// getItem read it.
				viewPager.setAdapter(adapter);
				// Needs the adapter in place, since it moves the pager to the last page for Arabic
				// or to the page named in the bundle.
				UpdatingUI();
				// Its onPostExecute is queued on the main thread and runs after onCreate returns,
				// so the launch-specific jumps happen once all setup is done.
				new UpdateUIAsyncTask().execute();
				FlipickStaticData.progressMessage="";
			} catch (Exception e) {
				// Any exception above is printed and the remaining steps are skipped, so later
				// views or the adapter may stay unset.
				e.printStackTrace();
			}
		}else{
			// Without sections, phones hide both the list holder and the page holder. Tablets show
			// the holder, and for courses with assessments they title it with the course name and
			// show the bar unless the highlight panel is up.
			if(is_mobile){
				layout_curriculum_holder.setVisibility(View.GONE);
				setupUIMobile();
				layout_curriculum_web_view_holder.setVisibility(View.GONE);
			} else if(!is_mobile){
				layout_curriculum_holder.setVisibility(View.VISIBLE);
				if(FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("Y")){
							if(ishighlightViewVisible){
								actionBar.hideActionBar();
							}else{
								actionBar.showActionBar();
							}
							String CourseName=FlipickStaticData.oStaticCourse.getCourse_name();
							actionBar.setTextScreenTitle(CourseName);
							hideCurriculumDrawer();
						}
					}
				txt_nodata_found.setVisibility(View.VISIBLE);
			}
		}
	
		@Override
		public void onConfigurationChanged(android.content.res.Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// Either orientation relaunches the activity through RestartActivity, which carries
			// the current page index over; other configuration changes only reach super.
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				RestartActivity();
			}else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				RestartActivity();
			}
		}

	
	/***
	 * Posting LRS Auto After middle Pager is selected
	 * @param position
	 */
	public void PostAutoLRS(int position) {
		// Completion is posted automatically only in "Auto" mode with a configured LRS URL. It
		// applies only to posted pages with an empty Type or MCQ, unless isContentCompleted was set from
		// the launching bundle. With the previous-topic rule on ("Y"), a check of the preceding
		// topic is added. subtopic_index_no must be numeric; parseInt throws otherwise, and
		// nothing in this listener catches it.
		if(Is_Previous_Topic_completed.equals("Y") && LRS_Completion.equals("Auto") && !LRS_URL.equals("")){
			// With the previous-topic rule on, a first subtopic (index 0) and a later one take the
			// same Type check here; LrsPostMethodPreviousTopicCompleted then treats them
			// differently.
			if(Integer.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(position).subtopic_index_no)==0){
				// After a drawer tap the opened page's Type is checked; on a swipe it is the Type
				// of the page being left, which currentpage still holds.
				String Type=FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(isFromCurriculum ? position : currentpage).Type;
				if(Type.equals("") || Type.equals("MCQ")||isContentCompleted)
				{
					LrsPostMethodPreviousTopicCompleted(position);
				}
			}
			else{
				String Type=FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(isFromCurriculum ? position : currentpage).Type;
				if(Type.equals("") || Type.equals("MCQ")||isContentCompleted){
					LrsPostMethodPreviousTopicCompleted(position);
				}
			}
		}
		else if( LRS_Completion.equals("Auto") && !LRS_URL.equals("")){
			String Type=FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(isFromCurriculum ? position : currentpage).Type;
			if(Type.equals("") || Type.equals("MCQ")||isContentCompleted){
				// Completion passed in by the launch bundle makes LrsPostMethod take its drawer
				// branch, so the target page itself is posted.
				if(isContentCompleted)
				{
					isFromCurriculum=true;
				}
				LrsPostMethod(position);
			}
		}
	}

	/***
	 * Walks back from the given page to the nearest visible topic
	 * and reports whether that topic was submitted to the LRS.
	 * @param subtopicID
	 * @param current_pageno
	 * @return
	 */
	public Boolean getAutoIsPreviousTopicCompleted(int subtopicID, int current_pageno) {
		// Scans downward in the list's stored order, starting at subtopicID itself. The first page
		// whose istopicVisible is "N" decides: LRSSubmitted "N" gives false, any other value true.
		// Example: page 4 with visible "Y" and page 3 with visible "N" and submitted "Y" give true
		// from 4. A start below 0, or no "N" page down to 0, returns true.
		for (int i = subtopicID ; i >= 0; i--) {
			String isSubtopicVisible = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).istopicVisible;
			String isSubtopicSubmitted = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).LRSSubmitted;
			String s= FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Topic_Detail;
			if (isSubtopicVisible.equals("N")) {
				return isSubtopicSubmitted.equals("N") ? false : true;
			}
		}
		return true;
	}

	/**
	 * Posting LRS It Checks wheather its from Curriculum or Middle Carousel
	 * @param Position
	 */
	public void LrsPostMethod(int Position) {
		// Drawer case: the opened page is posted only if it is not yet submitted and its
		// istopicVisible is "N".
		if (isFromCurriculum) {
			if ((FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position).LRSSubmitted.equals("N")) && (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position).istopicVisible.equals("N"))){
				PostingLRSCurrentTopic(Position);
			}
		}else {
			// Swipe case: the page being left is posted, and only on a forward swipe. Example:
			// moving from 3 to 4 posts page 3 if it is unsubmitted; moving from 4 to 3 posts
			// nothing.
			if (currentpage < Position && (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).LRSSubmitted.equals("N")) && (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).istopicVisible.equals("N"))){
				PostingLRSPreviousTopic(currentpage);
			}
		}
	}
	
	// Variant of LrsPostMethod for the previous-topic rule. From the drawer, a first subtopic
	// (index 0) is posted when its istopicVisible is "N", with no submitted check. A later one
	// also needs LRSSubmitted "N" and a true result from getAutoIsPreviousTopicCompleted, run from
	// the page before Position. The swipe case matches LrsPostMethod's.
	public void LrsPostMethodPreviousTopicCompleted(int Position) {
		if (isFromCurriculum) {
			if(Integer.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position).subtopic_index_no)==0){
				if(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position).istopicVisible.equals("N"))
				{
					PostingLRSCurrentTopic(Position);
				}
			}
			else{
				if ((FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position).LRSSubmitted.equals("N")) && (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position).istopicVisible.equals("N"))){
						// The predecessor is looked for from the page before Position, the
						// PageXHTMLList index Position minus 1.
						int currentSubtopic_id = Integer.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID);
						int  currentsubtopic_index =FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no;
						int  currentpage_no = Position;
						int  previous_current_pages=currentpage_no-1;
						Boolean ispreviousTopicCompleted = getAutoIsPreviousTopicCompleted(previous_current_pages,currentsubtopic_index);
						if (ispreviousTopicCompleted) {
							PostingLRSCurrentTopic(Position);					
					}
				}
			}
		}else {
			if (currentpage < Position && (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).LRSSubmitted.equals("N")) && (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).istopicVisible.equals("N"))){
				PostingLRSPreviousTopic(currentpage);
			}
		}
	}
	
	// Posts the page at Position. Online: LRS loads its stored preferences, SubTopicCompleted
	// sends the page, then the page is marked submitted in memory and in the database with
	// "Y","N". A throw skips the marking after it and shows its message, or a generic one when it
	// has none. Offline: only the database entry is written, with "N","Y", and the two flags are
	// kept.
	public void PostingLRSCurrentTopic(int Position) {
		if(ConnectionDetector.IsInternetAvailable(getApplicationContext())){
			LRS oLrs =new LRS();
			PageInfo oPageInfo =FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position);
			try {
								oLrs.GetPrefrencesValues(context);
								oLrs.SubTopicCompleted(context,oPageInfo, currentpage,Position);
								FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position).LRSSubmitted="Y";						
								FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context,oPageInfo.Topic_ID,"Y","N");
				} catch (Throwable e) {
					if(e.getMessage()==null){
						FlipickError.DisplayErrorAsLongToast(context, "Error while posting LRS.");
						e.printStackTrace();
					}else{
						FlipickError.DisplayErrorAsLongToast(context,e.getMessage());
						e.printStackTrace();
					}
				}
				// Both flags are reset after any online attempt, successful or not, so the next
				// page change counts as a plain swipe.
				isFromCurriculum=false;
				isContentCompleted=false;
			}else{
				PageInfo oPageInfo =FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(Position);
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context,oPageInfo.Topic_ID,"N","Y");
		}
	}

	// Same flow as PostingLRSCurrentTopic, but for the page in currentpage, which on a swipe is
	// the page being left; Position only reaches SubTopicCompleted. Here the flags are reset after
	// a success and when offline, but not after a failure.
	public void PostingLRSPreviousTopic(int Position) {
		if(ConnectionDetector.IsInternetAvailable(getApplicationContext())){
			LRS oLrs =new LRS();
			PageInfo oPageInfo =FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage);
			try {
								oLrs.GetPrefrencesValues(context);
								oLrs.SubTopicCompleted(context,oPageInfo, currentpage,Position);
								FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).LRSSubmitted="Y";
							FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context,oPageInfo.Topic_ID,"Y","N");
							isFromCurriculum=false;
							isContentCompleted=false;
				} catch (Throwable e) {
					if(e.getMessage()==null){
						FlipickError.DisplayErrorAsLongToast(context, "Error while posting LRS.");
						e.printStackTrace();
					}else{
						FlipickError.DisplayErrorAsLongToast(context,e.getMessage());
						e.printStackTrace();
					}
				}
			}else{
				PageInfo oPageInfo =FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage);
				FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context,oPageInfo.Topic_ID,"N","Y");
				isFromCurriculum=false;
				isContentCompleted=false;
		}
	}
	
	// Applies the launch bundle once the adapter is set. Because an Arabic list is reversed, its
	// last index holds the book's first page.
	public void UpdatingUI() {
		if (isLanguageArabic) {
			viewPager.setCurrentItem(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size() - 1);
		}
		// "PageLink" and "CurrentPage" both fill PageLink; when both are present "CurrentPage"
		// wins and is also parsed as the page to show, so it must hold a number.
		if (oBundle != null && oBundle.getString("PageLink") != null) {
				PageLink = oBundle.getString("PageLink");
				FromActivity = oBundle.getString("Activity");
		}
		if (oBundle != null && oBundle.getString("CurrentPage") != null) {
			PageLink = oBundle.getString("CurrentPage");
			FromActivity = oBundle.getString("Activity");
			isContentCompleted=oBundle.getBoolean("isContentCompleted");
			viewPager.setCurrentItem(Integer.parseInt(PageLink));
		} 
		
		// Whenever a bundle exists it must carry an "Activity" entry, since equals is called on
		// that value without a null check.
		if(oBundle!=null && oBundle.getString("Activity").equals("Library")){
			FromActivity = oBundle.getString("Activity");
		}
	    
		// Tablets title the bar with the Topic_Detail of currentpage, which stays 0 until a page
		// change has been reported.
		if (is_mobile == false) {
				String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
						.get(currentpage).Topic_Detail;
				actionBar.setTextScreenTitle(CurriculumTitle);
			}
			
			
			// Phones reading EPUB3 books take the title from the saved subtopic's Detail instead.
			if(is_mobile && BookType.equalsIgnoreCase("EPUB3")){
				String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
				actionBar.setCurriculumWebviewTitleText(CurriculumTitle);
			}
		}
	
	
	
	// Syncs the screen with the newly selected page. It closes the highlight panels unless one is
	// in use, records currentpage, and sets the bookmark button and the title. The bar is hidden
	// on each page change, and tablets also hide the divider and close the drawer when the
	// curriculum is shown.
	public void ViewpagerPageSelected(int position) {
		if (ishighlightViewVisible == false) {
			notehighlightholder.setVisibility(View.GONE);
			note_hightlight_layout.setVisibility(View.GONE);
			color_pallet_layout.setVisibility(View.GONE);
		}
		
		currentpage = position;
		
		
		// Pages with a Type, such as asset pages, get no bookmark button; the plain drawable is
		// set in both cases.
		if(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type!=null &&  !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("")){
			actionBar.setImageButtonBookMark(View.GONE);
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		}else{
			actionBar.setImageButtonBookMark(View.VISIBLE);
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		}
			
			
		// The button's tag mirrors is_Bookmark; the bookmark listener reads the tag to decide
		// whether to add or remove.
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_Bookmark.equalsIgnoreCase("Y")) {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
			actionBar.getImageButtonBookMark().setTag(true);
		} else {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
			actionBar.getImageButtonBookMark().setTag(false);
		}
		String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.get(currentpage).Topic_Detail;
		if (is_mobile) {
			actionBar.setCurriculumWebviewTitleText(CurriculumTitle);
		} else {
			actionBar.setTextScreenTitle(CurriculumTitle);
		}

		if (actionBar.isVisible()) {
			actionBar.hideActionBar();
		}
		if (is_mobile == false) {
			view_divider.setVisibility(View.GONE);
			if (showcurriculum) {
				hideCurriculumDrawer();
			}
		}
	}
	
    // Reads the course settings, loads the curriculum from the database, picks the layout and
    // binds views. setContentView has to come before setupCommonVer, setupUI and setActionBar,
    // since they look up views in that layout, and is_mobile is set before setupCommonVer reads
    // it.
    private void SetupActivity(){
        
    	if(FlipickStaticData.oStaticCourse.getLanguage_code().equals("ar")){
        	isLanguageArabic = true;
        }
		
		LRS_Completion = FlipickStaticData.oStaticCourse.getLrs_completion();
		Is_Previous_Topic_completed = FlipickStaticData.oStaticCourse.getPrevious_topic_completion();
		
		// Replaces the shared curriculum with a fresh copy, read through a method of the current
		// one, so oCurriculum must already exist here.
		FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(getApplicationContext(), FlipickStaticData.oStaticCourse);
	    BookType=FlipickStaticData.oStaticCourse.getBook_type();
	    LRS_URL = FlipickConfig.getLRSURL(getApplicationContext());
	    // An EPUB3 book type holds three comma-separated parts. Example: "EPUB3,P,N" gives
	    // BookType "EPUB3", BookOrientation "P" and DisplayCurriculum "N"; fewer than three parts
	    // make the array indexing throw.
	    if(BookType.contains("EPUB3")){
	    	String[] Splitting=BookType.split(",");
			BookType=Splitting[0];
			BookOrientation=Splitting[1];
			DisplayCurriculum=Splitting[2]; 
	    }
	    // Only a tablet with the curriculum turned off gets the layout without the drawer; a phone
	    // keeps the standard layout. Other books choose the Arabic layout for "ar" courses.
	    if(BookType.equalsIgnoreCase("EPUB3") && DisplayCurriculum.equalsIgnoreCase("N"))
	    {
	    	if(getResources().getBoolean(R.bool.isTablet) && DisplayCurriculum.equalsIgnoreCase("N")){
				showcurriculum=false;
				setContentView(R.layout.curriculum_wcp);
				
		    }else{
		    	showcurriculum=true;
		    	setContentView(R.layout.curriculum_webview);
		    }
	    }
	 else{
		 	showcurriculum=true;
		    if(isLanguageArabic==false){
		    	setContentView(R.layout.curriculum_webview);
		    }else{
		    	setContentView(R.layout.curriculum_webview_ar);
		    }
		 
	 }
	   
		// Captured once here and passed to every page-list rebuild; later getScreenOrientation
		// calls also overwrite it.
		orientation = getScreenOrientation();
		oBundle = getIntent().getExtras();
		// Content is read from the SD card only when both the configuration allows it and the
		// course is marked "Y".
		if (FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
			is_sdCard = true;
		}
		if (is_sdCard) {
			FlipickStaticData.PathOPSEPUB = FlipickConfig.ContentRootPath + "/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() + "/EPUB/OPS/";
		}
		
		// Phones are locked to portrait and count as mobile; tablets keep whatever orientation
		// they are in.
		if(!getResources().getBoolean(R.bool.isTablet))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			is_mobile=true;
		}
		setupCommonVer();
		if (is_mobile == false) {
			setupUI();

		}
		setActionBar();
	}

	// Builds PageXHTMLList for the device type and orientation; a build error is toasted and the
	// method goes on with whatever list exists. The list is reversed for Arabic so swiping runs
	// right to left. The bookmark button is then set for page 0, which throws on an empty list,
	// and onCreate's catch receives that.
	public void setupViewpager(){
		 try {
			 FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, is_mobile, orientation,BookType);
		} catch (Exception e) {
			FlipickError.DisplayErrorAsLongToast(context, e.getMessage());
		}
			if(isLanguageArabic){
		    	Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
		    }
		
		if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(0).is_Bookmark.equalsIgnoreCase("Y")) {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark_active);
			actionBar.getImageButtonBookMark().setTag(true);
		} else {
			actionBar.setBackgroundForBookMark(R.drawable.bookmark);
			actionBar.getImageButtonBookMark().setTag(false);
		}
	}

	// Relaunches this activity with the current page index as "CurrentPage" and "Curriculum" as
	// the source; UpdatingUI reads both to reopen that page.
	public void RestartActivity(){
		Intent oIntent = new Intent(context, CurriculumActivity.class);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("CurrentPage", String.valueOf(currentpage));
		bundle.putString("Activity", "Curriculum");
		oIntent.putExtras(bundle);
		startActivity(oIntent);
	}
	
	// Hands the URL to whatever app handles ACTION_VIEW for it; startActivity throws
	// ActivityNotFoundException when no app does.
	public void DisplayURL(String Url) {
		Intent itnURL = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
		startActivity(itnURL);
	}
	
	// Binds the custom bar and wires its buttons. The bar starts hidden, with an inactive
	// bookmark. On tablets, courses without assessments lose the bar holder, and with the
	// curriculum shown the drawer is laid out below the bar.
	private void setActionBar() {
		actionBar = (CustomActionBar) findViewById(R.id.action_bar);
		actionBar.setImageButtonBookMark(View.VISIBLE);
		actionBar.setBackgroundForBookMark(R.drawable.bookmark);
		actionBar.getImageButtonBookMark().setTag(false);
		actionBar.hideActionBar();
		if (is_mobile == false) {
			view_divider.setVisibility(View.INVISIBLE);
			if (FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("N")) {
				actionBar.setLayoutBarHolder(View.GONE);
				if(showcurriculum){
					// The rule is added to the drawer's existing LayoutParams object in place.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_drawer.getLayoutParams();
					params.addRule(RelativeLayout.BELOW, R.id.action_bar);
				}
			}
		}
		if (is_mobile) {
			// On phones, the bar's navigation button swaps the page view back to the curriculum
			// list.
			actionBar.getLayoutNavigationButton().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					layout_curriculum_web_view_holder.setVisibility(View.INVISIBLE);
					layout_top_bar_holder.setVisibility(View.VISIBLE);
					layout_curriculum_holder.setVisibility(View.VISIBLE);
				}
			});
		} else {
			// On tablets, both navigation views toggle the application's navigation drawer.
			actionBar.getLayoutNavigationButton().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((FlipickApplication) getApplicationContext()).ShowHideNavigation(layout_navigation_drawer, tp_background,context, layout_discover_course);
				}
			});
			actionBar.getLayoutNavigation().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((FlipickApplication) getApplicationContext()).ShowHideNavigation(layout_navigation_drawer, tp_background,context, layout_discover_course);
				}
			});
		}

		actionBar.getLayoutButtonMenu().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(v, context);
			}
		});

		// Passes the current page's title, detail, topic id and link, with currentpage as a
		// string, to the application's popup.
		actionBar.getLayoutButtonAll().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String CourseId = FlipickStaticData.oStaticCourse.getCourse_id();
				String TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
				String SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
				String TopicId = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID;
				String PageLink_url = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
				((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettingsAll(
								v, context, String.valueOf(currentpage), "",
								TopicName, SubTopicName, CourseId, TopicId,
								PageLink_url);
			}
		});

		// Adds or removes the bookmark in the database, then reloads the curriculum and page list
		// so is_Bookmark matches (reversed for Arabic as setupViewpager does), and moves back to
		// currentpage. The page number stored with the bookmark is currentpage as a string.
		actionBar.getImageButtonBookMark().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if ((Boolean) ((ImageView) v).getTag()) {
							// The tag set by ViewpagerPageSelected decides: true removes the
							// bookmark ("N"), false adds it ("Y").
							CurriculumActivity.addremoveBMFromDB(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID,FlipickStaticData.oStaticCourse.oCurriculum,"N",String.valueOf(currentpage));
								try {
									FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
									FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,is_mobile, orientation,BookType);
									if(isLanguageArabic)
										Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
								} catch (Exception e) {
									e.printStackTrace();
								}
							DisplayErrorMessage("Bookmark of this page has been removed");
							actionBar.setBackgroundForBookMark(R.drawable.bookmark);
							actionBar.getImageButtonBookMark().setTag(false);
							viewPager.setCurrentItem(currentpage);
						} else {
							CurriculumActivity.addremoveBMFromDB(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID,FlipickStaticData.oStaticCourse.oCurriculum,"Y",String.valueOf(currentpage));
							try {
								FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
								FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,is_mobile, orientation,BookType);
								if(isLanguageArabic)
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

	// Static, so it relies on the static context set in setupCommonVer; the curriculum object
	// performs the database update.
	public static void addremoveBMFromDB(String TopicId, Curriculum handler, String Is_BookMark, String currentpage) {
		handler.updateBookMarks(context, TopicId, Is_BookMark,currentpage);
	}

	public static void addNotesToDB(String TopicId ,String currentpage) {
		Notes notes=new Notes();
		notes.insertNotesInDB(context, TopicId, currentpage, "Watch this video to know more about IBPS PO exam. We will also talk about the dates of the exam, the syllabus and paper pattern.");
	}
	
	// Action bar
	public void ShowHideActionBar() {
		if (actionBar.isVisible()) {
			actionBar.hideActionBar();
			if (is_mobile == false) {
				view_divider.setVisibility(View.INVISIBLE);
				if (FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("N")) {
					actionBar.setLayoutBarHolder(View.GONE);
					if(showcurriculum)
					{
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_drawer.getLayoutParams();
					params.addRule(RelativeLayout.BELOW, R.id.action_bar);
					}
				}
				if(showcurriculum){
				hideCurriculumDrawer();
				}
			}
		} else {
			if (is_mobile){
				actionBar.showActionBar();
			}
			// Tablet Drawer
			if (is_mobile == false) {
				if(showcurriculum){
					// The bar is hidden on this path, so the test reduces to the list being
					// visible, and ShowHideCurriculumDrawer then closes it.
					if (layout_curriculum_list_tab.getVisibility() == View.VISIBLE && !actionBar.isVisible()) {
					ShowHideCurriculumDrawer();
					} else {
					if(ishighlightViewVisible){
						actionBar.hideActionBar();
					}else{		
						actionBar.showActionBar();		
					}
				   }
				}	
				else{
					if(ishighlightViewVisible){
						actionBar.hideActionBar();
					}else{		
						actionBar.showActionBar();		
					}
					
				}
					
				if (FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("N")) {
					actionBar.setLayoutBarHolder(View.GONE);
					view_divider.setVisibility(View.INVISIBLE);
					if(showcurriculum)
					{
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout_drawer.getLayoutParams();
						params.addRule(RelativeLayout.BELOW, R.id.action_bar);
					}
				}
			}

		}
	}

	@SuppressLint("NewApi") 
	public void hideActionBar() {
			actionBar.hideActionBar();
	}
	
	// Phone-only view set. Binds the page pager (viewpager_sec) and the back button that returns
	// to the section list, and the loading overlay and highlight panels and palette the tablet's
	// setupUI binds.
	private void setupUIMobile() {
		layout_curriculum_web_view_holder = (RelativeLayout) findViewById(R.id.layout_curriculum_web_view_holder);
		tp_background_cm = findViewById(R.id.tp_background_cm);
		layout_progress_bar_holder = (LinearLayout) findViewById(R.id.layout_progress_bar_holder);
		notehighlightholder = (LinearLayout)findViewById(R.id.notehighlightholder);
		note_hightlight_layout = (LinearLayout)findViewById(R.id.note_hightlight_layout);
		color_pallet_layout = (LinearLayout)findViewById(R.id.color_pallet_layout);
		text_green = (TextView)findViewById(R.id.text_green);
		text_aqua = (TextView)findViewById(R.id.text_aqua);
		text_voilet = (TextView)findViewById(R.id.text_voilet);
		text_yellow = (TextView)findViewById(R.id.text_yellow);
		text_orange = (TextView)findViewById(R.id.text_orange);
		text_red = (TextView)findViewById(R.id.text_red);
		text_delete = (TextView)findViewById(R.id.text_delete);
		viewPager = (ViewPager) findViewById(R.id.viewpager_sec);
		layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
		layout_back_navigation.setOnClickListener(this);
		curriculum_holder = (RelativeLayout)findViewById(R.id.curriculum_holder);
		// Phones start with the curriculum holder hidden whether or not the course has
		// assessments.
		if(is_mobile){
		if(FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("N"))
		{
			curriculum_holder.setVisibility(View.GONE);
			
		}else{
			
			
			curriculum_holder.setVisibility(View.GONE);
		}
		}
	}
	
	// Binds the views both layouts share, wires the top-bar clicks and restores the saved
	// position. context is assigned first, since the inflater lookup, the JS interface and the
	// static helpers use it.
	private void setupCommonVer(){
		context = this;
		layout_top_bar_holder = (RelativeLayout) findViewById(R.id.layout_top_bar_holder);
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
		 layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_all = (RelativeLayout) findViewById(R.id.layout_btn_all);
		layout_btn_all.setVisibility(View.VISIBLE);
		txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_curriculum_list_tab = (LinearLayout) findViewById(R.id.layout_curriculum_list_tab);
		scroll_view_curriculum = (ScrollView) findViewById(R.id.scroll_view_curriculum);

		layout_curriculum_holder = (RelativeLayout) findViewById(R.id.layout_curriculum_holder);
		txt_nodata_found = (FlipickTextView) findViewById(R.id.txt_nodata_found);

		layout_navigation_drawer.setVisibility(View.GONE);

		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		layout_btn_all.setOnClickListener(this);
		txt_screen_title.setOnClickListener(this);

		// When a single course id is set, the navigation button is hidden.
		if ((FlipickStaticData.SingleCourseID != null)
				&& FlipickStaticData.SingleCourseID != "") {
			layout_navigation_button.setVisibility(View.GONE);
		}
		((FlipickApplication) getApplicationContext()).NavigationDrawerSetupUI(context);
		if(is_mobile){
			txt_screen_title.setText(FlipickStaticData.oStaticCourse.getCourse_name());
		}
		
		// API level 21 and up construct CurriculumJSInterface_test, older levels
		// CurriculumJSInterface, each given this activity.
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
			new CurriculumJSInterface_test((Activity) context);
		} else{
			new CurriculumJSInterface((Activity) context);
		}
		
		JobFolderPath = "";
		
		if(is_sdCard){
			JobFolderPath = FlipickConfig.ContentRootPath+"/"+"Courses";
			FlipickStaticData.PathOPSEPUB = JobFolderPath+"/"+ FlipickStaticData.oStaticCourse.getCourse_id()+"/"+"EPUB/"+"OPS"+"/";
		} else{
			JobFolderPath = FlipickConfig.ContentRootPath+"/"+"Courses";
			FlipickStaticData.PathOPSEPUB = JobFolderPath+"/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/"+"EPUB/"+"OPS"+"/";
		}
		
		sub_views = new ArrayList<View>();
		 try {
		    // The saved position reads "section,topic,subtopic"; for example "2,1,0" gives 2, 1
		    // and 0. A missing part or a non-number resets all three to 0, including any already
		    // parsed.
		    String [] page_no = FlipickStaticData.oStaticCourse.getCurrent_page_no().split(",");
		    section_no =Integer.parseInt(page_no[0]);
			topic_no = Integer.parseInt(page_no[1]);
			subtopic_no = Integer.parseInt(page_no[2]);
		 } catch (Exception e) {
			 section_no = 0;
				topic_no = 0;
				subtopic_no = 0;
		}	
		
	}
	
	
	// Tablet view set. The highlight panels start hidden and the pager is bound from viewpager.
	// With the curriculum shown, the drawer is toggled once, and both the drawer handle and its
	// image toggle the drawer together with the bar.
	private void setupUI() {
		notehighlightholder = (LinearLayout)findViewById(R.id.notehighlightholder);
		note_hightlight_layout = (LinearLayout)findViewById(R.id.note_hightlight_layout);
		color_pallet_layout = (LinearLayout)findViewById(R.id.color_pallet_layout);
		notehighlightholder.setVisibility(View.GONE);
		note_hightlight_layout.setVisibility(View.GONE);
		color_pallet_layout.setVisibility(View.GONE);
		text_green = (TextView)findViewById(R.id.text_green);
		text_aqua = (TextView)findViewById(R.id.text_aqua);
		text_voilet = (TextView)findViewById(R.id.text_voilet);
		text_yellow = (TextView)findViewById(R.id.text_yellow);
		text_orange = (TextView)findViewById(R.id.text_orange);
		text_red = (TextView)findViewById(R.id.text_red);
		text_delete = (TextView)findViewById(R.id.text_delete);
		txt_note = (TextView)findViewById(R.id.txt_note);
		txt_highlight = (TextView)findViewById(R.id.txt_highlight);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ImageView Image_drawer=(ImageView) findViewById(R.id.image_drawer);
		
		layout_curriculum_drawer=(LinearLayout) findViewById(R.id.curriculum_drawer);
		layout_curriculum_drawer_holder = (LinearLayout) findViewById(R.id.layout_curriculum_drawer_holder);
		view_divider = findViewById(R.id.view_divider);
		layout_drawer = (RelativeLayout) findViewById(R.id.layout_drawer);
		layout_progress_bar_holder = (LinearLayout) findViewById(R.id.layout_progress_bar_holder);
		tp_background_cm = findViewById(R.id.tp_background_cm);
		
		view_divider.setVisibility(View.GONE);
		if(showcurriculum)
		{
		// This runs before layout, so getWidth is still 0 and an opening slide uses the 350 px
		// fallback.
		ShowHideCurriculumDrawer();
		layout_curriculum_drawer.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				ShowHideActionbarandCurriculumDrawer();
			}
		});
			
		Image_drawer.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				ShowHideActionbarandCurriculumDrawer();
			}
		});
		}
	}
	
	// Same toggle as ShowHideCurriculumDrawer, except that opening also shows the action bar.
	private void ShowHideActionbarandCurriculumDrawer() {
		if (layout_curriculum_list_tab.getVisibility() != View.VISIBLE) {
			is_cd_showing = true;
			int transform;
			// The width is 0 before the list has been measured, so 350 px stands in for it.
			if(layout_curriculum_list_tab.getWidth()==0){
				transform = 350;
			}else{
				transform = layout_curriculum_list_tab.getWidth();
			}
			// Arabic drawers slide in from the right (positive start offset), others from the
			// left.
			if (isLanguageArabic == true) {
				animation = new TranslateAnimation(transform, 0, 0, 0);
			}else{
				animation = new TranslateAnimation(-transform, 0, 0, 0);
			}
			layout_curriculum_list_tab.setVisibility(View.VISIBLE);
			animation.setDuration(500);
			animation.setAnimationListener(this);
			animation.setFillAfter(true);
			layout_curriculum_drawer_holder.startAnimation(animation);
			actionBar.showActionBar();
		} else {
			hideCurriculumDrawer();
		}
	}
	
	// Tablet
	private void ShowHideCurriculumDrawer() {

		if (layout_curriculum_list_tab.getVisibility() != View.VISIBLE) {
			is_cd_showing = true;

			int transform;
			
			// Example: a measured 420 px list slides from x = -420 to 0 over 500 ms and stays
			// there through setFillAfter.
			if(layout_curriculum_list_tab.getWidth()==0){
				transform = 350;
			}else{
				transform = layout_curriculum_list_tab.getWidth();
			}
			
			if(isLanguageArabic == true){
				animation = new TranslateAnimation(transform, 0, 0, 0);
			}else{
				animation = new TranslateAnimation(-transform, 0, 0, 0);
			}

			layout_curriculum_list_tab.setVisibility(View.VISIBLE);

			animation.setDuration(500); // animation duration
			animation.setAnimationListener(this);

			animation.setFillAfter(true);

			layout_curriculum_drawer_holder.startAnimation(animation);

		} else {
			hideCurriculumDrawer();
		}
	}

	// The zero-distance translation only waits 500 ms; the close itself happens in onAnimationEnd,
	// which sees is_cd_showing false and removes the list. Starting it replaces any animation
	// still running on the holder.
	public void hideCurriculumDrawer() {
		is_cd_showing = false;
		
		animation = new TranslateAnimation(0, 0, 0, 0);
		animation.setDuration(500); // animation duration
		animation.setAnimationListener(this);

		animation.setFillAfter(true);

		layout_curriculum_drawer_holder.startAnimation(animation);
	}
 
	@Override
	public void onAnimationEnd(Animation animation) {
		if (is_cd_showing == false) {
			layout_curriculum_list_tab.setVisibility(View.GONE);
			layout_curriculum_drawer.setVisibility(View.VISIBLE);
			layout_curriculum_list_tab.clearAnimation();
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	// Completes a scroll that setWebContain left pending in sub_title_view, once the window has
	// focus and the rows have positions. With one section the offset is (section + topic) × 100,
	// otherwise row id × 50; e.g. bottom 300 and row id 2 with several sections scroll to 400. The
	// target is cleared so this runs once.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (sub_title_view != null) {
	    	int position = sub_title_view.getId();
	        int scroll_to = sub_title_view.getBottom();
	        if (hiddenViews.size() == 1) {
	        	int topic_no = ((Position_handler)sub_title_view.getTag()).topic_no;
	        	scroll_to += (((Position_handler)sub_title_view.getTag()).section_no + topic_no) * 100;
	        } else {
	        	scroll_to += position*50;
	        }
	    	scroll_view_curriculum.scrollTo(0, scroll_to);
	    	sub_title_view = null;
	        
	    }
	}
	
	/**
	 * Builds one collapsible header view per curriculum section.
	 * Topics of a section are loaded the first time its header is expanded.
	 */
	private List<View> initDrawerView() {
		// hiddenViews gets one holder per section in section order, so section i's holder is at
		// index i. The returned list holds only sections whose section_visible is "N".
		hiddenViews = new ArrayList<ViewHolderForCurriculum>();
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.Sections.length; i++) {
			View view;
			if(isLanguageArabic==false){
				view = inflater.inflate(R.layout.curriculum_adapter_layout, null);
			}else{
				view = inflater.inflate(R.layout.curriculum_adapter_layout_ar, null);
			}
			FlipickTextView txt_unit_title = (FlipickTextView) view
					.findViewById(R.id.txt_unit_title);
			LinearLayout layout_topic_holder = (LinearLayout) view
					.findViewById(R.id.layout_topic_holder);
			RelativeLayout layout_section_header = (RelativeLayout) view
					.findViewById(R.id.layout_section_header);
			ImageView img_down_arrow = (ImageView) view
					.findViewById(R.id.img_down_arrow);
			txt_unit_title
					.setText(FlipickStaticData.oStaticCourse.oCurriculum.Sections[i].SectionTitle);
			// The ids are the section index; the click listeners pass it to the loader as the
			// section to build.
			txt_unit_title.setId(i);
			layout_section_header.setId(i);
			view.setId(i);
			layout_topic_holder.setVisibility(View.GONE);
			ViewHolderForCurriculum holderForCurriculum = new ViewHolderForCurriculum();
			holderForCurriculum.layout_topic_holder = layout_topic_holder;
			holderForCurriculum.layout_header_holder = layout_section_header;
			holderForCurriculum.txt_unit_title = txt_unit_title;
			holderForCurriculum.img_down_arrow = img_down_arrow;
			// A newly made holder is not yet in the list, so every section starts collapsed and is
			// added.
			if (hiddenViews.contains(holderForCurriculum) == false) {
				layout_section_header.setBackgroundColor(getResources().getColor(
						R.color.white));
				txt_unit_title.setTextColor(getResources().getColor(
						R.color.txt_dark_title));
				img_down_arrow.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.dropdown_icon));
				layout_topic_holder.setVisibility(View.GONE);
				hiddenViews.add(holderForCurriculum);
			}
			txt_unit_title.setTag(holderForCurriculum);
			layout_section_header.setTag(holderForCurriculum);
			view.setTag(holderForCurriculum);
			// Opening a section first collapses every other one, so only one is open at a time.
			// The first open, when the holder has no children yet, builds the topics behind the
			// loading overlay.
			layout_section_header.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
							.getVisibility() != View.VISIBLE) {
						for (ViewHolderForCurriculum holderForCurriculum : hiddenViews) {
							holderForCurriculum.layout_topic_holder
									.setVisibility(View.GONE);
							holderForCurriculum.layout_header_holder
									.setBackgroundColor(getResources().getColor(
											R.color.white));
							holderForCurriculum.txt_unit_title
									.setTextColor(getResources().getColor(
											R.color.txt_dark_title));
							holderForCurriculum.img_down_arrow
									.setBackgroundDrawable(getResources().getDrawable(
											R.drawable.dropdown_icon));
						}
						
						if (((LinearLayout)(((ViewHolderForCurriculum) v.getTag()).layout_topic_holder)).getChildCount() <= 0) {
							tp_background_cm.setVisibility(View.VISIBLE);
							layout_progress_bar_holder.setVisibility(View.VISIBLE);
							new UpdateTabletSubtopicsAsyncTask(v.getId(), ((LinearLayout) ((ViewHolderForCurriculum) v.getTag()).layout_topic_holder), null).execute();
						}
						((ViewHolderForCurriculum) v.getTag()).layout_topic_holder.setVisibility(View.VISIBLE);
					} else {
						((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
								.setVisibility(View.GONE);
						((ViewHolderForCurriculum) v.getTag()).txt_unit_title
								.setTextColor(getResources().getColor(
										R.color.txt_dark_title));
						((ViewHolderForCurriculum) v.getTag()).layout_header_holder
								.setBackgroundColor(getResources().getColor(
										R.color.white));
						((ViewHolderForCurriculum) v.getTag()).img_down_arrow
								.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.dropdown_icon));
					}
				}
			});
			// The title behaves like the header, but it also colours the opened header (white text
			// on dark blue) and leaves the arrows unchanged.
			txt_unit_title.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
							.getVisibility() != View.VISIBLE) {
						for (ViewHolderForCurriculum holderForCurriculum : hiddenViews) {
							holderForCurriculum.layout_topic_holder
									.setVisibility(View.GONE);
							holderForCurriculum.layout_header_holder
									.setBackgroundColor(getResources().getColor(
											R.color.white));
							holderForCurriculum.txt_unit_title
									.setTextColor(getResources().getColor(
											R.color.txt_dark_title));
						}
						
						
						if (((LinearLayout)(((ViewHolderForCurriculum) v.getTag()).layout_topic_holder)).getChildCount() <= 0) {
							tp_background_cm.setVisibility(View.VISIBLE);
							layout_progress_bar_holder.setVisibility(View.VISIBLE);
							new UpdateTabletSubtopicsAsyncTask(v.getId(), ((LinearLayout) ((ViewHolderForCurriculum) v.getTag()).layout_topic_holder), null).execute();
						}
						((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
								.setVisibility(View.VISIBLE);
						((ViewHolderForCurriculum) v.getTag()).txt_unit_title
								.setTextColor(getResources().getColor(R.color.white));
						((ViewHolderForCurriculum) v.getTag()).layout_header_holder
								.setBackgroundColor(getResources().getColor(
										R.color.dark_blue_color_background));
					} else {
						((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
								.setVisibility(View.GONE);
						((ViewHolderForCurriculum) v.getTag()).txt_unit_title
								.setTextColor(getResources().getColor(
										R.color.txt_dark_title));
						((ViewHolderForCurriculum) v.getTag()).layout_header_holder
								.setBackgroundColor(getResources().getColor(
										R.color.white));
					}
				}
			});
			if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[i].section_visible.equalsIgnoreCase("N"))
			views.add(view);
		}
		return views;
	}

	// Tablet
	private void addTopicView(int position,LinearLayout layout_topic_holder) {
		// Builds one section's topic and subtopic rows into its holder. Topics whose topic_visible
		// is "N" get a title row, and subtopics whose subtopic_visible is "N" get a clickable row
		// that is also kept in sub_views. Other rows are built and wired but not added.
		// last_updated_bottom restarts at 0 for the offsets setWebContain adds.
		last_updated_bottom = 0;
		Curriculum.Topic[] topics = FlipickStaticData.oStaticCourse.oCurriculum.Sections[position].Topics;
		for (int topic_count = 0; topic_count < topics.length; topic_count++) {
			View view_topic;
			if(isLanguageArabic == false){
				 view_topic = inflater.inflate(R.layout.topic_layout, null);
			}else{
				 view_topic = inflater.inflate(R.layout.topic_layout_ar, null);
			}
			FlipickTextView txt_topic_index = (FlipickTextView) view_topic.findViewById(R.id.txt_topic_index);
			FlipickTextView txt_topic_name = (FlipickTextView) view_topic.findViewById(R.id.txt_topic_name);
			LinearLayout layout = (LinearLayout) view_topic.findViewById(R.id.layout_sub_topic_holder);
			if (topics.length > 1) {
				txt_topic_index.setVisibility(View.GONE);
			} else {
				txt_topic_index.setVisibility(View.GONE);
			}
			txt_topic_name.setText(topics[topic_count].Title);
			if(topics[topic_count].topic_visible.equalsIgnoreCase("N"))
			layout_topic_holder.addView(view_topic);
			for (int sub_topic_count = 0; sub_topic_count < topics[topic_count].sub_topic.length; sub_topic_count++) {
				View view_sub_topic;
				if(isLanguageArabic == false){
				view_sub_topic = inflater.inflate(R.layout.sub_topic_layout, null);
				}else{
				view_sub_topic = inflater.inflate(R.layout.sub_topic_layout_ar, null);
				}
				FlipickTextView txt_sub_topic = (FlipickTextView) view_sub_topic
						.findViewById(R.id.txt_sub_topic);
				ImageView img_sub_topic = (ImageView) view_sub_topic
						.findViewById(R.id.img_sub_topic);
				ImageView img_asset_download = (ImageView) view_sub_topic.findViewById(R.id.img_asset_download);
				LinearLayout img_asset_download_holder  = (LinearLayout) view_sub_topic.findViewById(R.id.img_asset_download_holder);
				LinearLayout img_status_holder = (LinearLayout) view_sub_topic.findViewById(R.id.img_status_holder);
				ImageView img_status = (ImageView) view_sub_topic.findViewById(R.id.img_status);
				txt_sub_topic.setText(topics[topic_count].sub_topic[sub_topic_count].Detail);
				String assest_type = topics[topic_count].sub_topic[sub_topic_count].Type;
				String assest_downloaded = topics[topic_count].sub_topic[sub_topic_count].is_asset_downloaded;
				// The icon follows Type, compared without case; any unlisted Type, an empty one
				// included, gets the article icon.
				if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("video") 
						||topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("flipickVideo") 
						|| topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("mp4video") 
						|| topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("encryptedmp4video")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_video));
				} else if(topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("teachingslide")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_teaching_slides));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("animation")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_two_d_animation));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("3danimation")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_three_d_animation));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("articulate")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.articulate));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("pdf")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_pdf));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("ppt")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_ppt));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("doc")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_doc));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("MCQ")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_mcq));
				} else {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.icon_article));
				}
				
				// Download or delete icons appear only for non-SD-card courses with video,
				// mp4video, teachingslide, animation or 3danimation assets. Download needs an
				// asset not yet downloaded, a ZipUrl other than "N" and isplayerembeded "N";
				// delete needs a downloaded asset.
				if ((FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals("N")) &&
				((assest_type.equalsIgnoreCase("video")
						||assest_type.equalsIgnoreCase("mp4video") 
						||assest_type.equalsIgnoreCase("teachingslide")
						|| assest_type.equalsIgnoreCase("animation")
						|| assest_type.equalsIgnoreCase("3danimation")))) {
					if (assest_downloaded.equals("N") && (!topics[topic_count].sub_topic[sub_topic_count].ZipUrl.equals("N"))) {
						if (topics[topic_count].sub_topic[sub_topic_count].isplayerembeded.equalsIgnoreCase("N")) {
							img_asset_download_holder.setVisibility(View.VISIBLE);
							img_asset_download.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.download_topic_pearson_blue));
						}
					} else if (topics[topic_count].sub_topic[sub_topic_count].is_asset_downloaded.equals("Y")) {
						img_asset_download_holder.setVisibility(View.VISIBLE);
						img_asset_download.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.delete_downloaded_pearson_blue));
					}
				}
				
				// Status icons appear only in completion modes other than "Auto" and "None":
				// completed when lrs_submitted is "Y", otherwise the mark-as-complete icon.
				if (!FlipickStaticData.oStaticCourse.getLrs_completion().equals("Auto") && !FlipickStaticData.oStaticCourse.getLrs_completion().equals("None")) {
					if (topics[topic_count].sub_topic[sub_topic_count].lrs_submitted.equalsIgnoreCase("Y")) {
						img_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.completed_pearson_blue));
					} else {
						img_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.mark_as_complete_pearson_blue));
					}
				} else {
					img_status.setVisibility(View.GONE);
				}
				// The same tag goes on the row, its text and both icons, and their ids are the
				// section index; setWebContain and the hiddenViews lookup rely on that id.
				Position_handler handler = new Position_handler();
				handler.section_no = position;
				handler.topic_no = topic_count;
				handler.sub_topic_no = sub_topic_count;
				handler.current_page_no = topics[topic_count].sub_topic[sub_topic_count].current_page_no;
				txt_sub_topic.setTag(handler);
				view_sub_topic.setTag(handler);
				view_sub_topic.setId(position);
				img_asset_download.setTag(handler);
				img_asset_download.setId(position);
				img_status.setTag(handler);
				img_status.setId(position);

				img_asset_download.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						section_no = ((Position_handler)v.getTag()).section_no;
						topic_no = ((Position_handler)v.getTag()).topic_no;
						subtopic_no = ((Position_handler)v.getTag()).sub_topic_no;
						// Allowed offline when the content is on the SD card or already
						// downloaded; the downloaded case leads to the delete dialog. Otherwise
						// the connection message is shown.
						if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") ||
							FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].is_asset_downloaded.equalsIgnoreCase("Y") ||
							ConnectionDetector.IsInternetAvailable(context)) {
							if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].is_asset_downloaded.equalsIgnoreCase("N")) {
								new DownloadAssestsAsync(context, v).execute();
							} else{
								showDownloadDialog(v);
							}
						} else {
							ConnectionDetector.DisplayInternetErrorMessage(context);
						}
					}
				});
				
				view_sub_topic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						section_no = ((Position_handler)v.getTag()).section_no;
						topic_no = ((Position_handler)v.getTag()).topic_no;
						subtopic_no = ((Position_handler)v.getTag()).sub_topic_no;
						onClickForSubTopic(v);
					}
				});
				
				txt_sub_topic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						section_no = ((Position_handler)v.getTag()).section_no;
						topic_no = ((Position_handler)v.getTag()).topic_no;
						subtopic_no = ((Position_handler)v.getTag()).sub_topic_no;
						onClickForSubTopic(v);
					}
				});

				// Marks a not yet submitted subtopic complete by hand. Offline, a toast shows and
				// the entry is written with "N","Y". With the previous-topic rule, index 0 needs
				// subtopic_visible "N", and a later index needs getIsPreviousTopicCompleted from
				// the page before current_page_no, or a toast asks to finish the previous topic.
				img_status.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						section_no = ((Position_handler)v.getTag()).section_no;
						topic_no = ((Position_handler)v.getTag()).topic_no;
						subtopic_no = ((Position_handler)v.getTag()).sub_topic_no;
						int current_page_no = ((Position_handler)v.getTag()).current_page_no;		

						FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage);
						String subtopicVisibility = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_visible;
						if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].lrs_submitted.equals("N")) {
							if (ConnectionDetector.IsInternetAvailable(context)) {
								if (FlipickStaticData.oStaticCourse.getPrevious_topic_completion().equals("Y")) {
									if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no ==0) {
										if (subtopicVisibility.equals("N")) {
											new PostLRSAsync(context,v).execute();
										}
									} else if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no >0) {
										int currentSubtopic_id = Integer.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID);
										int currentsubtopic_index =FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no;
										int currentpage_no = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].current_page_no;
										int previous_current_pages=currentpage_no-1;
										Boolean ispreviousTopicCompleted=getIsPreviousTopicCompleted(previous_current_pages,currentsubtopic_index);
										if (ispreviousTopicCompleted) {
											new PostLRSAsync(context,v).execute();
										} else {
											FlipickError.DisplayErrorAsToast(context,"Please complete previous topic");
										}
									}
								} else {
									new PostLRSAsync(context,v).execute();
								}
							} else {
								String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
								FlipickError.DisplayErrorAsToast(context,"No internet connection available.");

								FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context, TopicID, "N","Y");
							}
						}
					}
				});
				if(topics[topic_count].sub_topic[sub_topic_count].subtopic_visible.equalsIgnoreCase("N"))
				{
					sub_views.add(view_sub_topic);
					layout_topic_holder.addView(view_sub_topic);
				}
			}
		}
	}
	// The walk of getAutoIsPreviousTopicCompleted, used by the drawer's completion button. Its
	// subtopicID counts pages in book order, so an Arabic (reversed) list is read from the other end.
	public Boolean getIsPreviousTopicCompleted(int subtopicID, int current_pageno) {
		for (int i = subtopicID ; i >= 0; i--) {
			// Example: with 10 pages stored in reverse, book page 3 sits at list index 6.
			int page = isLanguageArabic ? FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size() - 1 - i : i;
			String isSubtopicVisible = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(page).istopicVisible;
			String isSubtopicSubmitted = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(page).LRSSubmitted;
			String s= FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(page).Topic_Detail;
			if (isSubtopicVisible.equals("N")) {
				return isSubtopicSubmitted.equals("N") ? false : true;
			}
		}
		return true;
	}

	// Builds a section's rows behind the loading overlay. The work is posted to the main thread,
	// since views may only be touched there. It is posted before doInBackground returns, so it
	// runs ahead of onPostExecute, which hides the overlay. FolderPath is not stored.
	class UpdateTabletSubtopicsAsyncTask extends AsyncTask<String, String, String> {
		int sectionPosition = 0;
		LinearLayout layout_holder;

		public UpdateTabletSubtopicsAsyncTask(int position, LinearLayout Linearlayout_holder,String FolderPath) {
			sectionPosition = position;
			layout_holder = Linearlayout_holder;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					addTopicView(sectionPosition,layout_holder);
				}
			});
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			layout_progress_bar_holder.setVisibility(View.GONE);
			tp_background_cm.setVisibility(View.GONE);
		}
	}
	
	// The views of one section header. It is set as the tag of the header, the title and the whole
	// view, so any click finds its section's parts.
	class ViewHolderForCurriculum {
		View layout_header_holder;
		View layout_topic_holder;
		FlipickTextView txt_unit_title;
		ImageView img_down_arrow;
	}
	
	// Tag on each subtopic row and its icons, giving the listeners the section, topic and subtopic
	// indices and the page number.
	class Position_handler{
		int  section_no, topic_no, sub_topic_no,current_page_no;
		
	}
	
	// Confirms deleting the saved subtopic's downloaded asset and names its Type in the message;
	// Yes starts DeleteAssestAsynkTask with the icon so the icon can be switched back.
	private void showDownloadDialog(final View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Confirmation");
		String Type =FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
		builder.setMessage("After deleting this " + Type + " it will not play in offline mode unless you download it again, do you still want to continue?");
		builder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					new DeleteAssestAsynkTask(view).execute();
				}
			});
		builder.setNegativeButton("No",new AlertDialog.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		 builder.show();
	}
	
	// Opens a drawer subtopic in the pager. v must carry a Position_handler tag, and section_no,
	// topic_no and subtopic_no must already be set from it. The method sets the titles, saves the
	// position through setWebContain, finds the page by topic id, shows the page holder on phones,
	// and moves the pager.
	public void onClickForSubTopic(View v){
		if (is_mobile) {
			layout_top_bar_holder.setVisibility(View.INVISIBLE);
			String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
			actionBar.setCurriculumWebviewTitleText(CurriculumTitle);
		} else {
			String CurriculumTitle = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
			actionBar.setTextScreenTitle(CurriculumTitle);
		}
		
		setWebContain(((Position_handler)v.getTag()).section_no,((Position_handler)v.getTag()).topic_no,((Position_handler)v.getTag()).sub_topic_no,false);

		String FolderName = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
		String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
		FolderName = FolderName.split("/")[FolderName.split("/").length - 1];
		int pos = FolderName.lastIndexOf(".");
		if (pos != -1)
			FolderName = FolderName.substring(0, pos);

		String page_link_name = null;
		
		if (!FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PriceType.equalsIgnoreCase("F") && !FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true")) {
			page_link_name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
			String buy_url = "";
			if (page_link_name.contains("?org")) {
				String Splitting_url[] = page_link_name.split("\\?org");
				buy_url = Splitting_url[0];
				String org_url = Splitting_url[1];
			}
			String FolderName1 = buy_url;
			FolderName1 = FolderName1.split("/")[FolderName1.split("/").length-1];
			int pos1 = FolderName1.lastIndexOf(".");
			if (pos1 != -1)
				FolderName1 = FolderName1.substring(0, pos1);
		} else {
			page_link_name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
			
			if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type.equalsIgnoreCase("MCQ")) {
				if (page_link_name.contains("?org")) {
					String Splitting_url[] = page_link_name.split("\\?org");
					String FolderName1 = Splitting_url[0];
					String org_url = Splitting_url[1];
					org_url = org_url.split("/")[org_url.split("/").length-1];
					int len = org_url.lastIndexOf(".");
					if (len != -1)
						FolderName1 = org_url.substring(0, len);
				}
			} else {
				if (page_link_name.contains("?org")) {
					String Splitting_url[] = page_link_name.split("\\?org");
					String FolderName1 = Splitting_url[0];
					String org_url = Splitting_url[1];
					org_url = org_url.split("/")[org_url.split("/").length-1];
					int len = org_url.lastIndexOf(".");
					if (len != -1)
						FolderName1 = org_url.substring(0, len);
				}
			}
		}

			int currentposition = 0;
			// The first page whose Topic_ID equals the subtopic's topicID is chosen; with no match
			// the pager goes to index 0.
			for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++) {
				String Page_topic_id = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Topic_ID;
				if (TopicID.equals(Page_topic_id)) {
					currentposition = i;
					break;
				}
			}
			// In Auto mode the next page change is treated as a drawer open, so the opened page is
			// the one posted.
			if(LRS_Completion.equals("Auto")){
				isFromCurriculum=true;
			}
			if (is_mobile) {
				layout_curriculum_holder.setVisibility(View.INVISIBLE);
				layout_curriculum_web_view_holder.setVisibility(View.VISIBLE);
			}
			final int pos_final = currentposition;
			is_subtopicClicked = true;
			// Called here from the main thread, runOnUiThread runs the block at once: the pager
			// moves, then the adapter is told its data may have changed.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					viewPager.setCurrentItem(pos_final);
					is_subtopicClicked = false;
					adapter.notifyDataSetChanged();
				}
			});
	}
	
	// Saves the subtopic as the course's current position in the database and, in the drawer,
	// expands its section and optionally scrolls to its row. Out-of-range indices return before
	// anything is saved.
	private void setWebContain(int section_no, int topic_no,int subtopic_no,boolean is_from_np){
		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections.length <= section_no 
				|| FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics.length <= topic_no
				|| FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic.length <= subtopic_no) {
			return;
		}
		Course course = FlipickStaticData.oStaticCourse;
		// Stored as "section,topic,subtopic", the format setupCommonVer parses back.
		course.setCurrent_page_no(section_no+","+topic_no+","+subtopic_no);
		course.updateCourseInDB(context, course);

		for (View view : sub_views) {
			Position_handler handler = (Position_handler) view.getTag();
			// The row is matched against the activity's fields; the callers shown pass those same
			// values.
			if (handler.section_no == this.section_no && handler.topic_no == this.topic_no && handler.sub_topic_no == this.subtopic_no) {
				int position = view.getId();
				if (is_from_np) {
					sub_title_view = view;
					// Example: with several sections, a topic-1 row whose bottom is 120, after an
					// earlier offset of 80, gives 200; section 3 then adds 150, so the scroll goes
					// to 350.
					int scroll_to = view.getBottom();
					if (handler.topic_no > 0) {
						scroll_to += last_updated_bottom;
					}
					last_updated_bottom = scroll_to;
					// A row not yet laid out has bottom 0, so sub_title_view stays set and
					// onWindowFocusChanged finishes the scroll later.
					if (scroll_to > 0) {
						sub_title_view = null;
					}
					if (hiddenViews.size() == 1) {
						scroll_to += (handler.section_no + handler.topic_no) * 100;
					} else {
						scroll_to += position*50;
					}
					scroll_view_curriculum.scrollTo(0, scroll_to);
				} else {
					sub_title_view = null;
				}
				// A collapsed section is opened the same way a header tap opens it, with the white
				// arrow.
				if (hiddenViews.get(position).layout_topic_holder.getVisibility() == View.GONE) {
					for (ViewHolderForCurriculum temp_holderForCurriculum : hiddenViews) {
						temp_holderForCurriculum.layout_topic_holder.setVisibility(View.GONE);
						temp_holderForCurriculum.layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
						temp_holderForCurriculum.txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
						temp_holderForCurriculum.img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
					}
					hiddenViews.get(position).layout_topic_holder.setVisibility(View.VISIBLE);
					hiddenViews.get(position).txt_unit_title.setTextColor(getResources().getColor(R.color.white));
					hiddenViews.get(position).layout_header_holder.setBackgroundColor(getResources().getColor(R.color.dark_blue_color_background));
					hiddenViews.get(position).img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon_white));
				}
			} 
		}
	}
	
	// A single-course setup hands back handling to the application. Otherwise phones with a
	// curriculum show the list again. An open page holder is only hidden for non-EPUB3 books;
	// every other case deletes the course's TempPages folder and leaves for the dashboard or the
	// library.
	@Override
	public void onBackPressed() {
		CurrentXWalkView=null;
		
		if ((FlipickStaticData.SingleCourseID != null) && FlipickStaticData.SingleCourseID != "") {
			((FlipickApplication) getApplicationContext()).onBackButtonClicked(context);
		} else {
			if (is_mobile && showcurriculum) {
				layout_top_bar_holder.setVisibility(View.VISIBLE);
				layout_curriculum_holder.setVisibility(View.VISIBLE);
			}
			// Tablets never bind the page holder, so it is null there and back leaves the screen.
			if (layout_curriculum_web_view_holder != null && layout_curriculum_web_view_holder.getVisibility() == View.VISIBLE && !BookType.equalsIgnoreCase("EPUB3")) {
				layout_curriculum_web_view_holder.setVisibility(View.GONE);
			} else {
					// The dashboard flag decides which screen is opened; TempPages is removed in
					// both branches first.
					if ((FlipickStaticData.oStaticCourse.getIs_dashboard().equalsIgnoreCase("Y"))) {
						File New_temp_Descrypt = new File(FlipickConfig.ContentRootPath + "/"+ "Courses/"+
						FlipickStaticData.oStaticCourse.getCourse_id()+ "/EPUB/OPS/TempPages");
						if (New_temp_Descrypt.exists()) {
							try {
								FlipickIO.DeleteDirectoryRecursive(New_temp_Descrypt);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						Intent oIntent = new Intent(getApplicationContext(), DashboardActivity.class);
						startActivity(oIntent);
						overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
						finish();
					} else {
						
						File New_temp_Descrypt = new File(FlipickConfig.ContentRootPath + "/"+ "Courses/"+
								FlipickStaticData.oStaticCourse.getCourse_id()+ "/EPUB/OPS/TempPages");
								if (New_temp_Descrypt.exists()) {
									try {
										FlipickIO.DeleteDirectoryRecursive(New_temp_Descrypt);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
						Intent oIntent = new Intent(getApplicationContext(),
								Library.class);
						startActivity(oIntent);
						overridePendingTransition(R.anim.enter_from_left,
								R.anim.exit_from_right);
						finish();
					}
				
			}
		}
	}

	// Shared handler for the top-bar views and the phone back control, matched by identity.
	@Override
	public void onClick(View view) {
		if (view == layout_navigation_button) {
			((FlipickApplication) getApplicationContext()).ShowHideNavigation(layout_navigation_drawer,tp_background, context, layout_discover_course);
		} else if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(view, context);
		} else if (view == layout_btn_all) {
			String CourseId = FlipickStaticData.oStaticCourse.getCourse_id();
			String TopicName =FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
			String SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
			String TopicId = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID;
			String PageLink_url =FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettingsAll(view,context,String.valueOf(currentpage), "",
					TopicName, SubTopicName, CourseId, TopicId, PageLink_url);
		} else if (view == txt_screen_title) {
			// On phones a title tap shows the course name as a toast; on tablets it toggles
			// navigation.
			if (is_mobile) {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(),FlipickStaticData.oStaticCourse.getCourse_name());
			} else {
				((FlipickApplication) getApplicationContext()).ShowHideNavigation(
						layout_navigation_drawer, tp_background, context,
						layout_discover_course);
			}
		}  else if (view == layout_back_navigation) {
			// With a curriculum the control returns to the list; without one it finishes and opens
			// the library.
			if(showcurriculum){
			layout_curriculum_web_view_holder.setVisibility(View.INVISIBLE);
			layout_top_bar_holder.setVisibility(View.VISIBLE);
			layout_curriculum_holder.setVisibility(View.VISIBLE);
			}else{
				finish();
				Intent oIntent = new Intent(getApplicationContext(), Library.class);
				startActivity(oIntent);
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			}
		}
	}
	
	public void DrawCurriculum() {
		List<View> views = initDrawerView();
		for (View view : views) {
			if(showcurriculum)
			{
			layout_curriculum_list_tab.addView(view);
			}
		}
		// Topics load on first expand, so the saved section's rows are built here for
		// setWebContain to highlight, expand and scroll to.
		if (section_no < hiddenViews.size())
			addTopicView(section_no, (LinearLayout) hiddenViews.get(section_no).layout_topic_holder);
		// Phones open on the list, or on the pages when the curriculum is off. Tablets mark the
		// saved subtopic and keep the list closed until the drawer opens.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			 if(showcurriculum){
				layout_curriculum_web_view_holder.setVisibility(View.GONE);
				layout_curriculum_list_tab.setVisibility(View.VISIBLE);
			 }else{
				 layout_curriculum_web_view_holder.setVisibility(View.VISIBLE);
				 layout_curriculum_list_tab.setVisibility(View.GONE);
			 }
		} else {
		setWebContain(section_no, topic_no, subtopic_no, false);
			 if(showcurriculum){
		    layout_curriculum_list_tab.setVisibility(View.GONE);
			 }
		}
		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections.length <= 0) {
			layout_curriculum_holder.setVisibility(View.GONE);
			txt_nodata_found.setVisibility(View.VISIBLE);
		} else {
			txt_nodata_found.setVisibility(View.GONE);
			layout_curriculum_holder.setVisibility(View.VISIBLE);
			// This call scrolls to the saved row, or leaves the scroll pending for
			// onWindowFocusChanged.
			setWebContain(section_no, topic_no, subtopic_no, true);
		}
	}

	// Finishes and opens the store with "CurriculumActivity" as the source, using NEW_TASK and
	// CLEAR_TOP.
	public void gotoDiscoverPage() {
		finish();
		Intent oIntent = new Intent(context, StoreActivity.class);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("Activity", "CurriculumActivity");
		oIntent.putExtras(bundle);
		((Activity) context).startActivity(oIntent);
		((Activity) context).overridePendingTransition(R.anim.enter_from_right,
				R.anim.exit_from_left);
	}

	// Builds the service URL from ServiceUrl, two string resources and the test id, with
	// isEncrypted=true. The reply is fetched through the HTTP service's getDashboardList and
	// parsed into a DOM Document. Failures propagate to the caller, which here is
	// StartTestsFromCurriculum.
	public Document getGetRandQuestions(Context context, String TestmasterId)
			throws Throwable {
		String RequestXML = FlipickConfig.ServiceUrl
				+ "/"
				+ context
						.getResources()
						.getString(
								R.string.questions)
				+ "/"
				+ context
						.getResources()
						.getString(
								R.string.randomquestion) + "/"
				+ TestmasterId + "?isEncrypted=true";
		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService
				.getDashboardList(RequestXML);
		XMLParser parser = new XMLParser();
		Document oDocCourseList = parser
				.getDomElement(ResponseXml);
		return oDocCourseList;
	}

	/**
	 * Starts the practice test of the current page.
	 * 
	 * @param TestMasterID
	 */
	public void startPracticeTest(String TestMasterID) {
		// The test and job ids come from the current page's Testmasterid and are stored globally
		// for the task and the test screens.
		FlipickStaticData.TestMasterID = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Testmasterid;
		FlipickStaticData.JobId = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Testmasterid;
		FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
		// An unpurchased course cannot open a page whose Price_type is "P"; only a toast is shown.
		if(FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false") && FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Price_type.equals("P")){
			FlipickError.DisplayErrorAsLongToast(context,
					"This content is not available with the free trial.");
		}else{
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
			StartTestsFromCurriculum oStartTestsFromCurriculum = new StartTestsFromCurriculum();
			oStartTestsFromCurriculum.execute(FlipickStaticData.TestMasterID);
		}	
	}

	// Prepares a test's files and database rows in the background, then opens MainMCQView.
	// doInBackground reports problems only through ThreadMessage, which onPostExecute reads and
	// clears, so that field must start empty and non-null.
	class StartTestsFromCurriculum extends AsyncTask<String, Void, String> {

		String testMasterId = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				FlipickStaticData.progressMessage = "Loading...";
				FlipickProgressBar.StartProgressBar((Activity) context);
			}else{
				FlipickStaticData.progressMessage = "Please wait ...";
				FlipickProgressBar.StartProgressBar((Activity) context);
			}
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					
					testMasterId = params[0];
					
					Assignment otempAssignment = new Assignment();
					otempAssignment.getSingleAssignmentFromDB(context, testMasterId);
					
					DatabaseInterface databaseInterface = new DatabaseInterface(context);
					SQLiteDatabase db = databaseInterface.getWritableDatabase();
					
					// A remote course whose test is not marked "true" needs a connection. "false"
					// fetches and stores the package; any other value reuses the test folder and
					// the stored MCQ file name.
					if (!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") && !otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("true")) {
						if (ConnectionDetector.IsInternetAvailable(context)) {
							
							if(otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("false"))
							{
								Document oDocumentQuestions = getGetRandQuestions(context, testMasterId);
								NodeList NDList1 = null;
								String zip_file_path = null;
								// The zip path is the text of the first "string" element; an
								// element with no children leaves it null.
								NDList1 = oDocumentQuestions.getElementsByTagName("string");
								if (NDList1.item(0).getChildNodes().getLength() > 0) {
									zip_file_path = NDList1.item(0).getFirstChild().getNodeValue().toString();
								}
								
								otempAssignment.DownloadAssignments(db,testMasterId,zip_file_path,FlipickStaticData.oStaticCourse.getCourse_id(),context); // Downloading Assignments.
								otempAssignment.UpdateTestEntryintoDB(db,context,testMasterId);
							}
							else
							{
								FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath+ "/"+ "Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/Assessments/"+ testMasterId + "/";
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath
										+ "/"
										+ "Courses/"
										+ FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/"
										+ "Assessments/"
										+ testMasterId
										+ "/"
										+ otempAssignment.getMCQFileName();
							}
							
							
							
						} else {
							FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
							// Offline, the connection message becomes the result and nothing else
							// is prepared.
							return "";
						}
					} else {
						String MCQXMLPath = "";
						// Reached for SD-card content or tests marked "true". "false" here means
						// an SD-card test parsed from its folder on first use.
						if(otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("false"))
						{
						
						String Internal_sdCard_xml;
						if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							MCQXMLPath = FlipickConfig.ContentRootPath + "/" + "Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/" + "Assessments/"
									+ testMasterId + "/";
							}
						Internal_sdCard_xml = FlipickConfig.ContentRootPath+ "/"+ "Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()+ "/"+ "Assessments/"+ testMasterId+ "/";
						File sdCard_xml = new File(MCQXMLPath);
						File internal_file = new File(Internal_sdCard_xml);
						String MCQ_temp_name="";
						boolean is_encrypt_present = false;
						if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							if (internal_file.exists()) {
								if (internal_file.isDirectory()) {
									File list[] = internal_file.listFiles();
									for (int z = 0; z < list.length; z++) {
										String Temp_FileName = list[z].getName();
										// Any file whose name starts with "mcq" (in any case) and
										// contains ".xml" is taken; with several, the last one
										// listed wins. An encryption.txt or encrypt.txt file in
										// the same folder marks the test for DecryptHTML.
										if (Temp_FileName.toLowerCase().startsWith("mcq") && Temp_FileName.indexOf(".xml") != -1){
											FlipickIO.RenameFile(Internal_sdCard_xml + "/", Temp_FileName, Temp_FileName);
											MCQ_temp_name=Temp_FileName;
											FlipickStaticData.RandomGenerateXMLName = Temp_FileName;
										}
											if (Temp_FileName.equalsIgnoreCase("encryption.txt") || Temp_FileName.equalsIgnoreCase("encrypt.txt")){
												is_encrypt_present = true;
											}
										}
								}
								
								if (is_encrypt_present){
									otempAssignment.DecryptHTML(Internal_sdCard_xml+ MCQ_temp_name);
								}
								// Parses the chosen file, stores the questions in the database,
								// and points the answer and content paths at that folder. A
								// missing folder yields "Assessment is missing." instead.
								Document oDocDownloadedAssignmentList = FlipickIO.GetDocumentFromFile(Internal_sdCard_xml+ FlipickStaticData.RandomGenerateXMLName);
								FlipickStaticData.JobId = testMasterId;
								FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
								
								otempAssignment.parseDownloadedAssignmentList(oDocDownloadedAssignmentList, context,db,MCQXMLPath+FlipickStaticData.RandomGenerateXMLName);
								otempAssignment.UpdateTestEntryintoDB(db,context,testMasterId);
								
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath+ "/"+ "Courses/"+ FlipickStaticData.CourseID+ "/"+ "Assessments/"
										+ FlipickStaticData.JobId + "/"+ FlipickStaticData.RandomGenerateXMLName;
								FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath+ "/"+ "Courses/"+ FlipickStaticData.CourseID
										+ "/"+ "Assessments/"+ FlipickStaticData.JobId+ "/";

							} else {
								FlipickStaticData.ThreadMessage = "Assessment is missing.";
							}

						}
						}
						else
						{
							// Tests already prepared only get their paths, built from the stored
							// MCQ file name.
							if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
							{	
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath+ "/"+ "Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/"+ "Assessments/"+ testMasterId+ "/"+otempAssignment.getMCQFileName();
									FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
											+ "/"+ "Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()
											+ "/"+ "Assessments/"+ testMasterId+ "/";
							} else {
								FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath
										+ "/"+ "Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/"+ "Assessments/"+ testMasterId+ "/";
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath+ "/"+ "Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id()
										+ "/"+ "Assessments/"+ testMasterId+ "/"+otempAssignment.getMCQFileName();
							}
						}
					}
				} catch (Throwable e) {
					// Any failure becomes the message, with "An error has occurred." when it
					// carries none; the outer catch does the same.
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
			// On success the assignment is reloaded, totals computed, the question indexes reset
			// to 0, and MainMCQView started with this screen's PAGENO and BACK extras passed on.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				Assignment oAssignment = new Assignment();
				oAssignment.getTestMasterId();
				oAssignment.setTestMasterId(testMasterId);
				
				oAssignment.getSingleAssignmentFromDB(context, testMasterId);
				FlipickStaticData.oAssignment = oAssignment;
				FlipickStaticData.oAssignment.setDuration(oAssignment.getRequiredTimeInMinutes() + " min");
				getTotalNumberOFQuestion();
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;
				Intent oIntent = new Intent(context, MainMCQView.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "DISPLAYMCQ");
				bundle.putInt("PAGENO",getIntent().getIntExtra("PAGENO", -1));
				bundle.putString("Activity", "CurriculumActivity");
				bundle.putString("JobId", FlipickStaticData.JobId);
				bundle.putString("PageLink", "MCQ_Question.xhtml");
				bundle.putString("BACK", getIntent().getStringExtra("BACK"));
				oIntent.putExtras(bundle);
				((Activity) context).startActivity(oIntent);
				((Activity) context).overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);
			}
		}
	}

	// Counts all questions over every section and passage and sums the marks per passage. Example:
	// marks "2" with passages of 3 and 4 questions give 7 questions and 14 marks.
	private int getTotalNumberOFQuestion() {
		int count = 0, total_marks = 0;
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array
					.size(); j++) {
				for (int k = 0; k < FlipickStaticData.oAssignment.section_array
						.get(i).passage_array.get(j).questions.size(); k++) {
					count++;
				}
				float f = FlipickStaticData.oAssignment.section_array.get(i).passage_array
						.get(j).questions.size();
				// Marks times questions are added per passage and cast to int at each step, so
				// fractions drop as they go; e.g. marks "0.5" over two passages of 3 give 1, then
				// 2.
				total_marks = (int) ((Float.parseFloat(FlipickStaticData.oAssignment.section_array
						.get(i).getRightAnserMarks()) * f) + total_marks);
			}
		}
		FlipickStaticData.total_marks = total_marks;
		FlipickStaticData.totalNo_of_Question = count;
		return count;
	}

	// Launches the player for the current page's asset and finishes this screen. It needs SD-card
	// content, a downloaded asset or a connection, else only a toast shows. Pages of Type mp4video
	// use PlayMp4VideoContent, the rest WebviewPopupActivity. Errors are rethrown.
	public void PlayContents(String FolderName, String SDPATH, String isOffLine,String contenttype, String ThumbPath, String isplayerembeded) throws Throwable {
		if(isFromCurriculum){
			FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
		}else{
			FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
		}
		String sdcard = FlipickStaticData.oStaticCourse.getLocalContentFromSDCard();
		
		// For purchased courses the part after "?org" is used; e.g. "a/b.mp4?org/c/d.mp4" becomes
		// "/c/d.mp4".
		if(SDPATH.contains("?org") && (FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true"))){
			SDPATH= SDPATH.split("\\?org")[1];
		}
		
		if ((sdcard.equalsIgnoreCase("Y")) ||
			FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded.equalsIgnoreCase("Y") || 
			ConnectionDetector.IsInternetAvailable(context)) {
			
			// A downloaded asset plays from the second comma part of zipurl, so that field needs
			// at least two parts.
			if(sdcard.equalsIgnoreCase("N")&&FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).is_assetDownloaded.equalsIgnoreCase("Y")){
				String ZIPURL[] = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).zipurl.split(",");
				SDPATH = ZIPURL[1];
			}
			try {
				int orn = getScreenOrientation();
				// Every orientation other than landscape launches with "P".
				if (orn != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orn != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
					Intent oIntent;
					if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video")) {
						oIntent = new Intent(context,PlayMp4VideoContent.class);
						
					} else {
						oIntent = new Intent(context,WebviewPopupActivity.class);
					}
					Bundle bundle = new Bundle();
					bundle.putString("FolderName", FolderName);
					bundle.putString("VideoPath", SDPATH);
					bundle.putString("isOffLine", isOffLine);
					bundle.putString("contenttype", FolderName);
					bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
					bundle.putString("CurrentPage", String.valueOf(currentpage));
					bundle.putString("Orientation", "P");
					bundle.putString("Thumbnail", ThumbPath);
					bundle.putString("IsPlayerEmbeded", isplayerembeded);
					oIntent.putExtras(bundle);
					startActivity(oIntent);
					finish();
				}else{
					Intent oIntent;
					if (FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("mp4video")) {
						oIntent = new Intent(context,PlayMp4VideoContent.class);
					} else {
						oIntent = new Intent(context,WebviewPopupActivity.class);
					}
					Bundle bundle = new Bundle();
					bundle.putString("FolderName", FolderName);
					bundle.putString("VideoPath", SDPATH);
					bundle.putString("isOffLine", isOffLine);
					bundle.putString("contenttype", contenttype);
					bundle.putString("VideoType", FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type);
					bundle.putString("CurrentPage", String.valueOf(currentpage));
					bundle.putString("Orientation", "L");
					bundle.putString("Thumbnail", ThumbPath);
					bundle.putString("IsPlayerEmbeded", isplayerembeded);
					oIntent.putExtras(bundle);
					startActivity(oIntent);
					finish();
				}
			} catch (Throwable e) {
				throw e;
			}
		} else {
			FlipickError.DisplayErrorAsToast(context, "No internet connection available.");
		}
	}

	// Finds the page whose file name, without folders and extension, equals FolderName; the loop
	// does not stop, so the last match wins, and no match gives 0. Example: "Text/ch2/intro.xhtml"
	// is compared as "intro".
	public void settingCurrentPage(String FolderName) {
		int currentposition = 0;
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++) {
			String foldername = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink;
			foldername = foldername.split("/")[foldername.split("/").length - 1];
			// Each Xhtml_Path_PageLink needs a dot here, since substring(0, -1) throws.
			foldername = foldername.substring(0, foldername.lastIndexOf("."));
			if (FolderName.equals(foldername)) {
				currentposition = i;
			}
		}
		if(is_mobile){
			layout_curriculum_web_view_holder.setVisibility(View.VISIBLE);
		}
		// Setting the adapter again makes the pager rebuild its pages before it moves.
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentposition);
	}

	// Opens BrowserFragmentImagePopUp with the image path; errors are rethrown to the caller.
	public void DisplayImageInPopup(String ImagePath) throws Throwable {
		try {
					Intent intent = new Intent(getApplicationContext(),BrowserFragmentImagePopUp.class);
					Bundle bundle = new Bundle();
					bundle.putString("ImagePath", ImagePath);
					intent.putExtras(bundle);
			        startActivity(intent);
		} catch (Throwable e) {
			throw e;
		}
	}

	// Finds the first page whose link contains the given name, case-insensitively, with any "#"
	// part dropped; e.g. "Ch2.xhtml#s3" matches "Text/ch2.xhtml". No match goes to page 0.
	public void SetPage(String PageLink) {
		String [] PageAry = PageLink.split("#");
		String PageName = PageAry[0];
		int page = 0;
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size(); i++) {
			String XHTMLPAGE_NAME=FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(i).Xhtml_Path_PageLink;
			if(PageLink.contains("#")){
				if (XHTMLPAGE_NAME.toLowerCase().indexOf(PageName.toLowerCase())!= -1) {
					page = i;
					break;
				}
			}else{				
				if (XHTMLPAGE_NAME.toLowerCase().indexOf(PageLink.toLowerCase()) != -1) {
					page = i;
					break;
				}
			}
		}
		viewPager.setCurrentItem(page);
	}

	public void DisplayErrorMessage(String message) {
		FlipickError.DisplayErrorAsLongToast(context, message);
		}

	// Last result of getScreenOrientation, passed to every page-list build and asset call.
	int orientation;

	// True when the course's content is read from the SD card; set in SetupActivity.
	Boolean is_sdCard = false;

	Boolean is_subtopicClicked = false;

	// Index into PageXHTMLList in its stored order, reversed for Arabic. Updated only by the page
	// listener, so during a swipe's LRS check it still holds the page being left.
	public int currentpage;

	// Drawer subtopic rows that were added to the list, searched by setWebContain for the saved
	// subtopic.
	List<View> sub_views;

	// Saved drawer position. setupCommonVer restores it and drawer taps overwrite it; the LRS,
	// download and delete tasks read it when they run.
	private int section_no, topic_no, subtopic_no;

	// One holder per section, at the section's index, including sections not added to the list.
	List<ViewHolderForCurriculum> hiddenViews;

	// Row whose scroll is still pending; onWindowFocusChanged uses and clears it.
	View sub_title_view;

	// Running scroll offset within one section, reset by addTopicView and built up by
	// setWebContain.
	int last_updated_bottom;

	// Bound from viewpager on tablets and from viewpager_sec on phones.
	private ViewPager viewPager;

	final Object oCurriculumActivity = this;

	// Dimming overlay shown with the progress holder while rows load or pending posts run.
	View tp_background_cm;

	// Courses folder under the content root, which the OPS path is built from.
	String JobFolderPath;

	
	// Turns the display rotation into an ActivityInfo orientation, allowing for the device's
	// natural orientation, and both stores and returns it.
	private int getScreenOrientation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// if the device's natural orientation is portrait:
		if ((rotation == Surface.ROTATION_0
				|| rotation == Surface.ROTATION_180)
				&& height > width
				|| (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& width > height) {
			// Natural-portrait case: a phone turned to ROTATION_90 has width > height and gets
			// LANDSCAPE; ROTATION_270 gives REVERSE_LANDSCAPE.
			switch (rotation) {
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
		}
		// if the device's natural orientation is landscape or if the device
		// is square:
		else {
			// Natural-landscape or square case, where ROTATION_0 means landscape and ROTATION_90
			// portrait.
			switch (rotation) {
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

    // Deletes the paragraph's highlight for the current page from the database, then writes the
    // page's new head and body back to its file through SaveRemovedHightedText.
    public String RemoveHighlightText(String ParagraphID , String OuterHeadHtml ,String OuterBodyHtml){
		Highlights oHighlights = new Highlights();
		oHighlights.deleteHighlightsfromDB(getApplicationContext(), ParagraphID, Integer.toString(currentpage));
		SaveRemovedHightedText(OuterHeadHtml,OuterBodyHtml);
		return null;
    }
	
	
	// Rewrites the current page's file under PathOPSEPUB with the head and body sent from the
	// page. The two namespace attributes are removed from the body first. Everything from "<head"
	// through "</body>" is replaced, and a file without those tags makes substring throw, which is
	// only printed.
	public String SaveRemovedHightedText(String highlightedOuterHeadHTML , String highlightedOuterBodyHTML) {
			String body = highlightedOuterBodyHTML.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "");
			body = body.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");
			
			String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
			String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length-1];
			String DocPath= FlipickStaticData.PathOPSEPUB+XhtmlName;
			try {
				
				String HTML =  FlipickIO.ReadHTMLFileText(DocPath);
				int indexHead = HTML.indexOf("<head");
				int indexBody = HTML.indexOf("</body>");
				// The 7 added to indexBody is the length of "</body>", so the closing tag is part
				// of the replaced span.
				String FindHeadBody = HTML.substring(indexHead, indexBody+7);
				HTML = HTML.replace(FindHeadBody, highlightedOuterHeadHTML+body);
				FlipickIO.WriteHTMLFileText(DocPath, HTML);
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		
		return null;
	}

	// Writes the highlighted head and body into the page file the same way SaveRemovedHightedText
	// does, then stores the highlight when its text is not empty. A failed write skips the
	// database step, as both share one try.
	public String  SavePagewithHightedText(String highlightedHeadOuterHTML, String highlightedBodyOuterHtml  , String hightedtext, String ParegraphId){
		    
			String body = highlightedBodyOuterHtml.replace("xmlns=\"http://www.w3.org/1999/xhtml\"", "");
			body = body.replace("xmlns:epub=\"http://www.idpf.org/2007/ops\"", "");
			
			String HtmlPath = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Xhtml_Path_PageLink;
			String XhtmlName = HtmlPath.split("/")[HtmlPath.split("/").length-1];
			String DocPath= FlipickStaticData.PathOPSEPUB+XhtmlName;
			
			try {
				
				String HTML =  FlipickIO.ReadHTMLFileText(DocPath);
				int indexHead = HTML.indexOf("<head");
				int indexBody = HTML.indexOf("</body>");
				String FindHeadBody = HTML.substring(indexHead, indexBody+7);
				HTML = HTML.replace(FindHeadBody, highlightedHeadOuterHTML+body);
				FlipickIO.WriteHTMLFileText(DocPath, HTML);
				
				// An empty text writes the page without adding a database record.
				if(hightedtext!=""&&!hightedtext.equals("")){
					addHLToDB(hightedtext,ParegraphId);
				} 
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		return null;	
	}
	
	
	// Saves one highlight for the current page. The page number is currentpage as a string, the
	// URL is the PageLink field and the colour is the one last chosen in the palette.
	public void addHLToDB(String hightedtext, String ParegraphId) {
		Highlights highlight = new Highlights();
		highlight.topicID = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID;
		highlight.PageNo = Integer.toString(currentpage);
		highlight.HighlightsData = hightedtext;
		highlight.ParagraphID = ParegraphId;
		highlight.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
		highlight.TopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
		highlight.SubTopicName = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Detail;
		highlight.pageUrl = PageLink;
		highlight.HighlightColor = HighlightColor;
		highlight.insertHighlightsInDB(this);
	}

	// Opens the note and highlight chooser and hides the bar. Note closes the panel; Highlight
	// moves on to the colour palette. The listeners are set anew on each call.
	public void shownoteshighlight() {
		ishighlightViewVisible = true;
		actionBar.hideActionBar();
		notehighlightholder.setVisibility(View.VISIBLE);
		note_hightlight_layout.setVisibility(View.VISIBLE);
		color_pallet_layout.setVisibility(View.GONE);
		
		txt_note.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});
		
		txt_highlight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHighlight();
			}
		});	
	}

	// Shows the palette. Each colour stores HighlightColor, has the page in CurrentXWalkView
	// highlight the selection with it and then run its save script, and closes the panel. Delete
	// runs the page's removal script. CurrentXWalkView must be set before any tap.
	public void showHighlight() {
		actionBar.hideActionBar();
		notehighlightholder.setVisibility(View.VISIBLE);
		color_pallet_layout.setVisibility(View.VISIBLE);
		
		text_green.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightColor = "#3dd62f";
				CurrentXWalkView.load("javascript:highlightText(\""+HighlightColor+"\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
				
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});
		
		text_aqua.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightColor = "#1ab3c4";	
				CurrentXWalkView.load("javascript:highlightText(\""+HighlightColor+"\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
				
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});
		
		text_voilet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightColor = "#3476fa";
				CurrentXWalkView.load("javascript:highlightText(\""+HighlightColor+"\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
				
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});
		
		text_yellow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightColor = "#ffeb0a";
				CurrentXWalkView.load("javascript:highlightText(\""+HighlightColor+"\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});
		
		text_orange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightColor = "#eb8810";
				CurrentXWalkView.load("javascript:highlightText(\""+HighlightColor+"\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
				
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});
		
		text_red.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HighlightColor = "#e85454";
				CurrentXWalkView.load("javascript:highlightText(\""+HighlightColor+"\")", null);
				CurrentXWalkView.load("javascript:SavePagewithHightedText()", null);
				
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});
		
		text_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				CurrentXWalkView.load("javascript:removehighlightedText()", null);
				notehighlightholder.setVisibility(View.GONE);
				note_hightlight_layout.setVisibility(View.GONE);
				color_pallet_layout.setVisibility(View.GONE);
				ishighlightViewVisible = false;
			}
		});
	}

	// Closes the note and highlight panels and clears the flag that keeps the bar hidden.
	public void ShowHideHighlight() {
		ishighlightViewVisible = false;
		notehighlightholder.setVisibility(View.GONE);
		note_hightlight_layout.setVisibility(View.GONE);
		color_pallet_layout.setVisibility(View.GONE);
	}

	
	// The text-selection mode currently open; only the first one is handled until
	// onActionModeFinished clears it.
	private  ActionMode mActionMode=null;
	// Colour chosen in the palette, saved with the next highlight.
	String HighlightColor;
	
	
	// For books other than EPUB3, asset pages (non-empty Type) get an empty selection menu, and
	// article pages open the colour palette for the selected text.
	@SuppressLint("NewApi") @Override
	public void onActionModeStarted(ActionMode mode) {
    	if(mActionMode==null)
    	{
    		mActionMode =mode;
        		if(!BookType.equals("EPUB3")){
        			if(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type != null && !FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type.equalsIgnoreCase("")){
        				// No highlight menu on asset pages
        				Menu menu = mode.getMenu();
           	    	   menu.clear();
        			   } else {
        				    // findViewWithTag matches with equals, so this finds the page only if
        				    // its view carries an Integer tag equal to currentpage, and the cast
        				    // needs that view to be an XWalkView.
        				    View v = viewPager.findViewWithTag(currentpage);
        				    CurrentXWalkView = (XWalkView) v;
        				    showHighlight();
        		    }
        		}
    	}
		   super.onActionModeStarted(mode);
	}
	
    // Called from the page's contextual menu; finishes the open selection mode, if there is one.
    @SuppressLint("NewApi") public void onContextualMenuItemClicked(MenuItem item) {
    	if (mActionMode != null) {
		      mActionMode.finish();
		}
    }

	@Override
	public void onActionModeFinished(ActionMode mode) {
		// Cleared so the next text selection is handled again.
		mActionMode=null;
		super.onActionModeFinished(mode);
	}  	

	// Only starts the progress bar with "Please wait..."; its background step and onPostExecute do
	// nothing more.
	class UpdateUIAsynkTask extends AsyncTask<String, String, String> {
		List<View> views;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	// Sends the stored pending completions of the saved subtopic, reloads the curriculum and, on
	// success in Manual mode, restarts the activity so the status icons are redrawn. Its overlay
	// is shown in onPreExecute and hidden in onPostExecute.
	class PostingPendingLRSAsync extends AsyncTask<String, String, String> {
		Context context;

		public PostingPendingLRSAsync(Context oContext) {
			this.context = oContext;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tp_background_cm.setVisibility(View.VISIBLE);
			layout_progress_bar_holder.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					// The whole job runs here, in the background, including the LRS post.
					// onPostExecute sees whatever ThreadMessage it set; errors inside it go to its
					// own catch. The pages read the shared curriculum meanwhile, so the reloaded
					// one replaces it only once its page list is built.
					try {
						FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PostingPendingLRSPost(context);
						Curriculum oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
						try {
							oCurriculum.PopulateXHTMLList(context, false, orientation,BookType);
							if(isLanguageArabic)
								Collections.reverse(oCurriculum.PageXHTMLList);
						} catch (Exception e) {
							e.printStackTrace();
						}
						FlipickStaticData.oStaticCourse.oCurriculum = oCurriculum;
					} catch (Throwable e) {
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
				} catch (Throwable e) {
					if(e.getMessage()==null){
						FlipickStaticData.ThreadMessage = "Null Pointer Execption" ;
					}else{
						FlipickStaticData.ThreadMessage = e.getMessage() ;
					}
				}
			} catch (Exception e) {
				if(e.getMessage()==null){
					FlipickStaticData.ThreadMessage = "Null Pointer Execption" ;
				}else{
					FlipickStaticData.ThreadMessage = e.getMessage() ;
				}
			}
			return "";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			tp_background_cm.setVisibility(View.GONE);
			layout_progress_bar_holder.setVisibility(View.GONE);
			// Success means ThreadMessage is still empty; any message is shown as a toast, and
			// both shared messages are cleared afterwards.
			if(FlipickStaticData.ThreadMessage==""){
				if(LRS_Completion.equals("Manual"))
				{
					RestartActivity();
				}
			}else {
				FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}
	// Manual completion of the saved subtopic. The background step sends the user's name and email
	// with the topic to the LRS, marks the entry "Y","N", and reloads the curriculum and page
	// list. On success the tapped status icon switches to the completed icon.
	class PostLRSAsync extends AsyncTask<String, String, String> {
		View view = null;
		Context context;

		public PostLRSAsync(Context oContext, View v) {
			this.context = oContext;
			this.view = v;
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
									String topic_id = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
									String topic_name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
									String module_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
									String Subtopic_Index = String.valueOf(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no);
									
									// A subtopic with an empty Type is reported as "article".
									if (module_type.equals("")) {
										module_type = "article";
									}
									String username = ((FlipickApplication) getApplicationContext()).getCurrentUser().FirstName;
									String useremail = ((FlipickApplication) getApplicationContext()).getCurrentUser().Email;
									
									LRS oLrs =new LRS();									
									oLrs.GetPrefrencesValues(context);
									oLrs.SubTopicFromCurriculumCompleted(username, useremail, topic_name, module_type, Subtopic_Index);
									FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context,topic_id, "Y", "N");
									// The page list is rebuilt with the mobile flag false and
									// reversed for Arabic, as setupViewpager does.
									FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
									FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context, false, orientation,BookType);
									if(isLanguageArabic)
										Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
								
				} catch (Throwable e) {
					if(e.getMessage()==null){
						FlipickStaticData.ThreadMessage = "Null Pointer Execption" ;
					}else{
						FlipickStaticData.ThreadMessage = e.getMessage() ;
					}
				}
			} catch (Exception e) {
				if(e.getMessage()==null){
					FlipickStaticData.ThreadMessage = "Null Pointer Execption" ;
				}else{
					FlipickStaticData.ThreadMessage = e.getMessage() ;
				}
			}
			return "";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(FlipickStaticData.ThreadMessage==""){
				// view is the status icon that was tapped; only that icon changes, and the rest of
				// the list keeps its old state.
				view.setBackground(context.getResources().getDrawable(R.drawable.completed_pearson_blue));
			}else {
				FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}
	
	// Marks the current page's topic as submitted in the database with "Y","N", then reloads the
	// curriculum and page list. Errors go to ThreadMessage and a toast.
	class PostLRSAutoAsync extends AsyncTask<String, String, String> {
		Context context;

		public PostLRSAutoAsync(Context oContext) {
			this.context = oContext;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					String topic_id = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_ID;
					String topic_name = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Topic_Title;
					String module_type = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(currentpage).Type;
				
					String username = ((FlipickApplication) getApplicationContext()).getCurrentUser().FirstName;
					String useremail = ((FlipickApplication) getApplicationContext()).getCurrentUser().Email;
					LRS oLrs =new LRS();
					FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context, topic_id, "Y","N");
				
					FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
					FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,false, orientation,BookType);
					if(isLanguageArabic)
						Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
				
				} catch (Throwable e) {
					if(e.getMessage()==null){
						FlipickStaticData.ThreadMessage = "Null Pointer Execption" ;
					}else{
						FlipickStaticData.ThreadMessage = e.getMessage() ;
					}
				}
			} catch (Exception e) {
				if(e.getMessage()==null){
					FlipickStaticData.ThreadMessage = "Null Pointer Execption" ;
				}else{
					FlipickStaticData.ThreadMessage = e.getMessage() ;
				}
			}
			return "";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Hides the loading overlay and progress holder, then shows any error.
			tp_background_cm.setVisibility(View.GONE);
			layout_progress_bar_holder.setVisibility(View.GONE);
			if(FlipickStaticData.ThreadMessage!=""){
				FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}
	
	// Downloads the saved subtopic's asset in the background. On success the Downloads folder
	// under the content root is removed, the icon switches to delete, and the subtopic is opened.
	class DownloadAssestsAsync extends AsyncTask<String, String, String> {
		View view = null;
		Context context;

		public DownloadAssestsAsync(Context oContext, View v) {
			this.context = oContext;
			this.view = v;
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
					
					FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadAsset(context,is_mobile,orientation,BookType);
					
				} catch (Throwable e) {
					if(e.getMessage()==null){
						FlipickStaticData.ThreadMessage = "Null Pointer Execption" ;
					}else{
						FlipickStaticData.ThreadMessage = e.getMessage() ;
					}
				}
			} catch (Exception e) {
				if(e.getMessage()==null){
					FlipickStaticData.ThreadMessage = "Null Pointer Execption" ;
				}else{
					FlipickStaticData.ThreadMessage = e.getMessage() ;
				}
			}
			return "";
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(FlipickStaticData.ThreadMessage==""){
				try {
					// Cleans up the Downloads working folder once the asset is in place; a failure
					// here is only printed.
					FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath+"/Downloads/"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				view.setBackground(context.getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));
				// The icon carries the Position_handler tag that onClickForSubTopic needs, and the
				// saved indices were set by the same tap.
				onClickForSubTopic(view);
			} else {
				FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}
	// Deletes the saved subtopic's downloaded asset. It has no context of its own and uses the
	// activity's static one for the progress bar and the toast.
	class DeleteAssestAsynkTask extends AsyncTask<String, String, String> {
		View view = null;

		public DeleteAssestAsynkTask(View v) {
			this.view = v;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			// Shows "Please wait..." while the asset is deleted.
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteAsset(context, is_mobile, orientation, BookType);
				} catch (Throwable e) {
					if(e.getMessage()==null){
						FlipickStaticData.ThreadMessage = "An error occured." ;
					}else{
						FlipickStaticData.ThreadMessage = e.getMessage() ;
					}
				}
			} catch (Exception e) {
				if(e.getMessage()==null){
					FlipickStaticData.ThreadMessage = "An error occured." ;
				}else{
					FlipickStaticData.ThreadMessage = e.getMessage() ;
				}
			}
			return null;
		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(FlipickStaticData.ThreadMessage==""){
				// After a successful delete the icon returns to the download icon.
				view.setBackground(context.getResources().getDrawable(R.drawable.download_topic_pearson_blue));
			} else {
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.progressMessage="";
			FlipickStaticData.ThreadMessage = "";
		}
	}
	 
	 // Applies the launch source after onCreate has finished: a full-screen return closes the
	 // drawer and hides the bar, bookmark and highlight launches jump to the page in PageLink, and
	 // phones coming from bookmarks show the pages.
	 class UpdateUIAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			   if(FromActivity!="" && FromActivity!=null){
				   // Only tablets coming back from the full-screen view close the drawer and hide
				   // the bar.
				   if(FromActivity.equalsIgnoreCase("FullScreenActivity")&& is_mobile==false){
					   hideCurriculumDrawer();
					   actionBar.hideActionBar();
				   }else if(FromActivity.equalsIgnoreCase("BookmarkActivity")&& is_mobile==true){
					   layout_curriculum_holder.setVisibility(View.INVISIBLE);
					   layout_curriculum_web_view_holder.setVisibility(View.VISIBLE);
					   viewPager.setCurrentItem(Integer.parseInt(PageLink));  
				   }else if(FromActivity.equalsIgnoreCase("BookmarkActivity")&& is_mobile==false){
					   viewPager.setCurrentItem(Integer.parseInt(PageLink));
				   }else if(FromActivity.equalsIgnoreCase("HighlightActivity")){
					   viewPager.setCurrentItem(Integer.parseInt(PageLink));
				   }
					   
					   // Nested under the non-empty source check: coming from the library, with a
					   // completion mode other than "None" and a connection, sends pending
					   // completions.
					   if(FromActivity!=null && FromActivity.equals("Library")){
						   if(!LRS_Completion.equals("None")){
							   if(ConnectionDetector.IsInternetAvailable(context)){
								   new PostingPendingLRSAsync(context).execute();
							   }
						   }
					   }
			   }else{
					// With no source, tablets of courses without assessments hide the divider.
					if (is_mobile == false) {
						if (FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("N")) {
							view_divider.setVisibility(View.INVISIBLE);
						}
					}
				}				
		}
	
	 }

	// A link into the book (no "http") opens from the course's OPS folder, as on the phone. The
	// popup opens in the current orientation and this activity finishes.
	public void OpenExternalContent(String url) throws Throwable {
		if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
			url = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/EPUB/OPS/" + url;
		} else if (!url.contains("http")) {
			url = "file://" + FlipickConfig.ContentRootPath + "/Courses/" + FlipickStaticData.oStaticCourse.getCourse_id() + "/EPUB/OPS/" + url;
		}
		int orn = getScreenOrientation();
		finish();
		Intent oIntent = new Intent(getApplicationContext(), WebviewPopupActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("VideoPath", url);
		bundle.putString("VideoType", "ExternalContent");
		bundle.putString("CurrentPage", String.valueOf(currentpage));
		bundle.putString("Orientation", (orn != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orn != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) ? "P" : "L");
		oIntent.putExtras(bundle);
		startActivity(oIntent);
	}
}
