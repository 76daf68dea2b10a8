/*
 * Checks a cold start with no saved user: the launcher's next screen is FirstSplashScreen, and
 * after AppDriver.next waits 5000 that gives way to Login, whose user name and password fields are
 * EditTexts and whose login control is a Button.
 */
package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.selvitra.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void withNoSavedUserTheAppOpensTheLoginScreen() throws Exception {
		Activity launcher = AppDriver.start(RunFlipickApp.class);
		Activity splash = AppDriver.next(launcher, 0);
		assertEquals(FirstSplashScreen.class, splash.getClass());

		Activity login = AppDriver.next(splash, 5000);
		assertEquals(Login.class, login.getClass());
		assertTrue(login.findViewById(R.id.textUserName) instanceof EditText);
		assertTrue(login.findViewById(R.id.textPassword) instanceof EditText);
		assertTrue(login.findViewById(R.id.btn_login) instanceof Button);
	}
}
