/*
 * Shows the user's courses in a grid and hands off to course, store and activation screens.
 * onCreate restarts the app through RunFlipickApp when the content root folder is missing;
 * otherwise setupUI loads courses from the database into a CourseListAdapter, loads the user and
 * routes the toolbar taps to onClick. switchActivity, the CourseListAdapter.activtiySwitch
 * callback, reads the course held in FlipickStaticData.oStaticCourse and opens the screen for its
 * type. The two inner AsyncTasks report failures by writing FlipickStaticData.ThreadMessage on the
 * worker thread, then reading, toasting and clearing it in onPostExecute before they rebind the
 * grid or start a refresh.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvitra.adapters.CourseListAdapter;
import com.selvitra.asynctask.RefreshCourseAssignmentDataAsyncTask;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.Course;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickHTTPService;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.LRS;
import com.selvitra.config.User;
import com.selvitra.config.XMLParser;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Library extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CourseListAdapter.activtiySwitch {

	/**
	 * Set to this activity in setupUI; the inner tasks and switchActivity use it, so it stays null
	 * until setupUI has run.
	 */
	private Context context;
	private ImageView img_btn_refresh, img_btn_activation, img_btn_buy;
	private User user;
	public CourseListAdapter courseListAdapter;
	private TextView txt_screen_title;
	/**
	 * Activation-code dialog, replaced on each tap of the activation button;
	 * GetCoursesFromActivationCode dismisses whichever one is current when it finishes.
	 */
	Dialog dialog;

	private LinearLayout layout_discover_course, layout_navigation_button;
	private RelativeLayout layout_navigation_drawer, layout_btn_menu;
	Boolean tabletSize;
	int orientation;
	/**
	 * width and height are written by getScreenOrientation and read by AddDummyCourses, so they
	 * stay 0 until getScreenOrientation has run.
	 */
	int width = 0;
	int height = 0;

	View tp_background;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_grid_view);
		// Clears any previously chosen course; switchActivity dereferences this field, so it must
		// be set again before that callback fires.
		FlipickStaticData.oStaticCourse = null;
		File oFile = new File(FlipickConfig.ContentRootPath);
		// When the content root folder is missing, the UI is never built and the app is restarted
		// instead.
		if (!oFile.exists()) {
			ReloadApp();
		} else {
			// Phones are locked to portrait; tablets keep whatever rotation the system allows.
			if (!getResources().getBoolean(R.bool.isTablet)) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			setupUI();
		}
	}

	private void ReloadApp() {
		// Runs on a worker thread so the 500 ms pause does not block the UI thread; the activity
		// finishes before RunFlipickApp starts, and CLEAR_TOP removes any activities above an
		// existing RunFlipickApp instance.
		Thread background = new Thread(new Runnable() {
			public void run() {
				try {

					Thread.sleep(500);
					finish();
					Intent homepage = new Intent(getApplicationContext(),
							RunFlipickApp.class);
					homepage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(homepage);
				} catch (Throwable e) {
					// Any failure, including an interrupted sleep, is only printed, so the restart
					// does not happen.
					e.printStackTrace();
				}
			}
		});
		background.start();
	}

	private void setupUI() {
		context = this;
		user = new User(context);
		layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		tp_background = findViewById(R.id.tp_background);
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);
		layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);

		img_btn_refresh = (ImageView) findViewById(R.id.img_btn_refresh);
		img_btn_activation = (ImageView) findViewById(R.id.img_btn_activation);
		img_btn_buy = (ImageView) findViewById(R.id.img_btn_buy);
		txt_screen_title = (TextView) findViewById(R.id.txt_screen_title);
		tabletSize = getResources().getBoolean(R.bool.isTablet);
		// Must run before BindGridView, which reads orientation and tabletSize to choose the
		// column width.
		orientation = getScreenOrientation();

		List<Course> oCourses = new Course().getfilteredCoursesFromDB(context,
				null);
		GridView gridView = (GridView) findViewById(R.id.grid_view);
		courseListAdapter = new CourseListAdapter(context);

		courseListAdapter.changeDataSet(oCourses);
		gridView.setAdapter(courseListAdapter);

		BindGridView();

		// Fills the User before it is shared through the application object; the inner tasks later
		// read its Email and UserId.
		user.GetUserInfo();

		((FlipickApplication) getApplicationContext()).setUser(user);

		txt_screen_title.setText("My Courses");
		img_btn_refresh.setVisibility(View.VISIBLE);

		// The activation and store buttons show only when their static flag equals "Y" in any
		// letter case; any other value hides them.
		if (FlipickStaticData.DisplayAcitvationCode.equalsIgnoreCase("Y"))
			img_btn_activation.setVisibility(View.VISIBLE);
		else
			img_btn_activation.setVisibility(View.GONE);

		if (FlipickStaticData.DisplayStore.equalsIgnoreCase("Y"))
			img_btn_buy.setVisibility(View.VISIBLE);
		else
			img_btn_buy.setVisibility(View.GONE);

		layout_btn_menu.setOnClickListener(this);
		img_btn_refresh.setOnClickListener(this);
		img_btn_activation.setOnClickListener(this);
		img_btn_buy.setOnClickListener(this);
		layout_navigation_button.setOnClickListener(this);
		// The drawer starts hidden; the navigation button toggles it through ShowHideNavigation.
		layout_navigation_drawer.setVisibility(View.GONE);
	}

	/**
	 * Re-reads the courses from the database and installs a new adapter, so calling it shows
	 * updated data; GetLRSCoursesCompletion calls it after syncing. The 280 column width is forced
	 * only on tablets in landscape or reverse landscape; otherwise the layout's own width applies.
	 */
	public void BindGridView() {
		List<Course> oCourses = new Course().getfilteredCoursesFromDB(context,
				null);
		GridView gridView = (GridView) findViewById(R.id.grid_view);
		courseListAdapter = new CourseListAdapter(context);
		courseListAdapter.changeDataSet(oCourses);
		gridView.setAdapter(courseListAdapter);
		if ((orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
				&& tabletSize) {
			gridView.setColumnWidth(280);
		}
	}

	// Pads the course list with placeholder courses so the last grid row is filled.
	public List<Course> AddDummyCourses(List<Course> Usercourses, Context mContext) {
		// Each placeholder gets the id "dummycourse" plus its index, an empty purchase name and a
		// null thumbnail URL.
		List<Course> dummycourses = new ArrayList<Course>();
		int screenWidth = 0;
		if (this.height > this.width)
			screenWidth = width;
		else
			screenWidth = width;

		// On tablets the column count is the screen width divided by 280; with fewer courses than
		// columns, only the difference is added and the list returns at once.
		if (mContext.getResources().getBoolean(R.bool.isTablet)) {
			int columnWidth = 280;
			int no_of_column = screenWidth / columnWidth;
			int no_of_courses = Usercourses.size();
			if (no_of_column > no_of_courses) {
				int add_dummy_courses = no_of_column - no_of_courses;
				for (int i = 0; i < add_dummy_courses; i++) {
					Course oCourse = new Course();
					oCourse.setCourse_id("dummycourse" + i);
					oCourse.setIn_app_purchase_name("");
					oCourse.setCourse_thumb_url(null);
					oCourse.setIn_app_purchase_name("");
					dummycourses.add(oCourse);
				}
				return dummycourses;
			} else {
				// Rounds up to whole rows: width 1280 gives 4 columns, and 10 courses give 10/4 =
				// 2, plus 1 = 3 rows, 12 slots, so 2 placeholders.
				int need_dummy_courses = no_of_courses / no_of_column;
				int countcourses = need_dummy_courses + 1;
				int totalCountCourses = countcourses * no_of_column;
				int add_needed_courses = totalCountCourses - no_of_courses;
				for (int i = 0; i < add_needed_courses; i++) {
					Course oCourse = new Course();
					oCourse.setCourse_id("dummycourse" + i);
					oCourse.setIn_app_purchase_name("");
					oCourse.setCourse_thumb_url(null);
					oCourse.setIn_app_purchase_name("");
					dummycourses.add(oCourse);
				}
			}

		} else {
			// Phones use a fixed 2 columns: 1 course gets 1 placeholder, and 5 courses give 3
			// rows, 6 slots, so 1 placeholder.
			int no_of_column = 2;
			int no_of_courses = Usercourses.size();
			if (no_of_column > no_of_courses) {
				int add_dummy_courses = no_of_column - no_of_courses;
				for (int i = 0; i < add_dummy_courses; i++) {
					Course oCourse = new Course();
					oCourse.setCourse_id("dummycourse" + i);
					oCourse.setIn_app_purchase_name("");
					oCourse.setCourse_thumb_url(null);
					oCourse.setIn_app_purchase_name("");
					dummycourses.add(oCourse);
				}
			} else {
				int need_dummy_courses = no_of_courses / no_of_column;
				int countcourses = need_dummy_courses + 1;
				int totalCountCourses = countcourses * no_of_column;
				int add_needed_courses = totalCountCourses - no_of_courses;
				for (int i = 0; i < add_needed_courses; i++) {
					Course oCourse = new Course();
					oCourse.setCourse_id("dummycourse" + i);
					oCourse.setIn_app_purchase_name("");
					oCourse.setCourse_thumb_url(null);
					oCourse.setIn_app_purchase_name("");
					dummycourses.add(oCourse);
				}
			}
		}
		return dummycourses;
	}

	// Maps the display rotation to an ActivityInfo orientation, taking the device's natural orientation into account.
	public int getScreenOrientation() {
		// Stores the pixel size in width and height as a side effect, and writes the orientation
		// field before returning it.
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		// Tests whether the device is naturally portrait. An 800x1280 phone at ROTATION_0 has
		// height greater than width, so it takes the first switch and gives PORTRAIT; a 1280x800
		// tablet at ROTATION_0 falls to the second switch and gives LANDSCAPE, and at ROTATION_90
		// gives PORTRAIT.
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
				&& height > width
				|| (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& width > height) {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			}
		} else {
			switch (rotation) {
			case Surface.ROTATION_0:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			case Surface.ROTATION_90:
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case Surface.ROTATION_180:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
				break;
			case Surface.ROTATION_270:
				orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
				break;
			default:
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			}
		}
		return orientation;
	}

	@Override
	public void onClick(View view) {
		// Compares against the stored view references; taps on any other view are ignored.
		if (view == layout_navigation_button) {
			((FlipickApplication) getApplicationContext())
					.NavigationDrawerSetupUI(context);
			((FlipickApplication) getApplicationContext())
					.ShowHideNavigation(layout_navigation_drawer,
							tp_background, context, layout_discover_course);
		} else if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext())
					.setupPopupWindowOnSettings(view, context);
		} else if (view == img_btn_refresh) {
			// A new task is created for each tap because an AsyncTask instance can be executed
			// only once.
			RefreshCourseAssignmentDataAsyncTask task = new RefreshCourseAssignmentDataAsyncTask(
					context, user, null, null);
			task.execute();
		} else if (view == img_btn_buy) {
			// The store replaces this screen: finish removes Library from the back stack, and the
			// slide animation is applied right after.
			Intent oIntent = new Intent(context, StoreActivity.class);
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_right,
					R.anim.exit_from_left);
		} else if (view == img_btn_activation) {

			// A new dialog is built on each tap and stored in the field, so the activation task
			// can dismiss it.
			dialog = new Dialog(Library.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.activation_code_popup);

			final EditText txt_activation_code = (EditText) dialog
					.findViewById(R.id.txt_activation_code);

			Button btn_go = (Button) dialog.findViewById(R.id.btn_go);

			btn_go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The task receives the trimmed code; empty input only shows a toast and
						// leaves the dialog open.
						if (txt_activation_code.getText().toString().length() != 0) {
							GetCoursesFromActivationCode activation_task = new GetCoursesFromActivationCode();
							activation_task
									.execute(txt_activation_code.getText()
											.toString().trim());
						} else {
							FlipickError.DisplayErrorAsToast(context,
									"Please enter your activation code");
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			});

			dialog.show();
		}
	}

	/**
	 * Delegates to the application without calling super, so the default finish on back does not
	 * happen here.
	 */
	@Override
	public void onBackPressed() {
		((FlipickApplication) getApplicationContext())
				.onBackButtonClicked(context);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

	}

	/**
	 * Requires FlipickStaticData.oStaticCourse to be non-null. Type "Flipick" or an empty type
	 * opens the curriculum screen, and only the tablet version gets the extra "Activity" =
	 * "Library"; "CL" opens CleanicalLearning; "Articulate" or "ARGame" opens Articulate_Activity.
	 * Any other type starts nothing and leaves Library open, while each started screen replaces
	 * Library through finish.
	 */
	@Override
	public void switchActivity() {
		if (getResources().getBoolean(R.bool.isTablet)) {
			if (FlipickStaticData.oStaticCourse.getCourse_type().equals(
					"Flipick")
					|| FlipickStaticData.oStaticCourse.getCourse_type()
							.equals("")) {
				Intent oIntent = new Intent(context, CurriculumActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Activity", "Library");
				oIntent.putExtras(bundle);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right,
						R.anim.exit_from_left);
			} else if (FlipickStaticData.oStaticCourse.getCourse_type()
					.equals("CL")) {
				Intent oIntent = new Intent(context, CleanicalLearning.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right,
						R.anim.exit_from_left);
			} else if (FlipickStaticData.oStaticCourse.getCourse_type()
					.equals("Articulate")
					|| FlipickStaticData.oStaticCourse.getCourse_type().equals(
							"ARGame")) {
				Intent oIntent = new Intent(context, Articulate_Activity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right,
						R.anim.exit_from_left);
			}
		} else {
			if (FlipickStaticData.oStaticCourse.getCourse_type().equals(
					"Flipick")
					|| FlipickStaticData.oStaticCourse.getCourse_type()
							.equals("")) {
				Intent oIntent = new Intent(context,
						CurriculumMobileActivity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right,
						R.anim.exit_from_left);
			} else if (FlipickStaticData.oStaticCourse.getCourse_type()
					.equals("CL")) {
				Intent oIntent = new Intent(context, CleanicalLearning.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right,
						R.anim.exit_from_left);
			} else if (FlipickStaticData.oStaticCourse.getCourse_type()
					.equals("Articulate")
					|| FlipickStaticData.oStaticCourse.getCourse_type().equals(
							"ARGame")) {
				Intent oIntent = new Intent(context, Articulate_Activity.class);
				startActivity(oIntent);
				finish();
				overridePendingTransition(R.anim.enter_from_right,
						R.anim.exit_from_left);
			}
		}
	}

	/**
	 * Syncs course completion: it builds a getDetails query from the LRS URL with the user's
	 * email, verb "attempted", type "course" and the LRS id, passes the response to
	 * Course.parseCourseCompletion, and then rebuilds the grid.
	 */
	public class GetLRSCoursesCompletion extends AsyncTask<String, String, String> {
		/**
		 * Shadows the outer context; it must be an Activity because onPreExecute casts it.
		 */
		Context context;

		public GetLRSCoursesCompletion(Context oContext) {
			this.context = oContext;
		}

		@Override
		protected void onPreExecute() {

			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) this.context);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Without a network connection no request is made and only the connection error is
			// stored.
			if (!ConnectionDetector
					.IsInternetAvailable(getApplicationContext())) {
				FlipickStaticData.ThreadMessage = ConnectionDetector
						.GetInternetErrorMessage();
			} else {
				try {
					String LRSURL = FlipickConfig
							.getLRSURL(getApplicationContext());
					String ID = FlipickConfig.getLRSID(getApplicationContext());

					String RequestXML = LRSURL + "getDetails?" + "mbox="
							+ user.Email + "&verb=" + "attempted" + "&type="
							+ "course" + "&isShort=1&lrs=" + ID;
					LRS oLRS = new LRS();
					String ResponseXml = oLRS.GetLRSCourseCompletion(RequestXML);
					Course oCourse = new Course();
					oCourse.parseCourseCompletion(this.context, ResponseXml);
				} catch (Throwable e) {
					// A null exception message is replaced by generic text, so ThreadMessage stays
					// non-null for the trim in onPostExecute.
					FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
					e.printStackTrace();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
			// A non-empty message is toasted and reset to empty, so the next task starts clean;
			// the grid is rebuilt in both branches.
			if (FlipickStaticData.ThreadMessage.trim().length() > 0) {
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				BindGridView();
			} else {
				BindGridView();
			}
		}
	}

	/**
	 * Sends the activation code for the current user and, on success, starts a refresh of course
	 * assignments; it runs on the UI thread's outer context set in setupUI.
	 */
	public class GetCoursesFromActivationCode extends
			AsyncTask<String, String, String> {

		String actication_code = "";

		@Override
		protected void onPreExecute() {

			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			if (!ConnectionDetector
					.IsInternetAvailable(getApplicationContext())) {
				FlipickStaticData.ThreadMessage = ConnectionDetector
						.GetInternetErrorMessage();
			} else {
				actication_code = arg0[0];
				try {
					// The user id goes in the path, and the code is URL-encoded as UTF-8 in the
					// query.
					String RequestXML = FlipickConfig.ServiceUrl + "/"
							+ "User/AssignActivationCodeCoursesTouser/"
							+ user.UserId + "?ActivationCode="
							+ URLEncoder.encode(arg0[0], "UTF-8");

					FlipickHTTPService httpService = new FlipickHTTPService();
					String ResponseXml = httpService.GetCourseList(RequestXML);
					XMLParser parser = new XMLParser();
					// The response is expected to hold an Error element with Status and Message
					// children; a Status other than "Success" puts the Message text in
					// ThreadMessage. A missing element throws inside the try, and its message or
					// the generic text is stored instead.
					Element EL_Error = (Element) parser.getDomElement(
							ResponseXml).getElementsByTagName("Error").item(0);
					if (!EL_Error.getElementsByTagName("Status").item(0)
							.getFirstChild().getNodeValue()
							.equals("Success")) {
						String ErrMsg = EL_Error.getElementsByTagName("Message")
								.item(0).getFirstChild().getNodeValue();
						FlipickStaticData.ThreadMessage = ErrMsg;
					}

				} catch (Throwable e) {
					e.printStackTrace();
					FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
			// On error the dialog is dismissed without a refresh; on success a
			// RefreshCourseAssignmentDataAsyncTask starts and then the dialog is dismissed.
			if (FlipickStaticData.ThreadMessage.trim().length() > 0) {
				FlipickError.DisplayErrorAsToast(context,
						FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				dialog.dismiss();
			} else {
				RefreshCourseAssignmentDataAsyncTask task = new RefreshCourseAssignmentDataAsyncTask(
						context, user, null, null);
				task.execute();
				dialog.dismiss();
			}
		}
	}
}
