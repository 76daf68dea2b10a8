/*
 * Holds a user's profile and login and persists part of it in the app's private shared
 * preferences. It also talks to two server services: one returns a college's hierarchy, the other
 * registers the user. getCollegeHierarchies keeps the raw response in college_hierarchies.
 * parseCollageHierarchies turns a DOM document into a tree of SubStructureHandler nodes (level,
 * university, discipline, exam, semester, course) and collects every course id and college course
 * id on the way. RegisterUser sends profile fields as XML and, on success, sets UserId, which
 * SetUserInfo and GetUserInfo save and reload under fixed preference keys.
 */
package com.selvitra.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvitra.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class User {
	public String Email = "";
	public String Password = "";
	public String BookCategoryId = "";
	public String UserId = "";
	public String ActivationCode = "";
	public String WebsiteId = "";
	public String StoreID = "";
	public String GroupId = "";
	String website_id = "";
	String store_name = "";
	public String is_active = "";
	public String FirstName = "";
	public String LastName = "";
	public String MobileNo = "";
	public String Pincode = "";
	public String Street_Address = "";
	public String City = "";
	public String State = "";
	public String Country = "";
	public String SessionId = "XX";
	public String Logout = "";
	public String token = "";
	public String StudentType = "";
	/**
	 * The preference, resource and package-manager calls in SetUserInfo, GetUserInfo and
	 * RegisterUser all go through this context.
	 */
	Context _context;

	public User(Context context) {
		this._context = context;
	}

	/**
	 * Rewrites the preference file named by the app_name string resource with nine profile values.
	 * clear() runs first, so every other key in that file is removed too, not only the ones
	 * written here. Email is stored under "UserName" and token under "Token", and GetUserInfo
	 * reads those same keys, so renaming one side breaks the round trip. commit() writes
	 * synchronously.
	 */
	public void SetUserInfo() {
		SharedPreferences pref = null;
		SharedPreferences.Editor editor = null;
		pref = _context.getSharedPreferences(_context.getResources()
				.getString(R.string.app_name), Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.clear();
		editor.putString("FirstName", this.FirstName);
		editor.putString("UserName", this.Email);
		editor.putString("Password", this.Password);
		editor.putString("MobileNo", this.MobileNo);
		editor.putString("LastName", this.LastName);
		editor.putString("Pincode", this.Pincode);
		editor.putString("UserId", this.UserId);
		editor.putString("Token", this.token);
		editor.putString("StudentType", this.StudentType);
		editor.commit();
	}

	/**
	 * True only when Email, Password and UserId are all non-empty. After GetUserInfo a missing key
	 * reads as "", so with nothing saved this returns false.
	 */
	public boolean IsPreviousUserRegistered() {
		Boolean bReturnVal = false;
		if (!"".equals(this.Email) && !"".equals(this.Password) && !"".equals(this.UserId)) {
			bReturnVal = true;
		}
		return bReturnVal;
	}

	/**
	 * Missing keys become "", never null. Only these eight fields are loaded; every other field
	 * keeps its current value.
	 */
	public void GetUserInfo() {
		SharedPreferences pref = null;
		pref = _context.getSharedPreferences(_context.getResources()
				.getString(R.string.app_name), Context.MODE_PRIVATE);
		this.UserId = pref.getString("UserId", "");
		this.Email = pref.getString("UserName", "");
		this.Password = pref.getString("Password", "");
		this.FirstName = pref.getString("FirstName", "");
		this.LastName = pref.getString("LastName", "");
		this.MobileNo = pref.getString("MobileNo", "");
		this.token = pref.getString("Token", "");
		this.StudentType = pref.getString("StudentType", "");
	}

	public String college_hierarchies;

	/**
	 * Queries the hierarchy service by activation code or, when the code is blank after trimming,
	 * by the college_id resource. For example, "ABC" gives
	 * "/College/GetCollegeHierarchies?ActivationCode=ABC", while "  " gives the CollegeId form.
	 * The code is kept in this.ActivationCode even when blank, and RegisterUser sends it later. A
	 * null code is stored and then throws NullPointerException at trim().
	 */
	public void getCollegeHierarchies(String ActivationCode, Context context)
			throws Throwable {
		String ServiceURL = "/College/GetCollegeHierarchies";
		this.ActivationCode = ActivationCode;
		if (ActivationCode.trim().length() > 0) {
			ServiceURL = ServiceURL + "?ActivationCode=" + ActivationCode;
		} else {
			ServiceURL = ServiceURL + "?CollegeId="
					+ context.getResources().getString(R.string.college_id);
		}

		FlipickHTTPService flipickHTTPService = new FlipickHTTPService();
		// Only the raw response string is kept; nothing in this method parses it.
		college_hierarchies = flipickHTTPService
				.GetCollegeHierarchies(ServiceURL);
	}

	/**
	 * Root of the tree built by parseCollageHierarchies. It is replaced for every CollegeHierarchy
	 * element, so after parsing it holds only the last college's levels.
	 */
	public List<SubStructureHandler> Course_level_list;
	
	/**
	 * getElementsByTagName matches all descendants, not only direct children. Each item(0) lookup
	 * therefore takes the first match in document order, and each inner loop also sees same-named
	 * elements nested deeper. Only the three college fields are guarded. Every ID or name below
	 * assumes its element exists and has a text child, and otherwise throws NullPointerException.
	 */
	public void parseCollageHierarchies(Document oDoc_RegisterUser) {
		NodeList Parent_Node_list = oDoc_RegisterUser
				.getElementsByTagName("CollegeHierarchy");

		for (int college_count = 0; college_count < Parent_Node_list.getLength(); college_count++) {
			Element college_element = (Element) Parent_Node_list
					.item(college_count);

			// College Info
			if (college_element.getElementsByTagName("CollegeId") != null
					&& college_element.getElementsByTagName("CollegeId").item(0) != null
					&& college_element.getElementsByTagName("CollegeId").item(0).getFirstChild() != null) {
				this.CollegeId = college_element.getElementsByTagName("CollegeId").item(0).getFirstChild().getNodeValue();
			}

			if (college_element.getElementsByTagName("CollegeName") != null
					&& college_element.getElementsByTagName("CollegeName").item(0) != null
					&& college_element.getElementsByTagName("CollegeName").item(0).getFirstChild() != null) {
				this.CollegeName = college_element.getElementsByTagName("CollegeName").item(0).getFirstChild().getNodeValue();
			}

			if (college_element.getElementsByTagName("CourseOption") != null
					&& college_element.getElementsByTagName("CourseOption").item(0) != null
					&& college_element.getElementsByTagName("CourseOption").item(0).getFirstChild() != null ) {
				this.CourseOption = college_element.getElementsByTagName("CourseOption").item(0).getFirstChild().getNodeValue();
			}

			// level university info
			Course_level_list = new ArrayList<User.SubStructureHandler>();

			NodeList level_universities_node_list = college_element.getElementsByTagName("LevelUniversities");
			for (int level_universities_count = 0; level_universities_count < level_universities_node_list
					.getLength(); level_universities_count++) {
				Element level_universities_element = (Element) level_universities_node_list
						.item(level_universities_count);
				
				SubStructureHandler level_universities_StructureHandler = new SubStructureHandler();
				level_universities_StructureHandler.ID = level_universities_element
						.getElementsByTagName("LevelId").item(0).getFirstChild()
						.getNodeValue();

				level_universities_StructureHandler.Name = level_universities_element
						.getElementsByTagName("LevelName").item(0).getFirstChild()
						.getNodeValue();

				level_universities_StructureHandler.is_selected = false;
				level_universities_StructureHandler.sub_list = new ArrayList<User.SubStructureHandler>();

				// university_disciplines node list
				NodeList university_disciplines_node_list = level_universities_element
						.getElementsByTagName("UniversityDisciplines");

				for (int university_disciplines_count = 0; university_disciplines_count < university_disciplines_node_list
						.getLength(); university_disciplines_count++) {

					Element university_disciplines_node_list_element = (Element) university_disciplines_node_list
							.item(university_disciplines_count);

					SubStructureHandler university_disciplines_StructureHandler = new SubStructureHandler();

					university_disciplines_StructureHandler.ID = university_disciplines_node_list_element
							.getElementsByTagName("UniversityId").item(0)
							.getFirstChild().getNodeValue();

					university_disciplines_StructureHandler.Name = university_disciplines_node_list_element
							.getElementsByTagName("UniversityName").item(0)
							.getFirstChild().getNodeValue();

					university_disciplines_StructureHandler.is_selected = false;
					university_disciplines_StructureHandler.sub_list = new ArrayList<User.SubStructureHandler>();

					// discipline_exams node list
					NodeList discipline_exams_node_list = university_disciplines_node_list_element
							.getElementsByTagName("DisciplineExams");
					
					for (int discipline_exams_count = 0; discipline_exams_count < discipline_exams_node_list
							.getLength(); discipline_exams_count++) {

						Element discipline_exams_node_list_element = (Element) discipline_exams_node_list
								.item(discipline_exams_count);

						SubStructureHandler discipline_StructureHandler = new SubStructureHandler();

						discipline_StructureHandler.ID = discipline_exams_node_list_element
								.getElementsByTagName("DisciplineId").item(0)
								.getFirstChild().getNodeValue();

						discipline_StructureHandler.Name = discipline_exams_node_list_element
								.getElementsByTagName("DisciplineName").item(0)
								.getFirstChild().getNodeValue();

						discipline_StructureHandler.is_selected = false;
						discipline_StructureHandler.sub_list = new ArrayList<User.SubStructureHandler>();

						// exam_semesters node list
						NodeList exam_semesters_node_list = discipline_exams_node_list_element
								.getElementsByTagName("ExamSemesters");
						
						for (int exam_semesters_count = 0; exam_semesters_count < exam_semesters_node_list
								.getLength(); exam_semesters_count++) {

							Element exam_semesters_element = (Element) exam_semesters_node_list
									.item(exam_semesters_count);

							SubStructureHandler exam_semesters_handler = new SubStructureHandler();

							exam_semesters_handler.ID = exam_semesters_element
									.getElementsByTagName("ExamId").item(0)
									.getFirstChild().getNodeValue();

							exam_semesters_handler.Name = exam_semesters_element
									.getElementsByTagName("ExamName").item(0)
									.getFirstChild().getNodeValue();

							exam_semesters_handler.is_selected = false;
							exam_semesters_handler.sub_list = new ArrayList<User.SubStructureHandler>();
							
							// course_semester_courses nodelist
							NodeList semester_courses_nodelist = exam_semesters_element
									.getElementsByTagName("SemesterCourses"); 
							
							for(int semester_courses_count = 0;semester_courses_count < semester_courses_nodelist
									.getLength();semester_courses_count++){
								
								Element semester_courses_element = (Element) semester_courses_nodelist.item(semester_courses_count);
								
								SubStructureHandler semester_courses_handler = new SubStructureHandler();
								
								semester_courses_handler.ID = semester_courses_element.getElementsByTagName("SemesterId").item(0).getFirstChild().getNodeValue();
								
								semester_courses_handler.Name = semester_courses_element.getElementsByTagName("SemesterName").item(0).getFirstChild().getNodeValue();
								
								semester_courses_handler.is_selected = false;
								
								semester_courses_handler.sub_list = new ArrayList<User.SubStructureHandler>();
								
								//course nodelist
								NodeList Course_nodelist = semester_courses_element.getElementsByTagName("Course");
								
								for(int Course_count = 0;Course_count < Course_nodelist.getLength();Course_count++){
									
									Element Course_element = (Element) Course_nodelist.item(Course_count);
									
									SubStructureHandler Course_handler = new SubStructureHandler();
									
									// CourseID and CollegeId are overwritten for every course.
									// After the loops they hold the last course's CourseId and
									// CollegeCourseId, so CollegeId loses the value read from the
									// college's CollegeId element whenever any course exists.
									this.CourseID = Course_element.getElementsByTagName("CourseId").item(0).getFirstChild().getNodeValue();
									this.CollegeId = Course_element.getElementsByTagName("CollegeCourseId").item(0).getFirstChild().getNodeValue();
									// These lists are never cleared in this class, so a second
									// parse appends the same ids again.
									MultiplecourseId.add(this.CourseID);
									MultipleCollegeIDs.add(this.CollegeId);
									
									Course_handler.ID = Course_element.getElementsByTagName("CourseId").item(0).getFirstChild().getNodeValue();
									
									Course_handler.Name = Course_element.getElementsByTagName("CourseName").item(0).getFirstChild().getNodeValue();
									
									// Only course leaves carry CollegeCourseId, and their sub_list
									// stays null.
									Course_handler.CollegeCourseId = Course_element.getElementsByTagName("CollegeCourseId").item(0).getFirstChild().getNodeValue();
									
									Course_handler.is_selected = false;
									
									semester_courses_handler.sub_list.add(Course_handler);
								}
								exam_semesters_handler.sub_list.add(semester_courses_handler);
							}
					
							discipline_StructureHandler.sub_list.add(exam_semesters_handler);
						}
						university_disciplines_StructureHandler.sub_list.add(discipline_StructureHandler);
					}
					level_universities_StructureHandler.sub_list.add(university_disciplines_StructureHandler);
				}
				
				// Each node is added to its parent only after its own children are filled. A parse
				// error partway through leaves the current level out of Course_level_list, while
				// levels added earlier stay.
				Course_level_list.add(level_universities_StructureHandler);
			}
		}
	}

	// college info
	public String CollegeId;
	public String CollegeName;
	public String CourseOption;

	// level university info
	public String LevelId;
	public String LevelName;

	public String UniversityId;
	public String UniversityName;

	// course info
	public String CourseID;
	/**
	 * Filled in step by the parser, one entry each per Course element, so the same index pairs a
	 * course id with its college course id.
	 */
	ArrayList<String> MultiplecourseId = new ArrayList<String>();
	ArrayList<String> MultipleCollegeIDs = new ArrayList<String>();

	/**
	 * Builds the registration XML by string concatenation, wrapping each value in a CDATA section.
	 * It posts the XML to FlipickConfig.ServiceUrl + "/User/RegisterUser" and reads the reply's
	 * first Error element. CollegeCourseIDs is sent as given, CourseId goes empty, and StudentType
	 * is always sent as "T" rather than the StudentType field.
	 */
	public void RegisterUser(String CollegeCourseIDs, Context context)
			throws Throwable {
		String RequestXML = "<MCQUser xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'>";
		RequestXML = RequestXML + "<Email><![CDATA[" + this.Email
				+ "]]></Email> ";
		RequestXML = RequestXML + "<Password><![CDATA[" + this.Password
				+ "]]></Password> ";
		RequestXML = RequestXML + "<FirstName><![CDATA[" + this.FirstName
				+ "]]></FirstName> ";
		RequestXML = RequestXML + "<LastName><![CDATA[" + this.LastName
				+ "]]></LastName> ";
		RequestXML = RequestXML + "<Zip><![CDATA[" + this.Pincode
				+ "]]></Zip> ";
		RequestXML = RequestXML + "<Telephone><![CDATA[" + this.MobileNo
				+ "]]></Telephone> ";
		RequestXML = RequestXML + "<CourseId><![CDATA[" + ""
				+ "]]></CourseId> ";
		RequestXML = RequestXML + "<CollegeCourseIds><![CDATA["
				+ CollegeCourseIDs + "]]></CollegeCourseIds> ";
		RequestXML = RequestXML + "<DeviceId><![CDATA["
				+ FlipickStaticData.DeviceId + "]]></DeviceId> ";
		RequestXML = RequestXML + "<DeviceType><![CDATA[Phone]]></DeviceType> ";
		RequestXML = RequestXML
				+ "<DeviceOSName><![CDATA[Android]]></DeviceOSName> ";
		RequestXML = RequestXML + "<DeviceOSVersion><![CDATA["
				+ FlipickStaticData.OSVersion + "]]></DeviceOSVersion> ";
		// getPackageInfo throws PackageManager.NameNotFoundException if the package is not found,
		// and that propagates through the throws clause.
		RequestXML = RequestXML
				+ "<AppVersion><![CDATA["
				+ this._context.getPackageManager().getPackageInfo(
						_context.getPackageName(), 0).versionName
				+ "]]></AppVersion> ";
		RequestXML = RequestXML
				+ "<Year><![CDATA[2015]]></Year> ";
		RequestXML = RequestXML + "<ActivationCode><![CDATA["
				+ this.ActivationCode + "]]></ActivationCode> ";
		RequestXML = RequestXML + "<State><![CDATA[" + this.State
				+ "]]></State> ";
		RequestXML = RequestXML
				+ "<StudentType><![CDATA[T]]></StudentType> ";
		RequestXML = RequestXML
				+ "<CollegeId><![CDATA["
				+ context.getResources().getString(R.string.college_id)
				+ "]]></CollegeId> ";
		RequestXML = RequestXML + "<City><![CDATA[" + this.City
				+ "]]></City> ";
		RequestXML = RequestXML + "<Country><![CDATA[" + this.Country
				+ "]]></Country> ";
		RequestXML = RequestXML + "<Address><![CDATA[" + this.Street_Address
				+ "]]></Address>";
		RequestXML = RequestXML + "</MCQUser>";
		
		String ServiceURL = FlipickConfig.ServiceUrl + "/User/RegisterUser";
		FlipickHTTPService oMagentoServiceInterface = new FlipickHTTPService();
		String ResponseXml = oMagentoServiceInterface.PostRequest(RequestXML,
				ServiceURL);
		XMLParser parser = new XMLParser();
		Document oDoc_RegisterUser = parser.getDomElement(ResponseXml);
		// If the reply has no Error element, EL_Error is null and the next line throws
		// NullPointerException.
		Element EL_Error = (Element) oDoc_RegisterUser.getElementsByTagName(
				"Error").item(0);

		if (EL_Error.getElementsByTagName("Status") != null
				&& EL_Error.getElementsByTagName("Status").getLength() > 0) {
			// Success needs a Status element whose text is exactly "Success". UserId is then taken
			// from the first UserId element if it has a child, and is otherwise left unchanged. It
			// is set only on this object; SetUserInfo is what saves it.
			if (EL_Error.getElementsByTagName("Status").item(0).getFirstChild()
					.getNodeValue().equals("Success")) {

				NodeList NDList = oDoc_RegisterUser
						.getElementsByTagName("UserId");
				if (NDList.item(0).getChildNodes().getLength() > 0) {
					this.UserId = NDList.item(0).getFirstChild().getNodeValue();
				}
			} else {
				// Any other status, or no Status at all, becomes an Exception carrying the reply's
				// Message text, so callers see the server's wording.
				String ErrMsg = EL_Error.getElementsByTagName("Message")
						.item(0).getFirstChild().getNodeValue();
				Exception myException = new Exception(ErrMsg);
				throw myException;
			}
		} else {
			String ErrMsg = EL_Error.getElementsByTagName("Message").item(0)
					.getFirstChild().getNodeValue();
			Exception myException = new Exception(ErrMsg);
			throw myException;
		}
	}

	/**
	 * Node of the hierarchy tree. ID and Name come from each level's id and name elements,
	 * is_selected starts false, and sub_list holds the next level down. As an inner, non-static
	 * class, each instance keeps a reference to the User that created it and can only be built
	 * through a User instance.
	 */
	public class SubStructureHandler { 
		public String Name, ID, CollegeCourseId, StudentCollegeName;
		public boolean is_selected;
		public List<SubStructureHandler> sub_list;
	}

	public SubStructureHandler selected_discipline, selected_university,
			selected_exam, selected_course_level,
			selected_semeter;

	public List<SubStructureHandler> selected_college_names_list,
			selected_courses;
}
