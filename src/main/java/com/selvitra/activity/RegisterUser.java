/*
 * Runs a sign-up screen that picks a layout by device type, checks the typed name, email, password
 * and pincode in a fixed order, and then registers the user off the main thread. The background
 * task fills the application's shared User from the form and registers it. It then prepares the
 * user's folder and settings, downloads a college thumbnail, clears local tables and pulls fresh
 * course and assignment data. The outcome returns through the static
 * FlipickStaticData.ThreadMessage rather than the task's result: an empty message opens the web
 * view screen, and any other message is shown as a toast.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickHTTPService;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.JobInfo;
import com.selvitra.config.StringUtils;
import com.selvitra.config.SyncApplicationWithServer;
import com.selvitra.config.User;
import com.selvitra.config.XMLParser;
import com.selvitra.custom_view.FlipickTextView;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class RegisterUser extends Activity implements OnClickListener {
	
	/**
	 * Shared user object taken from the application in setupUI; the background task writes the
	 * form values into it before registering.
	 */
	User user;
	Context context;
	EditText txt_first_name, txt_last_name, txt_email_address, txt_password,
			txt_confirm_password, txt_mobile_no, txt_pin_code,
			txt_street_address, txt_city, txt_state, txt_country,
			txt_activation_code;
	FlipickTextView txt_course,txt_discipline,txt_exam,txt_semester,txt_course_level,txt_university,txt_signup;
	LinearLayout layout_txt_street_address_holder,layout_txt_city_holder,layout_txt_state_holder,
	layout_txt_country_holder,layout_txt_pin_code_holder,layout_txt_discipline_holder,
	layout_txt_exam_holder,layout_txt_semester_holder,layout_txt_course_level_holder,layout_txt_university_holder,
	layout_log_in_here_holder;
	Button btn_Register;
	String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
	LinearLayout layout_back;
	private int selected = -1;
	int orientation = 0;
	/**
	 * Read from the isTablet boolean resource; it chooses the portrait layout and decides whether
	 * the screen is locked to portrait.
	 */
	Boolean tabletSize=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout set here is replaced below by the one chosen for the device type.
		setContentView(R.layout.register);
		
		orientation = getScreenOrientation();
		tabletSize = getResources().getBoolean(R.bool.isTablet);
		if(tabletSize==true)
			setContentView(R.layout.register_portrait);
		else
			setContentView(R.layout.register);
		
		// Only non-tablets are locked to portrait; tablets keep following the sensor.
		if(!getResources().getBoolean(R.bool.isTablet)){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		setupUI();
		// Only the outer holder layout gets the keyboard-hiding touch listener; its child views
		// are not walked.
		setupUI_Hide(findViewById(R.id.holder_layout));

	}
	/**
	 * Works out the device's natural orientation by pairing the reported rotation with the current
	 * pixel sizes. For example, ROTATION_90 with width 1920 greater than height 1080 means a
	 * portrait-natural device, which gives LANDSCAPE. A square screen matches neither test and
	 * takes the landscape-natural branch. The result is stored in the orientation field as well as
	 * returned.
	 */
	private int getScreenOrientation()
		{
		    int rotation = getWindowManager().getDefaultDisplay().getRotation();
		    DisplayMetrics dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    int width = dm.widthPixels;
		    int height = dm.heightPixels;
		    // if the device's natural orientation is portrait:
		    if ((rotation == Surface.ROTATION_0
		            || rotation == Surface.ROTATION_180) && height > width ||
		        (rotation == Surface.ROTATION_90
		            || rotation == Surface.ROTATION_270) && width > height) {
		        switch(rotation) {
		            case Surface.ROTATION_0:
		                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		                break;
		            case Surface.ROTATION_90:
		                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		                break;
		            case Surface.ROTATION_180:
		                orientation =
		                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		                break;
		            case Surface.ROTATION_270:
		                orientation =
		                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		                break;
		            default:
		                orientation =ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		                break;              
		        }
		    }
		    // if the device's natural orientation is landscape or if the device
		    // is square:
		    else {
		        switch(rotation) {
		            case Surface.ROTATION_0:
		                orientation =
		                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		                break;
		            case Surface.ROTATION_90:
		                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		                break;
		            case Surface.ROTATION_180:
		                orientation =
		                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		                break;
		            case Surface.ROTATION_270:
		                orientation =
		                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		                break;
		            default:
		                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		                break;              
		        }
		    }

		    return orientation;
		}
	public void setupUI_Hide(View view) {

		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(RegisterUser.this);
					// Returning false lets the touch event carry on to the view's normal handling
					// after the keyboard is hidden.
					return false;
				}

			});
		}
	}



	/**
	 * Static so any activity can call it; it asks the input method service to hide the keyboard
	 * for whichever view holds the focus.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View focusedView = activity.getCurrentFocus();
		// nothing to hide when no view holds the focus
		if (focusedView == null)
			return;
		// The flags value 0 hides the keyboard whether it was opened explicitly or implicitly.
		inputMethodManager.hideSoftInputFromWindow(focusedView
				.getWindowToken(), 0);
	}

	private void setupUI() {
		context = this;
		// Casting the application context assumes the manifest declares FlipickApplication as the
		// application class.
		user = ((FlipickApplication) getApplicationContext()).getCurrentUser();

		txt_first_name = (EditText) findViewById(R.id.txt_first_name);
		txt_last_name = (EditText) findViewById(R.id.txt_last_name);
		txt_email_address = (EditText) findViewById(R.id.txt_email_address);
		txt_password = (EditText) findViewById(R.id.txt_password);
		txt_confirm_password = (EditText) findViewById(R.id.txt_confirm_password);
		txt_mobile_no = (EditText) findViewById(R.id.txt_mobile_no);
		txt_pin_code = (EditText) findViewById(R.id.txt_pin_code);
		txt_street_address = (EditText) findViewById(R.id.txt_street_address);
		txt_city = (EditText) findViewById(R.id.txt_city);
		txt_state = (EditText) findViewById(R.id.txt_state);
		txt_country = (EditText) findViewById(R.id.txt_country);
		txt_activation_code = (EditText) findViewById(R.id.txt_activation_code);
		txt_discipline=(FlipickTextView) findViewById(R.id.txt_discipline);
		txt_exam=(FlipickTextView)findViewById(R.id.txt_exam);
		txt_semester=(FlipickTextView)findViewById(R.id.txt_semester);
		txt_course=(FlipickTextView)findViewById(R.id.txt_course);
		txt_course_level=(FlipickTextView)findViewById(R.id.txt_course_level);
		txt_university=(FlipickTextView)findViewById(R.id.txt_university);
		layout_txt_course_level_holder=(LinearLayout)findViewById(R.id.layout_txt_course_level_holder);
		layout_txt_university_holder=(LinearLayout)findViewById(R.id.layout_txt_university_holder);
		layout_txt_discipline_holder=(LinearLayout)findViewById(R.id.layout_txt_discipline_holder);
		layout_txt_exam_holder=(LinearLayout)findViewById(R.id.layout_txt_exam_holder);
		layout_txt_semester_holder=(LinearLayout)findViewById(R.id.layout_txt_semester_holder);
		layout_txt_country_holder=(LinearLayout)findViewById(R.id.layout_txt_country_holder);
		layout_txt_state_holder=(LinearLayout)findViewById(R.id.layout_txt_state_holder);
		layout_txt_city_holder=(LinearLayout)findViewById(R.id.layout_txt_city_holder);
		layout_txt_street_address_holder=(LinearLayout)findViewById(R.id.layout_txt_street_address_holder);
		layout_txt_pin_code_holder=(LinearLayout)findViewById(R.id.layout_txt_pin_code_holder);
		btn_Register = (Button) findViewById(R.id.btn_Register);
		layout_log_in_here_holder=(LinearLayout)findViewById(R.id.layout_log_in_here_holder);
		
		layout_back=(LinearLayout)findViewById(R.id.layout_back);
		// Only the back layout and the register button are given this activity as their click
		// listener.
		layout_back.setOnClickListener(this);
		btn_Register.setOnClickListener(this);
	}

	/**
	 * Dispatches by comparing view identity. Register runs validation first and starts the
	 * background task only if every check passes.
	 */
	@Override
	public void onClick(View v) {
		
		if (btn_Register == v) {
			if (all_mandetory_data_present()) {
				new RegisterUserAsynkTask().execute();

			}
		}
		if(layout_back==v)
        {
        	// Finishes before starting Login, so this screen is not left on the back stack.
        	finish();
    		Intent oIntent = new Intent(getApplicationContext(),Login.class);
    		startActivity(oIntent);
    		overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);        	
        }
		if(txt_signup==v)
		{
        	Intent intent = new Intent(getApplicationContext(), Login.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);   
        	startActivity(intent);
			overridePendingTransition(R.anim.enter_from_right,R.anim.exit_from_left);
			finish();	
		}
	}

	/**
	 * Runs the checks as one else-if chain, so only the first failing field gets a toast, and true
	 * is returned only when every check passes. For example, a trimmed password "abc12" has length
	 * 5 and gives the six-character message, and the later checks never run.
	 */
	private boolean all_mandetory_data_present() {
		boolean flag = false;

		if (txt_first_name.getText().toString().trim().length() == 0) {
			FlipickError.DisplayErrorAsLongToast(context,
					"Please enter your first name.");
		} else if (!StringUtils.isPureAscii(txt_first_name.getText().toString().trim())) {
			FlipickError.DisplayErrorAsLongToast(context,
					"The following characters are allowed in first name : a-z, A-Z, 0-9, and common punctuation.");
		} else if (txt_last_name.getText().toString().trim().length() == 0) {
			FlipickError.DisplayErrorAsLongToast(context,
					"Please enter your last name.");
		} else if (!StringUtils.isPureAscii(txt_last_name.getText().toString().trim())) {
			FlipickError.DisplayErrorAsLongToast(context,
					"The following characters are allowed in last name : a-z, A-Z, 0-9, and common punctuation.");
		} else if (txt_email_address.getText().toString().trim().length() == 0) {
			FlipickError.DisplayErrorAsLongToast(context,
					"Please enter your email address.");
		} else if (!txt_email_address.getText().toString().trim().matches(emailPattern)) {
			FlipickError.DisplayErrorAsLongToast(context,
					"Please enter your valid email address.");
		} else if (txt_password.getText().toString().trim().length() < 6) {
			if (txt_password.getText().toString().trim().length() == 0) {
				FlipickError.DisplayErrorAsLongToast(context,
						"Please enter password.");
			} else {
				FlipickError.DisplayErrorAsLongToast(context,
						"Please enter your password atleast 6 characters long.");
			}
		} else if (!(txt_confirm_password.getText().toString().trim().length() >= 6)
				|| !txt_password.getText().toString()
						.equals(txt_confirm_password.getText().toString())) {
			FlipickError.DisplayErrorAsLongToast(context,
					"Password does not match the Confirm Password.");
		} else if (!StringUtils.isPureAscii(txt_password.getText().toString().trim())) {
			FlipickError.DisplayErrorAsLongToast(context,
					"The following characters are allowed password : a-z, A-Z, 0-9, and common punctuation.");
		} else if (txt_pin_code.getText().toString().trim().length() <= 0) {
			FlipickError.DisplayErrorAsLongToast(context,
					"Please enter your pincode.");
		} else if (txt_pin_code.getText().toString().trim().length() < 6) {
			FlipickError.DisplayErrorAsLongToast(context,
					"Pincode should be 6 digit long.");
		} else {
			flag = true;
		}

		return flag;
	}
    /**
     * Plays the reverse animation pair from the back layout, since this goes back to Login rather
     * than forward.
     */
    @Override
    public void onBackPressed() {
		Intent oIntent = new Intent(getApplicationContext(),Login.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
		finish();
    } 

	/**
	 * Shows a progress bar, registers and syncs in the background, then leaves for the web view on
	 * success or shows the stored message on failure.
	 */
	class RegisterUserAsynkTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The message is set before the progress bar starts, which suggests the bar reads this
			// static text.
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);

		}

		/**
		 * Always returns null except on the no-internet path, which returns an empty string.
		 * Success or failure is carried only by ThreadMessage.
		 */
		@Override
		protected String doInBackground(String... params) {
			String return_string = null;
			try {
				user.Email = txt_email_address.getText().toString()
						.trim();
				user.FirstName = txt_first_name.getText().toString().trim();
				user.LastName = txt_last_name.getText().toString().trim();
				user.Pincode = txt_pin_code.getText().toString().trim();
				user.Password=txt_password.getText().toString().trim();
				// Registration always uses student type "T" and an empty course id.
				user.StudentType="T";
				String courseID = "";

				if (!ConnectionDetector
						.IsInternetAvailable(getApplicationContext())) {
					// The internet error text goes into ThreadMessage so that onPostExecute shows
					// it as a toast.
					FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
					return_string = "";
				} else {
					// Any exception from registration or the steps after it skips the rest of this
					// block and lands in the catch below.
					user.RegisterUser(courseID,context);

					FlipickIO.CreateUserRootFolder();
					user.SetUserInfo();
					FlipickConfig.saveAppVirsion(context);
				    // The MCQ template is copied only when the stored OS version string starts
				    // with "2".
				    if(FlipickStaticData.OSVersion.startsWith("2")){
				    	JobInfo oJobInfo = new JobInfo(context);
						oJobInfo.CopyMCQTemplateFileIntoEPUBFolder(context); 
				    }
					// The URL is built as service url, "/", college segment, "/", then the query
					// for the user's college with the student id. It relies on UserId being set by
					// the registration call above.
					String CollegeInfoUrl=FlipickConfig.ServiceUrl+"/";
					CollegeInfoUrl=CollegeInfoUrl+ getResources().getString(R.string.college)+"/";
					CollegeInfoUrl=CollegeInfoUrl+ getResources().getString(R.string.get_user_college)+
							getResources().getString(R.string.student_id)+getResources().getString(R.string.equals)+user.UserId;
					
					FlipickHTTPService oFlipickHTTPService= new FlipickHTTPService();
					String ResponseCollegeInfoXml = oFlipickHTTPService.GetCollegeInfo(CollegeInfoUrl);
					
					XMLParser oXMLParser = new XMLParser();
					Document xml = oXMLParser.getDomElement(ResponseCollegeInfoXml);
					// Only the first CollegeThumbnail element is used. An element without child
					// nodes leaves the URL empty, and no download happens.
					NodeList NDList = xml.getElementsByTagName("CollegeThumbnail");
					String CollegeThumbnailUrl="";
					if(NDList.item(0)!=null){
						if(NDList.item(0).getChildNodes().getLength()>0){
							CollegeThumbnailUrl=NDList.item(0).getFirstChild().getNodeValue();
						}
						if(CollegeThumbnailUrl!=null && CollegeThumbnailUrl.trim().length()>0){
							// The file name is the last "/" segment, so "a/b/logo.png" is saved as
							// logo.png under ContentRootPath.
							String ThumbnailFile=CollegeThumbnailUrl.split("/")[CollegeThumbnailUrl.split("/").length -1];
							FlipickIO.DownloadAndSaveFileWithoutProgress(CollegeThumbnailUrl,FlipickConfig.ContentRootPath+"/"+ThumbnailFile,"");
						}
					}
					// The course, question, assignment, history, passage and section tables are
					// cleared before the course and assignment data are downloaded again for the
					// new user.
					SyncApplicationWithServer oSyncApplicationWithServer = new SyncApplicationWithServer("Downloading",null);
					oSyncApplicationWithServer.deleteQuestionAttemptedTableFromDB(context);
					oSyncApplicationWithServer.deleteQuestionTableFromDB(context);
					oSyncApplicationWithServer.deleteCurriculumTableFromDB(context);
					oSyncApplicationWithServer.deleteTestHistoryTableFromDB(context);
					oSyncApplicationWithServer.deleteAssignmentTableFromDB(context);
					
					oSyncApplicationWithServer.deleteCourseTableFromDB(context);
					oSyncApplicationWithServer.deletePassageFromDB(context);
					oSyncApplicationWithServer.deleteSectionFromDB(context);
					
					
					oSyncApplicationWithServer.getCourseDataFromServer(context,user,null);
					oSyncApplicationWithServer.getAssignmentsFromServer(context,user,null);
					// The sync flag is marked true only after both downloads return without
					// throwing.
					FlipickConfig.saveDataSyncStatus(context,true);

				}
			} catch (Exception e) {
					// On an Exception the sync flag is saved as false and the message is kept, or
					// a generic text when the message is null.
					FlipickConfig.saveDataSyncStatus(RegisterUser.this, false);
					if (e.getMessage() == null) {
						FlipickStaticData.ThreadMessage = "An error has occurred.";
					} else {
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
			} catch (Throwable e) {
				if (e.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				} else {
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			return return_string;

		}

		/**
		 * Success is recognised only when ThreadMessage is exactly the empty string, so it must be
		 * empty when the task starts; a null message is also treated as a failure. Both branches
		 * reset it to empty for the next run.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (FlipickStaticData.ThreadMessage == null || (!FlipickStaticData.ThreadMessage.equals(""))) {
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";

			} else {

				// Finishes first so that back navigation from the web view does not return to the
				// sign-up form.
				finish();
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				Intent oIntent = new Intent(getApplicationContext(),
						Blank_webview.class);
				startActivity(oIntent);
				overridePendingTransition(R.anim.enter_from_right,
						R.anim.exit_from_left);

			}

		}

	}

}
