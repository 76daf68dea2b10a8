/*
 * Forwards calls from the reader page's script to the ViewPagerMobileActivity it was built with,
 * casting the stored activity on every call. Some calls are posted to the UI thread with
 * runOnUiThread and the rest run directly on the calling bridge thread. A few wrap the target call
 * in a catch of every Throwable and print it, so a failure there does not reach the page.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The phone reader's page bridge ("AndroidFunction"): the calls of CurriculumJSInterface, on
 * ViewPagerMobileActivity. Its methods carry both annotations, so the Crosswalk view can take it
 * too (ViewPagerMobileActivityJSInterface_xwalk).
 */
public class ViewPagerMobileActivityJSInterface extends Activity
{
	Activity oViewPagerAct;

	/**
	 * Package-private, so only code in this package can build it; the activity passed must be a
	 * ViewPagerMobileActivity or every cast fails.
	 */
	ViewPagerMobileActivityJSInterface(Activity activity)
	{
		oViewPagerAct = activity;
	}
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void GetParentViewURL() {
		((ViewPagerMobileActivity)oViewPagerAct).gotoDiscoverPage();
	}
	/**
	 * Runs on the bridge thread; the test id reaches the activity unchanged.
	 */
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void startPracticeTest(String TestMasterID)
	{
		((ViewPagerMobileActivity)oViewPagerAct).startPracticeTest(TestMasterID);
	}
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void PlayContent(String FolderName,String sdpath,String isOffLine,String contenttype,String ThumbPath,String isplayerembeded)
	{
		// Every Throwable from playback is caught and printed, so a bad argument from the page
		// does not propagate back into its script.
		try {
			((ViewPagerMobileActivity)oViewPagerAct).PlayContents(FolderName,sdpath,isOffLine,contenttype,ThumbPath,isplayerembeded);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void DisplayImageInPopup(final String ImagePath)
	{
		// The catch sits inside the Runnable because the call runs later on the main thread, where
		// the bridge call has already returned.
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					((ViewPagerMobileActivity)oViewPagerAct).DisplayImageInPopup(ImagePath);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void ShowActionBar()
	{
		runOnUiThread(new Runnable() {
			public void run() {
				((ViewPagerMobileActivity)oViewPagerAct).ShowHideActionBar();
			}
		});
	}
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void DisplayUrlInDefaultBrowser(String url)
	{
		((ViewPagerMobileActivity)oViewPagerAct).DisplayURL(url);
	}
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void OpenExternalContent(final String ArticulateUrl)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					((ViewPagerMobileActivity)oViewPagerAct).OpenExternalContent(ArticulateUrl);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * A page navigation only hides the action bar, on the UI thread.
	 */
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void PageNavigate(String PageLink)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				((ViewPagerMobileActivity)oViewPagerAct).hideActionBar();
			}
		});
	}
	/**
	 * Saving a highlight runs on the bridge thread, with the page's head and body HTML passed as
	 * given.
	 */
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void SavePagewithHightedText(String OutHeadHTML, String OutBodyHTML, String SelectedText,String SelectParaId)
	{
		((ViewPagerMobileActivity)oViewPagerAct).SavePagewithHightedText(OutHeadHTML, OutBodyHTML, SelectedText,SelectParaId);
	}
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void RemoveHighLight(String SelectParaId, String OuterHeadHtml,String OuterBodyHtml)
	{
		((ViewPagerMobileActivity)oViewPagerAct).RemoveHighlightText(SelectParaId, OuterHeadHtml, OuterBodyHtml);
	}
	/**
	 * The page's hide-highlight request toggles through ShowHideHighlight on the UI thread.
	 */
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void HideHighlight()
	{
		runOnUiThread(new Runnable() {
			public void run() {
				((ViewPagerMobileActivity)oViewPagerAct).ShowHideHighlight();
			}
		});
	}
	/**
	 * Both encrypted video calls pass the page's name straight through on the bridge thread.
	 */
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void PlayEncryptVideo(String FileName)
	{
		((ViewPagerMobileActivity)oViewPagerAct).PlayEncryptVideo(FileName);
	}
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void PlayEncryptedHuVideo(String FolderName)
	{
		((ViewPagerMobileActivity)oViewPagerAct).PlayEncryptedHuVideo(FolderName);
	}
	@JavascriptInterface @org.xwalk.core.JavascriptInterface
	public void DisplayErrorMessage(String Message)
	{
		((ViewPagerMobileActivity)oViewPagerAct).DisplayErrorMessage(Message);
	}
}
