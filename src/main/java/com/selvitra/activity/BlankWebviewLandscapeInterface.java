/*
 * Script bridge around a held activity: setDimention passes page-reported sizes to
 * BlankWebviewLandscape, and CloseWebviewPopup closes a WebviewPopupActivity's WebView on the UI
 * thread, printing any error, such as a failed cast.
 */
package com.selvitra.activity;

import android.app.Activity;

import org.xwalk.core.JavascriptInterface;

public class BlankWebviewLandscapeInterface extends Activity {

	Activity oBlankWebview;

	BlankWebviewLandscapeInterface(Activity activity) {
		oBlankWebview = activity;
	}

	@JavascriptInterface
	public void setDimention(float DeviceWidth, float DeviceHeight) {
		((BlankWebviewLandscape) oBlankWebview).setDimention(DeviceWidth, DeviceHeight);
	}
	
	@JavascriptInterface
	public void CloseWebviewPopup() {
		runOnUiThread(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				try {
					((WebviewPopupActivity) oBlankWebview).closeWebview();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}
}
