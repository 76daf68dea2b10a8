/*
 * Takes an activation code and sends it to the server in the background through the
 * CollegeHierarchies task. A blank code is refused with a toast. The background thread reports
 * failure only through the static FlipickStaticData.ThreadMessage. onPostExecute shows that
 * message as a toast and clears it; if it is empty, the parsed User is stored on the application
 * and RegisterUser opens with the code. The other buttons open RegisterUser or Login directly, and
 * back returns to Login.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.User;
import com.selvitra.config.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Same Activation Code
 */
public class ActivationCode extends Activity implements View.OnClickListener {

	/************************************************
	 * @category Varialbe Decleration
	 ************************************************/
	Context context = null;
	EditText edt_activation_code = null;
	Button btn_go = null, btn_register_here = null, btn_login = null;

	/************************************************
	 * @category Override Methods
	 ************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) { // OverRiding In :
															// Execute on
															// First time
															// Activity Load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation_code);

		// Phones are locked to portrait; tablets keep the default orientation.
		if (getResources().getBoolean(R.bool.isTablet)) {
			// Do nothing
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setupUI();
		// Only the scroll view itself gets the hide-keyboard touch listener; its children are not
		// walked.
		setupUI_Hide(findViewById(R.id.ScrollView01));

		((FlipickApplication) getApplicationContext()).setUser(null);
	}

	public void setupUI_Hide(View view) {

		// Set up touch listener for non-text box views to hide keyboard.

		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(ActivationCode.this);
					// Returning false leaves the touch unconsumed, so the scroll view still
					// scrolls after the keyboard is hidden.
					return false;
				}
			});
		}
	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when nothing has focus; the window token needed to hide the
		// keyboard comes from the focused view.
		if (activity.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(activity
				.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * @category Own method
	 */

	/**
	 * Used to setup default UI.
	 */
	private void setupUI() {

		context = this;
		edt_activation_code = (EditText) findViewById(R.id.txt_activation_code);
		btn_go = (Button) findViewById(R.id.btn_go);
		btn_register_here = (Button) findViewById(R.id.btn_register);
		btn_login = (Button) findViewById(R.id.btn_login);

		btn_go.setOnClickListener(this);
		btn_register_here.setOnClickListener(this);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() { // OverRiding In : Handled Hard Back Button.
		Intent oIntent = new Intent(getApplicationContext(), Login.class);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		finish();
	}

	/**
	 * @category Click for button and others
	 */
	public void onClick(View view) {
		if (btn_go == view) {
			// The trimmed text is checked, so input such as "   " (length 0 after trim) counts as
			// empty.
			if (edt_activation_code.getText().toString().trim().length() <= 0) {
				FlipickError.DisplayErrorAsToast(context, " Please enter your activation code");
			} else {
				CollegeHierarchies oCollegeHierarchies_ASyncTask = new CollegeHierarchies();
				// The trimmed code becomes params[0] in doInBackground.
				oCollegeHierarchies_ASyncTask.execute(edt_activation_code.getText().toString().trim());
			}
		}

		if (btn_register_here == view) {
			// The register path stores a new, unfilled User on the application and opens
			// RegisterUser without the AC extra that the activation path sends.
			User user = new User(context);
			((FlipickApplication) getApplicationContext()).setUser(user);
			Intent intent = new Intent(getApplicationContext(), RegisterUser.class);
			// CLEAR_TOP finishes any activities above an existing RegisterUser instance in the
			// task, so that instance comes to the front.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			finish();
		}

		if (btn_login == view) {
			Intent intent = new Intent(getApplicationContext(), Login.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			finish();
		}
	}

	/****************************************************
	 * @category AsyncTask
	 *******************************************************/

	/**
	 * AsyncTask used to getCollegeHierarchies
	 */
	public class CollegeHierarchies extends AsyncTask<String, String, String> {

		User user;
		/**
		 * Keeps the submitted code so onPostExecute can pass it to RegisterUser as the AC extra.
		 */
		String actication_code = "";

		@Override
		protected void onPreExecute() {
			// The field is cleared on the UI thread; the code is already held in params, so the
			// request is unaffected.
			edt_activation_code.setText("");
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
			// The User that fetches and parses the hierarchy is created here and later handed to
			// the application only on success.
			user = new User(context);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Without connectivity no request is made; the error text is left in ThreadMessage for
			// onPostExecute to show.
			if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) {
				FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
			} else {

				actication_code = params[0];
				try {
					user.getCollegeHierarchies(params[0], context);
				} catch (Throwable e) {
					e.printStackTrace();
					if (e.getMessage() == null)
						FlipickStaticData.ThreadMessage = "An error has occurred.";
					else
						FlipickStaticData.ThreadMessage = e.getMessage();
					// Returns early, before the response is parsed.
					return "";
				}
				// Parses the response text that getCollegeHierarchies left in
				// user.college_hierarchies; the first Error element carries the status and
				// message.
				Document oDoc_RegisterUser = new XMLParser().getDomElement(user.college_hierarchies);
				Element EL_Error = (Element) oDoc_RegisterUser.getElementsByTagName("Error").item(0);

				// Missing status is reported with the server message
				if (EL_Error.getElementsByTagName("Status") == null
						|| !(EL_Error.getElementsByTagName("Status").getLength() > 0)) {
					String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
					FlipickStaticData.ThreadMessage = ErrMsg;
				} else if (!EL_Error.getElementsByTagName("Status").item(0).getFirstChild().getNodeValue()
						.equals("Success")) {
					String ErrMsg = EL_Error.getElementsByTagName("Message").item(0).getFirstChild().getNodeValue();
					FlipickStaticData.ThreadMessage = ErrMsg;
				} else {
					// The user is filled from the document only on "Success", and only then does
					// ThreadMessage stay empty.
					user.parseCollageHierarchies(oDoc_RegisterUser);
				}
			}
			// The result string is not used; success or failure is read from ThreadMessage.
			return "";
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
			// A non-empty ThreadMessage means failure. It is reset to "" after display because it
			// is static, and the next run treats any leftover text as an error.
			if (FlipickStaticData.ThreadMessage.trim().length() > 0) {
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			} else {
				((FlipickApplication) getApplicationContext()).setUser(user);
				Intent intent = new Intent(context, RegisterUser.class);
				intent.putExtra("AC", actication_code);
				// FROMSCREEN 0 is sent together with the activation code.
				intent.putExtra("FROMSCREEN", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
				finish();
			}
		}
	}
}
