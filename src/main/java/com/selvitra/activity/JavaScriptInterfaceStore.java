package com.selvitra.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/** The store page's bridge ("AndroidFunction"): the page reports the end of a purchase. */
public class JavaScriptInterfaceStore extends Activity
{
	Activity oStoreActivity;

	public JavaScriptInterfaceStore(Activity storeActivity)
	{
		oStoreActivity = storeActivity;
	}

	@JavascriptInterface
	public void PostMessage(final String Msg)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				((StoreActivity) oStoreActivity).PostMessage(Msg);
			}
		});
	}
}
