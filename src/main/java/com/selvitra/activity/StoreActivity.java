/*
 * Store screen that shows the web store in a WebView for the current user's id and reloads course
 * and assignment data after store events. The page depends on the launch extra: when opened from
 * the curriculum screen it uses the current course's parent view page, and otherwise the general
 * store URL. Page loads start RefreshCourseAssignmentDataAsyncTask after a checkout success and,
 * once, after a free-trial login; PostMessage starts the same task on request. Back and the
 * library button leave for the curriculum or Library screen.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitra.asynctask.RefreshCourseAssignmentDataAsyncTask;
import com.selvitra.config.Course;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickStaticData;

public class StoreActivity extends Activity implements OnClickListener
{
	private Context context;
	View tp_background;
	private LinearLayout layout_navigation_button,
						 layout_discover_course;
	private RelativeLayout layout_navigation_drawer, layout_btn_menu;
	private TextView txt_screen_title;

	private ImageView img_btn_refresh,img_btn_activation, img_btn_buy, img_btn_library;

	private WebView fragment_browser;
	private ProgressBar progress_bar;
	JavaScriptInterfaceStore oJavaScriptInterfaceStore;
	
	/**
	 * Holds this activity so that onCreate can build the JavaScript interface object with it.
	 */
	public StoreActivity oStoreActivity = null;
	
	boolean isCurriculumactivity = false;
	
	/**
	 * Set after the first free-trial login refresh so that later loads of that page do not refresh
	 * again.
	 */
	public Boolean is_refreshed=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		oStoreActivity = this;
		

		setContentView(R.layout.storeactivity);

		// The user id (CMID) is added to the end of the store URL and matched inside page URLs in
		// onPageFinished.
		final String CMID = ( (FlipickApplication) StoreActivity.this.getApplicationContext()).getCurrentUser().UserId;

		if (!getResources().getBoolean(R.bool.isTablet))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// setupUI must run first: it finds the WebView and progress bar used below and sets
		// context, which the course lookup and the refresh tasks read.
		setupUI();

		Bundle oBundle = getIntent().getExtras();
		if (oBundle != null)
		{
			// Only the value "CurriculumActivity" in the Activity extra selects the course page
			// and the back behaviour that returns to the curriculum screen.
			if (oBundle.get("Activity").equals("CurriculumActivity"))
			{
				isCurriculumactivity = true;
			}
		}
		
		fragment_browser.getSettings().setJavaScriptEnabled(true);
        fragment_browser.getSettings().setSupportZoom(true);
        
		fragment_browser.getSettings().setDomStorageEnabled(true);
        // The cache is cleared each time this screen is created, so store pages are fetched again
        // rather than served from the cache.
        fragment_browser.clearCache(true);
        
        oJavaScriptInterfaceStore = new JavaScriptInterfaceStore(oStoreActivity);
        
        // Page JavaScript reaches the JavaScriptInterfaceStore methods under the name
        // AndroidFunction.
        fragment_browser.addJavascriptInterface(oJavaScriptInterfaceStore ,"AndroidFunction");
		fragment_browser.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				
				progress_bar.setVisibility(View.GONE);
				
				
				
				// Every load of a checkout success page triggers a refresh, unlike the free-trial
				// case below, which refreshes only once.
				if(url.contains("checkout/onepage/success"))
	             {
					String Activity = "Store";// Store
				    
	            	new RefreshCourseAssignmentDataAsyncTask(context, ( (FlipickApplication) getApplicationContext()).getCurrentUser(), null,Activity).execute();
	             }
				// free trial login: refresh only once
				else if(url.contains("cmpage=login&cmid="+CMID+"&freetrial=Y") && !is_refreshed)
				{
					// With a CMID of 42, a page whose URL contains
					// cmpage=login&cmid=42&freetrial=Y refreshes data on its first load only.
					is_refreshed = true;
					String Activity = "Store";// Store
					
					new RefreshCourseAssignmentDataAsyncTask(context, ( (FlipickApplication) getApplicationContext()).getCurrentUser(), null,Activity).execute();
				}
				
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView viewx, String urlx)
			{
				// Every link loads in this same WebView instead of going to another app, and the
				// progress bar stays visible until onPageFinished hides it.
				viewx.loadUrl(urlx);
				progress_bar.setVisibility(View.VISIBLE);
				return true;
			}
		});
		fragment_browser.setWebChromeClient(new WebChromeClient());
		String Local_Store_url = FlipickConfig.Store_url + CMID;

		
		if (isCurriculumactivity)
		{
			Course oCourse = new Course().getCourseFromDB(context.getApplicationContext(), FlipickStaticData.oStaticCourse.getCourse_id());
			// With no parent view page, the general store URL is used; otherwise the page gets
			// inapp=yes and the user id, as in parentURL?inapp=yes&cmid=42.
			if (oCourse.getParent_view_page_URL() != null)
			{
				fragment_browser.loadUrl(oCourse.getParent_view_page_URL() + "?inapp=yes&cmid=" + CMID);
			}
			else
			{
				fragment_browser.loadUrl(Local_Store_url);
			}
		}
		else
		{
			fragment_browser.loadUrl(Local_Store_url);
		}
	}

	private void setupUI()
	{
		context = this;

		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		fragment_browser = (WebView) findViewById(R.id.fragment_browser);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

		txt_screen_title.setText("Store");

		img_btn_refresh = (ImageView) findViewById(R.id.img_btn_refresh);
		img_btn_activation = (ImageView) findViewById(R.id.img_btn_activation);
		img_btn_buy = (ImageView) findViewById(R.id.img_btn_buy);
		img_btn_library = (ImageView) findViewById(R.id.img_btn_library);

		// Of the toolbar buttons, only the library button and the settings menu are shown, and the
		// navigation drawer starts hidden.
		img_btn_library.setVisibility(View.VISIBLE);
		img_btn_activation.setVisibility(View.GONE);
		layout_btn_menu.setVisibility(View.VISIBLE);
		img_btn_refresh.setVisibility(View.GONE);
		img_btn_buy.setVisibility(View.GONE);

		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		img_btn_library.setOnClickListener(this);

		
		layout_navigation_drawer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		// The navigation button first sets up the shared drawer and then shows or hides it through
		// the application object.
		if (v == layout_navigation_button)
		{
			( (FlipickApplication) getApplicationContext()).NavigationDrawerSetupUI(context);

			( (FlipickApplication) getApplicationContext()).ShowHideNavigation(layout_navigation_drawer, tp_background, context, layout_discover_course);
		}
		else if (v == layout_btn_menu)
		{
			( (FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(v, context);
		}
		else if (v == img_btn_library)
		{
			// The store finishes before the Library starts, so it leaves the back stack, and the
			// screens slide in from the left.
			finish();

			Intent oIntent = new Intent(getApplicationContext(), Library.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}

	}

	@Override
	public void onBackPressed()
	{
		// Back opens the screen the store was entered from: the tablet or mobile curriculum screen
		// when launched from the curriculum, otherwise the Library.
		if (isCurriculumactivity)
		{
			super.onBackPressed();
			finish();
			Intent oIntent = new Intent(getApplicationContext(), getResources().getBoolean(R.bool.isTablet) ? CurriculumActivity.class : CurriculumMobileActivity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}
		else
		{
			finish();
			Intent oIntent = new Intent(getApplicationContext(), Library.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}

	}
	
	/**
	 * Starts the same course and assignment refresh as the page-load triggers, tagged "Store".
	 */
	public void PostMessage(String Msg){
		
		String Activity = "Store";// Store
		
		new RefreshCourseAssignmentDataAsyncTask(context, ( (FlipickApplication) getApplicationContext()).getCurrentUser(), null,Activity).execute();
	}

}
