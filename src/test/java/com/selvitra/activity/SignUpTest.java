/*
 * Robolectric tests of the sign-up path, which runs from Login's "Sign up" to the activation-code
 * gate, then to the registration form, and then to the Library. The static helpers chain these
 * steps: gate reaches the gate, go submits a code, register fills and submits the form, and
 * registerWithoutCode goes all the way to a user's Library. Each screen comes from AppDriver.next
 * on the one before, and each result is read from the latest toast. TopicCompletionTest reuses
 * registerWithoutCode to create its users.
 */
package com.selvitra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.selvitra.AppDriver;
import com.selvitra.config.Course;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickStaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

	/** Login's "Sign up" leads to the activation-code screen. */
	static ActivationCode gate() throws Exception {
		// AppDriver.next is called with 0 for the first hop and 5000 for the second, and the
		// second hop yields Login. If "Sign up" opens any other screen, the cast on the return
		// line fails with a ClassCastException.
		Activity login = AppDriver.next(AppDriver.next(AppDriver.start(RunFlipickApp.class), 0), 5000);
		login.findViewById(R.id.txt_signup).performClick();
		return (ActivationCode) AppDriver.next(login, 5000);
	}

	/**
	 * Types the code, taps Go and lets AppDriver.idle run the pending work before the toast is
	 * read.
	 */
	static String go(ActivationCode gate, String code) throws Exception {
		((EditText) gate.findViewById(R.id.txt_activation_code)).setText(code);
		gate.findViewById(R.id.btn_go).performClick();
		AppDriver.idle();
		// ShadowToast gives the text of the latest toast shown in the test, or null if there has
		// been none. If Go shows no toast, an earlier toast's text comes back.
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Fills the form (email given), taps Register and returns the toast shown, if any. */
	static String register(Activity form, String first, String email, String password, String confirm, String pin)
			throws Exception {
		// This overload fixes the last name as "Iyer", so its third argument is the email. For
		// example, the call register(form, "Meera", " ", ...) leaves the email blank.
		return register(form, first, "Iyer", email, password, confirm, pin);
	}

	static String register(Activity form, String first, String last, String email, String password, String confirm,
			String pin) throws Exception {
		// Every field is typed on every call, which overwrites what an earlier call left in the
		// same form. The field-order test relies on this to reuse one form.
		type(form, R.id.txt_first_name, first);
		type(form, R.id.txt_last_name, last);
		type(form, R.id.txt_email_address, email);
		type(form, R.id.txt_password, password);
		type(form, R.id.txt_confirm_password, confirm);
		type(form, R.id.txt_pin_code, pin);
		// Register reads the fields only after all six have been typed.
		form.findViewById(R.id.btn_Register).performClick();
		AppDriver.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Registers a new user without a code through Login's "Sign up" and returns its library. */
	static Library registerWithoutCode(String email) throws Exception {
		ActivationCode gate = gate();
		// The gate's Register button leads to the form without a code.
		gate.findViewById(R.id.btn_register).performClick();
		Activity form = AppDriver.next(gate, 0);
		register(form, "Ravi", email, "secret9", "secret9", "560003");
		// The form leads to one screen (next with 30000) and then to another, on which
		// AppDriver.swipeOn is called. That result must be the Library, or the cast fails.
		return (Library) AppDriver.swipeOn(AppDriver.next(AppDriver.next(form, 30000), 0));
	}

	static int courses(Library library) {
		// The course count is the number of items in the grid's adapter.
		return ((GridView) library.findViewById(R.id.grid_view)).getAdapter().getCount();
	}

	@Test
	public void theGateRefusesAnEmptyOrUnknownCodeAndLeadsToRegisterOrBackToLogin() throws Exception {
		ActivationCode gate = gate();
		// A touch on the screen while no field holds the focus.
		assertNull(gate.getCurrentFocus());
		// Builds a touch at (1, 1) with down and event times of 0 and no meta state. The focus is
		// asserted null first, so the gate's touch handling is driven with nothing focused; the
		// test only needs no exception to escape.
		gate.findViewById(R.id.ScrollView01).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The blank code "  " gives the message with its leading space, asserted exactly as shown.
		assertEquals(" Please enter your activation code", go(gate, "  "));
		assertEquals("Invalid activation code.", go(gate, "NOPE"));
		// An unknown code leaves no next screen, so the user stays on the gate.
		assertNull(AppDriver.next(gate, 0));
		gate.findViewById(R.id.btn_login).performClick();
		assertEquals(Login.class, AppDriver.next(gate, 0).getClass());
		gate = gate();
		gate.findViewById(R.id.btn_register).performClick();
		assertEquals(RegisterUser.class, AppDriver.next(gate, 0).getClass());
	}

	@Test
	public void aFailedHierarchyRequestIsShownAsAnErrorOnTheGateAndOnLogin() throws Exception {
		ActivationCode gate = gate();
		String service = FlipickConfig.ServiceUrl;
		// Port 1 on localhost is used so the hierarchy request fails at once. The finally block
		// puts the static URL back, so code run later sees the configured service.
		FlipickConfig.ServiceUrl = "http://localhost:1/Service"; // nothing answers there
		try {
			// The connection error's own message is the toast text.
			assertEquals("Connection refused", go(gate, "SELV2015"));
			assertNull(AppDriver.next(gate, 0));
			gate.onBackPressed();
			// The gate let go of the user, so Login's "Sign up" asks the server for the hierarchy.
			Activity login = AppDriver.next(gate, 0);
			// Without this reset, the toast from the gate reads the same "Connection refused", and
			// the assertion on Login's toast would pass even if Login showed none.
			ShadowToast.reset();
			login.findViewById(R.id.txt_signup).performClick();
			AppDriver.idle();
			assertEquals("Connection refused", ShadowToast.getTextOfLatestToast());
			assertNull(AppDriver.next(login, 0));
		} finally {
			FlipickConfig.ServiceUrl = service;
		}
	}

	@Test
	public void registeringWithACodeGivesTheCollegesCoursesAndButtonsInTheLibrary() throws Exception {
		ActivationCode gate = gate();
		// The code is typed in lower case, and the form is still reached on the next line.
		go(gate, "selvread");
		Activity form = AppDriver.next(gate, 5000);
		register(form, "Meera", "meera@selvitra.test", "secret9", "secret9", "560002");
		Library library = (Library) AppDriver.swipeOn(AppDriver.next(AppDriver.next(form, 30000), 0));
		// Two courses means the college's whole course list, unlike the single trial course of a
		// user registered without a code.
		assertEquals(2, courses(library));
		// The purchase flag is stored as the string "false".
		assertEquals("false", new Course().getCourseFromDB(library, "102").getIs_course_purchased());
		// That college shows neither the activation-code nor the store button, also after the app
		// starts again in a new process (its flags back at their defaults).
		assertEquals(View.GONE, library.findViewById(R.id.img_btn_activation).getVisibility());
		assertEquals(View.GONE, library.findViewById(R.id.img_btn_buy).getVisibility());
		// The chained assignment sets both flags to "Y" before the restart. The buttons then stay
		// GONE, so they do not follow these in-memory values.
		FlipickStaticData.DisplayAcitvationCode = FlipickStaticData.DisplayStore = "Y";
		library = (Library) AppDriver.restart();
		assertEquals(View.GONE, library.findViewById(R.id.img_btn_activation).getVisibility());
		assertEquals(View.GONE, library.findViewById(R.id.img_btn_buy).getVisibility());
	}

	/**
	 * Each call corrects the field that failed in the call before, so exactly the next check
	 * fails. For example, "secr" has 4 characters and fails the minimum of 6, and "sécret9"
	 * matches its confirmation, so only the character check refuses it. "5600" has 4 digits where
	 * 6 are required.
	 */
	@Test
	public void registerChecksItsFieldsInOrderAndShowsTheServersRefusal() throws Exception {
		ActivationCode gate = gate();
		gate.findViewById(R.id.btn_register).performClick();
		Activity form = AppDriver.next(gate, 0);
		assertEquals("Please enter your first name.", register(form, " ", "a@b.in", "secret9", "secret9", "560002"));
		assertEquals("The following characters are allowed in first name : a-z, A-Z, 0-9, and common punctuation.",
				register(form, "Mééra", "a@b.in", "secret9", "secret9", "560002"));
		assertEquals("Please enter your last name.", register(form, "Meera", " ", "a@b.in", "secret9", "secret9", "560002"));
		assertEquals("The following characters are allowed in last name : a-z, A-Z, 0-9, and common punctuation.",
				register(form, "Meera", "Íyer", "a@b.in", "secret9", "secret9", "560002"));
		assertEquals("Please enter your email address.", register(form, "Meera", " ", "secret9", "secret9", "560002"));
		assertEquals("Please enter your valid email address.", register(form, "Meera", "a@b", "secret9", "secret9", "560002"));
		assertEquals("Please enter password.", register(form, "Meera", "a@b.in", "", "", "560002"));
		assertEquals("Please enter your password atleast 6 characters long.",
				register(form, "Meera", "a@b.in", "secr", "secr", "560002"));
		assertEquals("Password does not match the Confirm Password.",
				register(form, "Meera", "a@b.in", "secret9", "secret8", "560002"));
		assertEquals("The following characters are allowed password : a-z, A-Z, 0-9, and common punctuation.",
				register(form, "Meera", "a@b.in", "sécret9", "sécret9", "560002"));
		assertEquals("Please enter your pincode.", register(form, "Meera", "a@b.in", "secret9", "secret9", " "));
		assertEquals("Pincode should be 6 digit long.", register(form, "Meera", "a@b.in", "secret9", "secret9", "5600"));
		// All local checks pass here, so this refusal comes from the server for an email it
		// already holds.
		assertEquals("This email address is already registered.",
				register(form, "Meera", "student@selvitra.test", "secret9", "secret9", "560002"));
		// After the refusal there is no next screen.
		assertNull(AppDriver.next(form, 0));
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void onATabletRegisteringWithoutACodeGivesTheTrialCourse() throws Exception {
		Library library = registerWithoutCode("ravi.t@selvitra.test");
		// Without a code, the user gets only the college's trial course, 101.
		assertEquals(1, courses(library));
		assertEquals("false", new Course().getCourseFromDB(library, "101").getIs_course_purchased());
	}
}
