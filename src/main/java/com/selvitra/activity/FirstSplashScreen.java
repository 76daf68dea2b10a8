/*
 * Shows a splash layout; after a two-second Timer delay it clears the shared progress messages,
 * opens Login and finishes itself.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.selvitra.config.FlipickStaticData;

import java.util.Timer;
import java.util.TimerTask;

public class FirstSplashScreen extends Activity
{
	
	 Timer timer = new Timer();
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) 
	 {
		 
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.splashnew);
		 if(!getResources().getBoolean(R.bool.isTablet))
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 
		 // run() executes on the Timer's own thread, not the UI thread.
		 timer.schedule(new TimerTask() 
    	 {
             @Override
             public void run() 
             {
            	 RedirectToLogin();
             }
         }, 2000);	//the run() code will execute after 2 sec
	 }

	 @Override
	 protected void onDestroy()
	 {
		 // Cancelling stops a pending redirect if the screen is destroyed within the delay.
		 timer.cancel();
		 super.onDestroy();
	 }
	
	public void RedirectToLogin()
	 {
		 FlipickStaticData.ThreadMessage="";
		 FlipickStaticData.progressMessage="";
		 Intent oIntent = new Intent(getApplicationContext(), Login.class);
		 // Brings an existing Login instance to the front instead of stacking a new one.
		 oIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		 startActivity(oIntent);
		 finish();
		 overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	 }
}
