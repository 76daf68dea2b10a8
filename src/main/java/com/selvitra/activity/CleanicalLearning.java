/*
 * Opens a course's external web content in an XWalkView. It finds the entry point inside the
 * course's External folder on storage; course type "CL" uses a folder's index.html, and
 * "Articulate" uses an .html file. ClinicalLearing_JSInterface is attached under
 * "AndroidFunction", so the page can call GoToCourse, GetLRSInfo and PostLRSInfo. Back and
 * GoToCourse both return to Library and finish this screen.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.LRS;

import java.io.File;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class CleanicalLearning extends Activity{
	
	XWalkView CL_Xwalkwebview;	
	/**
	 * Holds this activity so that the bridge built in SettingUI can call back into it.
	 */
	public CleanicalLearning oCleanicalLearning_Activity = null;
	ClinicalLearing_JSInterface oCleanicalLearning_ActivityJsInterface;
	String UserName = ""; 
	String EmailId = ""; 
	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.clinicallearning_activity);
		oCleanicalLearning_Activity = this;
		SettingUI();
	}
	
	private void SettingUI() {
		context = this;
		
		// The name and email come from the application's current user and are read when the screen
		// is created. They are later sent to the page by GetLRSInfo.
		UserName = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().FirstName;
		EmailId = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().Email;
		
		oCleanicalLearning_ActivityJsInterface = new ClinicalLearing_JSInterface(oCleanicalLearning_Activity);
		CL_Xwalkwebview = (XWalkView)findViewById(R.id.cl_xwalkview);		
		SetUrlToWebview();					
	}
	
	public void SetUrlToWebview()
	{			
		CL_Xwalkwebview.clearCache(true);
		String url = "";
		
		// The content path is ContentRootPath/Courses/<course id>/External/.
		String ExternalContentPath = FlipickConfig.ContentRootPath+"/"+"Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/External/";
				
		File file = new File(ExternalContentPath);
		// listFiles returns null when the directory is missing or unreadable; that leaves url
		// empty. Listing order is unspecified, so the first match depends on the file system.
		File[] list = file.listFiles();
		if (list == null)
			list = new File[0];
		
		if(FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase("CL"))
		{
			for( int i=0; i< list.length; i++)
			{
				String FileName =  list[i].getName();	
				String FilePath =  list[i].getAbsolutePath();
				
				if(!FileName.contains(".zip"))
				{
					url = "file://"+FilePath+"/"+"index.html";
					break;
				}
			}
		}
		else if(FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase("Articulate"))
		{
			// For "Articulate", the first entry whose lower-cased name contains ".html" is loaded
			// directly.
			for( int i=0; i< list.length; i++)
			{
				String FileName =  list[i].getName();	
				String FilePath =  list[i].getAbsolutePath();
				
				if(FileName.toLowerCase().indexOf(".html") != -1)
				{
					url = "file://"+FilePath;
					break;
				}
			}
		}
		
		
		
		// The bridge is added before load, so the page's scripts can reach it as soon as they run.
		CL_Xwalkwebview.addJavascriptInterface(oCleanicalLearning_ActivityJsInterface, "AndroidFunction");
		CL_Xwalkwebview.clearCache(true);
		CL_Xwalkwebview.getNavigationHistory().clear();
		CL_Xwalkwebview.setResourceClient(new XWalkResourceClientBase(CL_Xwalkwebview));
		CL_Xwalkwebview.getNavigationHistory().clear();
		CL_Xwalkwebview.setDrawingCacheEnabled(true);
		CL_Xwalkwebview.load(url, null);		
	}
	
	@Override
	public void onBackPressed() {
		
		// With the field nulled, onPause skips the view; onDestroy releases it through its id.
		CL_Xwalkwebview = null;
		Intent oIntent = new Intent(getApplicationContext(),Library.class);
		startActivity(oIntent);
		this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		
		finish();
	}
	
	public void GoToCourse()
	{
		// Same exit as the back button, so the page can leave the course from script.
		CL_Xwalkwebview = null;
		Intent oIntent = new Intent(getApplicationContext(),Library.class);
		startActivity(oIntent);
		this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		
		finish();
	}
	
	
	/**
	 * Builds the string "uid:<first name>;cid:<course id>;emailid:<email>", separated by
	 * semicolons, for the page to read through the bridge.
	 */
	public String GetLRSInfo()
	{	
		return "uid:"+UserName+";cid:"+FlipickStaticData.oStaticCourse.getCourse_id()+";emailid:"+EmailId;
	}
	
	
	/**
	 * Reads the stored preferences, then reports the module as completed through LRS. Any
	 * Throwable is caught and printed, so a failed post never reaches the page's script call.
	 */
	public void PostLRSInfo(String topicId,String TopicName)
	{
		LRS oLrs = new LRS();
		try {
			
			oLrs.GetPrefrencesValues(this.context);
			oLrs.PostCLModuleCompleted(this.context, topicId, TopicName);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Passes both load events through to XWalkResourceClient without adding any behaviour of its
	 * own.
	 */
	class XWalkResourceClientBase extends XWalkResourceClient {
        public XWalkResourceClientBase(XWalkView mXWalkView) {
            super(mXWalkView);
        }
        @Override
        public void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
        }

        @Override
        public void onLoadFinished(XWalkView view, String url) {        	
        	super.onLoadFinished(view, url);
        }
    }
	
	@Override
	public void onDestroy() {
		// The view is looked up by id rather than through the field, because onBackPressed and
		// GoToCourse set the field to null before finishing.
		XWalkView view = (XWalkView) findViewById(R.id.cl_xwalkview);
		if (view != null) {
			view.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (CL_Xwalkwebview != null) {
			CL_Xwalkwebview.resumeTimers();
			CL_Xwalkwebview.onShow();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (CL_Xwalkwebview != null) {
			CL_Xwalkwebview.pauseTimers();
			CL_Xwalkwebview.onHide();
		}
	}
}
