package com.selvitra.config;

/**
 * Global state shared by every screen and task. Tasks report an error through ThreadMessage
 * ("" = success) and show progress text through progressMessage ("" closes FlipickProgressBar).
 */
public class FlipickStaticData {
	/** ERROR AND PROGRESS CHANNELS */
	public static String ThreadMessage = "";
	public static String progressMessage = "";
	public static String MsgDownload = "Downloading...";
	public static String MsgUnzip = "Unzipping...";

	/** DEVICE */
	public static int currentapiVersion;
	public static int KitkatVersion;
	public static String ManufacturerName;
	public static String DeviceId;
	public static String OSVersion = "";

	/** APP BUILD: a non-empty SingleCourseID makes a single-course app */
	public static String SingleCourseID = "";
	public static String DisplayAcitvationCode = "Y";
	public static String DisplayStore = "Y";
	public static boolean is_BtoB = false;

	/** CURRENT COURSE AND BOOK */
	public static Course oStaticCourse;
	public static String CourseID;
	public static String PathOPS = "OPS";
	public static String PathOPSEPUB;
	public static String IsFromSdcard = "";

	/** CURRENT TEST */
	public static Assignment oAssignment;
	public static String TestMasterID;
	public static String JobId;
	public static String OEBPSPath;
	public static String MCQAnswerXMLFilePath;
	public static String RandomGenerateXMLName = "";
	public static String MCQTimeHolder = "";
	public static long MCQTimeRequiredMiliSecond;
	public static int CurrSectionIndex;
	public static int CurrPassageIndex;
	public static int CurrQuestionIndex;
	public static int Current_Question_No;
	public static int totalNo_of_Question;
	public static int total_marks;
}
