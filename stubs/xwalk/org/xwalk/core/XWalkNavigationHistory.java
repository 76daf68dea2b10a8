/*
 * Stand-in for the Crosswalk library (org.xwalk.core), which no registry serves: only the members
 * the app calls. The back/forward list of an XWalkView.
 */
package org.xwalk.core;

public class XWalkNavigationHistory {
	final XWalkView view;

	XWalkNavigationHistory(XWalkView view) {
		this.view = view;
	}

	public void clear() {
		view.clearHistory();
	}
}
