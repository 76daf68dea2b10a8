/*
 * Shows a course's curriculum on a phone as collapsible sections of topics and subtopic rows, and
 * opens ViewPagerMobileActivity at the page the learner picks. onCreate reloads the curriculum
 * from the database into FlipickStaticData.oStaticCourse. setupUI then restores the saved section,
 * topic and subtopic position, and DrawCurriculum builds the section headers plus the saved
 * section's rows before setWebContain highlights and scrolls to the saved row. Rows for other
 * sections are built only when their header is first expanded. The fields section_no, topic_no and
 * subtopic_no are shared state: each subtopic click writes them first, and onClickForSubTopic, the
 * delete dialog and the download, delete and LRS tasks then read them. Status icons post
 * completion to an LRS, store it locally when offline, and can require the previous visible page
 * to be submitted first.
 */
package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.Course;
import com.selvitra.config.Curriculum;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.LRS;
import com.selvitra.custom_view.FlipickTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns off lint's NewApi check for the whole class; the task callbacks call View.setBackground,
 * and the rest of the class calls the older setBackgroundDrawable.
 */
@SuppressLint("NewApi")
public class CurriculumMobileActivity extends Activity implements OnClickListener {
	private RelativeLayout layout_btn_menu;
	private RelativeLayout layout_navigation_drawer;
	private LinearLayout layout_discover_course;
	private LinearLayout layout_navigation_button;
	RelativeLayout layout_top_bar_holder;
	RelativeLayout layout_curriculum_holder;
	private LinearLayout layout_curriculum_drawer;
	private LinearLayout layout_curriculum_drawer_holder;
	/**
	 * The scroll container that setWebContain moves so the highlighted row comes into view.
	 */
	private ScrollView scroll_view_curriculum;
	/**
	 * Dim overlay shown together with layout_progress_bar_holder while a section's rows are built,
	 * and hidden again by UpdateSubtopicsAsyncTask.onPostExecute.
	 */
	View tp_background_cm = null;

	/**
	 * Background view handed to FlipickApplication.ShowHideNavigation along with the drawer when
	 * the drawer is toggled.
	 */
	private View tp_background = null;
	/**
	 * Receives one inflated view per visible section, in section order.
	 */
	private LinearLayout layout_curriculum_list_tab = null;
	LayoutInflater inflater;
	LinearLayout layout_progress_bar_holder = null;

	/**
	 * Set to this activity in setupUI. Because it is static, it refers to the last instance that
	 * ran setupUI. Dialogs, toasts and the tasks use it, and some tasks cast it to Activity to
	 * show the progress bar.
	 */
	private static Context context;
	private TextView txt_screen_title = null;
	private FlipickTextView curriculum_web_view_title = null;
	private FlipickTextView txt_nodata_found = null;
	/**
	 * Section, topic and subtopic of the current row. They are restored from the course's
	 * current_page_no, overwritten by every subtopic click, and read at run time by the asset and
	 * LRS tasks and by onClickForSubTopic.
	 */
	private int section_no;
	private int topic_no;
	private int subtopic_no;
	View sub_title_view = null;
	/**
	 * Every subtopic row actually added to the screen, across all sections built so far.
	 * setWebContain scans it to highlight the current row.
	 */
	List<View> sub_views;
	/**
	 * One holder per section, added in section order, so hiddenViews.get(i) is section i even when
	 * that section's view is not on screen.
	 */
	List<ViewHolderForCurriculum> hiddenViews;
	/**
	 * Reset to 0 by each addTopicView call and accumulated by setWebContain into its scroll
	 * offset.
	 */
	int last_updated_bottom = 0;
	final Object temp = this;
	/**
	 * Chooses the _ar layouts and reverses PageXHTMLList after each load when the course language
	 * code is "ar", compared ignoring case.
	 */
	Boolean isLanguageArabic = false;
	/**
	 * Book type from the course. For EPUB3 books onCreate cuts it down to its first
	 * comma-separated part and passes it to the asset download and delete calls.
	 */
	String BookType = "";
	int orientation;
	String BookOrientation = "";
	String DisplayCurriculum = "";
	/**
	 * Never changed in this class. It is passed with orientation and BookType to DeleteAsset and
	 * DonwloadAsset.
	 */
	Boolean is_mobile = true;

	/**
	 * Order matters here: the curriculum is reloaded before setupUI reads the saved position, and
	 * the page list is built only after drawing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the shared curriculum with a fresh copy from the database, so the drawing and
		// the click handlers see the stored visibility, download and LRS flags.
		FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum
				.getCurriculumDataFromDB(getApplicationContext(), FlipickStaticData.oStaticCourse);
		if (FlipickStaticData.oStaticCourse.getLanguage_code().equalsIgnoreCase("ar")) {
			isLanguageArabic = true;
		}
		setContentView(R.layout.curriculumphoneactivity);
		// Computed once. The same value goes to every asset download and delete started from this
		// screen.
		orientation = getScreenOrientation();
		BookType = FlipickStaticData.oStaticCourse.getBook_type();
		// An EPUB3 book type holds three comma-separated parts, for example "EPUB3,A,B" gives
		// BookType "EPUB3", BookOrientation "A" and DisplayCurriculum "B". It needs at least three
		// parts, and the check is contains rather than a prefix match.
		if (BookType.contains("EPUB3")) {
			String[] Splitting = BookType.split(",");
			BookType = Splitting[0];
			BookOrientation = Splitting[1];
			DisplayCurriculum = Splitting[2];
		}

		// Must run before DrawCurriculum: it assigns context, looks up every view and parses the
		// saved position that the drawing highlights.
		setupUI();
		// With an empty Sections array nothing is drawn and setWebContain is not called.
		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections.length > 0) {
			DrawCurriculum();
		}
		try {
			// Uses the static context set in setupUI. The resulting PageXHTMLList is what
			// onClickForSubTopic searches for the page index and what the previous-topic check
			// walks.
			FlipickStaticData.oStaticCourse.oCurriculum.PopulatePageXHTMLArray(context);
			if (isLanguageArabic) {
				// Any later lookup by index into PageXHTMLList, including CurrentPage, sees this
				// reversed order. The previous-topic check maps its book-order pages onto it, and
				// PostPhoneLRSAsync reverses its reloaded list the same way.
				Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
			}
		} catch (Exception e) {
			// A failure is only shown as a toast. The activity stays open, and the page list keeps
			// whatever state the failed call left it in.
			FlipickError.DisplayErrorAsToast(context, e.getMessage());
		}
	}

	private void setupUI() {

		// Assigned before the inflater lookup, which goes through this context.
		this.context = this;
		this.layout_top_bar_holder = (RelativeLayout) findViewById(R.id.layout_top_bar_holder);
		this.layout_curriculum_holder = (RelativeLayout) findViewById(R.id.layout_curriculum_holder);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layout_curriculum_list_tab = (LinearLayout) findViewById(R.id.layout_curriculum_list_tab);
		this.scroll_view_curriculum = (ScrollView) findViewById(R.id.scroll_view_curriculum);
		this.txt_nodata_found = (FlipickTextView) findViewById(R.id.txt_nodata_found);
		this.tp_background_cm = findViewById(R.id.tp_background_cm);
		this.layout_progress_bar_holder = (LinearLayout) findViewById(R.id.layout_progress_bar_holder);
		this.txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
		this.layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
		this.layout_navigation_drawer = (RelativeLayout) findViewById(R.id.layout_navigation_drawer);
		this.tp_background = findViewById(R.id.tp_background);
		this.layout_discover_course = (LinearLayout) findViewById(R.id.layout_discover_course);
		layout_navigation_button = (LinearLayout) findViewById(R.id.layout_navigation);

		// All three clicks go to this activity's onClick, which compares the clicked view to
		// decide what to do.
		layout_btn_menu.setOnClickListener(this);
		layout_navigation_drawer.setOnClickListener(this);
		layout_navigation_button.setOnClickListener(this);
		txt_screen_title.setText(FlipickStaticData.oStaticCourse.getCourse_name());

		sub_views = new ArrayList<View>();
		try {
			// current_page_no has the form "section,topic,subtopic", for example "2,0,3" gives
			// section 2, topic 0, subtopic 3. A null value, a missing part or a non-number in any
			// part resets all three to 0.
			String[] page_no = FlipickStaticData.oStaticCourse.getCurrent_page_no().split(",");
			section_no = Integer.parseInt(page_no[0]);
			topic_no = Integer.parseInt(page_no[1]);
			subtopic_no = Integer.parseInt(page_no[2]);
		} catch (Exception e) {
			section_no = 0;
			topic_no = 0;
			subtopic_no = 0;
		}

	}

	/**
	 * Builds and shows the section list, prebuilds the saved section's rows, then highlights and
	 * scrolls to the saved subtopic. The else branch shows the no-data text when the course has no
	 * sections.
	 */
	private void DrawCurriculum() {

		List<View> views = initDrawerView();

		for (View view : views)
			layout_curriculum_list_tab.addView(view);

		// On phones (isTablet false) the holder and list are made visible. On tablets they keep
		// the visibility set in the layout.
		if (!getResources().getBoolean(R.bool.isTablet)) {
			layout_curriculum_holder.setVisibility(View.VISIBLE);
			layout_curriculum_list_tab.setVisibility(View.VISIBLE);
		}

		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections.length > 0) {
			txt_nodata_found.setVisibility(View.GONE);
			// Topics load on first expand, so the saved section's rows are built here for
			// setWebContain to highlight, expand and scroll to.
			if (section_no < hiddenViews.size())
				addTopicView(section_no, (LinearLayout) hiddenViews.get(section_no).layout_topic_holder);
			// Passes true so setWebContain scrolls as well as highlighting. It returns silently if
			// the saved position is out of range.
			setWebContain(section_no, topic_no, subtopic_no, true);
		} else {
			layout_curriculum_holder.setVisibility(View.GONE);
			txt_nodata_found.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Inflates one header per section, wires both the header and the title to the accordion
	 * behaviour, and returns only the views of sections flagged visible. It rebuilds hiddenViews
	 * from scratch on every call.
	 */
	private List<View> initDrawerView() {
		View view = null;
		hiddenViews = new ArrayList<ViewHolderForCurriculum>();
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.Sections.length; i++) {
			if (!isLanguageArabic) {
				view = inflater.inflate(R.layout.curriculum_adapter_layout, null);
			} else {
				view = inflater.inflate(R.layout.curriculum_adapter_layout_ar, null);
			}

			FlipickTextView txt_unit_title = (FlipickTextView) view.findViewById(R.id.txt_unit_title);
			LinearLayout layout_topic_holder = (LinearLayout) view.findViewById(R.id.layout_topic_holder);
			RelativeLayout layout_header_holder = (RelativeLayout) view.findViewById(R.id.layout_section_header);
			ImageView img_down_arrow = (ImageView) view.findViewById(R.id.img_down_arrow);

			txt_unit_title.setText(FlipickStaticData.oStaticCourse.oCurriculum.Sections[i].SectionTitle);
			// Title, header and root all carry the section index as their id. The click listeners
			// pass v.getId() to UpdateSubtopicsAsyncTask as the section to build.
			txt_unit_title.setId(i);
			layout_header_holder.setId(i);
			view.setId(i);
			layout_topic_holder.setVisibility(View.GONE);
			final ViewHolderForCurriculum holderForCurriculum = new ViewHolderForCurriculum();
			holderForCurriculum.layout_topic_holder = layout_topic_holder;
			holderForCurriculum.layout_header_holder = layout_header_holder;
			holderForCurriculum.txt_unit_title = txt_unit_title;
			holderForCurriculum.img_down_arrow = img_down_arrow;
			// ViewHolderForCurriculum keeps Object identity equality, so a freshly created holder
			// is never already in the list and each section gets exactly one entry.
			if (!hiddenViews.contains(holderForCurriculum)) {
				layout_header_holder.setBackgroundColor(getResources().getColor(R.color.white));
				txt_unit_title.setTextColor(getResources().getColor(R.color.txt_dark_title));
				img_down_arrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.dropdown_icon));
				layout_topic_holder.setVisibility(View.GONE);
				hiddenViews.add(holderForCurriculum);
			}

			// The listeners get the section's holder back from the clicked view's tag.
			txt_unit_title.setTag(holderForCurriculum);
			layout_header_holder.setTag(holderForCurriculum);
			view.setTag(holderForCurriculum);
			
			// Accordion on the header: opening a closed section first collapses and restyles every
			// section, builds its rows if none exist yet, then expands and highlights it. Clicking
			// an open section closes it.
			layout_header_holder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
							.getVisibility() != View.VISIBLE) {

						for (ViewHolderForCurriculum temp_holderForCurriculum : hiddenViews) {
							temp_holderForCurriculum.layout_topic_holder
									.setVisibility(View.GONE);
							temp_holderForCurriculum.layout_header_holder
									.setBackgroundColor(getResources()
											.getColor(R.color.white));
							temp_holderForCurriculum.txt_unit_title
									.setTextColor(getResources().getColor(
											R.color.txt_dark_title));
							temp_holderForCurriculum.img_down_arrow
									.setBackgroundDrawable(getResources()
											.getDrawable(
													R.drawable.dropdown_icon));
						}
						// Zero children means the rows were never built. A section whose topics
						// and subtopics are all hidden also stays at zero, so each later expand
						// runs the task again and adds nothing.
						if (((LinearLayout) ((ViewHolderForCurriculum) v
								.getTag()).layout_topic_holder)
								.getChildCount() <= 0) {
							tp_background_cm.setVisibility(View.VISIBLE);
							layout_progress_bar_holder
									.setVisibility(View.VISIBLE);
							// The third argument is ignored by UpdateSubtopicsAsyncTask.
							new UpdateSubtopicsAsyncTask(
									v.getId(),
									((LinearLayout) ((ViewHolderForCurriculum) v
											.getTag()).layout_topic_holder),
									null).execute();
						}

						((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
								.setVisibility(View.VISIBLE);

						((ViewHolderForCurriculum) v.getTag()).txt_unit_title
								.setTextColor(getResources().getColor(
										R.color.white));
						((ViewHolderForCurriculum) v.getTag()).layout_header_holder
								.setBackgroundColor(getResources()
										.getColor(
												R.color.dark_blue_color_background));
						((ViewHolderForCurriculum) v.getTag()).img_down_arrow
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.dropdown_icon_white));

					} else {

						((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
								.setVisibility(View.GONE);

						((ViewHolderForCurriculum) v.getTag()).txt_unit_title
								.setTextColor(getResources().getColor(
										R.color.txt_dark_title));
						((ViewHolderForCurriculum) v.getTag()).layout_header_holder
								.setBackgroundColor(getResources().getColor(
										R.color.white));
						((ViewHolderForCurriculum) v.getTag()).img_down_arrow
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.dropdown_icon));
					}

				}
			});

			// Same accordion on the title text. It differs from the header listener only in
			// leaving every arrow icon as it is.
			txt_unit_title.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
							.getVisibility() != View.VISIBLE) {

						for (ViewHolderForCurriculum temp_holderForCurriculum : hiddenViews) {
							temp_holderForCurriculum.layout_topic_holder
									.setVisibility(View.GONE);
							temp_holderForCurriculum.layout_header_holder
									.setBackgroundColor(getResources()
											.getColor(R.color.white));
							temp_holderForCurriculum.txt_unit_title
									.setTextColor(getResources().getColor(
											R.color.txt_dark_title));
						}

						if (((LinearLayout) ((ViewHolderForCurriculum) v
								.getTag()).layout_topic_holder)
								.getChildCount() <= 0) {
							tp_background_cm.setVisibility(View.VISIBLE);
							layout_progress_bar_holder
									.setVisibility(View.VISIBLE);
							new UpdateSubtopicsAsyncTask(
									v.getId(),
									((LinearLayout) ((ViewHolderForCurriculum) v
											.getTag()).layout_topic_holder),
									null).execute();
						}

						((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
								.setVisibility(View.VISIBLE);
						((ViewHolderForCurriculum) v.getTag()).txt_unit_title
								.setTextColor(getResources().getColor(
										R.color.white));
						((ViewHolderForCurriculum) v.getTag()).layout_header_holder
								.setBackgroundColor(getResources()
										.getColor(
												R.color.dark_blue_color_background));

					} else {
						((ViewHolderForCurriculum) v.getTag()).layout_topic_holder
								.setVisibility(View.GONE);

						((ViewHolderForCurriculum) v.getTag()).txt_unit_title
								.setTextColor(getResources().getColor(
										R.color.txt_dark_title));
						((ViewHolderForCurriculum) v.getTag()).layout_header_holder
								.setBackgroundColor(getResources().getColor(
										R.color.white));
					}
				}
			});

			// A section_visible value of "N" puts the section on screen. Other sections still get
			// a holder in hiddenViews but no view in the list.
			if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[i].section_visible.equalsIgnoreCase("N"))
				views.add(view);
		}

		return views;
	}

	/**
	 * Back always finishes this screen: it opens DashboardActivity when the course's is_dashboard
	 * flag is "Y" (ignoring case), otherwise Library.
	 */
	@Override
	public void onBackPressed() {
		if (FlipickStaticData.oStaticCourse.getIs_dashboard()
				.equalsIgnoreCase("Y")) {
			final Intent oIntent = new Intent(getApplicationContext(),
					DashboardActivity.class);
			startActivity(oIntent);
			finish();

		} else {
			final Intent oIntent = new Intent(getApplicationContext(),
					Library.class);
			startActivity(oIntent);
			finish();
		}
	}

	/**
	 * Appends the topic headers and subtopic rows of section position to layout_topic_holder, tags
	 * each row with its position, and wires the download, open and status clicks. It adds to
	 * whatever the holder already contains.
	 */
	private void addTopicView(int position,
			final LinearLayout layout_topic_holder) {
		View view_topic = null;
		last_updated_bottom = 0;
		Curriculum.Topic[] topics = FlipickStaticData.oStaticCourse.oCurriculum.Sections[position].Topics;

		for (int topic_count = 0; topic_count < topics.length; topic_count++) {
			if (!isLanguageArabic) {
				view_topic = inflater.inflate(R.layout.topic_layout, null);
			} else {
				view_topic = inflater.inflate(R.layout.topic_layout_ar, null);
			}
			FlipickTextView txt_topic_index = (FlipickTextView) view_topic
					.findViewById(R.id.txt_topic_index);
			FlipickTextView txt_topic_name = (FlipickTextView) view_topic
					.findViewById(R.id.txt_topic_name);
			LinearLayout layout = (LinearLayout) view_topic
					.findViewById(R.id.layout_sub_topic_holder);
			// Topic numbers start at 1 and appear only when the section has more than one topic.
			if (topics.length > 1) {
				txt_topic_index.setText(String.valueOf((topic_count + 1)));
			} else {
				txt_topic_index.setVisibility(View.GONE);
			}
			txt_topic_name.setText(topics[topic_count].Title);
			
			
			// A hidden topic's header is left out, but its subtopics are still checked one by one
			// against their own flag below, so visible ones appear under the previous header.
			if(topics[topic_count].topic_visible.equalsIgnoreCase("N"))
				layout_topic_holder.addView(view_topic);
			for (int sub_topic_count = 0; sub_topic_count < topics[topic_count].sub_topic.length; sub_topic_count++) {
				View view_sub_topic = null;
				if (!isLanguageArabic) {
					view_sub_topic = inflater.inflate(
							R.layout.sub_topic_layout, null);
				} else {
					view_sub_topic = inflater.inflate(
							R.layout.sub_topic_layout_ar, null);
				}

				FlipickTextView txt_sub_topic = (FlipickTextView) view_sub_topic
						.findViewById(R.id.txt_sub_topic);
				ImageView img_sub_topic = (ImageView) view_sub_topic
						.findViewById(R.id.img_sub_topic);
				ImageView img_asset_download = (ImageView) view_sub_topic.findViewById(R.id.img_asset_download);
				LinearLayout img_status_holder = (LinearLayout) view_sub_topic.findViewById(R.id.img_status_holder);
				ImageView img_status = (ImageView) view_sub_topic.findViewById(R.id.img_status);
				txt_sub_topic
						.setText(topics[topic_count].sub_topic[sub_topic_count].Detail);
				String assest_type = topics[topic_count].sub_topic[sub_topic_count].Type;
				String assest_downloaded = topics[topic_count].sub_topic[sub_topic_count].is_asset_downloaded;
				
				
				// The icon is chosen by Type, ignoring case. Four video types share one icon, and
				// any type not listed gets the article icon.
				if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("video") || topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("flipickVideo") || topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("mp4video") || topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("encryptedmp4video")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("teachingslide")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_teaching_slides));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("animation")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_two_d_animation));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("3danimation")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_three_d_animation));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("pdf")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_pdf));
				} else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("ppt")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_ppt));
				}
				else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("doc")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_doc));
				}
				else if (topics[topic_count].sub_topic[sub_topic_count].Type.equalsIgnoreCase("MCQ")) {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_mcq));
				}
				else {
					img_sub_topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_article));
				}
				
				// The download or delete icon appears only for content not read from the SD card,
				// and only for video, mp4video, teachingslide, animation and 3danimation.
				// flipickVideo and encryptedmp4video are not in this list.
				if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals("N"))
				{
					if(assest_type.equalsIgnoreCase("video") || assest_type.equalsIgnoreCase("mp4video") ||
						   assest_type.equalsIgnoreCase("teachingslide") || assest_type.equalsIgnoreCase("animation") || assest_type.equalsIgnoreCase("3danimation"))
					{
						// Shows download when the asset is not on the device and ZipUrl is not
						// "N", and shows delete when it is. Any other combination keeps the icon's
						// layout visibility.
						if(assest_downloaded.equals("N") && !topics[topic_count].sub_topic[sub_topic_count].ZipUrl.equals("N"))
						{
							img_asset_download.setVisibility(View.VISIBLE);
							img_asset_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.download_topic_pearson_blue));
						}
						else if(topics[topic_count].sub_topic[sub_topic_count].is_asset_downloaded.equals("Y"))
						{
							img_asset_download.setVisibility(View.VISIBLE);
							img_asset_download.setBackgroundDrawable(getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));
						}
					}
				}
				

				
				
				// With "Auto" or "None" completion the status icon is hidden. Otherwise it shows
				// completed when lrs_submitted is "Y" (ignoring case) and mark-as-complete
				// otherwise.
				if (FlipickStaticData.oStaticCourse
						.getLrs_completion().equals("Auto")
						|| FlipickStaticData.oStaticCourse
								.getLrs_completion().equals("None")) {

					img_status.setVisibility(View.GONE);

				} else {
					if (topics[topic_count].sub_topic[sub_topic_count].lrs_submitted
							.equalsIgnoreCase("Y")) {
						img_status
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.completed_pearson_blue));
					} else {
						img_status
								.setBackgroundDrawable(getResources()
										.getDrawable(
												R.drawable.mark_as_complete_pearson_blue));
					}
				}
				
				
				

				// Each row's position travels in this tag. The ids are set to the section index,
				// which setWebContain uses as the index into hiddenViews.
				Position_handler handler = new Position_handler();
				handler.section_no = position;
				handler.topic_no = topic_count;
				handler.sub_topic_no = sub_topic_count;
				handler.current_page_no = topics[topic_count].sub_topic[sub_topic_count].current_page_no;
				txt_sub_topic.setTag(handler);
				view_sub_topic.setTag(handler);
				view_sub_topic.setId(position);
				img_asset_download.setTag(handler);
				img_asset_download.setId(position);
				img_status.setTag(handler);
				img_status.setId(position);
				
				
				// The tagged position is copied into the shared fields before any task starts,
				// because the tasks and the dialog read those fields rather than the tag.
				img_asset_download.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						section_no = ((Position_handler) v.getTag()).section_no;
						topic_no = ((Position_handler) v.getTag()).topic_no;
						subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
						// Continues when content comes from the SD card, the asset is already on
						// the device, or the device is online. Otherwise the connection message is
						// shown.
						if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") || FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].is_asset_downloaded.equalsIgnoreCase("Y") || ConnectionDetector.IsInternetAvailable(context))
						{
								// An asset not yet on the device is downloaded. One already
								// downloaded gets a delete confirmation instead.
								if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].is_asset_downloaded.equalsIgnoreCase("N"))
								{
										new DownloadMobileAssestsAsync(context,v).execute();												
								}
								else
								{
										showDownloadDialog(v);											
								}
						}
						else
						{
								ConnectionDetector.DisplayInternetErrorMessage(context);
						}
					}
				});
				
				
				// The whole row and its text both open the subtopic through onClickForSubTopic
				// after setting the shared position.
				view_sub_topic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						section_no = ((Position_handler) v.getTag()).section_no;
						topic_no = ((Position_handler) v.getTag()).topic_no;
						subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
						onClickForSubTopic(v);
					}
				});

				txt_sub_topic.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						section_no = ((Position_handler) v.getTag()).section_no;
						topic_no = ((Position_handler) v.getTag()).topic_no;
						subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
						onClickForSubTopic(v);
					}
				});
				
				// Marks the tapped subtopic complete, subject to connectivity and, when the
				// course's previous_topic_completion is "Y", to the previous-topic rule. Only
				// entries whose lrs_submitted is exactly "N" are acted on.
				img_status.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						section_no = ((Position_handler) v.getTag()).section_no;
						topic_no = ((Position_handler) v.getTag()).topic_no;
						subtopic_no = ((Position_handler) v.getTag()).sub_topic_no;
						int current_page_no=((Position_handler) v.getTag()).current_page_no;
						String isSubtopicVisible = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_visible;
				// Offline, an entry not yet submitted is stored locally with the flags "N","Y" and
				// a toast is shown; under the previous-topic rule the rule's own branches store it
				// once the rule allows. PostPhoneLRSAsync later writes the reverse pair, "Y","N".
				if (ConnectionDetector.IsInternetAvailable(context) || FlipickStaticData.oStaticCourse.getPrevious_topic_completion().equals("Y")) {
					    if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].lrs_submitted
					    						.equals("N")) {

							if (FlipickStaticData.oStaticCourse
									.getPrevious_topic_completion().equals(
											"Y")) {


								// Index 0 is the first subtopic and has no previous page to check.
								// It is posted or stored only when the subtopic is visible.
								if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no==0)
								{
						          		if(isSubtopicVisible.equals("N"))
										{
											if (ConnectionDetector.IsInternetAvailable(context)) {
												new PostPhoneLRSAsync(context, v).execute();
												} else {
													String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
													FlipickError.DisplayErrorAsToast(context, "No internet connection available.");
													FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context, TopicID, "N", "Y");
												}


								}
									}
									else if(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no>0)
								{

									int topicID = Integer.parseInt(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID);
									int currentsubtopic_index=FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no;
									int current_pageno=FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].current_page_no;
									// The walk starts one page before this subtopic's
									// current_page_no, for example 5 checks list entries 4, 3 and
									// so on. The subtopic index is passed as the second argument.
									int previous_current_pages=current_pageno-1;
									
									Boolean ispreviousTopicCompleted = getIsPreviousTopicCompleted(previous_current_pages, currentsubtopic_index);

									if (ispreviousTopicCompleted) {

                              			if (ConnectionDetector.IsInternetAvailable(context)) {
											new PostPhoneLRSAsync(context, v).execute();
											} else {
												String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
												FlipickError.DisplayErrorAsToast(context, "No internet connection available.");
												FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context, TopicID, "N", "Y");
											}
										
									}

									else {

										// The toast appears when the nearest visible earlier page
										// has not been submitted. Nothing is posted or stored in
										// that case.
										FlipickError
												.DisplayErrorAsToast(
														context,
														"Please complete previous topic");
									}

								}

							} else {

								// Reached only when previous_topic_completion is not "Y", which
								// means the outer check found the device online. Connectivity is
								// checked again before posting.
								if (ConnectionDetector
										.IsInternetAvailable(context))
									new PostPhoneLRSAsync(context, v).execute();

							}

						}

					} else if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].lrs_submitted.equals("N")) {

						String TopicID = FlipickStaticData.oStaticCourse
								.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;

						FlipickError.DisplayErrorAsToast(context,
								"No internet connection available.");

						FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no]
								.UpdateLRSEntryintoDB(context, TopicID, "N",
										"Y");

					}

				}
								
				});
				
				
					// Only visible subtopics are added to the screen and to sub_views, so
					// setWebContain can highlight only rows that are shown.
					if(topics[topic_count].sub_topic[sub_topic_count].subtopic_visible.equalsIgnoreCase("N"))
					{
						sub_views.add(view_sub_topic);
						layout_topic_holder.addView(view_sub_topic);
					}
			}
		}
		
	}

	// Walks back to the nearest visible page and reports whether it was submitted
	public Boolean getIsPreviousTopicCompleted(int subtopicID,
			int current_pageno) {

		// Starts at index subtopicID in PageXHTMLList and stops at the first entry whose
		// istopicVisible is "N", the same flag value that puts sections, topics and subtopics on
		// screen. The result is that entry's LRSSubmitted. If no entry qualifies, or subtopicID is
		// negative, the answer is true. subtopicID must be below the list size. Example: from 4,
		// if entry 4 is flagged "Y" and entry 3 is "N" with LRSSubmitted "Y", the result is true.
		// subtopicID counts pages in book order; an Arabic list is reversed, so its entry is read
		// from the other end.
		for(int i = subtopicID; i >= 0; i--) {
			// Example: with 10 entries, book-order index 4 reads list index 10 - 1 - 4 = 5 in the
			// reversed Arabic list.
			int page = isLanguageArabic ? FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.size() - 1 - i : i;
			String isSubtopicVisible = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(page).istopicVisible;
			String isSubtopicSubmitted = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(page).LRSSubmitted;
			String s=FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList.get(page).Topic_Detail;
			
			if(isSubtopicVisible.equals("N"))
			{
				
				if(isSubtopicSubmitted.equals("N"))
				{
					return false;
				}
				else
				{
					return true;
				}
				
			}
		}
		return true;
	}
	
	

	/**
	 * Asks before deleting the downloaded asset of the subtopic named by the shared position
	 * fields. Those fields were set by the click just before. Yes starts
	 * DeleteMobileAssestAsynkTask on the tapped icon, and No only dismisses.
	 */
	private void showDownloadDialog(final View view)
	{
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
	     builder.setTitle("Confirmation");
		 String Type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
	     builder.setMessage("After deleting this " + Type + " it will not play in offline mode unless you download it again, do you still want to continue?");
	     builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 new DeleteMobileAssestAsynkTask(view).execute();
			}
	     }
	     );
	     builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
	     }
	     );
	     builder.show();
		 
	}
	
	/**
	 * Turns the display rotation into an ActivityInfo orientation and also stores it in the
	 * orientation field. The first branch covers devices whose natural orientation is portrait,
	 * that is taller than wide at 0 or 180 degrees. The second covers devices whose natural
	 * orientation is landscape, where each rotation maps to the next orientation.
	 */
	private int getScreenOrientation() {

		int rotation = getWindowManager().getDefaultDisplay().getRotation();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// Example: a device that is wider than tall at rotation 0 fails both tests, so a turn to
		// 90 degrees gives SCREEN_ORIENTATION_PORTRAIT from the second switch.
		if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width)
				|| ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)) {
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
			}
		}

		return orientation;

	}

	/**
	 * Stores and shows the given position. Out-of-range indexes return before anything changes.
	 * Otherwise the position is saved to the course and the database, the matching row is
	 * highlighted and all others are set to white, and when is_from_np is true the view is
	 * scrolled.
	 */
	private void setWebContain(int section_no, int topic_no, int subtopic_no,
			boolean is_from_np) {
		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections.length <= section_no)
			return;
		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics.length <= topic_no)
			return;
		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic.length <= subtopic_no)
			return;

		Course course = FlipickStaticData.oStaticCourse;
		// Saved in the same "section,topic,subtopic" form that setupUI parses on the next start.
		course.setCurrent_page_no(section_no + "," + topic_no + ","
				+ subtopic_no);
		course.updateCourseInDB(context, course);
		for (View view : sub_views) {
			Position_handler handler = (Position_handler) view.getTag();
			// Rows are matched against the fields, not the parameters. Both callers have just set
			// the fields to the same values.
			if (handler.section_no == this.section_no
					&& handler.topic_no == this.topic_no
					&& handler.sub_topic_no == this.subtopic_no) {
				view.setBackgroundColor(getResources().getColor(
						R.color.sub_title_gry));

				// The row's id is its section index, so it also selects the section holder below.
				int position = view.getId();
				// Scrolling to current topic
				if (is_from_np) {

					sub_title_view = view;
					// getBottom is relative to the row's parent. For topic 0 it stands alone, for
					// example 120 stays 120. For later topics the stored offset is added.
					int scroll_to = view.getBottom();
					// Add section and topic titles
					if (handler.topic_no > 0) {
						scroll_to += last_updated_bottom;
					}
					last_updated_bottom = scroll_to;

					if (scroll_to > 0) {
						sub_title_view = null;
					}

					// Add space for topic and section titles
					if (hiddenViews.size() == 1) {
						// Example: in a single-section course, topic 2 of section 0 adds 200. With
						// several sections, a row in section 3 adds 150 instead.
						scroll_to += (handler.section_no + handler.topic_no)
								* 100;
					} else {
						scroll_to += position * 50;
					}
					scroll_view_curriculum.scrollTo(0, scroll_to);
				} else {
					sub_title_view = null;
				}
				// If the row's section is collapsed, every section is collapsed and restyled and
				// this one is expanded, matching the header click styling.
				if (hiddenViews.get(position).layout_topic_holder
						.getVisibility() == View.GONE) {
					for (ViewHolderForCurriculum temp_holderForCurriculum : hiddenViews) {
						temp_holderForCurriculum.layout_topic_holder
								.setVisibility(View.GONE);
						temp_holderForCurriculum.layout_header_holder
								.setBackgroundColor(getResources().getColor(
										R.color.white));
						temp_holderForCurriculum.txt_unit_title
								.setTextColor(getResources().getColor(
										R.color.txt_dark_title));
						temp_holderForCurriculum.img_down_arrow
								.setBackgroundDrawable(getResources()
										.getDrawable(R.drawable.dropdown_icon));
					}

					hiddenViews.get(position).layout_topic_holder
							.setVisibility(View.VISIBLE);
					hiddenViews.get(position).txt_unit_title
							.setTextColor(getResources()
									.getColor(R.color.white));
					hiddenViews
							.get(position)
							.layout_header_holder
							.setBackgroundColor(
									getResources()
											.getColor(
													R.color.dark_blue_color_background));
					hiddenViews
							.get(position)
							.img_down_arrow
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.dropdown_icon_white));
				}
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.white));
			}
		}
	}

	/**
	 * Per-section views the accordion toggles and restyles, reached through view tags and through
	 * hiddenViews by section index.
	 */
	class ViewHolderForCurriculum {
		View layout_topic_holder;
		View layout_header_holder;
		FlipickTextView txt_unit_title;
		ImageView img_down_arrow;
	}

	/**
	 * Tag on each subtopic row's views. current_page_no is copied from the subtopic and feeds the
	 * previous-topic check.
	 */
	class Position_handler {
		int section_no;
		int topic_no;
		int sub_topic_no;
		int current_page_no;
	}

	/**
	 * Opens the page viewer at a PageXHTMLList index, passing the current position as strings and
	 * marking the start as a subtopic click from this screen. finish is called first, and the
	 * slide animation is set after startActivity.
	 */
	private void RedirectViewPagerMobileActivity(int currentPagePosiotn) {
		
		finish();
		
		final Intent oIntent = new Intent(getApplicationContext(),
				ViewPagerMobileActivity.class);
		final Bundle oBundle = new Bundle();
		oBundle.putString("CurrentPage",
				String.valueOf(currentPagePosiotn));
		oBundle.putBoolean("is_subtopicClicked", true);
		oBundle.putString("SectionNo", String.valueOf(section_no));
		oBundle.putString("TopicNo", String.valueOf(topic_no));
		oBundle.putString("SubtopicNo", String.valueOf(subtopic_no));
		oBundle.putString("Activity", "CurriculumMobile");
		oIntent.putExtras(oBundle);
		startActivity(oIntent);
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
	}

	/**
	 * Opens the tapped subtopic. It highlights and saves the position without scrolling, works out
	 * folder and link names from PageLink, finds the subtopic's page in PageXHTMLList and opens
	 * the viewer there.
	 */
	public void onClickForSubTopic(View v) {

		String s = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
		
		
		setWebContain(((Position_handler) v.getTag()).section_no,
				((Position_handler) v.getTag()).topic_no,
				((Position_handler) v.getTag()).sub_topic_no, false);

		String FolderName = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;

		String TopicID = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;

		// Keeps the last path segment without its extension, for example "a/b/page.xhtml" becomes
		// "page".
		FolderName = FolderName.split("/")[FolderName.split("/").length - 1];
		int pos = FolderName.lastIndexOf(".");
		if (pos != -1) {
			FolderName = FolderName.substring(0, pos);
		}

		// Free subtopics (PriceType "F") and purchased courses take the first branch. Otherwise
		// FolderName is rebuilt from the part of PageLink before "?org".
		if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PriceType
				.equalsIgnoreCase("F")
				|| FlipickStaticData.oStaticCourse.getIs_course_purchased()
						.equalsIgnoreCase("true")) {
			String page_link_name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;

			if (FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type
					.equalsIgnoreCase("MCQ")) {
				if (page_link_name.contains("?org")) {
					// Example: "x/buy.html?org/y/z.xhtml" splits into buy_url "x/buy.html" and
					// org_url "/y/z.xhtml", and org_url is then trimmed to "z".
					String[] Splitting_url = page_link_name.split("\\?org");
					String buy_url = Splitting_url[0];
					String org_url = Splitting_url[1];
					org_url = org_url.split("/")[org_url.split("/").length - 1];
					int len = org_url.lastIndexOf(".");
					if (len != -1) {
						org_url = org_url.substring(0, len);
					}

				}
			} else {

				if (page_link_name.contains("?org")) {
					String[] Splitting_url = page_link_name.split("\\?org");
					String buy_url = Splitting_url[0];
					String org_url = Splitting_url[1];
					org_url = org_url.split("/")[org_url.split("/").length - 1];
					int len = org_url.lastIndexOf(".");
					if (len != -1) {
						org_url = org_url.substring(0, len);
					}

				}
			}

		} else {
			String page_link_name = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].PageLink;
			String buy_url = "";
			if (page_link_name.contains("?org")) {
				String[] Splitting_url = page_link_name.split("\\?org");
				buy_url = Splitting_url[0];
				String org_url = Splitting_url[1];
			}
			FolderName = buy_url;
			FolderName = FolderName.split("/")[FolderName.split("/").length - 1];
			pos = FolderName.lastIndexOf(".");
			if (pos != -1) {
				FolderName = FolderName.substring(0, pos);
			}

		}

		// Takes the first page whose Topic_ID equals the subtopic's topicID. If none matches, the
		// viewer opens at index 0. The index is into the list as stored, so for Arabic it is the
		// reversed position.
		int currentposition = 0;
		for (int i = 0; i < FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
				.size(); i++) {

			String Page_topic_id = FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList
					.get(i).Topic_ID;
			if (TopicID.equals(Page_topic_id)) {
				currentposition = i;
				break;
			}
		}
		

		RedirectViewPagerMobileActivity(currentposition);

	}

	@Override
	public void onClick(View view) {
		// The drawer and the navigation button do the same thing: FlipickApplication sets up the
		// drawer and toggles it. The menu button opens the settings popup anchored on itself. All
		// three cast the application context to FlipickApplication.
		if (view == layout_navigation_drawer) {
			((FlipickApplication) getApplicationContext())
					.NavigationDrawerSetupUI(context);
			((FlipickApplication) getApplicationContext())
					.ShowHideNavigation(layout_navigation_drawer, tp_background,
							context, layout_discover_course);
		} else if (view == layout_btn_menu) {
			((FlipickApplication) getApplicationContext())
					.setupPopupWindowOnSettings(view, context);
		} else if (view == layout_navigation_button) {
			((FlipickApplication) getApplicationContext())
					.NavigationDrawerSetupUI(context);
			((FlipickApplication) getApplicationContext())
					.ShowHideNavigation(layout_navigation_drawer, tp_background,
							context, layout_discover_course);
		}

	}

	
	/**
	 * Deletes the current subtopic's downloaded asset in the background. Errors are reported
	 * through the shared static FlipickStaticData.ThreadMessage, which onPostExecute reads and
	 * then clears.
	 */
	class DeleteMobileAssestAsynkTask extends AsyncTask<String,String,String>
	{
		View view = null;
		public DeleteMobileAssestAsynkTask(View v)
		{
			view = v;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			// The progress bar is started on the static context, which must be an Activity.
			FlipickProgressBar.StartProgressBar((Activity) CurriculumMobileActivity.context);
		}

		@Override
		protected String doInBackground(String... params) {
			try
			{
				try
				{
					// Reads the position fields when the background step runs, so it acts on
					// whatever subtopic they name at that moment.
					FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DeleteAsset(context,is_mobile,orientation,BookType);
				}
				catch(Throwable e)
				{
					// A throwable without a message still gets a text, so the result check can
					// tell failure from success.
					if(e.getMessage() == null)
					{
						FlipickStaticData.ThreadMessage = "An error occured.";
					}
					else
					{
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}
			}
			catch(Exception e)
			{
				if(e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage = "An error occured.";
				}
				else
				{
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// With no recorded message the icon switches back to the download drawable. Otherwise
			// the message is shown as a toast. Both shared messages are cleared either way.
			if(FlipickStaticData.ThreadMessage == "")
			{
				view.setBackground(CurriculumMobileActivity.context.getResources().getDrawable(R.drawable.asset_download));
			}
			else
			{
				FlipickError.DisplayErrorAsToast(CurriculumMobileActivity.context, FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.progressMessage = "";
			FlipickStaticData.ThreadMessage = "";
		}
		
	}
	
	
	/**
	 * Downloads the current subtopic's asset, then on success opens it. Its own context field
	 * shadows the activity's static context.
	 */
	class DownloadMobileAssestsAsync extends AsyncTask<String,String,String>
	{
		View view = null;
		Context context;
		public DownloadMobileAssestsAsync(Context oContext,View v)
		{
			this.context = oContext;
			this.view = v;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try
			{
				try
				{
					// Like the delete task, it reads the shared position fields when it runs in
					// the background.
					FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].DonwloadAsset(context,is_mobile,orientation,BookType);
				}
				catch(Throwable e)
				{
					if(e.getMessage() == null)
					{
						FlipickStaticData.ThreadMessage = "Null Pointer Execption";
					}
					else
					{
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}
			}
			catch(Exception e)
			{
				if(e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage = "Null Pointer Execption";
				}
				else
				{
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(FlipickStaticData.ThreadMessage == "")
			{
				try
				{
					// After a successful download the Downloads folder under ContentRootPath is
					// removed. A failure there is only logged and does not stop the rest.
					FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath + "/Downloads/"));
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				view.setBackground(context.getResources().getDrawable(R.drawable.delete_downloaded_pearson_blue));
				// The icon still carries its Position_handler tag, so onClickForSubTopic can open
				// the subtopic that was just downloaded.
				onClickForSubTopic(view);
			}
			else
			{
				FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}
	
	/**
	 * Builds the section list like DrawCurriculum, but as a task: initDrawerView runs in
	 * doInBackground, and the views are added and highlighted in onPostExecute.
	 */
	class UpdateUICurriculumAsynkTask extends AsyncTask<String, String, String> {
		List<View> views;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) CurriculumMobileActivity.context);
		}

		@Override
		protected String doInBackground(String... params) {

			views = initDrawerView();
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			for (View view : views)
				layout_curriculum_list_tab.addView(view);

			if (!getResources().getBoolean(R.bool.isTablet)) {
				layout_curriculum_holder.setVisibility(View.VISIBLE);
				layout_curriculum_list_tab.setVisibility(View.VISIBLE);
			}

			if (FlipickStaticData.oStaticCourse.oCurriculum.Sections.length > 0) {
				txt_nodata_found.setVisibility(View.GONE);
				if (section_no < hiddenViews.size())
					addTopicView(section_no, (LinearLayout) hiddenViews.get(section_no).layout_topic_holder);
				setWebContain(section_no, topic_no, subtopic_no, true);
			} else {
				layout_curriculum_holder.setVisibility(View.GONE);
				txt_nodata_found.setVisibility(View.VISIBLE);
			}
			
			
			FlipickStaticData.progressMessage = "";
		}
		
		
	}

	/**
	 * Builds one section's rows after a header or title click. The folder path argument is not
	 * kept. onPostExecute hides the overlay and spinner that the click showed.
	 */
	class UpdateSubtopicsAsyncTask extends AsyncTask<String,String,String> {
    int sectionPosition=0;
	LinearLayout layout_holder;
	
		   public UpdateSubtopicsAsyncTask(int position,LinearLayout Linearlayout_holder, String FolderPath) {
			sectionPosition=position;
			layout_holder=Linearlayout_holder;
		}

		@Override  
		protected void onPreExecute() { 
		 super.onPreExecute();

		}
		@Override
		protected String doInBackground(String...strings) {			
			// Views must be built on the UI thread
			CurriculumMobileActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Rows are appended to the holder passed in, which is the clicked section's
					// topic holder.
					addTopicView(sectionPosition, layout_holder);
				}
			});
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			tp_background_cm.setVisibility(View.GONE);
			layout_progress_bar_holder.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Posts the current subtopic's completion to the LRS, marks it submitted in the database, and
	 * then turns the tapped status icon into the completed icon.
	 */
	class PostPhoneLRSAsync extends AsyncTask<String,String,String>
	{
		View view = null;
		Context context;
		public PostPhoneLRSAsync(Context oContext,View v)
		{
			this.context = oContext;
			this.view = v;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			FlipickProgressBar.StartProgressBar((Activity) context);
		}

		@Override
		protected String doInBackground(String... params) {
			try
			{
				try
				{
					String topic_id = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].topicID;
					String topic_name =  FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Detail;
					String module_type = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].Type;
					String Subtopic_Index = String.valueOf(FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].subtopic_index_no);
					// The learner's first name and email come from the current user of
					// FlipickApplication and are sent with the statement.
					String username = ((FlipickApplication) getApplicationContext()).getCurrentUser().FirstName;
					String useremail = ((FlipickApplication) getApplicationContext()).getCurrentUser().Email;
					LRS oLrs = new LRS();
					oLrs.GetPrefrencesValues(context);
					oLrs.SubTopicFromCurriculumCompleted(username, useremail,topic_name,module_type,Subtopic_Index);
					// The flag pair "Y","N" is the reverse of the "N","Y" stored for offline
					// entries.
					FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_no].Topics[topic_no].sub_topic[subtopic_no].UpdateLRSEntryintoDB(context, topic_id, "Y", "N");
					// Reloads the curriculum and page list after the submission, so later
					// previous-topic checks and redraws see the new LRS state. The reload replaces
					// oCurriculum with a new object, and reverses an Arabic list as onCreate does.
					FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context, FlipickStaticData.oStaticCourse);
					FlipickStaticData.oStaticCourse.oCurriculum.PopulatePageXHTMLArray(context);
					if (isLanguageArabic)
						Collections.reverse(FlipickStaticData.oStaticCourse.oCurriculum.PageXHTMLList);
				}
				catch(Throwable e)
				{
					if(e.getMessage() == null)
					{
						FlipickStaticData.ThreadMessage = "Null Pointer Execption";
					}
					else
					{
						FlipickStaticData.ThreadMessage = e.getMessage();
					}
				}
			}
			catch(Exception e)
			{
				if(e.getMessage() == null)
				{
					FlipickStaticData.ThreadMessage = "Null Pointer Execption";
				}
				else
				{
					FlipickStaticData.ThreadMessage = e.getMessage();
				}
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// With no recorded error the status icon shows completed. Otherwise a long toast shows
			// the message. Both shared messages are then cleared for the next task.
			if(FlipickStaticData.ThreadMessage == "")
			{
					view.setBackground(context.getResources().getDrawable(R.drawable.completed_pearson_blue));	
			}
			else
			{
				FlipickError.DisplayErrorAsLongToast(context, FlipickStaticData.ThreadMessage);
			}
			FlipickStaticData.ThreadMessage = "";
			FlipickStaticData.progressMessage = "";
		}
	}

}
