/*
 * Splash screen that creates the user data folder, shows a one-page ViewPager and, on the first
 * scroll-state change, sends the user on. RedirectTolibrary picks the next step from the shared
 * FlipickStaticData. With a single course id set, it either downloads that course through
 * SingleCourseAsyncTask or, if the course is already downloaded, loads its assignments into the
 * application object and opens the tablet or mobile curriculum screen. Without a course id, it
 * either runs UpdatedDataFromSP or opens the Library. The onPageScrollchange flag makes this
 * routing happen only once.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.selvitra.adapters.ViewPagerAdapter;
import com.selvitra.config.Assignment;
import com.selvitra.config.Course;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.SingleCourseAsyncTask;
import com.selvitra.config.SyncApplicationWithServer;
import com.selvitra.config.UpdatedDataFromSP;

import java.util.List;

public class Splashscreenactivity extends Activity { 
	public Boolean onPageScrollchange=false;
	int orientation;
	
	
	
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.splashscreenactivity);
	   FlipickStaticData.progressMessage="";
	   if(!getResources().getBoolean(R.bool.isTablet)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	   //Create app data folder
	   FlipickIO.CreateUserRootFolder();
	   
	   //splashAdapter   
	   ViewPagerAdapter adapter = new ViewPagerAdapter(Splashscreenactivity.this, new int [] { R.layout.du_splash_screen});
	   //define you viewpager    
	   ViewPager myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
	   //set the adapter    
	   myPager.setAdapter(adapter);
	   myPager.setCurrentItem(0);
	   myPager.setOnPageChangeListener(new OnPageChangeListener() {
		   
			@Override
			public void onPageSelected(int page) {
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {				
			}		
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// One drag reports several state changes (dragging, settling, idle); the flag, set
				// at the top of RedirectTolibrary, limits the redirect to the first of them.
				if(!onPageScrollchange){
					RedirectTolibrary();
				}
			}
			
		});
	   
	  
	   
	   
	   
	  
	  }//end of oncreate
	  
/**
 * Opens the FlipickProgressBar activity on top of the given activity.
 */
public void StartProgressBar(Activity oActivity){
	Intent oIntent = new Intent(oActivity, FlipickProgressBar.class); 
	 oActivity.startActivity(oIntent); 
}
	  
public void RedirectTolibrary()
	{
	onPageScrollchange=true;
	
	// A null or empty SingleCourseID takes the version-check and Library path in the else branch.
	if(FlipickStaticData.SingleCourseID!= null && !FlipickStaticData.SingleCourseID.equals("")){
		Assignment oAssignment= new Assignment() ;
		Course oCourse = new Course().getCourseFromDB(getApplicationContext(), FlipickStaticData.SingleCourseID);
		FlipickStaticData.oStaticCourse = oCourse;
		//Check product has downloaded or not 
		if(!FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true")){
			new SingleCourseAsyncTask(this,null, null,null).execute();
		  }else{
			  //if product has purchage and has download then open Currilum activity 
			 SyncApplicationWithServer oSyncApplicationWithServer = new SyncApplicationWithServer("", oCourse);
			 List<Assignment> oArrayList = Assignment.getAssignmentFromDB(getApplicationContext() , oCourse, null);
			 oSyncApplicationWithServer.setAssessment(oArrayList);
			  // A failure while computing assignment status is shown as a long toast, and the
			  // redirect to the curriculum screen still goes ahead.
			  try {
					((FlipickApplication) getApplicationContext()).setAssignments(oAssignment.getAssignmentStatus(oArrayList)); 
					} catch (Exception e) {
						FlipickError.DisplayErrorAsLongToast(getApplicationContext(),e.getMessage());
					}
			 // finish comes before the next screen starts, so back from the curriculum screen does
			 // not return here; the shared thread and progress messages are cleared for the screen
			 // that follows.
			 if(getResources().getBoolean(R.bool.isTablet)){
		     	 finish();
		     	 FlipickStaticData.ThreadMessage="";
		    	 FlipickStaticData.progressMessage="";
		    	 Intent oIntent = new Intent(Splashscreenactivity.this, CurriculumActivity.class); 
		    	 startActivity(oIntent); 
		    	 overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			     }
		  else
		    	{
			     finish();
		     	 FlipickStaticData.ThreadMessage="";
		    	 FlipickStaticData.progressMessage="";
		    	 Intent oIntent = new Intent(Splashscreenactivity.this, CurriculumMobileActivity.class); 
		    	 startActivity(oIntent); 
		    	 overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		    	}
		  }
	 
		
	}else{ 
		//if has update or not 
		Boolean isappVersionless = FlipickConfig.isAppVirsionLess(getApplicationContext());
		// When isAppVirsionLess returns false, the update task runs and takes over from here; only
		// a true result goes straight to the Library.
		if(!isappVersionless){
			// if has update then update data to server 
			new UpdatedDataFromSP(this,null, null,null).execute();
		}else{
			//Redirect to Library
		    	 finish();
		    	 FlipickStaticData.ThreadMessage="";
		    	 FlipickStaticData.progressMessage="";
		    	 Intent oIntent = new Intent(getApplicationContext(), Library.class); 
		    	 startActivity(oIntent); 
		    	 overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		    	
	    	
		}
	}
  
  	
	}

	  
}//end of class
