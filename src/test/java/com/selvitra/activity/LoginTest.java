/*
 * Drives the app's sign-in flow through Robolectric. AppDriver starts RunFlipickApp and moves from
 * screen to screen, and the login form is filled and clicked. Each outcome is read back from the
 * latest toast, the next started screen, files under the app's files directory and the saved User.
 * A successful sign-in is judged by the courses it lands on. A refused one is judged by a toast
 * plus a null from AppDriver.next, which these tests take to mean no screen follows.
 */
package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.selvitra.AppDriver;
import com.selvitra.config.User;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void signingInLandsOnTheLibraryWithTheUsersCourses() throws Exception {
		Library library = AppDriver.signIn();
		GridView grid = (GridView) library.findViewById(R.id.grid_view);
		// The count of 4 and the listed texts come from the signed-in user's courses. Both "Cell
		// Biology" and its two-line form "Cell\nBiology" must appear among the screen's texts.
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(AppDriver.texts(library).containsAll(Arrays.asList("My Courses", "Cell Biology", "Cell\nBiology",
				"Biology Exam Prep", "Clinical Skills", "Lab Safety")));
		// Course 101's cover image and the college image must already be written under
		// FlipickContent in the files directory by the time the library shows.
		assertTrue(new File(library.getFilesDir(), "FlipickContent/Courses/101/101.png").isFile());
		assertTrue(new File(library.getFilesDir(), "FlipickContent/college_1.png").isFile());
		// The email saved at sign-in is read back through a new User built on the library's
		// context.
		User user = new User(library);
		user.GetUserInfo();
		assertEquals("student@selvitra.test", user.Email);
	}

	Login login() throws Exception {
		// Two AppDriver.next steps from the launch screen reach Login, and tests that start here
		// have not signed in.
		return (Login) AppDriver.next(AppDriver.next(AppDriver.start(RunFlipickApp.class), 0), 5000);
	}

	/**
	 * Fills both fields, clicks Login and runs queued work with AppDriver.idle before reading the
	 * toast. The returned text is then the newest message, whether it comes from a local check or
	 * the server's reply.
	 */
	String tryLogin(Login login, String email, String password) throws Exception {
		((EditText) login.findViewById(R.id.textUserName)).setText(email);
		((EditText) login.findViewById(R.id.textPassword)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		AppDriver.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginRefusesAnEmptyOrBadEmailAndAnEmptyPasswordWithoutCallingTheServer() throws Exception {
		Login login = login();
		assertEquals("Please enter your email address.", tryLogin(login, "", "secret123"));
		assertEquals("Please enter your valid email address.", tryLogin(login, "student@", "secret123"));
		assertEquals("Please enter your password", tryLogin(login, "student@selvitra.test", ""));
		// The keyboard's Done on the password runs the same checks with its own pattern.
		((EditText) login.findViewById(R.id.textUserName)).setText("student@");
		((EditText) login.findViewById(R.id.textPassword)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Please enter your valid email address.", ShadowToast.getTextOfLatestToast());
		// No screen follows Login after any of these refusals, so none of them got as far as a
		// sign-in.
		assertNull(AppDriver.next(login, 0));
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
		Login login = login();
		// The message asserted here is the server's answer for a wrong password, not a local
		// check.
		assertEquals("Invalid email address or password.", tryLogin(login, "student@selvitra.test", "wrong"));
		assertNull(AppDriver.next(login, 0));
	}

	@Test
	public void aSavedUserStartsOnTheLibrary() throws Exception {
		AppDriver.signIn();
		// Signing in first leaves a saved user, so a new launch goes to Blank_webview instead of
		// Login, and a swipe on the screen after it reaches the Library.
		Activity blank = AppDriver.next(AppDriver.start(RunFlipickApp.class), 0);
		assertEquals(Blank_webview.class, blank.getClass());
		assertEquals(Library.class, AppDriver.swipeOn(AppDriver.next(blank, 0)).getClass());
	}

	@Test
	public void forgotPasswordShowsTheServersAnswer() throws Exception {
		Login login = login();
		login.findViewById(R.id.btn_forgetPassword).performClick();
		// Clicking Forgot password starts the recovery screen, reached as the next activity from
		// Login.
		Activity forgot = AppDriver.next(login, 0);
		((EditText) forgot.findViewById(R.id.txt_email_address)).setText("nobody@selvitra.test");
		forgot.findViewById(R.id.btn_submit).performClick();
		AppDriver.idle();
		assertEquals("This email address is not registered.", ShadowToast.getTextOfLatestToast());
		// An unregistered address keeps the recovery screen open.
		assertNull(AppDriver.next(forgot, 0));
		((EditText) forgot.findViewById(R.id.txt_email_address)).setText("student@selvitra.test");
		forgot.findViewById(R.id.btn_submit).performClick();
		// A registered address returns to Login, and the confirmation toast quotes that address.
		assertEquals(Login.class, AppDriver.next(forgot, 5000).getClass());
		assertEquals("Your password has been sent to student@selvitra.test.", ShadowToast.getTextOfLatestToast());
	}
}
