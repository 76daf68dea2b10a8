/*
 * Exposes curriculum-screen actions to JavaScript in a Crosswalk web view: each annotated method
 * casts the held activity to CurriculumActivity and forwards its arguments unchanged. Test start,
 * content playback, browser, error and highlight save or removal calls forward on the calling
 * thread. The image popup, action bar, external content, navigation and highlight toggle calls
 * instead wrap the forward in a Runnable passed to runOnUiThread, where Exception is caught and
 * printed. The held activity must be a CurriculumActivity for the casts to succeed.
 */
package com.selvitra.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.xwalk.core.JavascriptInterface;

public  class CurriculumJSInterface extends Activity
{
	/**
	 * Target of every forwarded call, set once by the constructor.
	 */
	Activity oCurriculumAct;
	public List<String> PageXHTMLList=new ArrayList<String>();
	
	CurriculumJSInterface(Activity activity)
	{
		oCurriculumAct=activity;
	}
	@JavascriptInterface
	public void GetParentViewURL() {
	
		((CurriculumActivity)oCurriculumAct).gotoDiscoverPage();
	}
	
	@JavascriptInterface
	public void startPracticeTest(String TestMasterID)
	{
		((CurriculumActivity)oCurriculumAct).startPracticeTest(TestMasterID);
	}
	/**
	 * Catches any Throwable, errors included, so a playback failure is printed instead of reaching
	 * the script.
	 */
	@JavascriptInterface
	public void PlayContent(String FolderName,String sdpath,String isOffLine,String contenttype,String ThumbPath,String isplayerembeded)
	{
		try {
			((CurriculumActivity)oCurriculumAct).PlayContents(FolderName,sdpath,isOffLine,contenttype,ThumbPath,isplayerembeded);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
	}
	@JavascriptInterface
	public void DisplayImageInPopup(final String ImagePath)
	{
		runOnUiThread(new Runnable() {
			  @JavascriptInterface
			  public void run() {
			try {
				((CurriculumActivity)oCurriculumAct).DisplayImageInPopup(ImagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Throwable e) {
				e.printStackTrace();
			}
			  }
			});
		
	}
	@JavascriptInterface
	public void ShowActionBar()
	{
		runOnUiThread(new Runnable() {
			  @JavascriptInterface
			  public void run() {
				
			try {
				((CurriculumActivity)oCurriculumAct).ShowHideActionBar();
			} catch (Exception e) {
				e.printStackTrace();
			}
			  }
		});
	}
	@JavascriptInterface
	public void DisplayUrlInDefaultBrowser(String url)
	{
		((CurriculumActivity)oCurriculumAct).DisplayURL(url);
		
	}
	@JavascriptInterface
	public void OpenExternalContent(final String ArticulateUrl)
	{
		runOnUiThread(new Runnable() {
			  @JavascriptInterface
			  public void run() {
			try {
				((CurriculumActivity)oCurriculumAct).OpenExternalContent(ArticulateUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Throwable e) {
				e.printStackTrace();
			}
			  }
			});
		
	}
	/**
	 * Only hides the action bar through the posted Runnable; an Exception there is printed.
	 */
	@JavascriptInterface
	public void PageNavigate(String PageLink)
	{
		runOnUiThread(new Runnable() {
			  @JavascriptInterface
			  public void run() {
			try {
				((CurriculumActivity)oCurriculumAct).hideActionBar();
			} catch (Exception e) {
				e.printStackTrace();
			}
			  }
		});
	}
	/**
	 * Passes the head and body HTML, selected text and paragraph id straight through on the
	 * calling thread, with no exception handling.
	 */
	@JavascriptInterface
	public void SavePagewithHightedText(String OutHeadHTML, String OutBodyHTML, String SelectedText,String SelectParaId)
	{
		((CurriculumActivity)oCurriculumAct).SavePagewithHightedText(OutHeadHTML, OutBodyHTML, SelectedText,SelectParaId);
	}
	@JavascriptInterface
	public void RemoveHighLight(String SelectParaId, String OuterHeadHtml,String OuterBodyHtml)
	{
		((CurriculumActivity)oCurriculumAct).RemoveHighlightText(SelectParaId, OuterHeadHtml, OuterBodyHtml);
	}
	@JavascriptInterface
	public void HideHighlight()
	{
		runOnUiThread(new Runnable() {
			  @JavascriptInterface
			  public void run() {
				
			try {
				((CurriculumActivity)oCurriculumAct).ShowHideHighlight();
			} catch (Exception e) {
				e.printStackTrace();
			}
			  }
		});
	}
	/**
	 * Declares throws Exception, so a failure in the activity's handler propagates back through
	 * the bridge instead of being printed here.
	 */
	@JavascriptInterface
	public void  DisplayErrorMessage(String Message) throws Exception
	{
		((CurriculumActivity)oCurriculumAct).DisplayErrorMessage(Message);
		
	}
	
}
