/*
 * Shows the course's bookmarked pages as a grid and opens the chosen page in the page reader.
 * onCreate builds the views, then getBookmark reads the curriculum through
 * Curriculum.getCurriculumDataFromDB and collects every sub-topic whose is_bookmark value is
 * marked "Y". It fills four parallel lists and binds them to the grid through a SimpleAdapter.
 * Tapping an item, pressing back or using the navigation button starts CurriculumActivity on
 * tablets, or the mobile activities on phones, and then finishes this screen. The isTablet
 * resource decides each of these routes.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.selvitra.config.Curriculum;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmarkActivity extends Activity implements View.OnClickListener{

	private RelativeLayout layout_btn_menu, layout_btn_all;
	private GridView gridview_popup;
	private LinearLayout layout_navigation_button;
	Context context;
	FlipickTextView txt_screen_title;
	/**
	 * These four lists are filled in the same order for each bookmark, so one index refers to the
	 * same bookmark in all of them and in the grid's adapter rows. BookMarkList holds the raw page
	 * index that is sent back to the reader, and PageNoList holds that index plus one for display.
	 */
	ArrayList<String> BookMarkList=new ArrayList<String>(); 
	ArrayList<String> SectionNameLList=new ArrayList<String>(); 
	ArrayList<String> TopicNameList=new ArrayList<String>(); 
	ArrayList<String> PageNoList=new ArrayList<String>(); 
	private Curriculum curriculum;
	/**
	 * The orientation, device type and page link below are set during onCreate and read later by
	 * getBookmark, onBackPressed and onClick.
	 */
	int orientation;
	Boolean tabletSize;
	String currentPage;
	String FromActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_grid_activity);
		context=this;
		if (!this.getResources().getBoolean(R.bool.isTablet)) // if mobile, force screen orientation to be portrait
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// setupUI must run before getBookmark, because getBookmark reads orientation, tabletSize
		// and gridview_popup, which only setupUI assigns.
		setupUI();
		getBookmark();

		// The reader passes its current page as "PageLink". It is kept only so that back
		// navigation and the "all" popup can return to that page; when the extra is missing,
		// currentPage stays null.
		Bundle oBundle = getIntent().getExtras();

		if (oBundle!=null) {
			if (oBundle.getString("PageLink") != null) {
				currentPage = oBundle.getString("PageLink");
			}
		}
	}
	private void setupUI() {
		orientation = getScreenOrientation();
		tabletSize = getResources().getBoolean(R.bool.isTablet);
		txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		layout_btn_all = (RelativeLayout) findViewById(R.id.layout_btn_all);

		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
		gridview_popup = (GridView) findViewById(R.id.gridviewPopUp);

		txt_screen_title.setText("Bookmarks");
		layout_btn_all.setVisibility(View.VISIBLE);


		layout_btn_menu.setOnClickListener(this);
		layout_btn_all.setOnClickListener(this);
		layout_navigation_button.setOnClickListener(this);



	}
	/**
	 * Derives an ActivityInfo orientation from the display rotation and its pixel size. The first
	 * branch covers devices whose natural orientation is portrait: a phone at ROTATION_90 with
	 * width greater than height gives LANDSCAPE. The other branch covers devices that are
	 * landscape by nature: such a tablet at ROTATION_0 gives LANDSCAPE, and at ROTATION_90 gives
	 * PORTRAIT. The result is also stored in the orientation field.
	 */
	private int getScreenOrientation() {
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// natural orientation of the device is portrait
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
				(rotation == Surface.ROTATION_90|| rotation == Surface.ROTATION_270) && width > height) {
			switch(rotation) {
			case Surface.ROTATION_0:
				orientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation=ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				orientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
			}
		}
		else {
			switch(rotation) {
			case Surface.ROTATION_0:
				orientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation=ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation=ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			default:
				orientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
			}
		}
		return orientation;
	}
	private void getBookmark()
	{
		BookMarkList.clear();
		TopicNameList.clear();
		SectionNameLList.clear();
		PageNoList.clear();


		curriculum = new Curriculum().getCurriculumDataFromDB(getApplicationContext(), FlipickStaticData.oStaticCourse);
	
		for (int section_count = 0; section_count<curriculum.Sections.length; section_count++)
		{
			Curriculum.Section oloopSect=curriculum.Sections[section_count];
			for (int topic_count = 0; topic_count<oloopSect.Topics.length; topic_count++)
			{
				Curriculum.Topic oloopTopic = oloopSect.Topics[topic_count];
				for (int sub_topic_count = 0; sub_topic_count<oloopTopic.sub_topic.length; sub_topic_count++)
				{ 
					// is_bookmark is read as "flag,pageIndex". For "Y,4", the flag is "Y",
					// BookMarkList gets "4" and the grid shows "Page No. 5". The index is parsed
					// before the flag is checked, so every sub-topic needs a numeric second part.
					// A value with no comma throws ArrayIndexOutOfBoundsException, and one that
					// isn't a number throws NumberFormatException.
					String []split = oloopTopic.sub_topic[sub_topic_count].is_bookmark.split(",");
					String is_Bookmark = split[0];
					String Bookmark_Pageno = split[1];
					String Page_no=String.valueOf(Integer.parseInt(Bookmark_Pageno)+1);
					if (is_Bookmark.equalsIgnoreCase("Y")) 
					{
						PageNoList.add(Page_no);
						BookMarkList.add(Bookmark_Pageno);
						TopicNameList.add(oloopTopic.sub_topic[sub_topic_count].Title);
						SectionNameLList.add(oloopTopic.sub_topic[sub_topic_count].Detail);
					}
				}
			}
		}

		List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

		// Each map key matches an entry in from, and each entry in from is bound to the view id at
		// the same position in to, in the thumbnails_bookmark item layout.
		for (int i = 0; i < BookMarkList.size(); i++) {  
			HashMap<String, String> hm = new HashMap<String,String>();
			hm.put("PageNo","Page No. "+PageNoList.get(i)); 
			hm.put("SectionName", SectionNameLList.get(i));
			hm.put("TopicName", TopicNameList.get(i));
			aList.add(hm);
		}

		String[] from = {"PageNo", "SectionName","TopicName"};
		int[] to = {R.id.grid_item_label,R.id.txt_section_name,R.id.txt_topic_name};    

		SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), aList,R.layout.thumbnails_bookmark, from, to);         
		gridview_popup.setAdapter(adapter);
		
		// Landscape tablets keep the column count from the layout and get a fixed column width of
		// 280 pixels. Every portrait layout is forced to one column, so each bookmark takes a full
		// row.
		if (orientation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 
		 || orientation==ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
			if (tabletSize) {
				gridview_popup.setColumnWidth(280);
			}
		}			
		else {
			gridview_popup.setNumColumns(1);
		}	


		// position indexes BookMarkList directly, because the adapter rows were built in the same
		// order. The raw, zero-based page index is sent as "PageLink", with "Activity" set to
		// "BookmarkActivity". CLEAR_TOP brings an existing reader instance forward rather than
		// stacking another one, and finish removes this screen.
		gridview_popup.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				if(getResources().getBoolean(R.bool.isTablet)) {

					String PageNo=BookMarkList.get(position);

					Intent oIntent = new Intent(getApplicationContext(),CurriculumActivity.class);
					oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);		
					Bundle bundle = new Bundle();
					bundle.putString("PageLink",PageNo);	
					bundle.putString("Activity","BookmarkActivity");
					oIntent.putExtras(bundle);
					startActivity(oIntent);
					overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);	
					finish();
				}
				else {
					String PageNo=BookMarkList.get(position);

					Intent oIntent = new Intent(getApplicationContext(),ViewPagerMobileActivity.class);
					oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);		
					Bundle bundle = new Bundle();
					bundle.putString("PageLink",PageNo);	
					bundle.putString("Activity","BookmarkActivity");
					oIntent.putExtras(bundle);
					startActivity(oIntent);
					overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);	
					finish();

				}
			}

		});


	}
	/**
	 * Returns to the reader at the page it came from, currentPage. Tablets go to
	 * CurriculumActivity and phones to ViewPagerMobileActivity. The tablet route plays the
	 * enter-from-left animation, and the phone route plays enter-from-right.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(this.getResources().getBoolean(R.bool.isTablet)) { 
			Intent oIntent = new Intent(getApplicationContext(),CurriculumActivity.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);		
			Bundle bundle = new Bundle();
			bundle.putString("PageLink",currentPage);	
			bundle.putString("Activity","BookmarkActivity");
			oIntent.putExtras(bundle);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);	
			finish();
		}
		else {
			Intent oIntent = new Intent(getApplicationContext(),ViewPagerMobileActivity.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);		
			Bundle bundle = new Bundle();
			bundle.putString("PageLink",currentPage);	
			bundle.putString("Activity","BookmarkActivity");
			oIntent.putExtras(bundle);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);	
			finish();
		}
	}
	/**
	 * The menu button opens the application's settings popup. The navigation button opens the
	 * curriculum screen for the device type without passing a page. The "all" button opens the
	 * wider popup with this screen's name.
	 */
	@Override
	public void onClick(View view) {

		if (view == layout_btn_menu)
		{
			((FlipickApplication)getApplicationContext()).setupPopupWindowOnSettings(view,context);
		}
		else if(view == layout_navigation_button)
		{
			if(this.getResources().getBoolean(R.bool.isTablet)) { 
				Intent oIntent = new Intent(getApplicationContext(), CurriculumActivity.class);
				oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(oIntent);
				this.overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);
				finish();
			} else {

				Intent oIntent = new Intent(getApplicationContext(), CurriculumMobileActivity.class);
				oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(oIntent);
				this.overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);
				finish();
			}
		}
		else if(view == layout_btn_all)
		{
			// String.valueOf turns a null currentPage into the text "null", so the popup always
			// gets a string.
			FromActivity="BookmarkActivity";
			((FlipickApplication)getApplicationContext()).setupPopupWindowOnSettingsAll(view,context,String.valueOf(currentPage),FromActivity, "","","","","");
		}


	}

}
