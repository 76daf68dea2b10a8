package com.selvitra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvitra.activity.Library;
import com.selvitra.activity.R;
import com.selvitra.activity.RunFlipickApp;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;

import com.selvitra.stubserver.StubServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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

	/**
	 * Signs the sample user in from a fresh app: no saved user, database or content. Starts
	 * RunFlipickApp, goes through FirstSplashScreen to Login, types the sample user, taps Login,
	 * follows Blank_webview and Splashscreenactivity (swiping its page) and returns the Library.
	 */
	public static Library signIn() throws Exception {
		return signIn("student@selvitra.test");
	}

	/** signIn() as another seed user (password secret123). */
	public static Library signIn(String email) throws Exception {
		server(0);
		Context app = RuntimeEnvironment.getApplication();
		app.deleteDatabase("FlipickDB");
		for (String prefs : new String[] { app.getString(R.string.app_name), "FlipickConfig" })
			app.getSharedPreferences(prefs, 0).edit().clear().commit();
		FlipickIO.DeleteDirectoryRecursive(new File(app.getFilesDir(), "FlipickContent"));
		FlipickStaticData.ThreadMessage = "";
		FlipickStaticData.progressMessage = "";
		Activity login = next(next(start(RunFlipickApp.class), 0), 5000);
		((EditText) login.findViewById(R.id.textUserName)).setText(email);
		((EditText) login.findViewById(R.id.textPassword)).setText("secret123");
		login.findViewById(R.id.btn_login).performClick();
		return (Library) swipeOn(next(next(login, 30000), 0));
	}

	/**
	 * Starts the app again with the saved user (RunFlipickApp, Blank_webview, the swiped splash)
	 * and returns the screen it leads to, or null.
	 */
	public static Activity restart() throws Exception {
		return swipeOn(next(next(start(RunFlipickApp.class), 0), 0));
	}

	/** Swipes the pager of the splash screen (its page leads on), and returns the next screen, or null. */
	public static Activity swipeOn(Activity splash) throws Exception {
		ViewPager pager = (ViewPager) splash.findViewById(R.id.myfivepanelpager);
		pager.beginFakeDrag();
		pager.endFakeDrag();
		return next(splash, 0);
	}

	/**
	 * Runs the main looper until no AsyncTask is left: none was running before a pass of the looper,
	 * and the pass started none. The app's tasks run one by one through AsyncTask.SERIAL_EXECUTOR,
	 * whose mActive holds a task from its hand-over to the pool until its result is posted (the
	 * pool's own counts miss a task while a pool thread takes it over).
	 */
	public static void idle() throws InterruptedException {
		while (true) {
			boolean busy = busy();
			shadowOf(Looper.getMainLooper()).idle();
			if (!busy && !busy())
				return;
			Thread.sleep(10);
		}
	}

	static boolean busy() {
		synchronized (AsyncTask.SERIAL_EXECUTOR) {
			return ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null;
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
