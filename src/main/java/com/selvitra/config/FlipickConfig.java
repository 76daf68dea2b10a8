package com.selvitra.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.io.File;

/**
 * Folders, server addresses and small persisted settings. The server is one setting: the JVM
 * system property "selvitra.server" (default http://localhost:8080); every server URL derives
 * from it.
 */
public class FlipickConfig {
	public static final String Server = System.getProperty("selvitra.server", "http://localhost:8080");
	public static String ServiceUrl = Server + "/Service";
	public static String Store_url = Server + "/store/?inapp=yes&cmid=";
	public static String LRSEndPoint = "endpoint=" + Server + "/lrs/";
	public static String LRSRegistrationID = "selvitra-app";
	public static String GetLRSSubtopicCompleted = "course=";

	/** FOLDERS */
	public static String ContentRootPath;
	public static String CourseMaterialRootPath;
	public static boolean isSdcard = false;

	static SharedPreferences Settings(Context context) {
		return context.getSharedPreferences("FlipickConfig", Context.MODE_PRIVATE);
	}

	/**
	 * Content lives in the app's files folder; isSdcard tells whether a volume holds preloaded
	 * course material (RunFlipickApp then points CourseMaterialRootPath at it; with no card it names
	 * a folder that nothing creates). The library's button flags are those of the last course sync.
	 */
	public static void setupAppFolderConfig(Context context) {
		FlipickStaticData.DisplayAcitvationCode = Settings(context).getString("DisplayActivationCode", "Y");
		FlipickStaticData.DisplayStore = Settings(context).getString("DisplayStore", "Y");
		ContentRootPath = context.getFilesDir().getAbsolutePath() + "/FlipickContent";
		CourseMaterialRootPath = ContentRootPath + "/FlipickCourseMaterial";
		isSdcard = false;
		for (String dir : FlipickIO.getStorageDirectories()) {
			if (new File(dir + "/FlipickCourseMaterial").isDirectory())
				isSdcard = true;
		}
	}

	public static void setupTempFolderConfig(Context context, String path) {
		CourseMaterialRootPath = path;
	}

	public static String getDeviceOrientation(Context context) {
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			return "L";
		return "P";
	}

	public static int DisplayProgress(Context context, String operation, int percentage) {
		return Math.max(0, Math.min(100, percentage));
	}

	/** Course names show under the library tiles. */
	public static String getName(Context context) {
		return "Y";
	}

	/**
	 * LRS settings and the library's activation-code and store flags, written by the course sync
	 * from the server's course list; setupAppFolderConfig loads the flags at each start.
	 */
	public static void saveLRSSettings(Context context, String LRSURL, String LRSID, String DisplayActivationCode,
			String DisplayStore) {
		Settings(context).edit().putString("LRSURL", LRSURL).putString("LRSID", LRSID)
				.putString("DisplayActivationCode", DisplayActivationCode).putString("DisplayStore", DisplayStore).commit();
	}

	public static String getLRSURL(Context context) {
		return Settings(context).getString("LRSURL", "");
	}

	public static String getLRSID(Context context) {
		return Settings(context).getString("LRSID", "");
	}

	static String InstalledVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static void saveAppVirsion(Context context) {
		Settings(context).edit().putString("AppVersion", InstalledVersion(context)).commit();
	}

	/** True while the data was saved by the installed version; false after an app update. */
	public static boolean isAppVirsionLess(Context context) {
		return Settings(context).getString("AppVersion", "").equals(InstalledVersion(context));
	}

	public static void saveDataSyncStatus(Context context, boolean synced) {
		Settings(context).edit().putBoolean("DataSyncStatus", synced).commit();
	}

	public static void setAppQuit(Context context, boolean quit) {
		Settings(context).edit().putBoolean("AppQuit", quit).commit();
	}

	public static boolean isAppQuit(Context context) {
		return Settings(context).getBoolean("AppQuit", false);
	}

	public static void setAppLogout(Context context, boolean logout) {
		Settings(context).edit().putBoolean("AppLogout", logout).commit();
	}
}
