/*
 * Displays one page of the course in a Crosswalk XWalkView, as a fragment inside the readers'
 * ViewPager. newInstance puts the page's url, index, link, type and price type into the fragment
 * arguments, and onCreate reads them back. onCreateView registers a JavaScript bridge for the
 * hosting activity and loads the url. onPause, onResume and onDestroy pass the fragment lifecycle
 * on to the XWalkView's timers, visibility and teardown.
 */
package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.PageInfo;

import java.util.HashMap;
import java.util.Map;

import org.xwalk.core.XWalkView;

@SuppressLint("NewApi")
public class BrowserFragment extends Fragment {

	String url;
	String videoType;
	String Price_type;
	View view;
	int currentPageIndex;
	public static WebView oCuuWebView = null;

	CurriculumJSInterface oCurriculumJSInterface;
	CurriculumJSInterface_test oCurriculumJSInterfacetest;
	ViewPagerMobileActivityJSInterface oViewPagerMobileActivityJSInterface;
	ViewPagerMobileActivityJSInterface_xwalk oViewPagerMobileActivityJSInterface_xwalk;

	ViewPager pager;
	Activity pagerActivity;
	String Page_Link="";
	XWalkView xWalkWebView;
	WebView Webview;

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	public static Fragment newInstance(PageInfo pageInfo,ViewPager MyPager,Activity activity,String PageLink, int pageIndex, String Decrypt_pageUrl, String Price_type)
	{
		// The page's values go through setArguments, so a fragment the system recreates from
		// saved state gets them back in onCreate, with the activity it is attached to.
		BrowserFragment f=new BrowserFragment();
		// Pass the views to fragment
		Bundle args = new Bundle();
		args.putString("url", pageInfo.Xhtml_Path_PageLink);
		// The pager and activity are stored on the instance, not in the arguments, so a recreated
		// fragment does not get them back. onCreate replaces pagerActivity with getActivity().
		f.pager = MyPager;
		args.putInt("currentPageIndex", pageIndex);
		f.pagerActivity = activity;
		args.putString("Page_Link", PageLink);
		args.putString("videoType", pageInfo.Type);
		args.putString("Price_type", Price_type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is only non-null when the fragment was built through newInstance, which
		// this method relies on.
		url = getArguments().getString("url");
		currentPageIndex = getArguments().getInt("currentPageIndex");
		pagerActivity = getActivity();
		Page_Link = getArguments().getString("Page_Link");
		videoType = getArguments().getString("videoType");
		Price_type = getArguments().getString("Price_type");
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState){

		view=inflater.inflate(R.layout.browserfragmentviewpager, container, false);

		xWalkWebView = (XWalkView) view.findViewById(R.id.xwalkview_sec);
		// The view is tagged with its page index, so the XWalkView that belongs to a given page
		// can be told apart.
		xWalkWebView.setTag(currentPageIndex);
		// Both bridges are registered under the same name, "AndroidFunction", so page scripts call
		// one name in either reader. Each bridge casts to its own reader, so the host picks it.
		if (pagerActivity instanceof CurriculumActivity)
		{
			CurriculumJSInterface myJavaScriptInterface = new CurriculumJSInterface(pagerActivity);
			xWalkWebView.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction");
		} else {
			oViewPagerMobileActivityJSInterface_xwalk = new ViewPagerMobileActivityJSInterface_xwalk(pagerActivity);
			xWalkWebView.addJavascriptInterface(oViewPagerMobileActivityJSInterface_xwalk, "AndroidFunction");
		}

		xWalkWebView.setHorizontalScrollBarEnabled(false);

		Map<String,String> noCacheHeaders = new HashMap<String,String>(2);
		noCacheHeaders.put("Pragma", "no-cache");
		noCacheHeaders.put("Cache-Control", "no-cache");

		// Passing true also removes the disk cache, so the page is loaded again from url.
		xWalkWebView.clearCache(true);

		String CoursePurchased = FlipickStaticData.oStaticCourse.getIs_course_purchased();
		// Every branch below calls load(url, null), so the SD-card, device-type and pricing checks
		// lead to the same load. The Price_type and CoursePurchased values are still evaluated on
		// the SD-card path.
		if(FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
		{
			if (this.getResources().getBoolean(R.bool.isTablet))
			{
				if((videoType != null && !videoType.equalsIgnoreCase("")) ||
						!Price_type.equalsIgnoreCase("F") && !CoursePurchased.equalsIgnoreCase("true") &&
						!Price_type.equalsIgnoreCase(" "))
				{
					xWalkWebView.load(url, null);
				}
				else
				{
					xWalkWebView.load(url, null);
				}
			} else {
				if((videoType != null && !videoType.equalsIgnoreCase("")) ||
						!Price_type.equalsIgnoreCase("F") && !CoursePurchased.equalsIgnoreCase("true") &&
						!Price_type.equalsIgnoreCase(" "))
				{
					xWalkWebView.load(url, null);
				}
				else
				{
					xWalkWebView.load(url, null);
				}
			}
		}
		else
		{
			xWalkWebView.load(url, null);
		}

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (xWalkWebView != null) {
			xWalkWebView.pauseTimers();
			xWalkWebView.onHide();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (xWalkWebView != null) {
			xWalkWebView.resumeTimers();
			xWalkWebView.onShow();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (xWalkWebView != null) {
			xWalkWebView.onDestroy();
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the inflated root view is dropped here. The XWalkView itself is torn down in
		// onDestroy.
		view = null;
	}

}
