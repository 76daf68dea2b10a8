/*
 * Stand-in for the Crosswalk library (org.xwalk.core), which no registry serves: only the members
 * the app calls. Page load callbacks of an XWalkView; the app overrides them.
 */
package org.xwalk.core;

public class XWalkResourceClient {

	public XWalkResourceClient(XWalkView view) {
	}

	public void onLoadStarted(XWalkView view, String url) {
	}

	public void onLoadFinished(XWalkView view, String url) {
	}

	/** False: the link loads in the view itself. */
	public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
		return false;
	}
}
