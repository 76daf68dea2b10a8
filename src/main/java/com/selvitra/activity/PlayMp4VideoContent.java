package com.selvitra.activity;

import org.xwalk.core.XWalkView;

/**
 * Plays a topic's mp4 video (Type "mp4video") with its thumbnail as poster, from a stream URL or
 * a downloaded file. Closes as WebviewPopupActivity does; the end of the video closes it as
 * completed.
 */
public class PlayMp4VideoContent extends WebviewPopupActivity {

	@Override
	void ShowContent() {
		setContentView(R.layout.mp4videolayout);
		ShowPage((XWalkView) findViewById(R.id.webview_mp4), "<video src=\"" + oBundle.getString("VideoPath")
				+ "\" poster=\"" + oBundle.getString("Thumbnail")
				+ "\" controls autoplay style=\"width:100%\" onended=\"AndroidFunction.CloseWebviewPopup()\"></video>");
	}
}
