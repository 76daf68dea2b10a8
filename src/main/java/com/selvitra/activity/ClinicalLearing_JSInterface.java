/*
 * JavaScript bridge for CleanicalLearning. Each method that a page can call through
 * "AndroidFunction" casts the stored activity to CleanicalLearning and forwards the call to it, so
 * it must be built with that activity.
 */
package com.selvitra.activity;

import android.app.Activity;

import org.xwalk.core.JavascriptInterface;

public class ClinicalLearing_JSInterface extends Activity{
	
	Activity oClinicalLearingActivity;
	/**
	 * Stores the activity that the bridge methods forward to. Any other activity type makes the
	 * casts fail with ClassCastException.
	 */
	ClinicalLearing_JSInterface(Activity activity)
	{
		oClinicalLearingActivity = activity;
	}
	
	@JavascriptInterface
	public void GoToCourse()
	{
		((CleanicalLearning) oClinicalLearingActivity).GoToCourse(); 		
	}
	
	@JavascriptInterface
	public String GetLRSInfo()
	{	
		return ((CleanicalLearning) oClinicalLearingActivity).GetLRSInfo(); 		
	}
	
	@JavascriptInterface
	public void SetModuleComplete(String SequenceNo,String topicName)
	{
		((CleanicalLearning) oClinicalLearingActivity).PostLRSInfo(SequenceNo,topicName); 		
	}

}
