/*
 * Inflates custom_actionbar into itself and exposes its inner views by id, so that screens can
 * show, hide or retitle them and attach their own listeners. Each accessor looks the view up again
 * with findViewById and keeps no fields. The one listener set here belongs to the assessments tab:
 * it starts AssignmentActivity and finishes the hosting screen.
 */
package com.selvitra.custom_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitra.activity.AssignmentActivity;
import com.selvitra.activity.R;

/** The reader's top bar (layout custom_actionbar): titles, bookmark button and the menu buttons. */
public class CustomActionBar extends RelativeLayout {

	public CustomActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as the root attaches the layout's views as children, so every
		// findViewById below searches that layout.
		LayoutInflater.from(context).inflate(R.layout.custom_actionbar, this);
		// The assessments tab opens the course's test list in place of the reader.
		findViewById(R.id.txt_assessment_tab).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(getContext(), AssignmentActivity.class));
				((Activity) getContext()).finish();
			}
		});
	}

	public void showActionBar() {
		setVisibility(View.VISIBLE);
	}

	public void hideActionBar() {
		// GONE frees the bar's space, unlike INVISIBLE; isVisible reports false for both.
		setVisibility(View.GONE);
	}

	public boolean isVisible() {
		return getVisibility() == View.VISIBLE;
	}

	public void setTextScreenTitle(String title) {
		((TextView) findViewById(R.id.txt_screen_title)).setText(title);
	}

	public void setCurriculumWebviewTitleText(String title) {
		((TextView) findViewById(R.id.curriculum_web_view_title)).setText(title);
	}

	/**
	 * Takes a View visibility constant such as View.GONE, not a boolean; setImageButtonBookMark
	 * works the same way.
	 */
	public void setLayoutBarHolder(int visibility) {
		findViewById(R.id.layout_bar_holder).setVisibility(visibility);
	}

	public void setImageButtonBookMark(int visibility) {
		getImageButtonBookMark().setVisibility(visibility);
	}

	public void setBackgroundForBookMark(int resId) {
		getImageButtonBookMark().setBackgroundResource(resId);
	}

	public ImageButton getImageButtonBookMark() {
		return (ImageButton) findViewById(R.id.img_btn_bookmark);
	}

	public View getLayoutButtonAll() {
		return findViewById(R.id.layout_btn_all);
	}

	public View getLayoutButtonMenu() {
		return findViewById(R.id.layout_btn_menu);
	}

	public View getLayoutNavigation() {
		return findViewById(R.id.layout_navigation);
	}

	public View getLayoutNavigationButton() {
		return findViewById(R.id.layout_back_navigation);
	}
}
