/*
 * The launch activity. It records device and OS details in FlipickStaticData and configures the
 * app folders, adding each storage directory's FlipickCourseMaterial folder in SD card mode. It
 * clears the quit and logout flags, the cached course, assignments and library, and loads the
 * saved user. A registered user goes to Blank_webview after course expiration is checked; anyone
 * else goes to FirstSplashScreen, and this activity then finishes.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.User;
import com.selvitra.database.DatabaseInterface;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * This class is first point of call. In this class we check for user
 * already registered or not. If user not registered it redirects to
 * FirstSplashScreen. If user already registered it redirects to
 * Blank_webview page.
 */
public class RunFlipickApp extends Activity {
	/** CLASS REFERENCE */
	User oUser = new User(null);
	/** WIDGETS */
	Button btn_to_know_more;
	public DatabaseInterface databaseInterface;
	SimpleDateFormat formatter_final, formatter_fetching;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlipickStaticData.currentapiVersion = android.os.Build.VERSION.SDK_INT;
		FlipickStaticData.KitkatVersion = Build.VERSION_CODES.KITKAT;
		FlipickStaticData.ManufacturerName = android.os.Build.MANUFACTURER;
		if (getResources().getBoolean(R.bool.isTablet) == false) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Must run before FlipickConfig.isSdcard is read on the next line.
		FlipickConfig.setupAppFolderConfig(this);
		if (FlipickConfig.isSdcard) {
			String[] dir_arr = FlipickIO.getStorageDirectories();
			for (int i = 0; i < dir_arr.length; i++) {
				// Every storage directory that has a FlipickCourseMaterial subfolder is passed to
				// setupTempFolderConfig in turn, so when there are several matches the last one is
				// applied last.
				File file_sdcard_directory=new File(dir_arr[i] +  "/FlipickCourseMaterial");
				if(file_sdcard_directory.isDirectory()){
					String File_path=file_sdcard_directory.getAbsolutePath();
					FlipickConfig.setupTempFolderConfig(this,File_path);
				}
				
			}
		}
		// Clearing the quit flag keeps screens that check isAppQuit, such as the result dashboard,
		// from immediately sending the user back here.
		FlipickConfig.setAppQuit(this, false);
		FlipickConfig.setAppLogout(this, false);
		FlipickStaticData.oStaticCourse = null;
		
		// INITALIZED APPLICATION STATIC DATA
		((FlipickApplication) getApplicationContext()).setAssignments(null);
		((FlipickApplication) getApplicationContext()).setLibrary(null);
		oUser = new User(this);
		
		FlipickStaticData.DeviceId =Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
		FlipickStaticData.OSVersion = Build.VERSION.RELEASE;
		// INITALIZED APPLICATION STATIC DATA
		try {
			((FlipickApplication) getApplicationContext()).setUser(null);
			// The application user is cleared first, so a failed load leaves it null. The error
			// only produces a toast, and the registration check below then uses whatever oUser
			// holds.
			oUser.GetUserInfo();
			((FlipickApplication) getApplicationContext()).setUser(oUser);
		} catch (Exception e) {
			e.printStackTrace();
			FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
					e.getMessage());
		}

		if (oUser.IsPreviousUserRegistered()) {
			try {
				// A ParseException from the expiration check is only logged and does not stop the
				// launch.
				FlipickIO.CheckExpirationCourses(getApplicationContext());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// WE ARE CHECKING IS USER ALREADY REGSTR OR NOT
		if (oUser.IsPreviousUserRegistered()) {
			// JUMP TO BLANK_WEBVIEW PAGE
			Intent intent = new Intent(getApplicationContext(),
					Blank_webview.class);
			// NEW_TASK with CLEAR_TOP, followed by finish, keeps this launcher out of the back
			// stack on both paths.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			// JUMP TO FIRSTSPLASHSCREEN PAGE
			Intent intent = new Intent(getApplicationContext(),
					FirstSplashScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	

}
