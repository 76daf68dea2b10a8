package com.selvitra.activity;

import android.app.Application;

import com.selvitra.config.Assignment;
import com.selvitra.config.User;

import java.util.List;

/** The app's session: the signed-in user, the opened course's assignments and the library screen. */
public class FlipickApplication extends Application {
	User oUser;
	List<Assignment> oAssignments;
	Library oLibrary;

	public void setUser(User user) {
		oUser = user;
	}

	public User getUser_2() {
		return oUser;
	}

	public void setAssignments(List<Assignment> assignments) {
		oAssignments = assignments;
	}

	public List<Assignment> getAssignments() {
		return oAssignments;
	}

	public void setLibrary(Library library) {
		oLibrary = library;
	}

	/** Forgets the saved user (the preferences User.SetUserInfo writes). */
	public void clearSharedPreferences() {
		getSharedPreferences(getResources().getString(R.string.app_name), 0).edit().clear().commit();
	}
}
