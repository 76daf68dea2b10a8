/*
 * Signs a user in or starts the sign-up path, then moves to the next screen. The login button and
 * the password field's Enter/Done action run the same checks and start SigningInAsynTask. That
 * task posts the credentials, fills the shared User, rebuilds local course data from the server
 * and opens Blank_webview. The sign-up button runs CollegeHierarchies, which loads college data
 * for a new user or reuses the current one, then opens ActivationCode. Both tasks report failure
 * through the static FlipickStaticData.ThreadMessage, which doInBackground sets and onPostExecute
 * reads and resets to empty.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickHTTPService;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.JobInfo;
import com.selvitra.config.SyncApplicationWithServer;
import com.selvitra.config.User;
import com.selvitra.config.XMLParser;

import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Login extends Activity {
	Button btn_signup, btn_login, btn_forgetPassword;
	SigningInAsynTask oSigningInAsynTask = null;
	JobInfo oJobInfo = null;
	/**
	 * One HTTP helper instance serves both the sign-in post and the college-info request.
	 */
	FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
	/**
	 * Holds the application's current user when one exists, else a new User; SigningInAsynTask
	 * writes the signed-in profile fields into it.
	 */
	User oUser;
	Context context;
	/**
	 * Set from the text fields on each sign-in attempt, then read by SigningInAsynTask on its
	 * worker thread.
	 */
	String User_Email = "", User_Password = "";
	int orientation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Phones are locked to portrait; devices whose isTablet resource is true keep the default
		// orientation.
		if(!context.getResources().getBoolean(R.bool.isTablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.login);
		
		// Reusing the app's current user lets CollegeHierarchies skip its server call and pass
		// FROMSCREEN 0.
		if (((FlipickApplication) getApplicationContext()).getCurrentUser() == null)
			oUser = new User(Login.this);
		else
			oUser = ((FlipickApplication) getApplicationContext()).getCurrentUser();

		btn_signup = (Button) findViewById(R.id.txt_signup);
		btn_forgetPassword = (Button) findViewById(R.id.btn_forgetPassword);
		btn_forgetPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoForgetpasswordclass();
			}
		});
		
		btn_signup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty string becomes params[0], the code passed to getCollegeHierarchies.
				new CollegeHierarchies().execute("");
			}
		});

		btn_login = (Button) findViewById(R.id.btn_login);
		
		final EditText txt_Password = (EditText) findViewById(R.id.textPassword);
		txt_Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Runs for a hardware Enter key or the keyboard's Done action; any other action
				// skips the checks.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| (actionId == EditorInfo.IME_ACTION_DONE)) {
					User_Email = ((EditText) findViewById(R.id.textUserName))
							.getText().toString();
					User_Password = ((EditText) findViewById(R.id.textPassword))
							.getText().toString();
					
					// Only the format check uses the trimmed text; the empty check and the request
					// use User_Email as typed, so "   " passes the empty check but fails the
					// pattern.
					String Eml = User_Email.trim();
					String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+((\\.(?:[A-Za-z]{2,}"
							+ "|com|co|org|ae))*((\\.(?:[A-Za-z]{2,}|us|in|ch|jp|uk|ae))*))+$";

					Pattern.compile(emailPattern);

					// Rules are checked in order and only the first failure is shown: empty email,
					// bad format, then empty password.
					if (User_Email.matches("")) {
						FlipickError
								.DisplayErrorAsLongToast(getApplicationContext(),"Please enter your email address.");
					} 
					else if (!Eml.matches(emailPattern)) {
						FlipickError
								.DisplayErrorAsLongToast(getApplicationContext(),"Please enter your valid email address.");

					} 

					else if (User_Password.matches("")) {
						FlipickError
								.DisplayErrorAsLongToast(getApplicationContext(),
										"Please enter your password");
					} else {
						// A new task is made for each attempt, since an AsyncTask instance can run
						// only once.
						oSigningInAsynTask = new SigningInAsynTask();

						oSigningInAsynTask.execute("");
					}
				}
				// Returning false leaves the key or IME action to its default handling.
				return false;
			}
		});
		
		btn_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				User_Email = ((EditText) findViewById(R.id.textUserName))
						.getText().toString();
				User_Password = ((EditText) findViewById(R.id.textPassword))
						.getText().toString();
				
				String Eml = User_Email.trim();
				// Same rule as the Enter/Done path; the names listed there but not here, such as
				// "ae", are still accepted by [A-Za-z]{2,}.
				String emailPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+((\\.(?:[A-Za-z]{2,}"
										+ "|com|co|org))*((\\.(?:[A-Za-z]{2,}|us|in|ch|jp|uk))*))+$";

				Pattern.compile(emailPattern);

				if (User_Email.matches("")) {
					FlipickError
							.DisplayErrorAsLongToast(getApplicationContext(),"Please enter your email address.");
				} 

				else if (!Eml.matches(emailPattern)) {
					FlipickError
							.DisplayErrorAsLongToast(getApplicationContext(),"Please enter your valid email address.");

				} 

				else if (User_Password.matches("")) {
					FlipickError
							.DisplayErrorAsLongToast(getApplicationContext(),
									"Please enter your password");
				} else {
					oSigningInAsynTask = new SigningInAsynTask();

					oSigningInAsynTask.execute("");
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	/**
	 * Closes the soft keyboard attached to the window of the activity's focused view.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), 0);
	}
	
	public void gotoForgetpasswordclass() {
		Intent oIntent = new Intent(getApplicationContext(),
				Forgetpassword.class);
		// NEW_TASK with CLEAR_TOP, followed by finish, keeps the login screen off the back stack.
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(oIntent);
		// The slide animation applies to the transition just started, so it must follow
		// startActivity.
		overridePendingTransition(R.anim.enter_from_left,
				R.anim.exit_from_right);
		finish();

	}
	
	public void RedirectToLibrary() {
		Intent oIntent = new Intent(getApplicationContext(),
				Library.class);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(oIntent);
		finish();
	}
	/**
	 * Prepares the sign-up user: with no current user it fetches college hierarchies for the code
	 * in params[0], otherwise it reuses oUser; on success it opens ActivationCode.
	 */
	public class CollegeHierarchies extends AsyncTask<String, String, String> {
		User user;
		String actication_code = "";
		/**
		 * 1 after hierarchies are fetched for a new user, 0 when the existing user is reused.
		 */
		int fromScreen =1;

		@Override
		protected void onPreExecute() {

			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar(Login.this);
			// A fresh User for the fetched data; doInBackground swaps in oUser when a current user
			// exists.
			user = new User(Login.this);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			if (((FlipickApplication) getApplicationContext()).getCurrentUser() == null) {
				// With no connection the error message is set and no request is made, so
				// onPostExecute shows the error.
				if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();

				} else {
					actication_code = params[0];
					String ErrMsg;
					// A failed request becomes the thread error; nothing is parsed then.
					try {
						user.getCollegeHierarchies(params[0],
								Login.this);
					} catch (Throwable e1) {
						e1.printStackTrace();
						if (e1.getMessage() == null)
							FlipickStaticData.ThreadMessage = "An error has occurred.";
						else
							FlipickStaticData.ThreadMessage = e1.getMessage();
						return "";
					}
					XMLParser oXMLParser = new XMLParser();
					Document oDoc_RegisterUser = oXMLParser
							.getDomElement(user.college_hierarchies);
					// The reply carries an Error element; when it has no Status child, its Message
					// text becomes the error.
					Element EL_Error = (Element) oDoc_RegisterUser
							.getElementsByTagName("Error")
							.item(0);
					if (EL_Error
							.getElementsByTagName("Status") == null
							|| EL_Error
									.getElementsByTagName("Status")
									.getLength() <= 0) {
						ErrMsg = EL_Error
								.getElementsByTagName("Message").item(0)
								.getFirstChild().getNodeValue();
						FlipickStaticData.ThreadMessage = ErrMsg;

					} else {
						// Getting Status from Response
						String Status = "";
						Status = EL_Error
								.getElementsByTagName("Status")
								.item(0).getFirstChild().getNodeValue();
						// Only Status "Success" lets the document be parsed into user; any other
						// value reports Message instead.
						if (!Status.equals("Success")) {
							ErrMsg = EL_Error
									.getElementsByTagName("Message")
									.item(0).getFirstChild().getNodeValue();
							FlipickStaticData.ThreadMessage = ErrMsg;
						} else {
							user.parseCollageHierarchies(oDoc_RegisterUser);
							}
							}
				}
			} else {
				// No request is made here; the existing user is handed on and FROMSCREEN records
				// the reuse.
				user=oUser;
				fromScreen=0;
				
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
			// Any non-empty message left by doInBackground means failure: it is shown and cleared,
			// and this screen stays open.
			if (FlipickStaticData.ThreadMessage.trim().length() > 0) {

				FlipickError.DisplayErrorAsToast(Login.this,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {
				((FlipickApplication) getApplicationContext()).setUser(user);
				Intent oIntent = new Intent(getApplicationContext(),
						ActivationCode.class);

				// AC is sent empty; FROMSCREEN is 1 after a fetch and 0 when the current user was
				// reused.
				oIntent.putExtra("AC", "");
				oIntent.putExtra("FROMSCREEN",fromScreen);
				oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_left,
						R.anim.exit_from_right);
			}

		}

	}
	
	/**
	 * Signs in and prepares local data. It posts an AuthenticateUser XML request, checks the
	 * Error/Status reply, copies profile fields into oUser and saves them, fetches college info
	 * and the thumbnail, then clears local tables and refills them from the server.
	 */
	private class SigningInAsynTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Signing...";
			FlipickProgressBar.StartProgressBar(Login.this);

		}

		@Override
		protected String doInBackground(String... params) {

			try {
				if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) {
					FlipickStaticData.ThreadMessage = ConnectionDetector
							.GetInternetErrorMessage();

				} else {

					// Email and DeviceId are wrapped in CDATA sections; the device id is the
					// Settings.Secure ANDROID_ID.
					String RequestXML = "<AuthenticateUser"
							+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>";

					RequestXML += "<Email><![CDATA["
							+ User_Email + "]]></Email> ";

					// A "]]>" inside the password would close the CDATA section early
					RequestXML += "<Password><![CDATA["
							+ User_Password.replace("]]>", "]]]]><![CDATA[>")
							+ "]]></Password> ";
					RequestXML += "<DeviceId><![CDATA["
							+ Settings.Secure.getString(getContentResolver(),
									Settings.Secure.ANDROID_ID) + "]]></DeviceId>";

					RequestXML += "</AuthenticateUser>";

					String ErrMsg = "";
					// The URL is the service root followed by the user and authenticate_user path
					// segments from string resources.
					String httpPostUrl = FlipickConfig.ServiceUrl + "/"
							+ getResources().getString(R.string.user) + "/"
							+ getResources().getString(R.string.authenticate_user);

					String ResponseXml = oMagentoServiceInterface.SignInService(
							RequestXML, httpPostUrl);

					// Instantiating the XMLParser class

					XMLParser oXMLParser = new XMLParser();

					// Fetching DOMElement from XML, For checking Errors and
					// Response
					Document oDoc_AddUser = oXMLParser
							.getDomElement(ResponseXml);
					Element EL_Error = (Element) oDoc_AddUser
							.getElementsByTagName("Error")
							.item(0);

					// A reply with no Status under Error is a failure; its Message is thrown and
					// caught below as the error shown to the user.
					if (EL_Error
							.getElementsByTagName("Status") == null
							|| EL_Error
									.getElementsByTagName("Status")
									.getLength() <= 0) {
						ErrMsg = EL_Error
								.getElementsByTagName("Message").item(0)
								.getFirstChild().getNodeValue();
						Exception myException = new Exception(ErrMsg);
						throw myException;
					}

					// Getting Status from Response
					String Status = "";
					Status = EL_Error
							.getElementsByTagName("Status")
							.item(0).getFirstChild().getNodeValue();

					// Any status other than "Success" is thrown with its Message in the same way.
					if (!Status.equals("Success")) {
						ErrMsg = EL_Error
								.getElementsByTagName("Message").item(0)
								.getFirstChild().getNodeValue();
						Exception myException = new Exception(ErrMsg);
						throw myException;
					}

					// ---------- Getting User Information -----------//
					oUser.GetUserInfo();

					// ---------- UserId----------------//
					NodeList NDList = oDoc_AddUser.getElementsByTagName("UserId");
					// Each field is copied only when its element has child text; an empty element
					// leaves oUser's previous value.
					if (NDList.item(0).getChildNodes().getLength() > 0) {
						oUser.UserId = NDList.item(0).getFirstChild()
								.getNodeValue();
					}

					// ---------- Email----------------//
					NDList = oDoc_AddUser.getElementsByTagName("Email");
					if (NDList.item(0).getChildNodes().getLength() > 0) {
						oUser.Email = NDList.item(0).getFirstChild()
								.getNodeValue();
					}
					
					// ---------- Password----------------//
					NDList = oDoc_AddUser.getElementsByTagName("Password");
					if (NDList.item(0).getChildNodes().getLength() > 0) {
						oUser.Password = NDList.item(0).getFirstChild().getNodeValue();
					}

					// ---------- First Name----------------//
					NDList = oDoc_AddUser.getElementsByTagName("FirstName");
					if (NDList.item(0).getChildNodes().getLength() > 0) {
						oUser.FirstName = NDList.item(0).getFirstChild()
								.getNodeValue();
					}

					// ---------- Last Name----------------//
					NDList = oDoc_AddUser.getElementsByTagName("LastName");
					if (NDList.item(0).getChildNodes().getLength() > 0) {
						oUser.LastName = NDList.item(0).getFirstChild()
								.getNodeValue();
					}

					// ---------- Pincode----------------//
					NDList = oDoc_AddUser.getElementsByTagName("Zip");
					if (NDList.item(0).getChildNodes().getLength() > 0) {
						oUser.Pincode = NDList.item(0).getFirstChild()
								.getNodeValue();
					}

					// ---------- Mobile No----------------//
					NDList = oDoc_AddUser.getElementsByTagName("Telephone");
					if (NDList.item(0).getChildNodes().getLength() > 0) {
						oUser.MobileNo = NDList.item(0).getFirstChild().getNodeValue();
					}

					// ---------- Student Type----------------//
					NDList = oDoc_AddUser.getElementsByTagName("StudentType");
					if (NDList.item(0).getChildNodes().getLength() > 0) {
						oUser.StudentType = NDList.item(0).getFirstChild()
								.getNodeValue();
					}
					// Folder creation, saving the user and saving the app version run before the
					// college and course requests, so a later failure does not undo them.
					FlipickIO.CreateUserRootFolder();

					oUser.SetUserInfo();
					FlipickConfig.saveAppVirsion(Login.this);

					// The MCQ template is copied into the EPUB folder only when
					// FlipickStaticData.OSVersion starts with "2".
					if (FlipickStaticData.OSVersion.startsWith("2"))

					{
						JobInfo oJobInfo = new JobInfo(Login.this);
						oJobInfo.CopyMCQTemplateFileIntoEPUBFolder(Login.this);
					}

					// College Information Start

					String httpGetUrl = FlipickConfig.ServiceUrl
							+ "/"
							+ getResources().getString(R.string.college)
							+ "/"
							+ getResources().getString(R.string.get_user_college)
							+ getResources().getString(R.string.student_id)
							+ getResources().getString(R.string.equals) + oUser.UserId;

					// College info is requested with the user id from the sign-in reply appended
					// after the student_id and equals strings.
					String ResponseCollegeInfoXml = oMagentoServiceInterface
							.GetCollegeInfo(httpGetUrl);

					Document oDoc_CollegeInfo = oXMLParser
							.getDomElement(ResponseCollegeInfoXml);

					// ---------- College Thumbnail----------------//
					NDList = oDoc_CollegeInfo
							.getElementsByTagName("CollegeThumbnail");
					String thumbnail = "";
					// The thumbnail is saved under ContentRootPath by its last path segment, so
					// ".../img/logo.png" becomes ContentRootPath/logo.png; a missing or blank
					// value downloads nothing.
					if (NDList.item(0) != null) {
						if (NDList.item(0).getChildNodes().getLength() > 0) {
							thumbnail = NDList.item(0).getFirstChild()
									.getNodeValue();
						}
						if (thumbnail != null && thumbnail.trim().length() > 0)
							FlipickIO.DownloadAndSaveFileWithoutProgress(
									thumbnail,
									FlipickConfig.ContentRootPath
											+ "/"
											+ thumbnail.split("/")[thumbnail
													.split("/").length - 1], "");
					}
					// Local question, attempt, curriculum, test history, assignment, course,
					// passage and section data are deleted before course data and assignments are
					// fetched again.
					SyncApplicationWithServer syncApplicationWithServer = new SyncApplicationWithServer("Downloading",null);
					syncApplicationWithServer.deleteQuestionAttemptedTableFromDB(Login.this);
					syncApplicationWithServer.deleteQuestionTableFromDB(Login.this);
					syncApplicationWithServer.deleteCurriculumTableFromDB(Login.this);
					syncApplicationWithServer.deleteTestHistoryTableFromDB(Login.this);
					syncApplicationWithServer.deleteAssignmentTableFromDB(Login.this);
					syncApplicationWithServer.deleteCourseTableFromDB(Login.this);
					syncApplicationWithServer.deletePassageFromDB(Login.this);
					syncApplicationWithServer.deleteSectionFromDB(Login.this);
					syncApplicationWithServer.getCourseDataFromServer(Login.this, oUser, null);
					// A non-empty SingleCourseID fetches assignments for that one course;
					// otherwise all assignments are fetched.
					if(FlipickStaticData.SingleCourseID!=null&&!FlipickStaticData.SingleCourseID.equals(""))
					syncApplicationWithServer.getSingleCourseAssignmentsFromServer(Login.this, oUser, null);
					else
					syncApplicationWithServer.getAssignmentsFromServer(Login.this, oUser, null);
					// Sync status is set true only after every step above completes; both catch
					// blocks record false.
					FlipickConfig.saveDataSyncStatus(Login.this, true);

				}
			} catch (Exception e) {
				FlipickConfig.saveDataSyncStatus(Login.this, false);
				if (e.getMessage() == null)
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
			} catch (Throwable e) {
				FlipickConfig.saveDataSyncStatus(Login.this, false);
				FlipickStaticData.ThreadMessage = e.getMessage();
			}

			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Success means ThreadMessage is exactly empty; a null message, which the Throwable
			// branch can leave, takes the error branch.
			if (FlipickStaticData.ThreadMessage != null
					&& FlipickStaticData.ThreadMessage.equals("")) {
				// The login screen finishes and Blank_webview opens with a slide-in from the
				// right.
				finish();
				FlipickStaticData.ThreadMessage = "";
				FlipickStaticData.progressMessage = "";
				Intent oIntent = new Intent(getApplicationContext(),
						Blank_webview.class);
				startActivity(oIntent);
				overridePendingTransition(R.anim.enter_from_right,
						R.anim.exit_from_left);
			} else {
				
				FlipickStaticData.progressMessage = "";
				
					FlipickError.DisplayErrorAsLongToast(getApplicationContext(),
							FlipickStaticData.ThreadMessage);
				
				FlipickStaticData.ThreadMessage = "";
				
			}
			

		}
	}
}
