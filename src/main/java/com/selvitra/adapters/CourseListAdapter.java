/*
 * Fills a grid of course tiles from a list of Course objects. A tap on any tile part opens,
 * downloads or prepares that course. getView reuses one UIHolder per row view and writes the row
 * position into each clickable view's id; the click listeners read it back to pick the Course and
 * pass it to onClicks. onClicks shows an error, jumps to the dashboard, or runs
 * CourseDataDownloadAsync, which reports failure through FlipickStaticData.ThreadMessage and on
 * success loads free assignments and calls switchActivity on the context. The context must be a
 * Library activity, because it is cast to Library and Activity, and the chosen course is shared
 * through the static FlipickStaticData.oStaticCourse.
 */
package com.selvitra.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.selvitra.activity.DashboardActivity;
import com.selvitra.activity.FlipickApplication;
import com.selvitra.activity.FlipickProgressBar;
import com.selvitra.activity.Library;
import com.selvitra.activity.R;
import com.selvitra.asynctask.RefreshCourseAssignmentDataAsyncTask;
import com.selvitra.config.Assignment;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.Course;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.LRS;
import com.selvitra.custom_view.FlipickTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** 
 * Adapter that supplies the course tile views in the library.
 */
public class CourseListAdapter extends BaseAdapter {

	/**
	 * Rows by position. updateDataSet and changeDataSet store the caller's list reference itself,
	 * so later changes the caller makes to that list show up here.
	 */
	List<Course> courses;
	/**
	 * Used for inflating, asset and file access, dialogs, and the casts to Library, Activity and
	 * FlipickApplication.
	 */
	Context context;
	private LayoutInflater inflater = null;
	/**
	 * One shared field that getView overwrites on every call, so it only describes the row
	 * currently being bound.
	 */
	UIHolder holder;

	public CourseListAdapter(Context context) {
		this.context = context;
		// Starting with an empty list keeps getCount at 0 until a data set is supplied.
		courses = new ArrayList<Course>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public Object getItem(int index) {
		return courses.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Swaps the whole list and redraws; changeDataSet does exactly the same.
	 */
	public void updateDataSet(List<Course> courses) {
		this.courses = courses;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A null convertView means a fresh row: inflate the tile and cache its child views in a
		// new holder; otherwise reuse the holder stored in the view's tag.
		if (convertView == null) {

			holder = new UIHolder();
			vi = inflater.inflate(R.layout.library_page_grid_adapter, null);
			holder.txt_course_name = (FlipickTextView) vi.findViewById(R.id.txt_book_title);
			holder.txt_book_sub_title = (FlipickTextView) vi.findViewById(R.id.txt_book_disc);
			holder.item_download = (FlipickTextView) vi.findViewById(R.id.item_download);
			holder.up_View = (FlipickTextView) vi.findViewById(R.id.up_View);
			holder.Update = (FlipickTextView) vi.findViewById(R.id.Update);
			holder.small_view = (FlipickTextView) vi.findViewById(R.id.small_view);
			holder.viewup_layout = (LinearLayout) vi.findViewById(R.id.viewup_layout);

			holder.img_thumb = (ImageView) vi.findViewById(R.id.img_thumb);
			holder.txt_percentage = (FlipickTextView) vi.findViewById(R.id.txt_percentage);

			vi.setTag(holder);
		} else {
			holder = (UIHolder) vi.getTag();
		}

		// The view ids carry the position for the click listeners
		holder.img_thumb.setId(position);
		// Each listener later calls courses.get(v.getId()), so these ids must be reset on every
		// bind, or a recycled view would open the course of its old position.
		holder.item_download.setId(position);
		holder.up_View.setId(position);
		holder.Update.setId(position);
		holder.small_view.setId(position);
		holder.txt_percentage.setId(position);

		// The title shows only when the config name flag is "Y"; any other value hides it with
		// GONE.
		if (FlipickConfig.getName(context).equalsIgnoreCase("Y"))
			holder.txt_course_name.setText(courses.get(position).getCourse_name());
		else
			holder.txt_course_name.setVisibility(View.GONE);

		// The subtitle comes from the in-app purchase name, with each "<br>" turned into a line
		// break, e.g. "Part 1<br>Basics" shows on two lines. With no name the view is INVISIBLE,
		// not GONE, so it still takes up its space in the tile.
		if (courses.get(position).getIn_app_purchase_name() != null) {
			holder.txt_book_sub_title.setVisibility(View.VISIBLE);
			if (courses.get(position).getIn_app_purchase_name().contains("<br>")) {
				String sub_title = (courses.get(position).getIn_app_purchase_name()).replaceAll("<br>", "\n");
				holder.txt_book_sub_title.setText(sub_title);
			} else {
				holder.txt_book_sub_title.setText(courses.get(position).getIn_app_purchase_name());
			}
		} else {
			holder.txt_book_sub_title.setVisibility(View.INVISIBLE);
		}

		// Enabling and disabling UI
		if (courses.get(position).getIs_dashboard().equalsIgnoreCase("Y")) {
			holder.up_View.setVisibility(View.VISIBLE);
			holder.item_download.setVisibility(View.GONE);
		} else {
			holder.up_View.setVisibility(View.GONE);
			holder.item_download.setVisibility(View.VISIBLE);
		}

		// A downloaded course always shows up_View, whatever the dashboard check above decided.
		// The update strip shows only for a downloaded course with an update.
		if (courses.get(position).getHas_book_downloaded().equals("true")) {
			holder.up_View.setVisibility(View.VISIBLE);
			holder.item_download.setVisibility(View.GONE);
			if (courses.get(position).getIs_update_present().equals("true")) {
				holder.viewup_layout.setVisibility(View.VISIBLE);
			} else {
				holder.viewup_layout.setVisibility(View.GONE);
			}
		} else {
			holder.viewup_layout.setVisibility(View.GONE);
		}

		String Course_Thumbnail = "";
		try {
			if (courses.get(position).getCourse_thumb_url() != null) {
				if (FlipickConfig.isSdcard && courses.get(position).getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					Course_Thumbnail = "file:///" + FlipickConfig.ContentRootPath + "/Courses/"
							+ courses.get(position).getCourse_id() + "/" + courses.get(position).getCourse_id()
							+ ".png";
				else
					Course_Thumbnail = "file:///" + FlipickConfig.ContentRootPath + "/Courses/"
							+ courses.get(position).getCourse_id() + "/" + courses.get(position).getCourse_id()
							+ ".png";
				// getThumbnail returns null when the file can't be decoded, and
				// setImageBitmap(null) then leaves the tile without an image.
				Bitmap bitmap = getThumbnail(Uri.parse(Course_Thumbnail), context);
				holder.img_thumb.setImageBitmap(bitmap);
			} else {
				AssetManager assetManager = context.getAssets();
				try {
					InputStream istr;
					// With no thumbnail URL, a bundled asset is used: ids containing "dummy" get
					// the blank image, all others the green course image.
					if (courses.get(position).getCourse_id().contains("dummy"))
						istr = assetManager.open("trans_blank.png");
					else
						istr = assetManager.open("green_course.png");
					Bitmap bitmap = BitmapFactory.decodeStream(istr);
					holder.img_thumb.setImageBitmap(bitmap);
					istr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (FileNotFoundException e) {
			// A missing or unreadable thumbnail file only prints a trace, so the recycled image
			// view keeps whatever bitmap it already had.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// All five listeners behave the same: look the course up by the view's id and hand it to
		// onClicks.
		holder.img_thumb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Course oCourse = null;
				oCourse = courses.get(v.getId());
				onClicks(oCourse);
			}
		});
		holder.item_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Course oCourse = null;
				oCourse = courses.get(v.getId());
				onClicks(oCourse);

			}
		});

		holder.up_View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Course oCourse = null;
				oCourse = courses.get(v.getId());
				onClicks(oCourse);
			}
		});

		holder.Update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Course oCourse = null;
				oCourse = courses.get(v.getId());
				onClicks(oCourse);
			}
		});

		holder.small_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Course oCourse = null;
				oCourse = courses.get(v.getId());
				onClicks(oCourse);
			}
		});

		return vi;
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById.
	 */
	static class UIHolder {
		FlipickTextView txt_book_sub_title, txt_percentage, txt_course_name;
		FlipickTextView item_download, up_View, Update, small_view;
		ProgressBar progress_course_completion;
		ImageView img_thumb;
		LinearLayout viewup_layout;
	}

	/**
	 * Decodes in two passes: the first reads only the image size, the second decodes a version
	 * reduced by a power-of-two sample size so the image comes out near 250 pixels on its longer
	 * side.
	 */
	public static Bitmap getThumbnail(Uri uri, Context ctx) throws FileNotFoundException, IOException {
		Bitmap thumbnail = null;
		InputStream input = ctx.getContentResolver().openInputStream(uri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true; // optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888; // optional
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		// BitmapFactory leaves the size at -1 when the stream is not a readable image.
		if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1))
			return null;
		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
				: onlyBoundsOptions.outWidth;
		// This is integer division before widening: 1000 px gives 4.0 and 600 px gives 2.0
		// (600/250 = 2). Anything 250 px or smaller gives 1.0.
		double ratio = (originalSize > 250) ? (originalSize / 250) : 1.0;
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// Continuing the example, 1000 px gets sample size 4 and decodes to 250 px, while 600 px
		// gets 2 and decodes to 300 px.
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true; // optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		// The first decode used up the stream, so the file is opened a second time.
		input = ctx.getContentResolver().openInputStream(uri);
		thumbnail = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();
		return thumbnail;
	}

	/** Start diloags based on various conditions. */
	private void checkForAssinment(Course course) {

		((FlipickApplication) context.getApplicationContext()).setLibrary((Library) context);

		// Storing the course statically before branching lets code that runs after the activity
		// switch or inside the task find it.
		FlipickStaticData.oStaticCourse = course;

		/**
		 * If course is already downloaded but not opened yet so need to set assignments and dashboard data.
		 * 
		 **/
		if (course.getHas_book_downloaded().equalsIgnoreCase("true")) {
			// For a downloaded course, assignments are read from the database, filtered to free
			// ones, given a status and stored on the application. A failure only toasts, and the
			// activity switch still happens.
			Assignment assingment = null;
			try {
				assingment = new Assignment();

				assingment = new Assignment();
				List<Assignment> assignmentList = assingment.getFreeAssignments(Assignment.getAssignmentFromDB(
						context, course, null));
				assignmentList = new Assignment().getAssignmentStatus(assignmentList);

				((FlipickApplication) context.getApplicationContext()).setAssignments(assignmentList);

			} catch (Exception ex) {
				FlipickError.DisplayErrorAsToast(context, ex.getMessage());
				ex.printStackTrace();
			}
			// Clearing both messages here keeps the empty-ThreadMessage success check in
			// onPostExecute working for later runs.
			FlipickStaticData.progressMessage = "";
			FlipickStaticData.ThreadMessage = "";
			((Library) context).switchActivity();

		}
		/*
		 * If Course already on the SD card but user opens for the first time.
		 */
		else if (course.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
			// The content is on the SD card but the course is not marked downloaded, so the task
			// prepares it without the download prompt.
			new CourseDataDownloadAsync(course).execute();

		}
		/*
		 * If course not present anywhere then first download .
		 */
		else {
			// The course is neither downloaded nor on the card, so the user is asked before
			// anything is fetched.
			showDownloadDialog(course);
		}
	}

	/**
	 * Rounds the ratio down to a power of two, e.g. 3.0 gives 2, 4.0 gives 4, 5.0 gives 4. A ratio
	 * below 1 floors to 0 and is raised to 1.
	 */
	private static int getPowerOfTwoForSampleRatio(double ratio) {
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}

	public void changeDataSet(List<Course> courses) {
		this.courses = courses;
		notifyDataSetChanged();
	}

	public interface activtiySwitch {
		public void switchActivity();
	}

	/** All various initialisations and operations in start course. */
	private void onClicks(Course oCourse) {

		// This folder is built from CourseMaterialRootPath, not the ContentRootPath used for
		// thumbnails.
		String osdCardCourse = FlipickConfig.CourseMaterialRootPath + "/Courses/"+oCourse.getCourse_id();
		File osdCardFolder = new File(osdCardCourse);

		// The checks run in order: a course marked as on the SD card whose folder is missing only
		// gets an error toast; then dashboard courses open directly; everything else goes to the
		// task.
		if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") && (!osdCardFolder.exists())
				&& (!osdCardFolder.exists())) {
			FlipickError.DisplayErrorAsLongToast(context,
					"Please make sure this course is available in your device SD card.");
		} else if (oCourse.getIs_dashboard().equalsIgnoreCase("Y")) {

			// The course is stored statically before DashboardActivity starts. The Library then
			// finishes and slides out.
			FlipickStaticData.oStaticCourse = oCourse;
			Intent oIntent = new Intent(context, DashboardActivity.class);
			((Library) context).startActivity(oIntent);
			((Library) context).finish();
			((Library) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
		}

		else {
			// The task itself decides whether to download or only prepare.
			new CourseDataDownloadAsync(oCourse).execute();
		}
	}

	/*
	 * Background Async Task to download course data
	 */
	/**
	 * AsyncTask to download and perform initialisations of course before actual start.
	 * 
	 **/
	private class CourseDataDownloadAsync extends android.os.AsyncTask<String, String, String> {

		/**
		 * The course this run downloads or prepares; it is also copied to
		 * FlipickStaticData.oStaticCourse in the background.
		 */
		Course course;

		/**
		 * Before starting background thread Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// "Downloading <name>..." shows only for a real download, meaning not on the card and
			// not downloaded; every other case shows "Please wait ...".
			if (!course.getLocalContentFromSDCard().equalsIgnoreCase("Y")
					&& !course.getHas_book_downloaded().equalsIgnoreCase("true")) {
				FlipickStaticData.progressMessage = "Downloading " + course.getCourse_name() + "...";
				FlipickProgressBar.StartProgressBar((Activity) context);
			} else {
				FlipickStaticData.progressMessage = "Please wait ...";
				FlipickProgressBar.StartProgressBar((Activity) context);
			}

			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		public CourseDataDownloadAsync(Course course) {
			this.course = course;
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// A connection is required only for a real download. Without one, the error text
				// goes into ThreadMessage and onPostExecute toasts it instead of switching.
				if (!course.getLocalContentFromSDCard().equalsIgnoreCase("Y")
						&& !course.getHas_book_downloaded().equalsIgnoreCase("true")) {
					if (!ConnectionDetector.IsInternetAvailable(context)) {
						FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
						return "";
					}
				}

				// already downloaded and no update present
				if (course.getHas_book_downloaded().equalsIgnoreCase("true")
						&& !course.getIs_update_present().equals("true"))
				{
					// For a downloaded course with no update, only LRS progress is refreshed, and
					// only when online, LRS completion is not "None" and the type is not CL.
					// Errors here are printed and do not fail the run.
					FlipickStaticData.oStaticCourse = course;
					if (ConnectionDetector.IsInternetAvailable(context))
						try {
							if ((!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None"))
									&& (!FlipickStaticData.oStaticCourse.getCourse_type().equalsIgnoreCase("CL"))) {
								GetLRSSubtopicdeatilsFromServer(context);
							}
						} catch (Throwable th) {
							th.printStackTrace();
						}
				} else {
					// Reached for a course that still needs downloading or has an update; the
					// course type decides what is fetched.
					FlipickStaticData.oStaticCourse = course;
					String UserName = ((FlipickApplication) context.getApplicationContext()).getCurrentUser().FirstName;
					String UserEmail = ((FlipickApplication) context.getApplicationContext()).getCurrentUser().Email;
					String LRS_URL = FlipickConfig.getLRSURL(context);
					try {
						// flipick course will always start from internal
						// traverse
						if (FlipickStaticData.oStaticCourse.getCourse_type().equals("Flipick")
								|| FlipickStaticData.oStaticCourse.getCourse_type().equals("")) {
							// Flipick or untyped courses are downloaded, then their curriculum is
							// configured. PostandGetLRSFromServer needs that configured curriculum
							// for its topic count.
							FlipickStaticData.oStaticCourse.downloadEpubsdcard(context);
							FlipickStaticData.oStaticCourse.oCurriculum.ConfigureCurriculum(context);
							if ((!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None"))
									&& (!LRS_URL.equals(""))) {
								PostandGetLRSFromServer(context);
							}

						}

						else if (FlipickStaticData.oStaticCourse.getCourse_type().equals("CL")
								|| FlipickStaticData.oStaticCourse.getCourse_type().equals("Articulate")
								|| FlipickStaticData.oStaticCourse.getCourse_type().equals("ARGame")) {

							// HTML5-type courses download external content and, when LRS is set
							// up, record an attempt twice: once without a count and once with the
							// slide count.
							FlipickStaticData.oStaticCourse.downloadExternalHtml5Content(context);
							if ((!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None"))
									&& (!LRS_URL.equals(""))) {

								LRS oLRS = new LRS();
								oLRS.GetPrefrencesValues(context);
								oLRS.CourseAttempted(UserName, UserEmail);

								// A missing slide count is sent as 0. A non-numeric one throws,
								// and the catch below turns that into ThreadMessage.
								int slide_count = 0;
								if (FlipickStaticData.oStaticCourse.getTotal_slide_count() != null)
									slide_count = Integer.parseInt(FlipickStaticData.oStaticCourse.getTotal_slide_count());

								oLRS.CourseAttempted(UserName, UserEmail, slide_count);

							}

						}

					} catch (Throwable th) {

						// A throwable with no message still leaves non-empty text, so
						// onPostExecute reports a failure instead of treating the run as a
						// success.
						if (th.getMessage() == null) {
							FlipickStaticData.ThreadMessage = "An error has occurred.";
						} else {
							FlipickStaticData.ThreadMessage = th.getMessage();
						}
					}
				}
			} catch (Exception ex) {

				if (ex.getMessage() == null) {
					FlipickStaticData.ThreadMessage = "An error has occurred.";
				} else {
					FlipickStaticData.ThreadMessage = ex.getMessage();
				}

			}

			// The return value is ignored; onPostExecute judges the outcome from ThreadMessage
			// alone.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **/
		@Override
		protected void onPostExecute(String file_url) {
			super.onPostExecute(file_url);
			// Success means ThreadMessage is exactly "". A null or any text counts as failure, so
			// every path leaves it "" afterwards to keep the next run's check valid.
			if (FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.equals("")) {
				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";
				// The course's free tests, for its reader's Assessments tab, whether it was just
				// downloaded or was already; a failure only shows a toast.
				try {
					((FlipickApplication) context.getApplicationContext()).setAssignments(new Assignment()
							.getFreeAssignments(Assignment.getAssignmentFromDB(context, course, null)));
				} catch (Exception ex) {
					FlipickError.DisplayErrorAsToast(context, ex.getMessage());
				}
				((Library) context).switchActivity();
			} else {
				// On failure the error text is shown once and then cleared.
				FlipickStaticData.progressMessage = "";
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
			}
		}
	}

	/**
	 * Records a course attempt, with and without the topic count, then asks the LRS for completed
	 * subtopics and merges them into the curriculum. oStaticCourse and its curriculum must be set
	 * first.
	 */
	public void PostandGetLRSFromServer(Context context) throws Throwable {
		String UserName = ((FlipickApplication) context.getApplicationContext()).getCurrentUser().FirstName;
		String UserEmail = ((FlipickApplication) context.getApplicationContext()).getCurrentUser().Email;
		int count = FlipickStaticData.oStaticCourse.oCurriculum.getTopicsCount();
		LRS oLRS = new LRS();
		oLRS.GetPrefrencesValues(context);

		oLRS.CourseAttempted(UserName, UserEmail);

		oLRS.CourseAttempted(UserName, UserEmail, count);

		String LRSURL = FlipickConfig.getLRSURL(context);

		String ID = FlipickConfig.getLRSID(context);

		// The request is {LRS URL}getDetails? followed by the subtopic query prefix, the course
		// id, the user's email as mbox, the fixed verb and type parameters, and the LRS id.
		String RequestXML = LRSURL + "getDetails?" + FlipickConfig.GetLRSSubtopicCompleted
				+ FlipickStaticData.oStaticCourse.getCourse_id() + "&mbox=" + UserEmail
				+ "&verb=experienced&type=module&isShort=1&lrs=" + ID;

		String ResponseXml = oLRS.GetLRSSubtopicCompletion(RequestXML);

		FlipickStaticData.oStaticCourse.oCurriculum.parseSubtopicfromServer(context, ResponseXml);

	}

	/**
	 * Only fetches progress and records no attempt. It does nothing when LRS completion is "None".
	 */
	public void GetLRSSubtopicdeatilsFromServer(Context context) throws Throwable {
		if (!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None")) {
			String UserEmail = ((FlipickApplication) context.getApplicationContext()).getCurrentUser().Email;
			LRS oLRS = new LRS();
			String LRSURL = FlipickConfig.getLRSURL(context);

			String ID = FlipickConfig.getLRSID(context);

			String RequestXML = LRSURL + "getDetails?" + FlipickConfig.GetLRSSubtopicCompleted
					+ FlipickStaticData.oStaticCourse.getCourse_id() + "&mbox=" + UserEmail
					+ "&verb=experienced&type=module&isShort=1&lrs=" + ID;

			String ResponseXml = oLRS.GetLRSSubtopicCompletion(RequestXML);

			// A null response leaves the in-memory curriculum untouched. Otherwise the curriculum
			// is reloaded from the database before the server data is applied.
			if (!(ResponseXml == null)) {
				FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
						.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
				FlipickStaticData.oStaticCourse.oCurriculum.parseSubtopicfromServer(context, ResponseXml);
			}
		}

	}

	/**
	 * Greets the user by first and last name. "Now" runs the refresh task for the current user;
	 * "Later" continues with the content already stored, through checkForAssinment.
	 */
	private void showUpdateDialog(final Course course) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(Html
				.fromHtml("<b>Dear "
						+ ((FlipickApplication) context.getApplicationContext()).getCurrentUser().FirstName
						+ " "
						+ ((FlipickApplication) context.getApplicationContext()).getCurrentUser().LastName
						+ "</b><br>You have an update for this course,<br> would you like to update now or later?"));

		// On clicking Now button
		builder.setPositiveButton("Now", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The refresh task gets the context, current user and course, with null as its
				// last argument.
				new RefreshCourseAssignmentDataAsyncTask(context,
						((FlipickApplication) context.getApplicationContext()).getCurrentUser(), course, null).execute();

				dialog.dismiss();
			}
		});

		builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CourseListAdapter.this.checkForAssinment(course);
				dialog.dismiss();
			}
		});
		builder.show();

	}

	/**
	 * "Yes" starts the task for this course, which shows the "Downloading" progress because the
	 * course is neither local nor downloaded; "No" just closes the dialog.
	 */
	private void showDownloadDialog(final Course course) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage("Do you want to download " + course.getCourse_name() + " course?");

		// On clicking Download button
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new CourseDataDownloadAsync(course).execute();

			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.show();
	}

}
