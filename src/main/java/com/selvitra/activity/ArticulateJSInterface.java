/*
 * Holds the activity that creates it and registers it as a script bridge.
 */
package com.selvitra.activity;

import android.app.Activity;

public class ArticulateJSInterface extends Activity {
	Activity oArticulateActivity;

	ArticulateJSInterface(Activity activity) {
		oArticulateActivity = activity;
	}

}
