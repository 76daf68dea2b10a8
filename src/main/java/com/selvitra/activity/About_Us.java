/*
 * Shows a fixed "About us" screen. onCreate inflates the layout and then calls SetUpUI. SetUpUI
 * finds the views, loads a fresh User, registers that User with the application object and hides
 * the navigation drawer. Clicks go through the shared application object: the navigation button
 * builds and toggles the drawer, and the menu button opens the settings popup. Back always leads
 * to the Library screen.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitra.config.User;

public class About_Us extends Activity implements View.OnClickListener {

	/************************************************
	 * @category Varialbe Decleration
	 ************************************************/
	private Context context = null;
	/**
	 * Created fresh on each SetUpUI call and handed to the application object, so the shared
	 * drawer and popup code work with this screen's user.
	 */
	private User user = null;
	private RelativeLayout layout_navigation_drawer = null;
	private LinearLayout layout_discover_course = null;

	private LinearLayout layout_navigation_button = null;
	private RelativeLayout layout_btn_menu = null;
	private TextView txt_screen_title = null;
	View tp_background;

	/************************************************
	 * @category Override methods
	 ************************************************/
	protected void onCreate(Bundle savedInstanceState) { // OverRiding In : Execute on First time Activity Load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		// SETTING CURRENT ACTIVITY CONTEXT...THIS IS ARE GLOBAL CONTEXT.
		SetUpUI();
	}

	public void SetUpUI() {

		context = this;
		user = new User(context);

		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		tp_background = findViewById(R.id.tp_background);

		// GetUserInfo runs before the user is registered with the application, so the registered
		// object is the one it has already acted on.
		user.GetUserInfo();

		((FlipickApplication) getApplicationContext()).setUser(user);

		txt_screen_title.setText("About us");

		layout_btn_menu.setOnClickListener(this);
		layout_navigation_button.setOnClickListener(this);
		// The drawer starts hidden; ShowHideNavigation toggles it when the navigation button is
		// pressed.
		layout_navigation_drawer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		// The drawer is rebuilt with NavigationDrawerSetupUI on every press before it is toggled,
		// instead of once during setup.
		if (view == layout_navigation_button) {
			((FlipickApplication) getApplicationContext()).NavigationDrawerSetupUI(context);
			((FlipickApplication) getApplicationContext()).ShowHideNavigation(layout_navigation_drawer, tp_background,
					context, layout_discover_course);
		} else if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(view, context);
		}
	}

	@Override
	public void onBackPressed() { // OverRiding In : Handled Hard Back Button.
		// super.onBackPressed already finishes this activity; Library is then started explicitly,
		// so back lands on the library whatever sits beneath in the task.
		super.onBackPressed();
		finish();
		Intent oIntent = new Intent(getApplicationContext(), Library.class);
		startActivity(oIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}
}
