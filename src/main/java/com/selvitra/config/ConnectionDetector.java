/*
 * Reports whether an active network is connected, and supplies one fixed English error message
 * that it can also show as a toast.
 */
package com.selvitra.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	public static boolean IsInternetAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String GetInternetErrorMessage() {
		return "No internet connection available.";
	}

	public static String DisplayStringInternetErrorMessage(Context context) {
		return GetInternetErrorMessage();
	}

	public static void DisplayInternetErrorMessage(Context context) {
		FlipickError.DisplayErrorAsToast(context, GetInternetErrorMessage());
	}
}
