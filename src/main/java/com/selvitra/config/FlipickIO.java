/*
 * Manages the content tree below FlipickConfig.ContentRootPath: it creates, copies, renames,
 * unzips and deletes course folders, reads and writes UTF-8 text and XML documents, and writes
 * topic preview pages from templates into folders chosen by topic type. SaveStream and ReadStream
 * hold the shared byte loops. Every file copy, unzip and download ends in SaveStream, and the
 * asset and HTML text reads end in ReadStream. The path-based helpers build on ContentRootPath,
 * which FlipickConfig.setupAppFolderConfig sets, so that must run first. CheckExpirationCourses
 * links the folders to the course records and keeps a never-decreasing clock in the shared
 * settings.
 */
package com.selvitra.config;

import java.text.ParseException;
import android.content.Context;
import android.os.Environment;

import com.selvitra.activity.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/** Local file, zip, XML and page helpers. */
public class FlipickIO {

	/** Creates the content root and its Courses folder. */
	public static void CreateUserRootFolder() {
		// mkdirs creates every missing parent, so the content root is made along with Courses; its
		// false result when the folder already exists is not checked.
		new File(FlipickConfig.ContentRootPath + "/Courses").mkdirs();
	}

	/** Root folders of the storage volumes: the primary one and the removable ones (SD cards). */
	public static String[] getStorageDirectories() {
		List<String> dirs = new ArrayList<String>();
		// The primary external storage always comes first, whether or not a removable card is
		// present.
		dirs.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		// listFiles gives null when /storage is missing or unreadable; the scan is then skipped
		// and only the primary volume is returned.
		File[] volumes = new File("/storage").listFiles();
		if (volumes != null) {
			for (File volume : volumes) {
				// Apart from emulated and self, any readable folder under /storage counts as a
				// volume; FlipickConfig.setupAppFolderConfig probes each one for a
				// FlipickCourseMaterial folder.
				if (volume.isDirectory() && volume.canRead() && !volume.getName().equals("emulated")
						&& !volume.getName().equals("self"))
					dirs.add(volume.getAbsolutePath());
			}
		}
		return dirs.toArray(new String[dirs.size()]);
	}

	public static void DeleteDirectoryRecursive(File file) {
		// Children go first because File.delete removes only an empty directory; listFiles gives
		// null for a plain file, which is then deleted directly.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				DeleteDirectoryRecursive(child);
		}
		file.delete();
	}

	public static void CopyFile(String source, String target) throws IOException {
		// The target's parent folders are created so a copy into a new course folder works; an
		// existing target file is overwritten.
		new File(target).getParentFile().mkdirs();
		InputStream input = new FileInputStream(source);
		try {
			SaveStream(input, target);
		} finally {
			input.close();
		}
	}

	/** Copies a folder tree, or a single file. */
	public static void copyCommonfolderDirectory(File source, File target) throws IOException {
		if (source.isDirectory()) {
			// Each folder level is created before its children are copied, so the recursion
			// mirrors the tree; a plain-file source goes straight to CopyFile.
			target.mkdirs();
			for (String child : source.list())
				copyCommonfolderDirectory(new File(source, child), new File(target, child));
		} else {
			CopyFile(source.getAbsolutePath(), target.getAbsolutePath());
		}
	}

	public static void RenameFile(String folder, String oldName, String newName) {
		// The folder is joined to the names without a separator, so it must end with one: "/a/b/"
		// with "x.zip" gives "/a/b/x.zip".
		new File(folder + oldName).renameTo(new File(folder + newName));
	}

	public static void RenameFolder(String oldPath, String newPath) {
		new File(oldPath).renameTo(new File(newPath));
	}

	/** Unzips below location; entries that would land outside it are skipped. */
	public static void extractFolder(String zipFile, String location) throws IOException {
		File base = new File(location);
		base.mkdirs();
		// Every extracted path must start with this prefix. The trailing separator keeps a sibling
		// such as /data/courseX from matching a base of /data/course, and an entry named "../x"
		// resolves outside the base and is skipped below.
		String basePrefix = base.getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File destFile = new File(base, entry.getName());
				if (!destFile.getCanonicalPath().startsWith(basePrefix))
					continue;
				if (entry.isDirectory()) {
					destFile.mkdirs();
				} else {
					// Parent folders are made for each file because a zip need not hold directory
					// entries before the files inside them.
					destFile.getParentFile().mkdirs();
					InputStream input = zip.getInputStream(entry);
					try {
						SaveStream(input, destFile.getAbsolutePath());
					} finally {
						input.close();
					}
				}
			}
		} finally {
			zip.close();
		}
	}

	/** Downloads a file (e.g. the college logo) without touching the progress text. */
	public static void DownloadAndSaveFileWithoutProgress(String HttpUrl, String Path, String message) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(HttpUrl).openConnection();
		try {
			// Any status but 200 throws before the target is opened, so a file already at Path
			// stays untouched on an error answer.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("Download failed: " + connection.getResponseCode() + " " + HttpUrl);
			new File(Path).getParentFile().mkdirs();
			InputStream input = new BufferedInputStream(connection.getInputStream());
			try {
				SaveStream(input, Path);
			} finally {
				input.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	static void SaveStream(InputStream input, String Path) throws IOException {
		OutputStream output = new FileOutputStream(Path);
		try {
			// Reads in 8 KB chunks until end of stream. The caller closes the input; the output
			// file is created or truncated here and is always closed.
			byte[] data = new byte[8192];
			int count;
			while ((count = input.read(data)) != -1)
				output.write(data, 0, count);
		} finally {
			output.close();
		}
	}

	static String ReadStream(InputStream input) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] data = new byte[8192];
		int count;
		while ((count = input.read(data)) != -1)
			text.write(data, 0, count);
		// All bytes are collected first and decoded once as UTF-8, so a multi-byte character split
		// across two reads still decodes correctly.
		return text.toString("UTF-8");
	}

	public static String ReadFileFromAssest(Context context, String FileName) throws IOException {
		InputStream input = context.getAssets().open(FileName);
		try {
			return ReadStream(input);
		} finally {
			input.close();
		}
	}

	public static String ReadHTMLFileText(String Filepath) throws IOException {
		InputStream input = new FileInputStream(Filepath);
		try {
			return ReadStream(input);
		} finally {
			input.close();
		}
	}

	public static void WriteHTMLFileText(String Filepath, String text) throws IOException {
		OutputStream output = new FileOutputStream(Filepath);
		try {
			// Creates or truncates the file and writes UTF-8, matching the decoding in ReadStream.
			output.write(text.getBytes("UTF-8"));
		} finally {
			output.close();
		}
	}

	public static Document GetDocumentFromFile(String Filepath) throws Exception {
		// A fresh builder is made on each call with the factory defaults (not namespace-aware); a
		// malformed file makes parse throw.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(Filepath));
	}

	public static void SaveXMLFileFromDocument(String Filepath, Document document) throws Exception {
		new File(Filepath).getParentFile().mkdirs();
		// An identity Transformer writes the DOM as it stands, replacing the file's old contents;
		// parent folders are made first.
		TransformerFactory.newInstance().newTransformer()
				.transform(new DOMSource(document), new StreamResult(new File(Filepath)));
	}

	/**
	 * Writes a topic's preview page from an asset template (Preview.html or
	 * BaseEncryptedMP4Video.xhtml) to the path Curriculum.insertCurriculumInDB stores as the
	 * topic's page link: Courses/{CourseID}/{folder of the type}/{FolderName}.html.
	 */
	public static void FindAndReplaceHTMLText(Context context, String Template, String StreamUrl, String ZipUrl,
			String FolderName, String FileName, String Type, String isOffline, String Description,
			String ThumbnailPath, String ContentDescription, String isplayerembeded, String TestMasterID) throws IOException {
		// The course comes from FlipickStaticData.CourseID, so that must name the course being
		// installed before this is called.
		WritePreviewPage(FlipickStaticData.CourseID, Template, StreamUrl, ZipUrl, FolderName, Type, isOffline,
				Description, ThumbnailPath, ContentDescription, isplayerembeded, TestMasterID);
	}

	/** The same page for a course update; the page is written again. */
	public static void UpdateFindAndReplaceHTMLText(Context context, String Template, String StreamUrl, String ZipUrl,
			String FolderName, String FileName, String Type, String isOffline, String Description,
			String ThumbnailPath, String ContentDescription, String isplayerembeded, String TestMasterID) throws IOException {
		WritePreviewPage(FlipickStaticData.CourseID, Template, StreamUrl, ZipUrl, FolderName, Type, isOffline,
				Description, ThumbnailPath, ContentDescription, isplayerembeded, TestMasterID);
	}

	/** The same page after an app update, for the given course. */
	public static void FindAndReplaceAppUpdateHTMLText(Context context, Course course, String Template, String StreamUrl,
			String ZipUrl, String FolderName, String FileName, String Type, String isOffline, String Description,
			String ThumbnailPath, String ContentDescription, String isplayerembeded, String TestMasterID) throws IOException {
		// The course comes from the argument rather than the static CourseID, so pages of any
		// stored course can be rewritten without changing the current one.
		WritePreviewPage(course.getCourse_id(), Template, StreamUrl, ZipUrl, FolderName, Type, isOffline,
				Description, ThumbnailPath, ContentDescription, isplayerembeded, TestMasterID);
	}

	static void WritePreviewPage(String CourseId, String Template, String StreamUrl, String ZipUrl,
			String FolderName, String Type, String isOffline, String Description, String ThumbnailPath,
			String ContentDescription, String isplayerembeded, String TestMasterID) throws IOException {
		String Folder;
		// The type picks the folder without regard to case, and any unlisted type falls to
		// Animations. For example, Type "MP4Video" with FolderName "t1" gives
		// Courses/{CourseId}/Videos/t1.html.
		if (Type.equalsIgnoreCase("teachingslide"))
			Folder = "TeachingSlides";
		else if (Type.equalsIgnoreCase("articulate"))
			Folder = "Articulates";
		else if (Type.equalsIgnoreCase("mp4video"))
			Folder = "Videos";
		else if (Type.equalsIgnoreCase("encryptedmp4video"))
			Folder = "Videos/EncryptedMp4";
		else if (Type.equalsIgnoreCase("MCQ"))
			Folder = "Assesments";
		else
			Folder = "Animations";
		// Each placeholder is replaced at every occurrence with its escaped value; a null value
		// becomes empty text, and a placeholder absent from the template is simply skipped.
		String html = Template.replace("{StreamUrl}", Escape(StreamUrl)).replace("{ZipUrl}", Escape(ZipUrl))
				.replace("{FolderName}", Escape(FolderName)).replace("{Type}", Escape(Type))
				.replace("{isOffline}", Escape(isOffline)).replace("{Description}", Escape(Description))
				.replace("{ThumbnailPath}", Escape(ThumbnailPath))
				.replace("{ContentDescription}", Escape(ContentDescription))
				.replace("{isplayerembeded}", Escape(isplayerembeded)).replace("{TestMasterID}", Escape(TestMasterID));
		// FolderName goes into the path unescaped but into the page escaped, so it must be a plain
		// file name.
		File page = new File(FlipickConfig.ContentRootPath + "/Courses/" + CourseId + "/" + Folder + "/" + FolderName + ".html");
		page.getParentFile().mkdirs();
		WriteHTMLFileText(page.getAbsolutePath(), html);
	}

	/** A value as HTML text (the templates read their values from attributes). */
	static String Escape(String value) {
		// Null becomes the empty string so a missing value leaves the attribute empty rather than
		// printing "null".
		if (value == null)
			return "";
		// & is replaced first; otherwise the & of each entity added afterwards would be escaped
		// again, turning "<" into "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	/** The course's dashboard from the server (U5); a failure answer throws its message. */
	public static Document getDashboardList(Context context, String courseId, String userId) throws Exception {
		// The query is built from string resources: the service path, then course id, equals sign
		// and value, then &, student id, equals sign and value. The values are appended as given,
		// so the ids must already be URL-safe.
		return SyncApplicationWithServer.GetAnswer(SyncApplicationWithServer.ServicePath(context, R.string.get_dashboard_list)
				+ context.getString(R.string.course_id) + context.getString(R.string.equals) + courseId + "&"
				+ context.getString(R.string.student_id) + context.getString(R.string.equals) + userId);
	}

	/**
	 * Removes the downloaded content of every course whose access has expired (the library no
	 * longer lists it either). The clock is ExpiryClock, so turning the device date back does not
	 * bring a course back.
	 */
	public static void CheckExpirationCourses(Context context) throws ParseException {
		// The clock is read once, so every course is judged against the same moment.
		long clock = ExpiryClock(context);
		for (Course course : new Course().getCoursesFromDB(context, null)) {
			// Only courses with downloaded content are cleared; an expired course with no download
			// is left as it is.
			if (course.IsExpired(clock) && course.getHas_book_downloaded().equals("true")) {
				DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath + "/Courses/" + course.getCourse_id()));
				course.oCurriculum.removeEntryFromDB(context, course);
				// Resetting the flag keeps a later run from handling the same course again.
				course.setHas_book_downloaded("false");
				course.updateCourseInDB(context, course);
			}
		}
	}

	/** The latest time the app has seen: now, or a later time seen before if the date was turned back. */
	static long ExpiryClock(Context context) {
		// The stored value only grows. If 1,000 was seen before and the clock now reads 900
		// because the date was set back, 1,000 is kept and returned; before the first call the
		// stored default is 0.
		long clock = Math.max(System.currentTimeMillis(), FlipickConfig.Settings(context).getLong("ExpiryClock", 0));
		// The value is written on every call, so the latest time survives restarts; commit writes
		// it synchronously.
		FlipickConfig.Settings(context).edit().putLong("ExpiryClock", clock).commit();
		return clock;
	}
}
