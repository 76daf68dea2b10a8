/*
 * Shows a course's dashboard as an expandable list and starts the screen or task that a tapped
 * entry calls for. onCreate checks that the content root exists, and hands control back to
 * RunFlipickApp when it does not; otherwise getDashboardListAsync reads the course's dashboard
 * XML, fetching and saving it first when it is missing and the device is online. It then parses
 * the XML into dashboard, item and test lists and builds the list groups from them. The click
 * listeners index back into those same lists by group and child position, so their order must
 * match the built groups. Background tasks report failure through the shared static
 * FlipickStaticData.ThreadMessage, which each onPostExecute shows as a toast and then resets to
 * empty.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvitra.adapters.ExpandListAdapter;
import com.selvitra.config.Assignment;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.Course;
import com.selvitra.config.DashboardListResponse;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickHTTPService;
import com.selvitra.config.FlipickIO;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.LRS;
import com.selvitra.config.SyncApplicationWithServer;
import com.selvitra.config.User;
import com.selvitra.config.XMLParser;
import com.selvitra.custom_view.FlipickTextView;
import com.selvitra.database.DatabaseInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Handles taps on the back and menu controls in the title bar; taps on list rows are handled by
 * listeners attached after the dashboard has loaded.
 */
public class DashboardActivity extends Activity implements View.OnClickListener {

	private LinearLayout layout_back_navigation;
	private RelativeLayout layout_btn_menu;
	private FlipickTextView txt_screen_title ;
	private ExpandableListView ExpandList ; 
	private ExpandListAdapter ExpAdapter; 
	/**
	 * Groups built by SetStandardGroups, one per dashboard entry in dashboard order, which the
	 * adapter displays.
	 */
	private ArrayList<Parent> ExpListItems; 
	/**
	 * Items shown under an on-demand test group; onChildClick uses the child position directly as
	 * an index into this list, so its order must match the built children.
	 */
	public ArrayList<DashboardListResponse.ItemList> cItemList=null;
	/**
	 * All scheduled tests across every group; a scheduled group shows only the tests whose GroupId
	 * matches its own, and onChildClick rebuilds that same filtered list to resolve a child
	 * position.
	 */
	public ArrayList<DashboardListResponse.TestList> cTestList_All= new ArrayList<DashboardListResponse.TestList> ();
	/**
	 * Top-level dashboard entries; the group position passed to the list listeners is used as an
	 * index here, which holds because SetStandardGroups adds one group per entry in this order.
	 */
	public ArrayList<DashboardListResponse.DashboardList> cDashboardList = null;
	Context context;
	DashboardListResponse oDashboardListResponse ;
	/**
	 * Package path taken from the random-questions response; because it is a field, it keeps its
	 * previous value when the response's first string element has no text.
	 */
	String zip_file_path = null;
	Assignment assignment = new Assignment();
	String start_date = "";
	String End_date = "";
	String start_time = "";
	String end_time = "";
	String professor_name = "";

	/**
	 * Set by GetScheduleTest.doInBackground from its parameter and read again in onPostExecute, so
	 * that the same test is loaded and opened.
	 */
	String testMasterId = null;

	/**
	 * Alias of the last tapped group, which is forwarded to the overall-performance screen.
	 */
	String stParentItemName="";
	/**
	 * Set to "Yes" by CheckIsSheduleTestorQbankPresent and never reset to "No"; the value is
	 * passed as a string to the overall-performance screen.
	 */
	String IsscheduledtestPresent="No";
	String IsQbankPresent="No";

	/**
	 * Loaded in onCreate; its UserId is used when fetching the dashboard, and its StudentType
	 * decides whether the exam-pattern item may open.
	 */
	User oUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboardactivity);
		context = this;

		// Without the content root nothing can be read, so all view setup is skipped and control
		// goes back to the app's start screen.
		File oFile = new File(FlipickConfig.ContentRootPath);
		if(!oFile.exists())
			ReloadApp();
		else
		{
			// Phones are locked to portrait; tablets keep whatever orientation the system allows.
			if(!getResources().getBoolean(R.bool.isTablet))
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ExpandList = (ExpandableListView)findViewById(R.id.exp_list); 

			layout_back_navigation = (LinearLayout) findViewById(R.id.layout_back_navigation);
			layout_back_navigation.setVisibility(View.VISIBLE);
			layout_back_navigation.setOnClickListener(this);		

			layout_btn_menu = (RelativeLayout) findViewById(R.id.layout_btn_menu);
			layout_btn_menu.setOnClickListener(this);
			txt_screen_title = (FlipickTextView) findViewById(R.id.txt_screen_title);
			// The title comes from the course held in FlipickStaticData, which must already be set
			// when this activity starts.
			txt_screen_title.setText(FlipickStaticData.oStaticCourse.getCourse_name());

			// User info must be loaded before the background task starts, because
			// saveDashboardOffline reads oUser.UserId.
			oUser = new User(context);
			oUser.GetUserInfo();	
			// Loading runs off the main thread because it may do network and file work; the list
			// views are filled later through runOnUiThread.
			new getDashboardListAsync().execute();
		}
	}

	private void ReloadApp()
	{
		// Runs on a separate thread so that the short wait does not block the main thread.
		Thread background = new Thread(new Runnable() {
			public void run() {				
				try {
					// Short pause before restarting the app
					Thread.sleep(500);
					finish();
					Intent homepage = new Intent(getApplicationContext(),RunFlipickApp.class);				
					// CLEAR_TOP removes any activities above an existing RunFlipickApp instance,
					// so the app starts again from that screen.
					homepage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);				
					startActivity(homepage);							
				} catch (Throwable t) {
					// Any failure here is only printed to the log.
					t.printStackTrace();
				} 								
			}
		});
		background.start();	
	}

	/**
	 * Requests the random question set for one test from the service and returns the reply parsed
	 * as a DOM. The path segments come from string resources, and the isEncrypted query flag asks
	 * for the encrypted form. The HTTP helper's getDashboardList call is reused to fetch this URL,
	 * and GetScheduleTest reads the package path from the first string element of the result.
	 */
	public Document getGetRandQuestions(Context context, String TestmasterId) throws Throwable {
		String RequestXML = "";
		RequestXML = FlipickConfig.ServiceUrl + "/"
				+ context.getResources().getString(R.string.questions) + "/"
				+ context.getResources().getString(R.string.randomquestion) + "/" + TestmasterId + "?isEncrypted=true"; 

		FlipickHTTPService httpService = new FlipickHTTPService();
		String ResponseXml = httpService.getDashboardList(RequestXML);
		XMLParser parser = new XMLParser();
		Document oDocCourseList = parser.getDomElement(ResponseXml); // getting
																// DOM element
		return oDocCourseList;
	}


	/**
	 * Called by getDashboardListAsync only when the course's dashboard XML is missing and the
	 * device is online. It first reloads the course from the database and replaces
	 * FlipickStaticData.oStaticCourse, so the flags checked here are current. When the course's
	 * dashboard flag is not Y, no file is written.
	 */
	private void saveDashboardOffline() throws Throwable
	{
		Course course = new Course();
		course = course.getCourseFromDB(getApplicationContext(),FlipickStaticData.oStaticCourse.getCourse_id());
		FlipickStaticData.oStaticCourse = course;
		// The dashboard file lives at <root>/Courses/<id>/<id>.xml; getDashboardListAsync builds
		// the same path and must stay in step with it.
		String DashboardPath = FlipickConfig.ContentRootPath +"/Courses/"+course.getCourse_id() +"/"+ course.getCourse_id()+".xml";	
		File oDashbord=new File(DashboardPath);
		if(!oDashbord.exists())
		{	
			if(course.getIs_dashboard().equalsIgnoreCase("Y"))
			{
				String osdCardCoursePath = FlipickConfig.CourseMaterialRootPath + "/Courses/"+course.getCourse_id();
				File osdCardFolderPath = new File(osdCardCoursePath);
				// For content flagged B or Y whose SD-card folder exists, the fetched list is
				// saved, read back from disk, reshaped by Dashboard_Structure and saved again at
				// the same path, so the file ends up holding only the restructured document.
				if((course.getLocalContentFromSDCard().equalsIgnoreCase("B") || course.getLocalContentFromSDCard().equalsIgnoreCase("Y")) && osdCardFolderPath.exists())
				{
					DashboardListResponse oDashboardListResponse = new DashboardListResponse();
					Document oDocumentCourseList;
					oDocumentCourseList = FlipickIO.getDashboardList(this,course.getCourse_id(),oUser.UserId);
					FlipickIO.SaveXMLFileFromDocument(DashboardPath, oDocumentCourseList);
					Document oXMLDoc = FlipickIO.GetDocumentFromFile(DashboardPath);		
					Document otempDashboard_Structure =oDashboardListResponse.Dashboard_Structure(oXMLDoc, context);

					// Overwrites the raw list written just above.
					FlipickIO.SaveXMLFileFromDocument(DashboardPath, otempDashboard_Structure);
				}
				else
				{
					// All other courses keep the fetched list exactly as returned.
					Document oDocumentCourseList;
					oDocumentCourseList = FlipickIO.getDashboardList(this,course.getCourse_id(),oUser.UserId);
					FlipickIO.SaveXMLFileFromDocument(DashboardPath, oDocumentCourseList);
				}			
			}		    
		}		
	}


	/**
	 * Sets the two presence flags from the dashboard entry types: scheduledtest marks scheduled
	 * tests and ondemandtest marks the question bank. The flags only move from No to Yes, so a
	 * later call with another list cannot clear them, and an empty list leaves both at No.
	 */
	public void CheckIsSheduleTestorQbankPresent(ArrayList<DashboardListResponse.DashboardList> cDashboardList)
	{
		for(int i=0;i<cDashboardList.size();i++)
		{
			String TestType=cDashboardList.get(i).Dashboard_Type;
			if(TestType.equalsIgnoreCase("scheduledtest"))
			{
				IsscheduledtestPresent="Yes";
			}
			else if(TestType.equalsIgnoreCase("ondemandtest"))
			{
				IsQbankPresent="Yes";
			}
		}		
	}

	@Override
	protected void onStart() {
		super.onStart();			 
	}


	/**
	 * Refreshes the current course's subtopic completion from the LRS, and does nothing when the
	 * course's lrs_completion is None. The query asks for short experienced-module records for the
	 * user's email and the configured LRS id. A null reply leaves the curriculum unchanged;
	 * otherwise the curriculum is reloaded from the database first, and the server's completion
	 * data is then applied on top of it.
	 */
	public void GetLRSSubtopicdeatilsFromServer(final Context context) throws Throwable
	{
		//---------if Course has LRS
		if(!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None") )
		{
			// The email comes from the current user held by FlipickApplication.
			String UserEmail = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().Email;
			LRS oLRS = new LRS();
			String LRSURL = FlipickConfig.getLRSURL(context);
			String ID = FlipickConfig.getLRSID(context);
			String RequestXML = LRSURL+"getDetails?"+FlipickConfig.GetLRSSubtopicCompleted +FlipickStaticData.oStaticCourse.getCourse_id()+
					"&mbox="+UserEmail+"&verb=experienced&type=module&isShort=1&lrs="+ID;
			
			String ResponseXml = oLRS.GetLRSSubtopicCompletion(RequestXML);
			if(ResponseXml!=null)
			{
				FlipickStaticData.oStaticCourse.oCurriculum= FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);	
				FlipickStaticData.oStaticCourse.oCurriculum.parseSubtopicfromServer(context, ResponseXml);
			}
		}
	}


	/**
	 * Used after a Flipick-type course download. It records the course attempt through both
	 * CourseAttempted overloads, the second of which carries the topic count, and then fetches and
	 * applies subtopic completion in the same way as GetLRSSubtopicdeatilsFromServer. Unlike that
	 * method, it does not reload the curriculum from the database, so the curriculum must already
	 * be configured, which the caller does just before.
	 */
	public void PostandGetLRSFromServer( final Context context
			,String UserName, String UserEmail, int count ) throws Throwable
			{

		LRS oLRS = new LRS();
		// Loads the stored preference values into oLRS before it posts the attempt records.
		oLRS.GetPrefrencesValues(context);
		oLRS.CourseAttempted(UserName,UserEmail);
		oLRS.CourseAttempted(UserName,UserEmail,count);
		String LRSURL = FlipickConfig.getLRSURL(context);
		String ID = FlipickConfig.getLRSID(context);
		String RequestXML = LRSURL+"getDetails?"+FlipickConfig.GetLRSSubtopicCompleted +FlipickStaticData.oStaticCourse.getCourse_id()+
				"&mbox="+UserEmail+"&verb=experienced&type=module&isShort=1&lrs="+ID;
		String ResponseXml = oLRS.GetLRSSubtopicCompletion(RequestXML);
		FlipickStaticData.oStaticCourse.oCurriculum.parseSubtopicfromServer(context, ResponseXml);
			}



	/**
	 * Walks every section, passage and question of FlipickStaticData.oAssignment to count the
	 * questions and total the marks, and stores both in FlipickStaticData. Each passage adds its
	 * question count times its section's right-answer marks, and the running total is truncated to
	 * int after every passage. With marks of 0.5 and two passages of 3 questions, the first gives
	 * (int)1.5 = 1 and the second (int)(1.5 + 1) = 2. A marks string that is not a number throws
	 * NumberFormatException.
	 */
	private int getTotalNumberOFQuestion() {
		int count = 0;
		int total_marks = 0;

		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++) {
				for (int k = 0; k < FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size(); k++) 
				{			
					count++ ;
				}
				float size = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size(); 
				float qn_marks = Float.parseFloat(FlipickStaticData.oAssignment.section_array.get(i).getRightAnserMarks()) ;
				total_marks = (int)(qn_marks*size + total_marks);					
			}			
		}
		FlipickStaticData.total_marks = total_marks;
		FlipickStaticData.totalNo_of_Question = count ; 
		return 	 count ;	
	}

	/**
	 * Builds one Parent per dashboard entry, in order, so group positions match cDashboardList
	 * indices. When an entry has no icon URL, the image is picked by type with a fallback, and the
	 * info indicator is hidden if there is no info text; tutorial entries always hide it. Children
	 * are added only for on-demand groups, from cItemList, and for scheduled-test groups, from the
	 * tests whose GroupId matches. Any exception ends the loop, and the groups built so far are
	 * returned.
	 */
	public ArrayList<Parent> SetStandardGroups() {

        ArrayList<Parent> list = new ArrayList<Parent>();
        ArrayList<Child> ch_list;
		ArrayList<Parent> gr_list = new ArrayList<Parent>();
		int i=0,j=0,t=0;
		try{
			for(i=0;i<cDashboardList.size();++i){
			        Parent gru = new Parent();
					gru.setDashboardItem_Name(cDashboardList.get(i).Dashboard_Alias);
					if(cDashboardList.get(i).Dashboard_Info!=null){
						gru.setParent_Info(cDashboardList.get(i).Dashboard_Info);
					}else{
						gru.setParent_Info(null);
					}
					if(cDashboardList.get(i).Dashboard_IconUrl == null){
						if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("ondemandtest")){
							gru.setDashboardItem_Image(R.drawable.qbank);
							if(cDashboardList.get(i).Dashboard_Info ==null){gru.setVisiblity_I(View.GONE);}
						}else if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("scheduledtest")){
							gru.setDashboardItem_Image(R.drawable.scheduledtest);
							if(cDashboardList.get(i).Dashboard_Info ==null){gru.setVisiblity_I(View.GONE);}
						}else if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("overallperformance")){
							gru.setDashboardItem_Image(R.drawable.overallperformance);
							if(cDashboardList.get(i).Dashboard_Info ==null){gru.setVisiblity_I(View.GONE);}
						}else if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("myquestions")){
							gru.setDashboardItem_Image(R.drawable.myquestions);
							if(cDashboardList.get(i).Dashboard_Info ==null){gru.setVisiblity_I(View.GONE);}
						}else if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("myhistory")){
							gru.setDashboardItem_Image(R.drawable.mytesthistory);
							if(cDashboardList.get(i).Dashboard_Info ==null){gru.setVisiblity_I(View.GONE);}
						}else if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("testyourself")){
							gru.setDashboardItem_Image(R.drawable.faqs);
							if(cDashboardList.get(i).Dashboard_Info ==null){gru.setVisiblity_I(View.GONE);}
						}else if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("tutorial")){
							gru.setDashboardItem_Image(R.drawable.testyourself);
							gru.setVisiblity_I(View.GONE);
						}else if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("staticpage")){
							gru.setDashboardItem_Image(R.drawable.testyourself);
							if(cDashboardList.get(i).Dashboard_Info ==null){gru.setVisiblity_I(View.GONE);}
						}else if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("epub")){
							gru.setDashboardItem_Image(R.drawable.curriculum);
							if(cDashboardList.get(i).Dashboard_Info ==null){gru.setVisiblity_I(View.GONE);}
						}else{
							gru.setDashboardItem_Image(R.drawable.testyourself);
							if(cDashboardList.get(i).Dashboard_Info ==null){gru.setVisiblity_I(View.GONE);}
						}
					}
					gr_list.add(gru);
					ch_list = new ArrayList<Child>();
					
					if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("ondemandtest")){
						// j is not reset per group, so the item rows go to the first on-demand group only
						for(;j<cItemList.size();++j){
							Child ch = new Child();
							ch.setItem_Name(cItemList.get(j).Item_Alias);
							if(cItemList.get(j).Item_Info!=null){
								ch.setChild_info(cItemList.get(j).Item_Info);
							}else{
								ch.setChild_info(null);
							}
							// Item images are set only for the three known item types and only
							// when no icon URL is given; other types get no image here.
							if(cItemList.get(j).Item_IconUrl == null){
								if(cItemList.get(j).Item_Type.equalsIgnoreCase("practise")){
									ch.setItem_Image(R.drawable.practicetest);
									if(cItemList.get(j).Item_Info == null){ch.setVisiblity_I(View.GONE);}
								}else if(cItemList.get(j).Item_Type.equalsIgnoreCase("testyourself")){
									ch.setItem_Image(R.drawable.testyourself);
									if(cItemList.get(j).Item_Info == null){ch.setVisiblity_I(View.GONE);}
								}else if(cItemList.get(j).Item_Type.equalsIgnoreCase("exampattern")){
									ch.setItem_Image(R.drawable.exampattern);
									if(cItemList.get(j).Item_Info == null){ch.setVisiblity_I(View.GONE);}
								}
							}
							ch_list.add(ch);
						}
					}else if(cDashboardList.get(i).Dashboard_Type.equalsIgnoreCase("scheduledtest")){
						// The match trims the dashboard's group id and ignores case; onChildClick
						// repeats the same test so that child positions line up with this list.
						for(t=0;t<cTestList_All.size();++t){
							if(cDashboardList.get(i).Dashboard_GroupId.trim().equalsIgnoreCase(cTestList_All.get(t).GroupId)){
								Child ch = new Child();
								ch.setItem_Name(cTestList_All.get(t).TestName);
								if(cTestList_All.get(t).TestType.equalsIgnoreCase("MockTest")){
									ch.setItem_Image(R.drawable.scheduledtest);
									// Visibility here follows the parent entry's info text, not
									// the test's.
									if(cDashboardList.get(i).Dashboard_Info ==null){ch.setVisiblity_I(View.GONE);}
								}
								ch_list.add(ch);
							}
						}
					}
					gru.setItems(ch_list);
					list.add(gru);
			
		 }					
		}
		catch(Exception e){e.getMessage();}
		
		return list;
	}


	/**
	 * Back always returns to Library and finishes the dashboard rather than popping the back
	 * stack, with a left-to-right slide.
	 */
	@Override
	public void onBackPressed() {
		Intent oIntent = new Intent(context, Library.class);

        startActivity(oIntent);
        finish();
      
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity with the fields found in onCreate.
		if (view == layout_back_navigation) {
			Intent oIntent = new Intent(getApplicationContext(), Library.class);
			 startActivity(oIntent);
	         finish();
	         overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		}	
		else if (view == layout_btn_menu) {
			((FlipickApplication)getApplicationContext()).setupPopupWindowOnSettings(view, context);
		}
	}

	/**
	 * Opens the current course's content, downloading or refreshing it first, and then moves to
	 * the matching viewer. It is started from an epub dashboard tap, and success is signalled by
	 * FlipickStaticData.ThreadMessage being empty when onPostExecute runs.
	 */
	private class CourseDataDownloadAsync extends AsyncTask<String, String, String> {

		public CourseDataDownloadAsync() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Content that is already local or downloaded gets a plain wait message; otherwise the
			// message names the course being downloaded.
			if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")||FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true"))
			{
			FlipickStaticData.progressMessage = "Please wait ..." ;
			FlipickProgressBar.StartProgressBar((Activity)context);
			}
			else
			{
				FlipickStaticData.progressMessage = "Downloading " + FlipickStaticData.oStaticCourse.getCourse_name() + "...";
				FlipickProgressBar.StartProgressBar((Activity)context);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// A downloaded course with no pending update needs no download: only LRS
				// completion is refreshed, and only when online. When offline, no error is set and
				// the viewer opens directly.
				if(FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true") && !FlipickStaticData.oStaticCourse.getIs_update_present().equals("true"))
				{
					if(ConnectionDetector.IsInternetAvailable(context) )
					{
						try{							
							//---------If Course has LRS
							if(!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None"))
							{								
								GetLRSSubtopicdeatilsFromServer(context);							
							}
						}
						catch (Throwable e1) {e1.printStackTrace();}
					}
					//If Internet is not available, do nothing
				}
				else
				{
					FlipickStaticData.oStaticCourse.getIs_course_purchased();
					// The user's name and email feed the LRS attempt records below.
					String UserName = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().FirstName;
					String UserEmail = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().Email;
					String LRSURL = FlipickConfig.getLRSURL(context);
					try {		
						// Flipick or an empty course type means EPUB content: the book is
						// downloaded, the curriculum is configured, and its topic count is sent
						// with the attempt. Course types that match none of the branches download
						// nothing.
						if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Flipick") || FlipickStaticData.oStaticCourse.getCourse_type().equals("") )
						{							
							FlipickStaticData.oStaticCourse.downloadEpubsdcard(context);
							FlipickStaticData.oStaticCourse.oCurriculum.ConfigureCurriculum(context);
							int count  = FlipickStaticData.oStaticCourse.oCurriculum.getTopicsCount();
							// LRS calls run only when the course tracks completion and an LRS URL
							// is configured.
							if(!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None") && !LRSURL.equals(""))
							{								
								PostandGetLRSFromServer(context, UserName,UserEmail, count);
							}
						
						}
						else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("CL") )
						{
							// CL courses download external HTML5 content and record an attempt
							// with a count of 1.
							FlipickStaticData.oStaticCourse.downloadExternalHtml5Content(context);
							if(!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None")&& !LRSURL.equals(""))
							{
								LRS oLRS = new LRS();
								oLRS.GetPrefrencesValues(context);
								oLRS.CourseAttempted(UserName,UserEmail);
								oLRS.CourseAttempted(UserName,UserEmail,1);
							}
						}
						else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Articulate") || FlipickStaticData.oStaticCourse.getCourse_type().equals("ARGame") )
						{
							// Articulate and ARGame take the same path as CL; only the viewer
							// opened afterwards differs.
							FlipickStaticData.oStaticCourse.downloadExternalHtml5Content(context);
							if(!FlipickStaticData.oStaticCourse.getLrs_completion().equals("None")&& !LRSURL.equals(""))
							{
								LRS oLRS = new LRS();
								oLRS.GetPrefrencesValues(context);
								oLRS.CourseAttempted(UserName,UserEmail);
								oLRS.CourseAttempted(UserName,UserEmail,1);
							}
						}
					} catch (Throwable e) {
						// Errors become a message for onPostExecute; a throwable with no message
						// gets a generic text, so the failure is still reported.
						if(e.getMessage()==null)
							FlipickStaticData.ThreadMessage = "An error has occurred." ;
						else
							FlipickStaticData.ThreadMessage = e.getMessage();

					}	
				}
			} catch (Exception e1) {
				if(e1.getMessage()==null)
					FlipickStaticData.ThreadMessage = "An error has occurred." ;
				else
					FlipickStaticData.ThreadMessage = e1.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Success needs the shared message to be non-null and empty; in any other case the
			// message is shown and then reset to empty for the next task.
			if(FlipickStaticData.ThreadMessage != null && FlipickStaticData.ThreadMessage.equals("")) {
				// Tablets open CurriculumActivity for EPUB courses, tagged as coming from Library,
				// while phones open CurriculumMobileActivity with no extras; CL and
				// Articulate/ARGame courses go to the same viewers on both.
				if(getResources().getBoolean(R.bool.isTablet)) {					
					if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Flipick") || FlipickStaticData.oStaticCourse.getCourse_type().equals(""))
					{//Tablet
						Intent oIntent = new Intent(context, CurriculumActivity.class);
						Bundle bundle = new Bundle();											
						bundle.putString("Activity", "Library");							
						oIntent.putExtras(bundle);
						startActivity(oIntent);
						// The dashboard is finished, so it is removed from the back stack.
						finish();
						overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);	
					}
					else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("CL"))
					{//Tablet
						Intent oIntent = new Intent(context, CleanicalLearning.class);										
						startActivity(oIntent);
						finish();
						overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);										
					}
					else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Articulate") || FlipickStaticData.oStaticCourse.getCourse_type().equals("ARGame"))
					{//Tablet
						Intent oIntent = new Intent(context, Articulate_Activity.class);
						startActivity(oIntent);
						finish();
						overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);										
					}			
				} else {
					if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Flipick") || FlipickStaticData.oStaticCourse.getCourse_type().equals(""))
					{//DashboardAct-Mobile
						Intent oIntent = new Intent(context, CurriculumMobileActivity.class);
						startActivity(oIntent);
						finish();
						overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);	
					}
					else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("CL"))
					{//Dashboard-Mobile
						Intent oIntent = new Intent(context, CleanicalLearning.class);										
						startActivity(oIntent);
						finish();
						overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);										
					}
					else if(FlipickStaticData.oStaticCourse.getCourse_type().equals("Articulate") || FlipickStaticData.oStaticCourse.getCourse_type().equals("ARGame"))
					{//Dashboard-Mobile
						Intent oIntent = new Intent(context, Articulate_Activity.class);
						startActivity(oIntent);
						finish();
						overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);										
					}							
				}				
			} else {
				// Resetting ThreadMessage leaves the shared channel empty, so the next task starts
				// with no message.
				FlipickStaticData.progressMessage = "" ;
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage="";
			}			
		}
	}

	/**
	 * Prepares one scheduled test's question files for the MCQ view, taking the test master id as
	 * its only parameter. For courses not served from the SD card, the question package is
	 * downloaded when the test is not yet downloaded. For SD-card courses, a bundled
	 * Assessments.zip is unpacked once and the test's question XML is parsed from it. On success,
	 * onPostExecute loads the assignment and opens MainMCQView.
	 */
	class GetScheduleTest extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The message differs only by whether the content comes from the SD card.
			if(!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				FlipickStaticData.progressMessage = "Loading...";
				FlipickProgressBar.StartProgressBar((Activity) context);
			}
			else
			{
				FlipickStaticData.progressMessage = "Please wait ...";
				FlipickProgressBar.StartProgressBar((Activity) context);
			}
			FlipickProgressBar.StartProgressBar((Activity) context);


		}

		@Override
		protected String doInBackground(String... params) {
			try {
				try {
					// Stored in the field so that onPostExecute opens the same test.
					testMasterId = params[0];						
					Assignment otempAssignment = new Assignment();
					// Reads the stored test row so that its downloaded flag and MCQ file name can
					// be checked.
					otempAssignment.getSingleAssignmentFromDB(context,testMasterId);
					DatabaseInterface databaseInterface = new DatabaseInterface(context);
					// A writable handle is needed because the download and parse steps record the
					// test in the database.
					SQLiteDatabase db = databaseInterface.getWritableDatabase();							
					if(!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{							

						// The downloaded flag is stored as text and compared with the string
						// false.
						if (otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("false")) 
						{							
							if (ConnectionDetector.IsInternetAvailable(context)) 
							{
								// The first string element of the response carries the package
								// path; if it has no text, zip_file_path keeps its previous value.
								Document oDocumentQuestions = getGetRandQuestions(context, testMasterId);
								NodeList stringNodes = oDocumentQuestions
										.getElementsByTagName("string");
								if(stringNodes.item(0).getChildNodes().getLength()>0) {
									zip_file_path = stringNodes.item(0).getFirstChild()
											.getNodeValue().toString();
								}
								otempAssignment.DownloadAssignments(db, testMasterId,
										zip_file_path,FlipickStaticData.oStaticCourse.getCourse_id(), context);
								// Marks the test entry once the package is in place.
								otempAssignment.UpdateTestEntryintoDB(db,context,testMasterId);
							} else {
								// Offline with nothing downloaded: the error message is set and
								// the task ends early, and onPostExecute shows the message.
								FlipickStaticData.ThreadMessage = ConnectionDetector
										.GetInternetErrorMessage();
								return "";
							}
						}
						else
						{
							// When the test is already downloaded, the paths point at
							// <root>/Courses/<course>/Assessments/<test>/ and at the MCQ file name
							// stored for the test.
							FlipickStaticData.OEBPSPath =  FlipickConfig.ContentRootPath +"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/"+testMasterId+"/";
							FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath +"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/"+testMasterId+"/"+otempAssignment.getMCQFileName();
						}

					} else {
						String MCQXMLPath = "";		
						boolean IsAssesmentPresent = FlipickStaticData.oStaticCourse.getIs_assesmentspresent().equalsIgnoreCase("Y") ;
						// The bundled zip is used only when the course says it has assessments.
						if(IsAssesmentPresent&& FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
						{
							//Create Assessement folder
							String sd_card_source_assementsPath = FlipickConfig.CourseMaterialRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/";
							String Internal_TargetAssesmentPath = FlipickConfig.ContentRootPath + "/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/";
							File internal_Source_assementsFolder = new File(Internal_TargetAssesmentPath); 
							// Extraction runs only when the internal Assessments folder is
							// missing, so once the folder exists its contents are not copied from
							// the SD card again. mkdir creates only the last level, so the course
							// folder must already exist.
							if(!internal_Source_assementsFolder.exists())
							{
								//Creates the assessments folder in tablet
								internal_Source_assementsFolder.mkdir();

								// The zip is copied into internal storage, unpacked beside the
								// copy, and the copy is deleted; the SD-card original is left
								// untouched.
								if(new File(sd_card_source_assementsPath+"Assessments.zip").exists())
								{
									//perform the copy function here 
									FlipickIO.CopyFile(sd_card_source_assementsPath+"Assessments.zip",Internal_TargetAssesmentPath+"Assessments.zip");
									//Extract the Zip in Internal Storage
									FlipickIO.extractFolder(Internal_TargetAssesmentPath+"Assessments.zip", Internal_TargetAssesmentPath);
									if(new File(Internal_TargetAssesmentPath+"Assessments.zip").exists())
									{
										new File(Internal_TargetAssesmentPath+"Assessments.zip").delete();
									}
								}
							}
						}

						if (otempAssignment.getHas_assessment_downloaded().equalsIgnoreCase("false")) 
						{		
							//Checks for Local Content from SDCard-----	
							if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
								MCQXMLPath = FlipickConfig.ContentRootPath + "/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() + "/Assessments/"+testMasterId+"/";




							// This is the test's folder inside the extracted assessments; when it
							// is missing, nothing below runs and no error message is set.
							String Internal_sdCard_xml = FlipickConfig.ContentRootPath + "/Courses/"+ FlipickStaticData.oStaticCourse.getCourse_id() + "/Assessments/"+testMasterId+"/";	
							boolean is_encrypt_present = false;
							File internal_file = new File(Internal_sdCard_xml);
							String MCQ_temp_name="";
							//--------Runs only if the test folder exists in internal storage
							if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y") && internal_file.exists()){
								File[] list;
								//----if it is a Directory Checks if MCQ file has been downloaded or not-------
								if(internal_file.isDirectory())
								{
									list = internal_file.listFiles();
									// Any file whose lower-cased name starts with mcq and contains
									// .xml is taken as the question file. With several matches the
									// last one listed wins, and listFiles gives no fixed order.
									for(int count = 0; count < list.length; ++count) {
										String Temp_FileName = list[count].getName();
										if(Temp_FileName.toLowerCase().startsWith("mcq")&&Temp_FileName.indexOf(".xml")!=-1) 
										{
											FlipickIO.RenameFile(Internal_sdCard_xml+"/", Temp_FileName, Temp_FileName);
											MCQ_temp_name = Temp_FileName;	
											FlipickStaticData.RandomGenerateXMLName = Temp_FileName;
										}
										//Checks Encryption is present or not
										if(Temp_FileName.equalsIgnoreCase("encryption.txt")||Temp_FileName.equalsIgnoreCase("encrypt.txt")) {
											// A file named encryption.txt or encrypt.txt, in any
											// letter case, marks the question XML as encrypted.
											is_encrypt_present = true;
										}
									}
								}//--------End of if(internal_file.isDirectory())-----------
								//---------if Encrypt File is present it will encrypt the Downloaded Question xml----
								if(is_encrypt_present) {
									// Decrypts the chosen question file before it is read below.
									otempAssignment.DecryptHTML(Internal_sdCard_xml+MCQ_temp_name);
								}
								// The file is located through the static RandomGenerateXMLName,
								// which holds the last match above, or an earlier value if nothing
								// matched.
								Document oDocDownloadedAssignmentList = FlipickIO.GetDocumentFromFile(Internal_sdCard_xml+FlipickStaticData.RandomGenerateXMLName);
								// JobId and CourseID are set before parsing; the MCQ view later
								// receives JobId in its bundle.
								FlipickStaticData.JobId = testMasterId;
								FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
								// The parse step gets MCQXMLPath plus the file name; here
								// MCQXMLPath equals the test folder.
								otempAssignment.parseDownloadedAssignmentList( oDocDownloadedAssignmentList, context, db, MCQXMLPath+FlipickStaticData.RandomGenerateXMLName);						
								otempAssignment.UpdateTestEntryintoDB(db,context,testMasterId);		
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath +"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/"+FlipickStaticData.RandomGenerateXMLName;
								FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath +"/Courses/"+FlipickStaticData.CourseID+"/Assessments/"+FlipickStaticData.JobId+"/";
							}
						}
						else
						{
							if(FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
							{
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath +"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/"+testMasterId+"/"+otempAssignment.getMCQFileName();
								FlipickStaticData.OEBPSPath = FlipickConfig.ContentRootPath +"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/"+testMasterId+"/";	
							}
							else
							{
								FlipickStaticData.OEBPSPath =  FlipickConfig.ContentRootPath +"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/"+testMasterId+"/";
								FlipickStaticData.MCQAnswerXMLFilePath = FlipickConfig.ContentRootPath +"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id()+"/Assessments/"+testMasterId+"/"+otempAssignment.getMCQFileName();
							}
						}
					}
				} catch (Throwable e) {
					if(e.getMessage()==null)
						FlipickStaticData.ThreadMessage = "An error has occurred." ;
					else
						FlipickStaticData.ThreadMessage = e.getMessage();
					e.printStackTrace();
				}
			}
			catch (Exception e) {
				if(e.getMessage()==null)
					FlipickStaticData.ThreadMessage = "An error has occurred." ;
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// ThreadMessage must be non-null here; any text means failure, so it is shown once and
			// then cleared.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "" ;
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage="";
			} else {
				FlipickStaticData.progressMessage = "" ;
				FlipickStaticData.ThreadMessage="";				
				// A fresh assignment is read from the database for the stored test id and becomes
				// the current assignment in FlipickStaticData, which the MCQ view works from.
				Assignment oAssignment = new Assignment();
				oAssignment.getTestMasterId();
				oAssignment.setTestMasterId(testMasterId);
				oAssignment.getSingleAssignmentFromDB(context, testMasterId);
				FlipickStaticData.oAssignment = oAssignment ;
				// The duration is the required minutes followed by min; for example, 30 becomes 30
				// min.
				FlipickStaticData.oAssignment.setDuration(oAssignment.getRequiredTimeInMinutes()+ " min");
				// Fills the static question count and total marks from the assignment just set.
				getTotalNumberOFQuestion();
				// Navigation starts at the first section, passage and question.
				FlipickStaticData.CurrPassageIndex = 0;
				FlipickStaticData.CurrSectionIndex = 0;
				FlipickStaticData.CurrQuestionIndex = 0;

				Intent oIntent = new Intent(context, MainMCQView.class);
				Bundle bundle = new Bundle();
				bundle.putString("ACTION", "DISPLAYMCQ");
				// PAGENO and BACK are forwarded from the intent that opened the dashboard; PAGENO
				// falls back to -1.
				bundle.putInt("PAGENO", getIntent().getIntExtra("PAGENO",-1));
				bundle.putString("Activity", "MCQInfo");
				bundle.putString("JobId", FlipickStaticData.JobId);
				bundle.putString("PageLink","MCQ_Question.xhtml");
				bundle.putString("BACK",getIntent().getStringExtra("BACK"));
				oIntent.putExtras(bundle);
				((Activity)context).startActivity(oIntent);
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
			}
		}
	}

	/**
	 * Loads the dashboard and wires up the list. doInBackground reads or creates the dashboard
	 * XML, parses it into the three lists, and builds the groups and the adapter. It then posts to
	 * the UI thread to attach the adapter and the click listeners, which read the fields filled
	 * here.
	 */
	class getDashboardListAsync extends AsyncTask<Void, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The wait message depends only on whether the content comes from the SD card.
			if(!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				FlipickStaticData.progressMessage = "Loading ..." ;
				FlipickProgressBar.StartProgressBar((Activity)context);
			}
			else
			{
				FlipickStaticData.progressMessage = "Please wait ..." ;
				FlipickProgressBar.StartProgressBar((Activity)context);
			}			
		}

		@Override
		protected String doInBackground(Void... arg0) {
			try {	
				// A local parser instance; the fields copy its lists after parsing.
				DashboardListResponse oDashboardListResponse = new DashboardListResponse();				
				try {					
					
					String DashboardPath =  FlipickConfig.ContentRootPath +"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id() +"/"+ FlipickStaticData.oStaticCourse.getCourse_id()+".xml";	
					File oDashBoardFile=new File(DashboardPath);
					// The file is fetched only when it is absent; an existing file is used as it
					// is, even when online.
					if(!oDashBoardFile.exists())
					{
						if(!ConnectionDetector.IsInternetAvailable(context))
						{
							FlipickStaticData.ThreadMessage = ConnectionDetector.GetInternetErrorMessage();
							// Returns early with a message set; onPostExecute shows the toast, and
							// the list stays empty.
							return "";
						}
						else
						{
							saveDashboardOffline();
						}						
					}
					
					Document oXMLDoc = FlipickIO.GetDocumentFromFile(DashboardPath);		
					// Parsing fills the parser's dashboard, item and test lists, which are copied
					// into the fields next.
					oDashboardListResponse.ParseDashboardListResponse(oXMLDoc);
					cDashboardList = oDashboardListResponse.cDashboardList;
					// The presence flags are set before any group can be tapped, so the
					// overall-performance screen gets current values.
					CheckIsSheduleTestorQbankPresent(cDashboardList);
					cItemList=oDashboardListResponse.cItemList;
					cTestList_All = oDashboardListResponse.cTestList_All;
					// The groups and the adapter are built on the background thread; only
					// attaching them touches views, so that step is posted to the UI thread.
					ExpListItems = SetStandardGroups(); 
					ExpAdapter = new ExpandListAdapter(DashboardActivity.this, ExpListItems);					
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							ExpandList.setAdapter(ExpAdapter);
							// Group clicks return false, so the list still expands or collapses
							// the group after the action below runs.
							ExpandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() { 
								@Override
								public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,long id) { 

								    // Indexing cDashboardList by group position relies on
								    // SetStandardGroups keeping one group per entry, in order.
								    stParentItemName = cDashboardList.get(groupPosition).Dashboard_Alias;     
    					            String stParentType = cDashboardList.get(groupPosition).Dashboard_Type;
    					            //for MyTestHistory
    					            if(stParentType.equalsIgnoreCase("myhistory"))
								    {
									// My history: loads all of the course's assignments, hands
									// them to a sync helper and to FlipickApplication, then opens
									// the history screen and finishes the dashboard.
									assignment = new Assignment();
									SyncApplicationWithServer syncApplicationWithServer = new SyncApplicationWithServer("Downloading", FlipickStaticData.oStaticCourse);
									List<Assignment> assignments = Assignment.getAssignmentFromDB(context,FlipickStaticData.oStaticCourse,null);
									syncApplicationWithServer.setAssessment(assignments);
									((FlipickApplication)context.getApplicationContext()).setAssignments(assignments);									
									Intent  oIntent = new Intent(getApplicationContext(),TestHistoryActivity.class);								
									startActivity(oIntent);
									finish();
									overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
								    }
    					            // Epub: opens the course content through
    					            // CourseDataDownloadAsync when the book is downloaded or the
    					            // device is online; offline with nothing downloaded, only a
    					            // toast is shown.
    					            if(stParentType.equalsIgnoreCase("epub")){
    					            	String s = cDashboardList.get(groupPosition).Dashboard_EpubUrl;
    					            	if(FlipickStaticData.oStaticCourse.getHas_book_downloaded().equalsIgnoreCase("true"))
    					            		new CourseDataDownloadAsync().execute();
    					            	else if(ConnectionDetector.IsInternetAvailable(context))
    					            		new CourseDataDownloadAsync().execute();
    					            	else
    								    {
    				         					FlipickError.DisplayErrorAsToast(context, "No internet connection available.");
    								    }								
    					            }
    					            //Overall Performance    					            
    					            if(stParentType.equalsIgnoreCase("overallperformance"))
    					            {
    					            	// Overall performance needs a connection; the screen
    					            	// receives the tapped entry's alias and the two presence
    					            	// flags.
    					            	if(ConnectionDetector.IsInternetAvailable(context))
	            							{
    					            			Intent  oIntent = new Intent(getApplicationContext(),Overaallperformace.class);
    					            			Bundle bundle = new Bundle();
        										bundle.putString("ItemName", stParentItemName);
        										bundle.putString("IsSchedule", IsscheduledtestPresent);
        										bundle.putString("IsQbank", IsQbankPresent);
        										oIntent.putExtras(bundle);
        										startActivity(oIntent);
        										finish();
        										overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);         					    				
            					 			}
		        				         	else
	        				         	{
		        				         		FlipickError.DisplayErrorAsToast(context, "No internet connection available.");
	            					 		}
    					            }
    					            // Tutorial opens Help with an empty bundle and finishes the
    					            // dashboard.
    					            if(stParentType.equalsIgnoreCase("tutorial")){
    					            	Intent  oIntent = new Intent(getApplicationContext(),Help.class);
			            				Bundle bundle = new Bundle();
	            						oIntent.putExtras(bundle);
	            						startActivity(oIntent);
	            						DashboardActivity.this.finish();
	            				        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
    					            }								
								return false; 
								} 
							}); 

							// Child clicks resolve the tapped row from the group's type and return
							// true to consume the event.
							ExpandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){
								@Override 
								public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,long id) {
									if(cDashboardList.get(groupPosition).Dashboard_Type.equalsIgnoreCase("ondemandtest")){
										// Exam-pattern items are refused for student type T with a
										// free-trial message; every other on-demand item opens
										// PracticeTest_Category with its alias and id. The child
										// position indexes cItemList directly, matching how
										// SetStandardGroups fills the first on-demand group.
										if(cItemList.get(childPosition).Item_Type.equalsIgnoreCase("exampattern") && oUser.StudentType.equalsIgnoreCase("T"))
										{
											FlipickError.DisplayErrorAsToast(context, "This functionality is not available for free trial user.");		
										}
										else{

    								String stItemName = cItemList.get(childPosition).Item_Alias;
    									String stItemId = cItemList.get(childPosition).Item_Id;
    										Intent  oIntent = new Intent(getApplicationContext(),PracticeTest_Category.class);
    										Bundle bundle = new Bundle();
    										bundle.putString("ItemName", stItemName);
    										bundle.putString("ItemId", stItemId);
    										oIntent.putExtras(bundle);
    									    startActivity(oIntent);
    									    finish();
    									    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_left);
										}
									}

    					            if(cDashboardList.get(groupPosition).Dashboard_Type.equalsIgnoreCase("scheduledtest"))
    					            {
    					            	// Rebuilds the group's tests with the same GroupId match
    					            	// as SetStandardGroups, so the child position selects the
    					            	// tapped test.
    					            	ArrayList<DashboardListResponse.TestList> ctempTestList = new ArrayList<DashboardListResponse.TestList>();
						                for(int i=0;i<cTestList_All.size();i++){
						            	 if(cDashboardList.get(groupPosition).Dashboard_GroupId.trim().equalsIgnoreCase(cTestList_All.get(i).GroupId)){
										     ctempTestList.add(cTestList_All.get(i));
										 }
									}
									// Only the part before T of each date is kept and compared as
									// text with today's yyyy-MM-dd. Zero-padded year-month-day
									// strings sort in date order, so the text comparison matches a
									// date comparison.
									String startDate = ctempTestList.get(childPosition).StartDate.split("T")[0];
									String endDate = ctempTestList.get(childPosition).EndDate.split("T")[0];
									String date  = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
									// A test counts as expired only when both of its dates are
									// before today, and as not yet open when its start lies ahead.
									// Any other case runs the test, including one that starts
									// today, or one whose end is today or later.
									if(startDate.compareTo(date)<0 && endDate.compareTo(date)<0 )
									 {
    					        			FlipickError.DisplayErrorAsToast(context, "This Mock test is no longer available.");	
    								    return true;
									 }
									 else if(startDate.compareTo(date)>0)
									 {
    					        			FlipickError.DisplayErrorAsToast(context, "This Mock test has not started yet.");	
     									return true;
									 }
									 else
									 {
	    					        		// GetScheduleTest prepares the files and opens
	    					        		// MainMCQView on success.
	    					        		String TestMasterId = ctempTestList.get(childPosition).TestMasterId;
											GetScheduleTest oGetScheduleTest = new GetScheduleTest();
											oGetScheduleTest.execute(TestMasterId);
									 }
    					            }
    					    		return true;
								}
							});
						}
					});	
				} catch (Throwable e) {
					// Any throwable during the load becomes the message that onPostExecute shows;
					// the listeners are not attached in that case.
					if(e.getMessage()==null)
						FlipickStaticData.ThreadMessage = "An error has occurred." ;
					else
						FlipickStaticData.ThreadMessage = e.getMessage();
					e.printStackTrace();
				}
			}
			catch (Exception e) {
				if(e.getMessage()==null)
					FlipickStaticData.ThreadMessage = "An error has occurred." ;
				else
					FlipickStaticData.ThreadMessage = e.getMessage();
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// ThreadMessage must be non-null here; a non-empty message is shown once and reset, so
			// later tasks start from empty.
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickStaticData.progressMessage = "" ;
				FlipickError.DisplayErrorAsToast(context, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage="";
			} else {
				// On success only the progress text is cleared, because the list was already
				// attached from doInBackground.
				FlipickStaticData.progressMessage = "" ;
				FlipickStaticData.ThreadMessage="";
			}
		}
	}


}
