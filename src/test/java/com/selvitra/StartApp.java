package com.selvitra;

import android.app.Activity;

import com.selvitra.activity.RunFlipickApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the stand-in server on port 8080 (or
 * -Dselvitra.port), launches RunFlipickApp under Robolectric and prints each screen it reaches,
 * following the screens each one starts until none starts another.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppDriver.server(Integer.getInteger("selvitra.port", 8080));
		System.out.println("Stand-in server: " + System.getProperty("selvitra.server"));
		Activity screen = AppDriver.start(RunFlipickApp.class);
		while (screen != null) {
			System.out.println("== " + screen.getClass().getSimpleName());
			for (String text : AppDriver.texts(screen))
				System.out.println("   " + text);
			screen = AppDriver.next(screen, 3000);
		}
	}
}
