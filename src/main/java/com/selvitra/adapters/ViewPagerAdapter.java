/*
 * Turns an array of layout ids into pager pages: each page is inflated on demand into the
 * container, used as its own key, and removed again when the pager destroys it.
 */
package com.selvitra.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** Pages that are plain layouts, one page a layout. */
public class ViewPagerAdapter extends PagerAdapter {
	Activity activity;
	int[] layouts;

	public ViewPagerAdapter(Activity activity, int[] layouts) {
		this.activity = activity;
		this.layouts = layouts;
	}

	@Override
	public int getCount() {
		return layouts.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.getLayoutInflater().inflate(layouts[position], container, false);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as its key.
		return view == object;
	}
}
