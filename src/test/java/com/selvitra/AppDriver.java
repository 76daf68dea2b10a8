package com.selvitra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvitra.stubserver.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;

/** Drives the app under Robolectric for the tests and the start command. */
public class AppDriver {

	/**
	 * Starts the stand-in server once per JVM (port 0 = a free port) and points the app at it
	 * (selvitra.server). Call it before any app class loads.
	 */
	public static synchronized void server(int port) throws Exception {
		if (System.getProperty("selvitra.stubserver") == null) {
			StubServer server = StubServer.start(port, new File("stubs/server/data"));
			System.setProperty("selvitra.stubserver", String.valueOf(server.port()));
			System.setProperty("selvitra.server", "http://localhost:" + server.port());
		}
	}

	/** Starts the server on a free port, then the activity. */
	public static <T extends Activity> T start(Class<T> activity) throws Exception {
		server(0);
		T started = Robolectric.buildActivity(activity).setup().get();
		idle();
		return started;
	}

	/** Runs the main looper until no AsyncTask is left running or queued. */
	public static void idle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		shadowOf(Looper.getMainLooper()).idle();
		while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The next screen "from" starts (the busy screen aside), waiting up to timeoutMs for it (a
	 * Timer or a task may start it), or null.
	 */
	public static Activity next(Activity from, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null && !intent.getComponent().getClassName().endsWith(".FlipickProgressBar")) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				Activity started = Robolectric.buildActivity(screen, intent).setup().get();
				idle();
				return started;
			}
			if (intent == null && System.currentTimeMillis() > end)
				return null;
			if (intent == null)
				Thread.sleep(50);
		}
	}

	/** The texts a user sees on the screen (an empty field shows its hint). */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0 && ((TextView) view).getHint() != null)
				text = ((TextView) view).getHint();
			if (text.toString().trim().length() > 0)
				texts.add(text.toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
