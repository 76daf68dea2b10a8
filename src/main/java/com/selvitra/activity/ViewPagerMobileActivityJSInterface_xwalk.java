package com.selvitra.activity;

import android.app.Activity;

/** The phone reader's bridge as the Crosswalk page view takes it (BrowserFragment registers it). */
public class ViewPagerMobileActivityJSInterface_xwalk extends ViewPagerMobileActivityJSInterface
{
	ViewPagerMobileActivityJSInterface_xwalk(Activity activity)
	{
		super(activity);
	}
}
