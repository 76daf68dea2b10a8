/*
 * Stand-in for the Crosswalk library (org.xwalk.core), which no registry serves: only the members
 * the app calls, over the platform's android.webkit.WebView. Script runs and local files load as
 * in Crosswalk, and a bridge's methods marked with org.xwalk.core.JavascriptInterface are callable
 * from the page under the bridge's name (a small script made from them is added to each loaded
 * page and forwards each call to the bridge).
 */
package org.xwalk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class XWalkView extends WebView {
	XWalkResourceClient resourceClient = new XWalkResourceClient(this);
	List<String> bridgeScripts = new ArrayList<String>();

	@SuppressLint("SetJavaScriptEnabled")
	public XWalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setAllowFileAccess(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				resourceClient.onLoadStarted(XWalkView.this, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				for (String script : bridgeScripts)
					evaluateJavascript(script, null);
				resourceClient.onLoadFinished(XWalkView.this, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return resourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
			}
		});
	}

	/** Loads a URL, or the given content with the URL as its base; a "javascript:" URL runs in the page. */
	public void load(String url, String content) {
		if (content != null && content.length() > 0)
			loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
		else if (url.startsWith("javascript:"))
			evaluateJavascript(url.substring("javascript:".length()), null);
		else
			loadUrl(url);
	}

	@SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
	@Override
	public void addJavascriptInterface(Object bridge, String name) {
		super.addJavascriptInterface(new Bridge(bridge), "__xwalk_" + name);
		StringBuilder methods = new StringBuilder();
		for (Method method : bridge.getClass().getMethods()) {
			if (method.isAnnotationPresent(JavascriptInterface.class))
				methods.append(methods.length() == 0 ? "'" : ",'").append(method.getName()).append("'");
		}
		bridgeScripts.add("(function(){var b=window.__xwalk_" + name + ",o={};[" + methods
				+ "].forEach(function(m){o[m]=function(){return b.call(m,JSON.stringify(Array.prototype.slice.call(arguments)));};});window."
				+ name + "=o;})();");
	}

	public void setResourceClient(XWalkResourceClient client) {
		resourceClient = client;
	}

	public XWalkNavigationHistory getNavigationHistory() {
		return new XWalkNavigationHistory(this);
	}

	public void onShow() {
		onResume();
	}

	public void onHide() {
		onPause();
	}

	public void onDestroy() {
		destroy();
	}

	/** Calls a bridge method by name with the page's arguments (a JSON array). */
	static class Bridge {
		final Object target;

		Bridge(Object target) {
			this.target = target;
		}

		@android.webkit.JavascriptInterface
		public String call(String name, String arguments) throws Exception {
			JSONArray values = new JSONArray(arguments);
			for (Method method : target.getClass().getMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (!method.getName().equals(name) || types.length != values.length()
						|| !method.isAnnotationPresent(JavascriptInterface.class))
					continue;
				Object[] params = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					if (values.isNull(i))
						params[i] = null;
					else if (types[i] == float.class)
						params[i] = (float) values.getDouble(i);
					else if (types[i] == int.class)
						params[i] = values.getInt(i);
					else if (types[i] == boolean.class)
						params[i] = values.getBoolean(i);
					else
						params[i] = String.valueOf(values.get(i));
				}
				Object result = method.invoke(target, params);
				return result == null ? null : String.valueOf(result);
			}
			return null;
		}
	}
}
