/*
 * Shows course discovery or store pages in a WebView and ties page navigations to the app's user
 * session. onCreate picks the start URL from the intent's "Activity" extra, the current course's
 * stored parent page URL and the current user's token. The WebViewClient copies cmid and token
 * query values from login or register pages into the user, and starts device deregistration on the
 * logout success page. Header buttons open the navigation drawer or a settings popup through the
 * application object.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitra.asynctask.DeRegisterDeviceAsynTask;
import com.selvitra.config.Course;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.User;

public class DiscoverCourse extends Activity implements View.OnClickListener {
	private RelativeLayout layout_navigation_drawer;
	private LinearLayout layout_discover_course, layout_navigation_button;
	private RelativeLayout layout_btn_menu;
	private TextView txt_screen_title;
	private WebView fragment_browser;
	private Context context;
	private ProgressBar progress_bar;
	View tp_background;
	boolean isCurriculumactivity=false;
	boolean is_store_before_login=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_course_web_view);
		if(!getResources().getBoolean(R.bool.isTablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setupUI();
		Bundle oBundle=getIntent().getExtras();
		// Without extras both flags stay false and the discover course URL is loaded; an
		// "Activity" value of "CurriculumActivity" selects the course branch, and any other value
		// selects the store branch.
		if(oBundle != null)
		{
			if(oBundle.get("Activity").equals("CurriculumActivity"))
			{
				isCurriculumactivity = true;	
			}else
			{
				is_store_before_login=true;
			}
		}
		
		

		fragment_browser.getSettings().setJavaScriptEnabled(true);
		fragment_browser.getSettings().setLoadWithOverviewMode(true);
		fragment_browser.getSettings().setLightTouchEnabled(true);
		fragment_browser.getSettings().setSupportZoom(true);
		fragment_browser.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The cache is cleared on every creation, so pages are fetched again rather than served
		// from the WebView cache.
		fragment_browser.clearCache(true);
		fragment_browser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progress_bar.setVisibility(View.GONE);
			}
			// Every URL is loaded in this same view and true is returned, so links stay inside
			// this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				if (url.contains("cmpage=login") || url.contains("cmpage=register")) {
					if (url.contains("token=")) {

						// Example: a URL ending in ?cmpage=login&cmid=42&token=abc splits into
						// "cmpage=login", "cmid=42" and "token=abc", giving UserId "42" and token
						// "abc".
						String s[] = url.split("\\?");
						String[] values = s[1].split("&");
						User user = new User(context);
						// The user is read with GetUserInfo first; the URL values then overwrite
						// UserId and token before SetUserInfo and setUser hand the object back.
						user.GetUserInfo();
						for (int i = 0; i < values.length; i++) {
							if (values[i].contains("cmid")) {
								user.UserId = values[i].replace("cmid=", "");

							} else if (values[i].contains("token")) {
								user.token = values[i].replace("token=", "");
							}
						}
						user.SetUserInfo();
						((FlipickApplication)getApplicationContext()).setUser(user);
						return true;
					}

				} else if (url.contains("/customer/account/logoutSuccess/")) {
					// The shared progress message is set before the progress bar starts, and
					// deregistration then runs in the background task.
					FlipickStaticData.progressMessage = "Please wait...";
					FlipickProgressBar.StartProgressBar((Activity) context);
					new DeRegisterDeviceAsynTask(context).execute();

				}else if(url.contains("checkout/onepage/success"))
				{
				
				}
				return true;
			}
			
		});
		fragment_browser.setWebChromeClient(new WebChromeClient());
		if(isCurriculumactivity)
		{	
			// Reads context, so setupUI must already have run; the course id comes from the shared
			// static course, and a null parent page URL falls back to the discover course page.
			Course course=new Course().getCourseFromDB(context.getApplicationContext(), FlipickStaticData.oStaticCourse.getCourse_id());
			if(course.getParent_view_page_URL()!=null)
			{
			fragment_browser.loadUrl(course.getParent_view_page_URL());
			}else
			{
				fragment_browser.loadUrl(FlipickConfig.Server + getResources().getString(R.string.discover_course_url));
			}
		}
		else
		{
			// Store mode with no user opens the store page; a user whose token has non-blank text
			// gets the autologin URL carrying that token; a null or blank token falls through to
			// the discover page.
			if(is_store_before_login && (((FlipickApplication)getApplicationContext()).getCurrentUser()==null))
			{
			fragment_browser.loadUrl(FlipickConfig.Server + getResources().getString(R.string.sotre_url));
			}else if(is_store_before_login && (((FlipickApplication)getApplicationContext()).getCurrentUser()!=null)&&(((FlipickApplication)getApplicationContext()).getCurrentUser().token!=null && ((FlipickApplication)getApplicationContext()).getCurrentUser().token.trim().length()>0))
			{
				fragment_browser.loadUrl(FlipickConfig.Server + getResources().getString(R.string.sotre_url)+"/autologin?url=course&inapp=yes&token="+((FlipickApplication)getApplicationContext()).getCurrentUser().token+"");
				
			}
			else
			{
				fragment_browser.loadUrl(FlipickConfig.Server + getResources().getString(R.string.discover_course_url));
			}
		}

	}

	/**
	 * Assigns context, which the course lookup and web client read, so it runs first in onCreate;
	 * the drawer starts hidden.
	 */
	private void setupUI() {
		context = this;
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		fragment_browser = (WebView) findViewById(R.id.fragment_browser);
		progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
		txt_screen_title.setText("Discover Courses");
		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);
		layout_navigation_drawer.setVisibility(View.GONE);
	}

	/**
	 * The navigation button rebuilds the drawer UI and then toggles it over the page layout; the
	 * menu button anchors the settings popup to itself.
	 */
	@Override
	public void onClick(View view) {
		if (view == layout_navigation_button) {
			((FlipickApplication)getApplicationContext()).NavigationDrawerSetupUI(context);
			((FlipickApplication)getApplicationContext()).ShowHideNavigation(layout_navigation_drawer, tp_background,
					context, layout_discover_course);
		} else if (view == layout_btn_menu) {
			((FlipickApplication)getApplicationContext()).setupPopupWindowOnSettings(view, context);
		}

	}
}
