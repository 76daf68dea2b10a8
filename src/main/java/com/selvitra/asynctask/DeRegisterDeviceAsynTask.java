/*
 * Deregisters the current user from this device on a background thread, then wipes the user's
 * local data. For a B2B build, or a user with no token, it first posts a deregistration XML to the
 * server and reads the Status from the reply's Error element. It then clears shared preferences,
 * deletes the content root folder and empties the local tables. onPostExecute reads the result
 * from the static FlipickStaticData.ThreadMessage rather than from the return value. An empty
 * message finishes the Activity and removes all cookies, and any other message is shown as a long
 * toast.
 */
package com.selvitra.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.selvitra.activity.FlipickApplication;
import com.selvitra.activity.R;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickHTTPService;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.SyncApplicationWithServer;
import com.selvitra.config.XMLParser;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DeRegisterDeviceAsynTask extends AsyncTask<String, String, String> {

	/**
	 * Used both for the application object, cast to FlipickApplication, and as an Activity in
	 * onPostExecute, so callers must pass an Activity.
	 */
	Context context;

	public DeRegisterDeviceAsynTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {

		// Returns "" when there is no network and null in every other case, but onPostExecute
		// ignores the result and goes only by ThreadMessage.
		try {

			/* Check for the Internet availability */
			if (!ConnectionDetector.IsInternetAvailable(this.context)) {
				FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
				return "";
			}

			// Cleared once the network is there, so from here only an exception caught below can
			// make onPostExecute report a failure.
			FlipickStaticData.MCQTimeHolder = "FINISH";
			FlipickStaticData.ThreadMessage = "";

			// The server call happens only for B2B or a blank token. A user holding a non-blank
			// token goes straight to the local wipe. Example: a token of "  " trims to length 0,
			// so the request is sent.
			if (FlipickStaticData.is_BtoB
					|| ((FlipickApplication) context.getApplicationContext())
							.getCurrentUser().token == null
					|| ((FlipickApplication) context.getApplicationContext())
							.getCurrentUser().token.trim().length() == 0) {
				// The body identifies the pair to unlink: the current user's UserId and this
				// device's ANDROID_ID.
				String RequestXml = "<UserDevice xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>"
						+ "<UserId>"
						+ ((FlipickApplication) context.getApplicationContext())
								.getCurrentUser().UserId
						+ "</UserId><DeviceId>"
						+ Settings.Secure.getString(
								context.getContentResolver(),
								Settings.Secure.ANDROID_ID)
						+ "</DeviceId></UserDevice>";

				// The endpoint is ServiceUrl + "/" + the user resource + "/" + the deregister
				// resource, both read from string resources.
				String httpPostURL = FlipickConfig.ServiceUrl
						+ "/"
						+ context.getResources().getString(
								R.string.user)
						+ "/"
						+ context.getResources().getString(
								R.string.deregister_user_device);

				FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
				String ResponseXml = oMagentoServiceInterface
						.DeregisterUser(RequestXml, httpPostURL);
				ResponseXml = ResponseXml.toString();
				XMLParser parser = new XMLParser();
				// The reply must hold an Error element with a Status, and a Message on failure. If
				// an element is missing, item(0) returns null, and the exception that follows
				// lands in the catch below.
				Document doc = parser.getDomElement(ResponseXml); // getting DOM
																	// element

				Element EL_Error = (Element) doc.getElementsByTagName("Error")
						.item(0);
				String ErrStatus = EL_Error.getElementsByTagName("Status")
						.item(0).getFirstChild().getNodeValue();
				// Any Status other than exactly "Success" throws with the server's text. This
				// skips the whole local wipe, so the user's data stays on the device.
				if (!ErrStatus.equals("Success")) {
					String ErrMsg = EL_Error.getElementsByTagName("Message")
							.item(0).getFirstChild().getNodeValue();
					Exception myException = new Exception(ErrMsg);
					throw myException;
				}
			}

			// Clear user information from the shared preference
			((FlipickApplication) context.getApplicationContext())
					.clearSharedPreferences();
			// The wipe runs only after the server step succeeds or is skipped. Preferences go
			// first, then the content files, then the database tables.
			FlipickIO.DeleteDirectoryRecursive(new File(
					FlipickConfig.ContentRootPath));
			FlipickIO.DeleteDirectoryRecursive(new File(
					FlipickConfig.ContentRootPath));
			FlipickIO.DeleteDirectoryRecursive(new File(
					FlipickConfig.ContentRootPath));

			File oFile = new File(FlipickConfig.ContentRootPath);
			FlipickIO.DeleteDirectoryRecursive(oFile);

			// Built only to reach its table-delete helpers.
			SyncApplicationWithServer synServer = new SyncApplicationWithServer(
					"Downloading", null);
			synServer.deleteQuestionAttemptedTableFromDB(context);
			synServer.deleteQuestionTableFromDB(context);
			synServer.deleteCurriculumTableFromDB(context);
			synServer.deleteTestHistoryTableFromDB(context);
			synServer.deleteAssignmentTableFromDB(context);
			synServer.deleteCourseTableFromDB(context);
			synServer.deletePassageFromDB(context);
			synServer.deleteHighLightFromDB(context);
		} catch (Exception e) {
			// An exception without a message still leaves a non-empty ThreadMessage, so
			// onPostExecute takes the error branch.
			if (e.getMessage() == null) {
				FlipickStaticData.ThreadMessage = "Null pointer exception";
			} else {
				FlipickStaticData.ThreadMessage = e.getMessage();
			}

		} catch (Throwable e) {
			FlipickStaticData.ThreadMessage = e.getMessage();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		// Runs on the UI thread once doInBackground returns.
		if (FlipickStaticData.ThreadMessage.equals("")) {
			FlipickStaticData.progressMessage = "";
			FlipickStaticData.ThreadMessage = "";
			((Activity) context).finish();

			// Older Android releases need the CookieSyncManager instance before CookieManager is
			// used. Every WebView cookie is then removed, so no session outlives the sign-out.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		} else {
			// On failure the toast shows the message, which is then reset so the next task starts
			// from an empty ThreadMessage.
			FlipickStaticData.progressMessage = "";
			FlipickError.DisplayErrorAsLongToast(context,
					FlipickStaticData.ThreadMessage);
			FlipickStaticData.ThreadMessage = "";
		}

	}
}
