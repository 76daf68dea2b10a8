/*
 * Shows an error message as a short or long toast, using a generic text when the message is null
 * and running the toast on the main thread.
 */
package com.selvitra.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows messages as toasts. Safe to call from a worker thread. */
public class FlipickError {

	public static void DisplayErrorAsToast(Context context, String message) {
		ShowToast(context, message, Toast.LENGTH_SHORT);
	}

	public static void DisplayErrorAsLongToast(Context context, String message) {
		ShowToast(context, message, Toast.LENGTH_LONG);
	}

	static void ShowToast(final Context context, String message, final int duration) {
		final String text = message == null ? "An error has occurred." : message;
		// On the main thread the toast shows at once; from any other thread a main-looper Handler
		// shows it later, and the call returns first.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, duration).show();
				}
			});
		}
	}
}
