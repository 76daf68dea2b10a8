package com.selvitra.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitra.asynctask.DeRegisterDeviceAsynTask;
import com.selvitra.config.Assignment;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickStaticData;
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

	public User getCurrentUser() {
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
		getSharedPreferences(getResources().getString(R.string.app_name), Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** Fills the drawer of the screen: the user's name and email, and the course list entry. */
	public void NavigationDrawerSetupUI(final Context context) {
		Activity activity = (Activity) context;
		((TextView) activity.findViewById(R.id.txt_user)).setText(oUser.FirstName + " " + oUser.LastName);
		((TextView) activity.findViewById(R.id.txt_user_email_id)).setText(oUser.Email);
		activity.findViewById(R.id.txt_course_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenScreen(context, new Intent(context, Library.class));
			}
		});
	}

	/** Opens or closes the drawer. A tap on its shade closes it; its discover entry opens DiscoverCourse. */
	public void ShowHideNavigation(final RelativeLayout layout_navigation_drawer, View tp_background, final Context context, LinearLayout layout_discover_course) {
		if (layout_navigation_drawer.getVisibility() == View.VISIBLE) {
			layout_navigation_drawer.setVisibility(View.GONE);
			return;
		}
		layout_navigation_drawer.setVisibility(View.VISIBLE);
		tp_background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_navigation_drawer.setVisibility(View.GONE);
			}
		});
		layout_discover_course.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenScreen(context, new Intent(context, DiscoverCourse.class));
			}
		});
	}

	/** The settings popup under the menu button: about, contact, log out and quit. */
	public void setupPopupWindowOnSettings(View view, final Context context) {
		final PopupWindow popup = ShowPopup(view, context, R.layout.setting_popup);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (v.getId() == R.id.txt_about) {
					OpenScreen(context, new Intent(context, About_Us.class));
				} else if (v.getId() == R.id.txt_contact_us) {
					OpenScreen(context, new Intent(context, ContactUs.class));
				} else if (v.getId() == R.id.txt_de_register) {
					FlipickStaticData.progressMessage = "Please wait...";
					FlipickProgressBar.StartProgressBar((Activity) context);
					new DeRegisterDeviceAsynTask(context).execute();
				} else {
					onBackButtonClicked(context);
				}
			}
		};
		for (int id : new int[] { R.id.txt_about, R.id.txt_contact_us, R.id.txt_de_register, R.id.txt_quit })
			popup.getContentView().findViewById(id).setOnClickListener(listener);
	}

	/** The reader's "All" popup: its bookmarks entry lists the bookmarks, and back there returns to currentPage. */
	public void setupPopupWindowOnSettingsAll(View view, final Context context, final String currentPage, String fromActivity, String topicName, String subTopicName, String courseId, String topicId, String pageLink) {
		final PopupWindow popup = ShowPopup(view, context, R.layout.setting_all_popup);
		popup.getContentView().findViewById(R.id.txt_bookmark).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				Intent oIntent = new Intent(context, BookmarkActivity.class);
				oIntent.putExtra("PageLink", currentPage);
				OpenScreen(context, oIntent);
			}
		});
	}

	/** Back from a root screen (the library, a single course) leaves the app, as quit does. */
	public void onBackButtonClicked(Context context) {
		FlipickConfig.setAppQuit(context, true);
		((Activity) context).finish();
	}

	PopupWindow ShowPopup(View anchor, Context context, int layout) {
		PopupWindow popup = new PopupWindow(LayoutInflater.from(context).inflate(layout, null),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popup.showAsDropDown(anchor);
		return popup;
	}

	/** Moves from the screen to another, as the screens do themselves. */
	void OpenScreen(Context context, Intent oIntent) {
		((Activity) context).startActivity(oIntent);
		((Activity) context).finish();
		((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	}
}
