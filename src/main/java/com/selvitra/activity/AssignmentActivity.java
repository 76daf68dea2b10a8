/*
 * Lists the free assignments of the current course, which is taken from
 * FlipickStaticData.oStaticCourse. setupUI wires the header, the two tabs and the navigation
 * drawer. Each onResume rebuilds the adapter in the background: the application's assignments are
 * filtered through getFreeAssignments, then either the list or the empty-state text is shown. The
 * tabs replace this screen with test history or the curriculum screen, picking the tablet or phone
 * variant of the curriculum. When SingleCourseID is set, the drawer button is hidden and back goes
 * to the curriculum instead of the library.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitra.adapters.AssignmentListAdapter;
import com.selvitra.asynctask.RefreshCourseAssignmentDataAsyncTask;
import com.selvitra.config.Assignment;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.custom_view.FlipickTextView;

/**
 * @category Assignment Activity.
 * 
 *           Used to display the free assignments of the selected course.
 */
public class AssignmentActivity extends Activity implements View.OnClickListener {

	/************************************************
	 * @category Variable Decleration
	 ************************************************/

	private Context context = null;

	/**
	 * Tab that replaces this screen with TestHistoryActivity.
	 */
	private RelativeLayout txt_assessment_history_tab = null;
	private RelativeLayout layout_navigation_drawer = null;
	private LinearLayout layout_discover_course = null;

	private View tp_background = null;
	private LinearLayout layout_navigation_button = null;
	private RelativeLayout layout_btn_menu = null;
	private TextView txt_screen_title = null;
	private ImageView img_btn_refresh = null;
	/**
	 * Tab that replaces this screen with the curriculum screen for the device type.
	 */
	private RelativeLayout txt_curriculum_tab = null;
	private FlipickTextView txt_no_data_found = null;

	ListView listView = null;
	/**
	 * Replaced with a new instance on every onResume by updateArrayList.
	 */
	AssignmentListAdapter adapter = null;

	/************************************************
	 * @category Override methods
	 ************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) { // OverRiding In :
														// Execute on First time
														// Activity Load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assessment_list_view);

		if (getResources().getBoolean(R.bool.isTablet)) {

		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setupUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including right after onCreate, so the list
		// reflects assignment data changed on other screens.
		new updateArrayList().execute();
	}

	private void setupUI() { // Execute method : used to call UI related method and its properties.

		context = this;
		txt_curriculum_tab = (RelativeLayout) findViewById(R.id.txt_curriculum_tab);
		txt_assessment_history_tab = (RelativeLayout) findViewById(R.id.txt_assessment_history_tab);
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		img_btn_refresh = (ImageView) findViewById(R.id.img_btn_refresh);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		txt_no_data_found = (FlipickTextView) findViewById(R.id.txt_no_data_found);
		listView = (ListView) findViewById(R.id.list_view);

		// The refresh icon starts hidden and the drawer starts closed.
		img_btn_refresh.setVisibility(View.GONE);
		layout_navigation_drawer.setVisibility(View.GONE);

		// A null or empty SingleCourseID means the normal multi-course mode; any other value hides
		// the drawer button.
		if (FlipickStaticData.SingleCourseID != null && !FlipickStaticData.SingleCourseID.equals(""))
			layout_navigation_button.setVisibility(View.GONE);

		layout_navigation_button.setOnClickListener(this);
		layout_btn_menu.setOnClickListener(this);

		img_btn_refresh.setOnClickListener(this);
		txt_screen_title.setOnClickListener(this);
		txt_assessment_history_tab.setOnClickListener(this);
		txt_curriculum_tab.setOnClickListener(this);

		// Tapping the title shows the same course name as a long toast.
		txt_screen_title.setText(FlipickStaticData.oStaticCourse.getCourse_name());

		((FlipickApplication) getApplicationContext()).NavigationDrawerSetupUI(context);
	}

	@Override
	public void onBackPressed() { // OverRiding In : Handled Hard Back Button.

		if (FlipickStaticData.SingleCourseID != null && !FlipickStaticData.SingleCourseID.equals("")) {
			// The isTablet resource selects CurriculumActivity on tablets and
			// CurriculumMobileActivity on phones, in this branch and in the curriculum tab.
			Intent oIntent = new Intent(getApplicationContext(), getResources().getBoolean(R.bool.isTablet) ? CurriculumActivity.class : CurriculumMobileActivity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			finish();
		} else {
			// In normal mode super.onBackPressed finishes this screen, and Library is then started
			// explicitly.
			super.onBackPressed();
			finish();
			Intent oIntent = new Intent(getApplicationContext(), Library.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}
	}

	/************************************************
	 * @category Click Event
	 ************************************************/

	@Override
	public void onClick(View view) { // Execute on CLICK: it handle all OnClick event of interface using if else.

		if (view == layout_navigation_button) {
			((FlipickApplication) getApplicationContext()).ShowHideNavigation(layout_navigation_drawer, tp_background,
					context, layout_discover_course);
		} else if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext()).setupPopupWindowOnSettings(view, context);
		} else if (view == txt_screen_title) {
			FlipickError.DisplayErrorAsLongToast(getApplicationContext(), FlipickStaticData.oStaticCourse.getCourse_name());
		} else if (view == img_btn_refresh) {
			// Refreshes the course's assignment data for the current user; the last argument is
			// passed as null.
			RefreshCourseAssignmentDataAsyncTask oRefreshCurriculumAsyncTask = new RefreshCourseAssignmentDataAsyncTask(
					context, ((FlipickApplication) getApplicationContext()).getCurrentUser(),
					FlipickStaticData.oStaticCourse, null);
			oRefreshCurriculumAsyncTask.execute();
		} else if (view == txt_assessment_history_tab) {
			// The tab switches finish this screen first, so it does not stay in the back stack
			// under the new one.
			finish();
			Intent oIntent = new Intent(getApplicationContext(), TestHistoryActivity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		} else if (view == txt_curriculum_tab) {
			finish();
			Intent oIntent = new Intent(getApplicationContext(), getResources().getBoolean(R.bool.isTablet) ? CurriculumActivity.class : CurriculumMobileActivity.class);
			startActivity(oIntent);
			overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}
	}

	/************************************************
	 * @category AsyncTask
	 ************************************************/

	/**
	 * Used for showing the assignment list on the ListView and setting up the
	 * adapter data.
	 */

	class updateArrayList extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// The adapter is built off the UI thread and stored in the field that onPostExecute
			// reads on the UI thread.
			adapter = new AssignmentListAdapter(context);
			// The application's full assignment list is filtered down to the free ones before it
			// is given to the adapter.
			adapter.setDataToAdapter(new Assignment().getFreeAssignments(((FlipickApplication) context.getApplicationContext()).getAssignments()));
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// For example, 3 free assignments show the list and hide the empty text; 0 hides the
			// list and shows the empty text.
			if(adapter.getCount() > 0){
				listView.setVisibility(View.VISIBLE);
				txt_no_data_found.setVisibility(View.GONE);
			} else {
				txt_no_data_found.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
									
			// The adapter is attached in both cases, so an empty list view still holds the fresh
			// adapter.
			listView.setAdapter(adapter);			
		}
	}
}
