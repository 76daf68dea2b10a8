/*
 * Sends an email address to the server's ForgotPassword service and shows the message it returns.
 * Submit runs ForgetPasswordAsyncTask, which raises the busy screen, queries the server off the UI
 * thread and reports through shared FlipickStaticData fields: clearing progressMessage closes the
 * busy screen, and ThreadMessage carries any error. Back, or a successful answer, returns to
 * Login.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.SyncApplicationWithServer;

import java.net.URLEncoder;

/** Asks the server to send the password of an email address, and shows its answer. */
public class Forgetpassword extends Activity implements View.OnClickListener {
	EditText txt_email_address;
	View btn_submit, layout_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones are held in portrait; tablets keep free rotation.
		if (!getResources().getBoolean(R.bool.isTablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.forgetpasswordscreen);
		txt_email_address = (EditText) findViewById(R.id.txt_email_address);
		btn_submit = findViewById(R.id.btn_submit);
		layout_back = findViewById(R.id.layout_back);
		btn_submit.setOnClickListener(this);
		layout_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == btn_submit)
			new ForgetPasswordAsyncTask().execute(txt_email_address.getText().toString().trim());
		else
			onBackPressed();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), Login.class));
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		finish();
	}

	class ForgetPasswordAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar(Forgetpassword.this);
		}

		@Override
		protected String doInBackground(String... params) {
			if (!ConnectionDetector.IsInternetAvailable(getApplicationContext())) {
				FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
				return null;
			}
			try {
				// The address is URL-encoded so characters such as + or @ survive in the query;
				// the answer is the text of the first Message element in the returned XML.
				return SyncApplicationWithServer.GetAnswer(FlipickConfig.ServiceUrl + "/" + getString(R.string.user)
						+ "/ForgotPassword?" + getString(R.string.email) + getString(R.string.equals)
						+ URLEncoder.encode(params[0], "UTF-8")).getElementsByTagName("Message").item(0).getTextContent();
			} catch (Exception e) {
				// A failure leaves its text in ThreadMessage and returns null, which onPostExecute
				// reads as an error instead of using the null answer.
				FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String answer) {
			// Clearing progressMessage makes FlipickProgressBar finish on its next poll.
			FlipickStaticData.progressMessage = "";
			// An empty ThreadMessage means success; the error branch resets it to empty so the
			// next request starts clean.
			if (FlipickStaticData.ThreadMessage.equals("")) {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), answer);
				onBackPressed();
			} else {
				FlipickError.DisplayErrorAsLongToast(getApplicationContext(), FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}
}
