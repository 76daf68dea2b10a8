/*
 * Shows the Contact Us screen with the title bar and a hidden navigation drawer. SetUpUI loads the
 * current user, gives it to FlipickApplication and wires the buttons. The navigation button lets
 * the application build the drawer and toggle it, and the menu button opens the settings popup.
 * Back returns to Library.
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

public class ContactUs extends Activity implements View.OnClickListener{	
	private RelativeLayout layout_navigation_drawer=null;
	private LinearLayout layout_discover_course=null;

	private LinearLayout layout_navigation_button;

	private RelativeLayout layout_btn_menu;
	private TextView txt_screen_title;
	private Context context;
	private User user;
	View tp_background;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);
		
		SetUpUI();		
	}
	
	public void SetUpUI()
	{			
		context = this;	
		user = new User(context);
		
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);		
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);		
		txt_screen_title = (TextView)findViewById(R.id.txt_screen_title);
		tp_background = findViewById(R.id.tp_background);
		
		// The user is loaded and registered with the application before any button can be pressed,
		// so the drawer and popup built there have user data.
		user.GetUserInfo();
		((FlipickApplication)getApplicationContext()).setUser(user);
		
		txt_screen_title.setText("Contact Us");
		
		layout_btn_menu.setOnClickListener(this);
		layout_navigation_button.setOnClickListener(this);	
		
		// The drawer starts hidden, and ShowHideNavigation toggles it along with tp_background.
		layout_navigation_drawer.setVisibility(View.GONE);
		
	}
	

	@Override
	public void onClick(View view) {
		// NavigationDrawerSetupUI runs before every toggle, so the drawer is set up again each
		// time it is shown or hidden.
		if(view == layout_navigation_button)
		{		
			((FlipickApplication)getApplicationContext()).NavigationDrawerSetupUI(context);
			((FlipickApplication)getApplicationContext()).ShowHideNavigation(layout_navigation_drawer, tp_background, context,layout_discover_course);
		}
		else if(view == layout_btn_menu)
		{		
			((FlipickApplication)getApplicationContext()).setupPopupWindowOnSettings(view,context);
		}
		
	}
	@Override
	public void onBackPressed() {
		// The back handler finishes this screen, opens Library and plays the enter-from-left
		// transition.
		super.onBackPressed();	
		finish();
		Intent oIntent = new Intent(getApplicationContext(), Library.class);
		startActivity(oIntent); 
		finish();
		this.overridePendingTransition(R.anim.enter_from_left,R.anim.exit_from_right);
	}
}
