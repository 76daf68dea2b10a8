/*
 * Turns a course's curriculum.xml into sections of topics, stores them in two SQLite tables, reads
 * them back grouped by topic index, and builds the flat page list the reader walks.
 * ConfigureCurriculum and AppUpdateConfigureCurriculum run the steps in a fixed order: parse the
 * XML, generate player pages for media topics, delete the course's old rows, then insert the new
 * ones. Within this class only getCurriculumDataFromDB fills each Topic's sub_topic array, so the
 * page-list builders need a curriculum read back from the database. Much of the state is shared
 * through a static course object whose oCurriculum field is replaced after each reload. The inner
 * Topic class also downloads and unpacks asset zips, records the local copy in the topic table and
 * rebuilds the page list.
 */
package com.selvitra.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvitra.activity.FlipickApplication;
import com.selvitra.database.DatabaseInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements Serializable; because Section and Topic are inner (non-static) classes, each holds a
 * reference to the Curriculum that created it, and serializing either one also writes that
 * Curriculum.
 */
public class Curriculum implements Serializable{
	
	/**
	 * Set by the XML loader from its courseID argument and by the database loader from the course;
	 * insertCurriculumInDB writes it into every section row it inserts.
	 */
	public String CourseId;
	/**
	 * One entry per section element of the XML or per curriculum row of the course; it stays null
	 * until a loader fills it, and the page-list builders and HTML preparers read its length
	 * directly.
	 */
	public Section[] Sections;
	/**
	 * Child table with one row per subtopic, linked to its section row through curriculum_id.
	 */
	public static final String TABLE_TOPIC_NAME = "tbl_topic";
	/**
	 * Parent table with one row per section, keyed by the autoincrement curriculum_id and filtered
	 * by course id.
	 */
	public static final String TABLE_NAME = "tbl_curriculum";
	
	// Topics Table - column names
	public static final String KEY_TOPIC_ID = "topic_id";
	/**
	 * The type text is compared case-insensitively throughout, for example animation, mp4video or
	 * MCQ; it decides how insertCurriculumInDB builds the stored link and which template the HTML
	 * preparers fill.
	 */
	public static final String KEY_TYPE = "type";
	/**
	 * Holds the parser's section-and-topic position string; rows that share it are grouped back
	 * into one Topic by getCurriculumDataFromDB.
	 */
	public static final String KEY_INDEX = "index_topic";
	public static final String KEY_TITLE = "title";
	public static final String KEY_DETAIL = "detail";
	public static final String KEY_PAGELINK = "page_link";
	/**
	 * Running number the parser gives only to subtopics marked Hide="N";
	 * UpdateLRSServerEntryintoDB matches the server's module ids against this column.
	 */
	public static final String KEY_SUBTOPIC_INDEX_NO = "subtopic_index_no";
	/**
	 * Zero-based position of the subtopic across the whole curriculum, copied into each PageInfo
	 * as its page index.
	 */
	public static final String KEY_CURRENT_PAGE_NO = "current_page_no";
	/**
	 * "P" marks paid content; for a course that is not purchased it routes links to the buy page
	 * through the "?org" prefix.
	 */
	public static final String KEY_PRICE_TYPE = "price_type";
	public static final String KEY_BOOK_TYPE = "book_type";
	public static final String KEY_IS_VIDEO_DOWNLOADED = "is_video_downloaded";
	public static final String KEY_CURRICULUM_ID = "curriculum_id";
	public static final String KEY_TOPIC_VISIBILITY = "topic_visible";
	public static final String KEY_SUBTOPIC_VISIBILITY = "subtopic_visible";
	/**
	 * Set to "Y" by DownloadCommonFolder once the topic's asset has been copied, and set back by
	 * UpdateAssetDeleteEntry.
	 */
	public static final String KEY_ISASSETDOWNLOAD = "is_asset_downloaded";
	/**
	 * Name of the folder (or, for mp4, base file name) under Courses/CommonFolder that holds the
	 * topic's copied asset; DeleteAsset builds its delete path from it.
	 */
	public static final String KEY_ASSETFOLDERNAME = "asset_folder_name";
	public static final String KEY_LASTDOWNLOADINDEX = "lastdownloadindex";
	public static final String KEY_STREAM_URL = "stream_url";
	/**
	 * After an asset download this one column holds two values as "zip URL,local URL"; DeleteAsset
	 * keeps only the part before the first comma.
	 */
	public static final String KEY_ZIPURL = "zipurl";
	public static final String KEY_IS_PLAYER_EMBEDDED = "is_player_embedded";
	/**
	 * "Y" while a completion still has to be posted; PostingPendingLRSPost posts those rows and
	 * then sets this back to "N".
	 */
	public static final String KEY_IS_LRS_POST_PENDING = "is_lrs_post_pending";
	public static final String KEY_LRS_SUBMITTED = "lrs_submitted";
	/**
	 * Stored as "flag,page", for example "Y,12"; both page-list builders split it on the comma and
	 * need both parts to be there.
	 */
	public static final String KEY_IS_BOOKMARK = "is_bookmark";
	
	// Alter statements
	public static final String ADD_KEY_TOPIC_ID = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN topic_id";
	/**
	 * Each ALTER statement adds one column with a default value, which rows that existed before
	 * then read instead of null; book_type on the section table falls back to 'EPUB'.
	 */
	public static final String ADD_KEY_BOOK_TYPE = "ALTER TABLE "+TABLE_NAME+" ADD COLUMN book_type VARCHAR DEFAULT 'EPUB'";
	public static final String ADD_KEY_STREAM_URL= "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN stream_url VARCHAR DEFAULT 'N'";
	public static final String ADD_KEY_ZIPURL= "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN zipurl VARCHAR DEFAULT 'N'";
	public static final String ADD_KEY_IS_VIDEO_DOWNLOADED = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN is_video_downloaded VARCHAR DEFAULT 'N'";
	public static final String ADD_KEY_TOPIC_VISIBLE = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN topic_visible VARCHAR DEFAULT 'N'";// Y- hide, N- Show
	public static final String ADD_KEY_SUBTOPIC_VISIBLE = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN subtopic_visible VARCHAR DEFAULT 'N'";// Y- hide, N- Show
	public static final String ADD_KEY_SECTION_VISIBLE = "ALTER TABLE "+TABLE_NAME+" ADD COLUMN section_visible VARCHAR DEFAULT 'N'";// Y- hide, N- Show
	public static final String ADD_KEY_ISASSETDOWNLOAD = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN is_asset_downloaded VARCHAR DEFAULT 'N'";// Y- Dowloaded, N- Not Downloaded
	public static final String ADD_KEY_ASSETFOLDERNAME = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN asset_folder_name VARCHAR DEFAULT ''";// Folder Name
	public static final String ADD_KEY_LASTDOWNLOADINDEX = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN lastdownloadindex VARCHAR DEFAULT ''";
	public static final String ADD_KEY_IS_PLAYER_EMBEDDED = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN is_player_embedded VARCHAR DEFAULT 'N'";// Y- Embedded, N- Not Embedded
	public static final String ADD_KEY_IS_LRS_POST_PENDING = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN is_lrs_post_pending VARCHAR DEFAULT 'N'";// Y- Pending, N- No Need/Completed
	public static final String ADD_KEY_LRS_SUBMITTED = "ALTER TABLE "+TABLE_TOPIC_NAME + " ADD COLUMN " + KEY_LRS_SUBMITTED + " TEXT DEFAULT 'N'";
	/**
	 * The default 'N,0' matches the Topic field default and gives older rows the comma that
	 * split(",")[1] in the page-list builders needs.
	 */
	public static final String ADD_KEY_IS_BOOKMARK = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN is_bookmark VARCHAR DEFAULT 'N,0'";
	/**
	 * Both page and subtopic numbers default to 0, the same value the parser leaves on a subtopic
	 * that is not numbered.
	 */
	public static final String ADD_KEY_CURRENT_PAGE_NO = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN current_page_no INTEGER DEFAULT 0";
	public static final String ADD_KEY_SUBTOPIC_INDEX_NO = "ALTER TABLE "+TABLE_TOPIC_NAME+" ADD COLUMN subtopic_index_no INTEGER DEFAULT 0";
	// Topics table create statement
	public static final String CREATE_TABLE_TOPIC = "CREATE TABLE " + TABLE_TOPIC_NAME +"("
            + KEY_TOPIC_ID + " integer primary key autoincrement, " + KEY_TYPE + " VARCHAR, " 
            + KEY_TITLE + " VARCHAR, " + KEY_DETAIL + " VARCHAR, "+ KEY_INDEX + " VARCHAR, " 
            + KEY_PAGELINK + " VARCHAR, "
            + KEY_SUBTOPIC_INDEX_NO + " INTEGER, "
            + KEY_CURRENT_PAGE_NO + " INTEGER, "
            + Assignment.KEY_TEST_MASTER_ID + " VARCHAR, "
            + KEY_PRICE_TYPE + " VARCHAR, "   
            + KEY_IS_VIDEO_DOWNLOADED + " VARCHAR, " 
            + KEY_IS_BOOKMARK + " VARCHAR, " 
            + KEY_STREAM_URL + " VARCHAR, " 
            + KEY_ZIPURL + " VARCHAR, " 
            + KEY_ISASSETDOWNLOAD + " VARCHAR, " 
            + KEY_IS_PLAYER_EMBEDDED + " TEXT, " 
            + KEY_ASSETFOLDERNAME + " VARCHAR, " 
            + KEY_LASTDOWNLOADINDEX + " VARCHAR, "
            + KEY_IS_LRS_POST_PENDING + " VARCHAR, " 
            + KEY_LRS_SUBMITTED + " TEXT, " 
            + KEY_TOPIC_VISIBILITY + " VARCHAR, "   
            + KEY_SUBTOPIC_VISIBILITY + " VARCHAR, "
            + KEY_CURRICULUM_ID + " integer, FOREIGN KEY (" + KEY_CURRICULUM_ID + ") REFERENCES " + TABLE_NAME
            + " (" + KEY_CURRICULUM_ID + "))";

	
	// Curriculum Table - column names
	public static final String KEY_SECTION_HEADER = "section_header";
	public static final String KEY_SECTION_TITLE = "section_title";
	/**
	 * Copied from the section's Hide attribute by the parser, "N" when the attribute is absent or
	 * empty; "Y" hides the section.
	 */
	public static final String KEY_SECTION_VISIBLE = "section_visible";
	
	
	// Curriculum table create statement
	public static final String CREATE_TABLE_CURRICULUM = "CREATE TABLE " + TABLE_NAME + "("
            + KEY_CURRICULUM_ID + " integer primary key autoincrement, " + Course.KEY_COURSE_ID + " VARCHAR, " 
            + KEY_SECTION_HEADER + " VARCHAR, " 
            + KEY_BOOK_TYPE + " VARCHAR, " 
            + KEY_SECTION_VISIBLE + " VARCHAR, "
            + KEY_SECTION_TITLE + " VARCHAR" + ")";
    
    /**
     * Scratch reference reused by both page-array builders: each subtopic gets a fresh PageInfo
     * assigned here, filled, and then added to PageXHTMLList.
     */
    PageInfo oPageInfo;
    /**
     * Flat ordered page list for the reader; each populate call assigns a new list rather than
     * clearing this one, so a list handed out earlier keeps its old contents.
     */
    public List<PageInfo> PageXHTMLList = new ArrayList<PageInfo>();
    
    //Parses curriculum.xml into sections and topics.
    public Curriculum LoadCurriculumFromXml(String curriculumFilePath,String courseID, String BookType,Course course) throws Exception
    {
    	Document document = null;
    	File file;
    	// A new Curriculum is built and returned; the object the method is called on is not
    	// changed.
    	Curriculum curriculum = new Curriculum();
    	curriculum.CourseId = courseID;
    	file = new File(curriculumFilePath);
    	// When curriculum.xml is missing the result has CourseId set but Sections left null, and a
    	// caller that goes on to Sections.length throws.
    	if (file.exists()) {
    		// Subtopic_no starts at 1 and cuurentPage_no at 0; both are shared across all
    		// sections, so numbering continues from one section to the next.
    		int Subtopic_no = 1;
    		int cuurentPage_no = 0;
    		document = FlipickIO.GetDocumentFromFile(curriculumFilePath);
    		// getElementsByTagName searches all descendants, so every section element in the file
    		// counts, at any depth.
    		NodeList NL_Sections = document.getElementsByTagName("section");
    		Section[] sections = new Section[NL_Sections.getLength()];
    		for (int section_count = 0; section_count < NL_Sections.getLength(); section_count++) {
    			// Created through curriculum.new so the section belongs to the returned object
    			// rather than to this one.
    			Section section = curriculum.new Section();
    			Element E_Section = (Element) NL_Sections.item(section_count);
    	        section.book_type = BookType;
    			// The Hide value is copied as written; a section without one is shown ("N").
    			if(E_Section.getAttribute("Hide") != "" && E_Section.hasAttribute("Hide"))
    		        section.section_visible = E_Section.getAttribute("Hide");
    			else
    				section.section_visible = "N";
    			// Each section must contain a section_header element, because item(0) is null when
    			// it is absent and the next call throws; an element with no content gives an empty
    			// header.
    			if(E_Section.getElementsByTagName("section_header").item(0).getFirstChild() != null)
    				section.SectionHeader = E_Section.getElementsByTagName("section_header").item(0).getTextContent().trim();
    			else
    				section.SectionHeader = "";
    			
    			// An empty section_title leaves SectionTitle null, and insertCurriculumInDB then
    			// stores null for it.
    			if (E_Section.getElementsByTagName("section_title").item(0).getFirstChild() != null) {
    				section.SectionTitle = E_Section.getElementsByTagName("section_title").item(0).getTextContent().trim();
    			}
    			NodeList NL_Topics = E_Section.getElementsByTagName("topic");
    			// Sized by all subtopic elements of the section, not by topics, because every
    			// subtopic becomes one Topic entry; count fills it across all topics in document
    			// order.
    			Topic[] topics = new Topic[E_Section.getElementsByTagName("subtopic").getLength()];
    			int count = 0;
    			for (int topic_count = 0; topic_count < NL_Topics.getLength(); topic_count++) {
    				String str_topic = "";
    				String topic_visibility;
    				// Position string made by joining the two counters as text, for example
    				// section 1 and topic 2 give "12"; every subtopic of the topic shares it,
    				// which is how getCurriculumDataFromDB regroups them later.
    				String str_index = String.valueOf(section_count)+ String.valueOf(topic_count);
    				Element E_topic = (Element) NL_Topics.item(topic_count);
    				// The topic's Hide value is applied to every Topic built from its subtopics.
    				if(E_topic.getAttribute("Hide") != "" && E_topic.hasAttribute("Hide"))
    					topic_visibility = E_topic.getAttribute("Hide");
    			    else
    			    	topic_visibility = "N";
    				// Each topic needs a topic_title element; its trimmed text becomes the Title
    				// of all its subtopics.
    				if (E_topic.getElementsByTagName("topic_title").item(0).getFirstChild() != null) {
    					str_topic = E_topic.getElementsByTagName("topic_title").item(0).getTextContent().trim();
    				}
    				//For sub topic parsing part
    				NodeList NL_Subtopic = E_topic.getElementsByTagName("subtopic");
        			for (int subtopic_count = 0; subtopic_count < NL_Subtopic.getLength(); subtopic_count++) {
        				Element E_subtopic = (Element) NL_Subtopic.item(subtopic_count);
        				Topic topic = curriculum.new Topic();
        				topic.Title = str_topic;
        				topic.Index = str_index;
        				topic.topic_visible = topic_visibility;
        				// Post-increment: the first subtopic in the file gets 0, the next 1, and
        				// so on across sections.
        				topic.current_page_no = cuurentPage_no++;
        				// Only an explicit, non-empty Hide attribute is copied, and only Hide="N"
        				// takes a number: three subtopics marked N, Y and N get 1, 0 and 2. A
        				// subtopic with no Hide attribute is shown but keeps 0.
        				if(E_subtopic.hasAttribute("Hide") && E_subtopic.getAttribute("Hide") != ""){
        					topic.subtopic_visible = E_subtopic.getAttribute("Hide");
        					if(topic.subtopic_visible.equals("N")) // Y- hide, N- Show
        					topic.subtopic_index_no = Subtopic_no++;
        				}
        			    else
        			    	topic.subtopic_visible = "N";
        				
        				// DOM getAttribute returns an empty string, not null, for a missing
        				// attribute, so a subtopic without a type gets Type "" and matches none of
        				// the type branches below.
        				if(E_subtopic.getAttribute("type") != null)
        					topic.Type = E_subtopic.getAttribute("type");
        				
        				// In the same way a missing PriceType replaces the default "F" with "",
        				// which the page-list builders treat as free.
        				if(E_subtopic.getAttribute("PriceType") != null)
        				{
        					topic.PriceType = E_subtopic.getAttribute("PriceType");
        				}
        				// Each subtopic needs a description element; its trimmed text becomes
        				// Detail, which the HTML preparers pass on as the page description.
        				if(E_subtopic.getElementsByTagName("description").item(0).getFirstChild() != null)
        					topic.Detail = E_subtopic.getElementsByTagName("description").item(0).getTextContent().trim();
        					
        				
        				// pagelink is optional; the media branches below may overwrite PageLink
        				// anyway.
        				if(E_subtopic.getElementsByTagName("pagelink") != null && E_subtopic.getElementsByTagName("pagelink").item(0) != null)
        				{
        				if (E_subtopic.getElementsByTagName("pagelink").item(0).getFirstChild() != null) {
        					topic.PageLink = E_subtopic.getElementsByTagName("pagelink").item(0).getTextContent().trim();
                			}
        				}
        				
        				//Store the URL of  Animation and zipUrl
        				if (topic.Type.equalsIgnoreCase("animation")) {
        					// Local-content values "Y" and "B" read the sdfilepath, thumbnailpath,
        					// description2 and zipurl elements, all optional; any other value
        					// reads streamurl and zipurl, which must then exist because item(0) of
        					// a missing tag is null. The path or URL goes into both PageLink and
        					// StreamUrl.
        					if (course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")) {
        						if (E_subtopic.getElementsByTagName("sdfilepath").getLength() > 0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild() != null) {
    								topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue();
    								topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("thumbnailpath").getLength() > 0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild() != null) {
        							topic.ThumbnailPath = E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("description2").getLength()> 0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild() != null) {
        							topic.Contentdescription = E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
                            		}
        							if (E_subtopic.getElementsByTagName("zipurl").getLength() > 0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
            							topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
            						}
        					}
        					 else {
        						// In streaming mode the streamurl element is required even when
        						// empty; an empty one leaves PageLink and StreamUrl as they were.
        						if (E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild() != null) {
        			                topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        			                topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        			             }
        		 
        			          	if (E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
        			            topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
        			         }
        			          	if (E_subtopic.getElementsByTagName("description2").getLength() > 0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild() != null) {
        			    				topic.Contentdescription = E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
        			    		}
        					}
        				}
        				
        				//Store the URL of 3D animation and zipUrl
        				if (topic.Type.equalsIgnoreCase("3danimation")) {
        					// Same reading as the animation branch, applied to 3danimation
        					// subtopics.
        					if (course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")) {
        						if (E_subtopic.getElementsByTagName("sdfilepath").getLength() > 0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild() != null) {
    								topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue();
    								topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("thumbnailpath").getLength() > 0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild() != null) {
        							topic.ThumbnailPath = E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("description2").getLength()> 0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild() != null) {
        							topic.Contentdescription = E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
                            		}
        							if (E_subtopic.getElementsByTagName("zipurl").getLength() > 0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
            							topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
            						}
        					}
        					 else {
        						if (E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild() != null) {
        			                topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        			                topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        			             }
        		 
        			          	if (E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
        			            topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
        			         }
        			          	if (E_subtopic.getElementsByTagName("description2").getLength() > 0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild() != null) {
        			    				topic.Contentdescription = E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
        			    		}
        					}
        				}
        				
        				//Store the URL of  articulate and zipUrl
        				if (topic.Type.equalsIgnoreCase("articulate")) {
        					// Same reading as the animation branch, applied to articulate
        					// subtopics.
        					if (course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")) {
        						if (E_subtopic.getElementsByTagName("sdfilepath").getLength() > 0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild() != null) {
    								topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue();
    								topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("thumbnailpath").getLength() > 0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild() != null) {
        							topic.ThumbnailPath = E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("description2").getLength()> 0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild() != null) {
        							topic.Contentdescription = E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
                            		}
        							if (E_subtopic.getElementsByTagName("zipurl").getLength() > 0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
            							topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
            						}
        					}
        					 else {
        						if (E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild() != null) {
        			                topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        			                topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        			             }
        		 
        			          	if (E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
        			            topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
        			         }
        			          	if (E_subtopic.getElementsByTagName("description2").getLength() > 0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild() != null) {
        			    				topic.Contentdescription = E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
        			    		}
        					}
        				}
        				
        				//Store the URL of teaching slide and zipUrl
        				if (topic.Type.equalsIgnoreCase("teachingslide")) {
        					// Same reading as the animation branch, applied to teaching-slide
        					// subtopics.
        					if (course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")) {  
        						if (E_subtopic.getElementsByTagName("sdfilepath").getLength() > 0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild() != null) {
    								topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue();
    								topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("thumbnailpath").getLength() > 0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild() != null) {
        							topic.ThumbnailPath = E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("description2").getLength()> 0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild() != null) {
        							topic.Contentdescription = E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
                            		}
        							if (E_subtopic.getElementsByTagName("zipurl").getLength() > 0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
            							topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
            						}
        					}
        					 else {
        						if (E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild() != null) {
        			                topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        			                topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        			             }
        		 
        			          	if (E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
        			            topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
        			         }
        			          	if (E_subtopic.getElementsByTagName("description2").getLength() > 0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild() != null) {
        			    				topic.Contentdescription = E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
        			    		}
        					}
        				}
        				//mp4
        				if (topic.Type.equalsIgnoreCase("mp4video")) {
        					// mp4video differs from the other media types only in streaming mode:
        					// there streamurl and zipurl are optional, and a non-empty
        					// isplayerembeded attribute replaces the default "N".
        					if (course.getLocalContentFromSDCard().equalsIgnoreCase("Y") || course.getLocalContentFromSDCard().equalsIgnoreCase("B")) {
        						if (E_subtopic.getElementsByTagName("sdfilepath").getLength() > 0 && E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild() != null) {
    								topic.PageLink = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue();
    								topic.StreamUrl = E_subtopic.getElementsByTagName("sdfilepath").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("thumbnailpath").getLength() > 0 && E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild() != null) {
        							topic.ThumbnailPath = E_subtopic.getElementsByTagName("thumbnailpath").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("description2").getLength()> 0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild() != null) {
        							topic.Contentdescription = E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
                            		}
        						if (E_subtopic.getElementsByTagName("zipurl").getLength() > 0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
        							topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
            					}
        					} else {
        						if (E_subtopic.getAttribute("isplayerembeded") != null && E_subtopic.hasAttribute("isplayerembeded")
	        								&& E_subtopic.getAttribute("isplayerembeded") != "") {
	        					topic.isplayerembeded = E_subtopic.getAttribute("isplayerembeded");
	        					}
        						if (E_subtopic.getElementsByTagName("streamurl").getLength() > 0 && E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild() != null) {
        							topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        							topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("zipurl").getLength() > 0 && E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
        							topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("description2").getLength()> 0 && E_subtopic.getElementsByTagName("description2").item(0).getFirstChild() != null) {
        							topic.Contentdescription = E_subtopic.getElementsByTagName("description2").item(0).getFirstChild().getNodeValue();
                            		}
        						}
        					}
        					// Encrypted videos read streamurl and zipurl whatever the
        					// local-content setting, and both elements must exist.
        					if (topic.Type.equalsIgnoreCase("encryptedmp4video")) {
	        					
        						if (E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild() != null) {
			                topic.PageLink = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
			                topic.StreamUrl = E_subtopic.getElementsByTagName("streamurl").item(0).getFirstChild().getNodeValue();
        						}
        						if (E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild() != null) {
			            topic.ZipUrl = E_subtopic.getElementsByTagName("zipurl").item(0).getFirstChild().getNodeValue();
        						}  
        					}
        				
        				// MCQ topics always open the bundled practice-test page, replacing
        				// whatever link was read above.
        				if (topic.Type.equalsIgnoreCase("MCQ")) {
    						topic.PageLink = "file:///android_asset/PracticeTest.html";
    					}
        				
        				// testmasterid is optional; for MCQ topics it names the assessment page
        				// built in insertCurriculumInDB and is passed to the page template.
        				if (E_subtopic.getElementsByTagName("testmasterid") != null && E_subtopic.getElementsByTagName("testmasterid").item(0) != null) {
            				if (E_subtopic.getElementsByTagName("testmasterid").item(0).getFirstChild() != null) {
            					topic.testmasterid = E_subtopic.getElementsByTagName("testmasterid").item(0).getTextContent().trim();
            				}
            			} 
        				if (course.getIs_course_purchased().equalsIgnoreCase("false")) {
        					if (topic.PriceType.equalsIgnoreCase("P"))
        						topic.PageLink = "file:///android_asset/ProductBuy.html?org"+ topic.PageLink;
        				}
        				// count runs over every subtopic of the section, matching the array size
        				// chosen above.
        				topics[count] = topic;
        				count++;
        			}
    			}
    			section.Topics = topics;
    			sections[section_count] = section;
    		}
    		curriculum.Sections = sections;
    }
    	return curriculum;
    }
    
   /**update the bookmark value into  database
    * 
    * @param context- Instance of current screen
    * @param TopicId- Store the topic id
    * @param Is_BookMark- store the bookmark flag
    * @param currentpage-Store the current page info
    * @return number of updated rows
    */
    public int updateBookMarks(Context context,String TopicId,String Is_BookMark,String currentpage ){
		// Each call opens its own database helper and closes the database before returning.
		DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getReadableDatabase();
		ContentValues values = new ContentValues();
		// topic_id is written back with the same value it is matched on, so the row keeps its id.
		values.put(KEY_TOPIC_ID, TopicId);
		// Flag and page are joined with a comma, so ("Y", "12") stores "Y,12"; the page-list
		// builders split this back into is_Bookmark and Bookmark_Pageno.
		values.put(KEY_IS_BOOKMARK, Is_BookMark+","+currentpage);
		// Returns the number of rows matched: 1 for an existing topic id, 0 for an unknown one.
		int updated_rows = db.update(TABLE_TOPIC_NAME, values,
		 KEY_TOPIC_ID+ " = ?", new String[] {TopicId });
		db.close();
		return updated_rows;
	}
    
    /*************************** All CRUD Operation ********************************/
    
    
    public void insertCurriculumInDB(Context context,Curriculum curriculum){
    	// A null curriculum is ignored; a non-null one must have Sections set and every section
    	// its Topics.
    	if (curriculum != null) {
			DatabaseInterface databaseInterface = new DatabaseInterface(context);
			SQLiteDatabase db = databaseInterface.getWritableDatabase();

			// Sections are inserted in array order, each followed at once by its own topics.
			for (int i = 0; i < curriculum.Sections.length; i++) {
				Section section = curriculum.Sections[i];
				ContentValues values = new ContentValues();
				values.put(Course.KEY_COURSE_ID, curriculum.CourseId);
				values.put(KEY_SECTION_HEADER,section.SectionHeader);
				values.put(KEY_SECTION_TITLE, section.SectionTitle);
				values.put(KEY_SECTION_VISIBLE, section.section_visible);
				values.put(KEY_BOOK_TYPE, section.book_type);
				// The section row must exist before its topics are written, since they look up its
				// generated curriculum_id by course id and section header.
				db.insert(TABLE_NAME, null, values);

				for (int j = 0; j < section.Topics.length; j++) {
					// The lookup runs again for each topic; when several rows of the course share
					// this header, moveToFirst takes the first, and if no row matches the topic is
					// not inserted.
					String select_Section = "SELECT * FROM "+TABLE_NAME+" WHERE "+Course.KEY_COURSE_ID+" = ? AND "+KEY_SECTION_HEADER+"= ?";				
					Cursor cursor_selection = db.rawQuery(select_Section, new String[] { String.valueOf(curriculum.CourseId), String.valueOf(section.SectionHeader) });
					if (cursor_selection.moveToFirst()) {
						Topic topic = section.Topics[j];
						ContentValues topic_values = new ContentValues();
						// Links the topic row to its section through the generated key.
						topic_values.put(KEY_CURRICULUM_ID,
								cursor_selection.getInt(cursor_selection.getColumnIndex(KEY_CURRICULUM_ID)));
						topic_values.put(KEY_TYPE, topic.Type);
						topic_values.put(KEY_INDEX, topic.Index);
						topic_values.put(KEY_TITLE, topic.Title);
						topic_values.put(KEY_DETAIL, topic.Detail);
						topic_values.put(KEY_TOPIC_VISIBILITY, topic.topic_visible);
						topic_values.put(KEY_IS_BOOKMARK, topic.is_bookmark);
						topic_values.put(KEY_CURRENT_PAGE_NO, topic.current_page_no);
						topic_values.put(KEY_SUBTOPIC_INDEX_NO, topic.subtopic_index_no);
						topic_values.put(KEY_SUBTOPIC_VISIBILITY,section.Topics[j].subtopic_visible);
						// Animation and teaching-slide topics go to the last branch; the others
						// pick their stored page link by type, and a type not listed keeps the
						// parsed PageLink.
						if (!section.Topics[j].Type.equalsIgnoreCase("animation") && !section.Topics[j].Type.equalsIgnoreCase("teachingslide")) {
							if (section.Topics[j].Type.equalsIgnoreCase("3danimation")) {
								String FolderName;
								// Here only "Y" counts as local content, while the parser also
								// treats "B" that way, so a "B" course takes the streamed folder
								// rules below. For "Y", a backslash path gives the second-to-last
								// part, so Media\Intro\index.html gives Intro; otherwise the last
								// part is used.
								if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
									String ZipUrl = section.Topics[j].StreamUrl;
									String StreamUrl_local_path = "";
									if (ZipUrl.contains("\\")) {
										ZipUrl = ZipUrl.replace("\\", "/");
										FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 2];
									} else {
										FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 1];
									}
									if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
	                                {
	                                    if (section.Topics[j].Type.equalsIgnoreCase("3danimation"))
	                                    {
	                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Animations/"+ FolderName + ".html";
	                                    }
	                                    else if (section.Topics[j].Type.equalsIgnoreCase("teachingslide"))
	                                    {
	                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/TeachingSlides/"+ FolderName + ".html";
	                                    }
	                                }
									else
	                                {
	                                    if (section.Topics[j].Type.equalsIgnoreCase("3danimation"))
	                                    {
	                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/TeachingSlides" + FolderName + ".html";
	                                    }
	                                    else if (section.Topics[j].Type.equalsIgnoreCase("teachingslide"))
	                                    {
	                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Animations" + FolderName + ".html";
	                                    }
	                                }
									topic_values.put(KEY_PAGELINK, StreamUrl_local_path);
									topic_values.put(KEY_STREAM_URL, topic.StreamUrl);
								} else {
									// Streamed content: with backslashes the last part without its
									// extension names the folder, so a\b\Intro.zip gives Intro;
									// otherwise the second-to-last part does, so
									// a/Intro/index.html gives Intro.
									String ZipUrl = section.Topics[j].StreamUrl;
									String StreamUrl_local_path = "";
									if (ZipUrl.contains("\\")) {
										ZipUrl = ZipUrl.replace("\\", "/");
										FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 1];
										int pos = FolderName.lastIndexOf(".");
										if (pos != -1) {
											FolderName = FolderName.substring(0, pos);
										}
									} else {
										FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 2];
									}
									if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
	                                {
	                                    StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Videos/FlipickVideo/"+ FolderName + ".html";
	                                }
									else
	                                {
	                                    // Streamed 3danimation pages are stored under Animations,
	                                    // and the zip URL is stored as well for the later asset
	                                    // download.
	                                    if (section.Topics[j].Type.equalsIgnoreCase("3danimation"))
	                                    {
	                                        StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Animations/"+ FolderName + ".html";
	                                    }
	                                    else if (section.Topics[j].Type.equalsIgnoreCase("teachingslide"))
	                                    {
	                                        StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/TeachingSlides/" + FolderName + ".html";
	                                    }
	                                }
									topic_values.put(KEY_PAGELINK, StreamUrl_local_path);
									topic_values.put(KEY_STREAM_URL, topic.StreamUrl);
									topic_values.put(KEY_ZIPURL, topic.ZipUrl);   
								}
							} else if (section.Topics[j].Type.equalsIgnoreCase("articulate")) {
								String FolderName;
								// Articulate topics derive the folder with the same rules as
								// 3danimation and store their page under Articulates.
								if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
	                            {
	                                String ZipUrl = section.Topics[j].StreamUrl;
	                                String StreamUrl_local_path = "";
	                                if (ZipUrl.contains("\\"))
	                                {
	                                    ZipUrl = ZipUrl.replace("\\", "/");
	                                    FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 2];
	                                }
	                                else
	                                {
	                                    FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 1];
	                                }
	                                if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
	                                {
	                                    if (section.Topics[j].Type.equalsIgnoreCase("articulate"))
	                                    {
	                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Articulates/"
	                                                + FolderName + ".html";
	                                    }
	                                }
	                                else
	                                {
	                                    if (section.Topics[j].Type.equalsIgnoreCase("articulate"))
	                                    {
	                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Articulates" + FolderName + ".html";
	                                    }
	                                }
	                                topic_values.put(KEY_PAGELINK, StreamUrl_local_path);
	                                topic_values.put(KEY_STREAM_URL, topic.StreamUrl);
	                            }
								else
	                            {
	                                String ZipUrl = section.Topics[j].StreamUrl;
	                                String StreamUrl_local_path = "";
	                                if (ZipUrl.contains("\\"))
	                                {
	                                    ZipUrl = ZipUrl.replace("\\", "/");
	                                    FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 1];
	                                    int pos = FolderName.lastIndexOf(".");
	                                    if (pos != -1)
	                                    {
	                                        FolderName = FolderName.substring(0, pos);
	                                    }
	                                }
	                                else
	                                {
	                                    FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 2];
	                                }
	                                if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
	                                {
	                                    StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Videos/FlipickVideo/"+ FolderName + ".html";
	                                }
	                                else
	                                {
	                                    if (section.Topics[j].Type.equalsIgnoreCase("animation"))
	                                    {
	                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Animations/"+ FolderName + ".html";
	                                    }
	                                    else if (section.Topics[j].Type.equalsIgnoreCase("teachingslide"))
	                                    {
	                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/TeachingSlides/" + FolderName + ".html";
	                                    }
	                                    else if (section.Topics[j].Type.equalsIgnoreCase("articulate"))
	                                    {
	                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Articulates/" + FolderName + ".html";
	                                    }
	                                }
	                                // For streamed articulate content the zip URL is stored too,
	                                // so getCurriculumDataFromDB can hand it to the asset download
	                                // in Topic.
	                                topic_values.put(KEY_PAGELINK, StreamUrl_local_path);
	                                topic_values.put(KEY_STREAM_URL, topic.StreamUrl);
	                                topic_values.put(KEY_ZIPURL, topic.ZipUrl);
	                            }								
							} else if (section.Topics[j].Type.equalsIgnoreCase("mp4video")) {
								// mp4video names its page after PageLink's last part without
								// extension: Videos\Lesson1.mp4 gives <content
								// root>/Courses/<id>/Videos/Lesson1.html. Both local-content
								// branches produce the same path.
								String ZipUrl = section.Topics[j].PageLink;
								String StreamUrl_local_path = "";
								String FolderName;
								if (ZipUrl.contains("\\")) {
									ZipUrl = ZipUrl.replace("\\", "/");
								}
								FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 1];
								int pos = FolderName.lastIndexOf(".");
	                            if (pos != -1)
	                            {
	                                FolderName = FolderName.substring(0, pos);
	                            }
	                            if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
	                            {
	                                StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath+ "/Courses/" +FlipickStaticData.CourseID+ "/Videos/" + FolderName + ".html";
	                            }
	                            else
	                            {
	                                StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath+ "/Courses/" +FlipickStaticData.CourseID+ "/Videos/" + FolderName + ".html";
	                            }
	                            topic_values.put(KEY_PAGELINK, StreamUrl_local_path);
	                            topic_values.put(KEY_STREAM_URL, topic.StreamUrl);
	                            topic_values.put(KEY_ZIPURL, topic.ZipUrl);
							} else if (section.Topics[j].Type.equalsIgnoreCase("MCQ")) {
								// MCQ pages are named after testmasterid, so 55 gives
								// .../Assesments/55.html; with a null testmasterid the string
								// concatenation yields null.html.
								String HtmlPageName = section.Topics[j].testmasterid;
								 String StreamUrl_local_path = "";
								 if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
	                             {
	                                 StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"
	                                          +FlipickStaticData.CourseID+"/Assesments/"
	                                         + HtmlPageName + ".html";
	                             }
	                             else
	                             {
	                                 StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath+ "/Courses/"
	                                          +FlipickStaticData.CourseID+"/Assesments/"
	                                         + HtmlPageName + ".html";
	                             }
	                             topic_values.put(KEY_PAGELINK, StreamUrl_local_path);
	                             topic_values.put(KEY_STREAM_URL, topic.StreamUrl);
							} else  if (section.Topics[j].Type.equalsIgnoreCase("encryptedmp4video")) {
								// Encrypted videos take the name from ZipUrl instead of PageLink,
								// so .../Secure.zip gives Videos/EncryptedMp4/Secure.html; the
								// zipurl column is not written in this branch.
								String ZipUrl = section.Topics[j].ZipUrl;
								String StreamUrl_local_path = "";
								String FolderName;
								if (ZipUrl.contains("\\")) {
									ZipUrl = ZipUrl.replace("\\", "/");
									}
								FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 1];
								int pos = FolderName.lastIndexOf(".");
	                            if (pos != -1)
	                            {
	                                FolderName = FolderName.substring(0, pos);
	                            }
	                            if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
	                            {
	                                StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath + "/Courses/" +FlipickStaticData.CourseID+ "/Videos/EncryptedMp4/" + FolderName + ".html";
	                            }
	                            else
	                            {
	                                StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath +"/Courses/" +FlipickStaticData.CourseID+ "/Videos/EncryptedMp4/" + FolderName + ".html";
	                            }
	                            topic_values.put(KEY_PAGELINK, StreamUrl_local_path);
	                            topic_values.put(KEY_STREAM_URL, topic.StreamUrl);
							} else{
								// Other types, such as EPUB pages, keep the link the parser
								// produced, including any buy-page prefix.
								topic_values.put(KEY_PAGELINK, topic.PageLink);
								topic_values.put(KEY_STREAM_URL, topic.StreamUrl);                  
							}
						} else {
							// animation and teaching slide topics
							String FolderName;
							// Animation and teaching slides use the same folder rules as
							// 3danimation, with pages under Animations or TeachingSlides
							// respectively.
							if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
								String ZipUrl = section.Topics[j].StreamUrl;
								String StreamUrl_local_path = "";
								if (ZipUrl.contains("\\")) {
									ZipUrl = ZipUrl.replace("\\", "/");
									FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 2];
								} else {
									FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 1];
								}
								if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                                {
                                    if (section.Topics[j].Type.equalsIgnoreCase("animation"))
                                    {
                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Animations/"+ FolderName + ".html";
                                    }
                                    else if (section.Topics[j].Type.equalsIgnoreCase("teachingslide"))
                                    {
                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/TeachingSlides/"+ FolderName + ".html";
                                    }
                                }
								else
                                {
                                    if (section.Topics[j].Type.equalsIgnoreCase("animation"))
                                    {
                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/TeachingSlides" + FolderName + ".html";
                                    }
                                    else if (section.Topics[j].Type.equalsIgnoreCase("teachingslide"))
                                    {
                                        StreamUrl_local_path = "file://"+ FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Animations" + FolderName + ".html";
                                    }
                                }
								topic_values.put(KEY_PAGELINK, StreamUrl_local_path);
								topic_values.put(KEY_STREAM_URL, topic.StreamUrl);
							} else {
								String ZipUrl = section.Topics[j].StreamUrl;
								String StreamUrl_local_path = "";
								if (ZipUrl.contains("\\")) {
									ZipUrl = ZipUrl.replace("\\", "/");
									FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 1];
									int pos = FolderName.lastIndexOf(".");
									if (pos != -1) {
										FolderName = FolderName.substring(0, pos);
									}
								} else {
									FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 2];
								}
								if (FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
                                {
                                    StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Videos/FlipickVideo/"+ FolderName + ".html";
                                }
								else
                                {
                                    // Streamed animation and teaching-slide pages also keep their
                                    // zip URL for the asset download.
                                    if (section.Topics[j].Type.equalsIgnoreCase("animation"))
                                    {
                                        StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/Animations/"+ FolderName + ".html";
                                    }
                                    else if (section.Topics[j].Type.equalsIgnoreCase("teachingslide"))
                                    {
                                        StreamUrl_local_path = "file://" + FlipickConfig.ContentRootPath+ "/Courses/"+FlipickStaticData.CourseID+"/TeachingSlides/" + FolderName + ".html";
                                    }
                                }
								topic_values.put(KEY_PAGELINK, StreamUrl_local_path);
								topic_values.put(KEY_STREAM_URL, topic.StreamUrl);
								topic_values.put(KEY_ZIPURL, topic.ZipUrl);
							}
						}
						// These columns are written for every topic whatever branch ran above; the
						// parser leaves most of them at the Topic defaults, such as "N" for the
						// download and LRS flags.
						topic_values.put(KEY_LRS_SUBMITTED, topic.lrs_submitted);          
						topic_values.put(KEY_PRICE_TYPE, topic.PriceType);
						topic_values.put(KEY_IS_PLAYER_EMBEDDED,topic.isplayerembeded);
						topic_values.put(Assignment.KEY_TEST_MASTER_ID,topic.testmasterid);
						topic_values.put(KEY_IS_VIDEO_DOWNLOADED, topic.is_video_downloaded);
						topic_values.put(KEY_ISASSETDOWNLOAD, topic.is_asset_downloaded);
						topic_values.put(KEY_LRS_SUBMITTED, topic.lrs_submitted);
						topic_values.put(KEY_IS_LRS_POST_PENDING, topic.is_lrs_post_pending);
						// Each insert commits on its own, because no transaction wraps the loop.
						db.insert(TABLE_TOPIC_NAME, null, topic_values);
					}
					// The section lookup cursor is closed per topic, after its row is inserted.
					cursor_selection.close();
				}
			}
			db.close();
		}
    }
    
    /**
     * Empties both tables for every course; topics are deleted first so no topic row is left
     * pointing at a removed section.
     */
    public void deleteTable(Context context) {
    	DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		db.delete(TABLE_TOPIC_NAME, null, null);
		db.delete(TABLE_NAME, null, null);
		db.close();
    }
    
    /**
     * Removes one course's rows: the topics of each of its section rows first, then the section
     * rows, so children go before their parent. Both configure methods call it just before
     * inserting a fresh copy.
     */
    public void removeEntryFromDB(Context context, Course course) {
    	DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();
		String select_Section = "SELECT * FROM "+TABLE_NAME+" WHERE "+Course.KEY_COURSE_ID+" = ?";				
		Cursor cursor_selection = db.rawQuery(select_Section, new String[] { String.valueOf(course.getCourse_id()) });
		// A course with no section rows skips the topic deletes, and the final delete then matches
		// nothing.
		if (cursor_selection.moveToFirst()) {
			do{
				db.delete(TABLE_TOPIC_NAME, KEY_CURRICULUM_ID + " = ?",
						new String[] { String.valueOf(cursor_selection.getInt(cursor_selection.getColumnIndex(KEY_CURRICULUM_ID))) });
			}while (cursor_selection.moveToNext());
		}
		cursor_selection.close();
		db.delete(TABLE_NAME, Course.KEY_COURSE_ID+ " = ?",new String[] { String.valueOf(course.getCourse_id()) });
    	db.close();
    }
    
    /**
     * Rebuilds one course's curriculum from the two tables and regroups its topic rows so each
     * Topic carries its rows in sub_topic. A null course gives an empty Curriculum with null
     * Sections and CourseId.
     */
    public Curriculum getCurriculumDataFromDB(Context context, Course course) {
    	Curriculum curriculum = new Curriculum();
    	if (course != null) {
    		DatabaseInterface databaseInterface = new DatabaseInterface(context);
    		SQLiteDatabase db = databaseInterface.getReadableDatabase();
    		String select_Section = "SELECT * FROM "+ TABLE_NAME + " WHERE "+ Course.KEY_COURSE_ID + " = ?";
    		Cursor cursor_selection = db.rawQuery(select_Section, new String[] { String.valueOf(course.getCourse_id()) });
    		curriculum.CourseId = course.getCourse_id();
    		// One section per curriculum row of the course, placed by cursor position in the order
    		// SQLite returns the rows.
    		Section[] sections = new Section[cursor_selection.getCount()];
    		if (cursor_selection.moveToFirst()) {
    			do {
    				Section section = curriculum.new Section();
    				section.SectionHeader = cursor_selection.getString(cursor_selection.getColumnIndex(KEY_SECTION_HEADER));
    				section.SectionTitle = cursor_selection.getString(cursor_selection.getColumnIndex(KEY_SECTION_TITLE));
    				section.section_visible = cursor_selection.getString(cursor_selection.getColumnIndex(KEY_SECTION_VISIBLE));
    				section.book_type = cursor_selection.getString(cursor_selection.getColumnIndex(KEY_BOOK_TYPE));
    				int section_id = cursor_selection.getInt(cursor_selection.getColumnIndex(KEY_CURRICULUM_ID));
    				// The section id is an integer read from the row, so it is joined into the
    				// query text directly instead of bound.
    				String select_topic = "SELECT * FROM "+ TABLE_TOPIC_NAME+ " WHERE "+ KEY_CURRICULUM_ID + " = " + section_id;
    				Cursor cursor_topic = db.rawQuery(select_topic, null);
    				// topics and topics_index are parallel arrays filled in row order.
    				Topic[] topics = new Topic[cursor_topic.getCount()];
    				String [] topics_index = new String[cursor_topic.getCount()];
    				if (cursor_topic.moveToFirst()) {
    					do {
    						Topic topic = curriculum.new Topic();
    						topic.Detail = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_DETAIL));
    						topic.Type = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_TYPE));
    						topic.Index = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_INDEX));
    						topic.Title = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_TITLE));
    						topic.PageLink = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_PAGELINK));
    						topic.PriceType = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_PRICE_TYPE));
    						topic.testmasterid = cursor_topic.getString(cursor_topic.getColumnIndex(Assignment.KEY_TEST_MASTER_ID));
    						topic.is_video_downloaded = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_IS_VIDEO_DOWNLOADED));
    						topic.is_asset_downloaded = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_ISASSETDOWNLOAD));
    						// topicID is the autoincrement key the update methods later use to
    						// address this row.
    						topic.topicID = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_TOPIC_ID));
    						topic.topic_visible = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_TOPIC_VISIBILITY));
    						topic.subtopic_visible = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_SUBTOPIC_VISIBILITY));
    						topic.StreamUrl = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_STREAM_URL));
    						topic.ZipUrl = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_ZIPURL));
    						topic.asset_folder_name = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_ASSETFOLDERNAME));
    						topic.isplayerembeded = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_IS_PLAYER_EMBEDDED));
    						topic.lrs_submitted = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_LRS_SUBMITTED));
    						topic.is_lrs_post_pending = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_IS_LRS_POST_PENDING));
    						topic.is_bookmark = cursor_topic.getString(cursor_topic.getColumnIndex(KEY_IS_BOOKMARK));
    						// ThumbnailPath and Contentdescription are not stored, so topics read
    						// back here have them null; only the freshly parsed curriculum carries
    						// them.
    						topic.subtopic_index_no = cursor_topic.getInt(cursor_topic.getColumnIndex(KEY_SUBTOPIC_INDEX_NO));
    						topic.current_page_no = cursor_topic.getInt(cursor_topic.getColumnIndex(KEY_CURRENT_PAGE_NO));
    						topics[cursor_topic.getPosition()] = topic;
    						topics_index[cursor_topic.getPosition()] = topic.Index;
    					} while (cursor_topic.moveToNext());
    				}
    				cursor_topic.close();				
    				// Collects each distinct Index once, in order of first appearance; row indexes
    				// 00, 00, 01 give [00, 01].
    				List<String> temp_topic_index = new ArrayList<String>();
    				for(int count_temp_index=0;count_temp_index<topics_index.length;count_temp_index++)
    				{
    					if (!temp_topic_index.contains(topics_index[count_temp_index])) {
    					temp_topic_index.add(topics_index[count_temp_index]);
    					}
    				}
    				// For each distinct Index the first matching row stands for the topic and its
    				// sub_topic holds every matching row, itself included; with 00, 00, 01 the
    				// section gets two topics, the first with two subtopics.
    				Topic[] final_topics = new Topic[temp_topic_index.size()];
    				for(int i=0;i<temp_topic_index.size();i++)
    				{
    					List<Topic> sub_topic = new ArrayList<Topic>();
    					for(int j=0;j<topics.length;j++)
    					{

    						if (topics[j].Index.equalsIgnoreCase(temp_topic_index.get(i))) {
    							sub_topic.add(topics[j]);
    						} 
    					}
    					if (sub_topic.size()>0) {
    						final_topics[i] = sub_topic.get(0);
    						final_topics[i].sub_topic = sub_topic.toArray(new Topic[sub_topic.size()]);
    					}
    				}
    				section.Topics = final_topics;
    				sections[cursor_selection.getPosition()] = section;
    			} while (cursor_selection.moveToNext());
    		}
    		// A course with no rows still gets a zero-length Sections array, unlike the
    		// null-course case.
    		curriculum.Sections = sections;
    		cursor_selection.close();
    		db.close();
    	}
    	return curriculum;
    }
    
    /************************************************ Preparing video xhtml *************/
    /**
     * Prepares the HTML pages used to play the video and animation topics.
     */
    public Curriculum PreparingHTMLForVideo(Curriculum curriculum, Context context, Course oCourse) throws Exception{
		// ZipUrl stays empty and is passed as such to every template call; ThumbnailPath is
		// declared outside the loops, so a topic that sets no thumbnail passes on the last one set
		// for an earlier topic.
		String ZipUrl = "";
		String ThumbnailPath = "";
		// Expects a curriculum straight from LoadCurriculumFromXml, where each Topics entry is one
		// subtopic and still carries its thumbnail and description2 values; each media topic's
		// values go to FindAndReplaceHTMLText.
		for (int section_count = 0; section_count < curriculum.Sections.length; section_count++) {
			Section oloopSect = curriculum.Sections[section_count];
			
			for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
				
				Topic oloopTopic = oloopSect.Topics[topic_count];
				
				String Type = oloopSect.Topics[topic_count].Type;
				String Description = oloopSect.Topics[topic_count].Detail;
				String ContentDescription = oloopSect.Topics[topic_count].Contentdescription;
				String isplayerembeded = oloopSect.Topics[topic_count].isplayerembeded;			
				// isOffline is reset to "N" for each topic and becomes "Y" only in the
				// local-content ("Y") cases below.
				String isOffline="N";
				  
				// The type checks are separate ifs followed by one else-if chain, but Type can
				// equal only one of them, so at most one branch runs; other types, such as EPUB
				// pages, are skipped.
				if(Type.equalsIgnoreCase("teachingslide"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						} 
						// The folder name is the second-to-last '/'-separated part of StreamUrl,
						// Intro in the example above.
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					// Thumbnails are set only in local-content mode: a backslash path becomes a
					// file URL under the course material root, any other value is used as given,
					// and an unset one falls back to the bundled poster image.
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					// Every type except encrypted video fills the same Preview.html template read
					// from the app's assets.
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					// The trailing empty argument is the test id, which only MCQ topics pass.
					FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				
				// Same steps as for teaching slides, applied to 3danimation topics.
				if(Type.equalsIgnoreCase("3danimation"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						}
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				
				// Same steps as for teaching slides, applied to animation topics.
				if(Type.equalsIgnoreCase("animation"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						} 
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				// Same steps for articulate topics; this if also starts the else-if chain covering
				// the remaining media types.
				if(Type.equalsIgnoreCase("articulate"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						}  
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				else if(Type.equalsIgnoreCase("mp4video"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					String FolderName;
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1) {
						FolderName = FolderName.substring(0, pos);
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+StreamUrl;
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				else if(Type.equalsIgnoreCase("MCQ"))
				{
					// MCQ passes TestMasterID where the other types pass the folder name and again
					// as the last argument, and repeats Description in place of the content
					// description.
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String TestMasterID = oloopTopic.testmasterid;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1) {
						FolderName = FolderName.substring(0, pos);
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+StreamUrl;
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, TestMasterID, FileName,Type,isOffline,Description,ThumbnailPath,Description,isplayerembeded,TestMasterID);
				}
				else if(Type.equalsIgnoreCase("encryptedmp4video"))
				{
					// Encrypted videos stream from ZipUrl rather than PageLink and fill their own
					// template; in local-content mode the source becomes <material
					// root>/Courses/<id>/Videos/EncryptedMp4/<name>.MP4, so Secure.zip gives
					// Secure.MP4.
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = oloopTopic.ZipUrl;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1) {
						FolderName = FolderName.substring(0, pos);
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/Videos/EncryptedMp4/"+FolderName+".MP4";
					}
					String FileName = "BaseEncryptedMP4Video.xhtml";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
			}
		}
		// Returns the same curriculum object unchanged; callers assign it back and then store it.
		return curriculum;
	}
    
    /**
     * Same per-type steps as PreparingHTMLForVideo; the difference is that every template call
     * goes to FindAndReplaceAppUpdateHTMLText and also receives the course.
     * AppUpdateConfigureCurriculum calls it between parsing and storing.
     */
    public Curriculum PreparingAppUpdateHTMLForVideo(Curriculum curriculum, Context context, Course oCourse) throws Exception{
		// As in PreparingHTMLForVideo, ZipUrl stays empty and ThumbnailPath carries over between
		// topics.
		String ZipUrl = "";
		String ThumbnailPath = "";
		for (int section_count = 0; section_count < curriculum.Sections.length; section_count++) {
			Section oloopSect = curriculum.Sections[section_count];
			
			for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
				
				Topic oloopTopic = oloopSect.Topics[topic_count];
				
				String Type = oloopSect.Topics[topic_count].Type;
				String Description = oloopSect.Topics[topic_count].Detail;
				String ContentDescription = oloopSect.Topics[topic_count].Contentdescription;
				String isplayerembeded = oloopSect.Topics[topic_count].isplayerembeded;			
				String isOffline="N";
				  
				// Teaching slides, 3danimation, animation and articulate share the folder and
				// thumbnail rules of PreparingHTMLForVideo.
				if(Type.equalsIgnoreCase("teachingslide"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						} 
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceAppUpdateHTMLText(context,oCourse, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				
				if(Type.equalsIgnoreCase("3danimation"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						}
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceAppUpdateHTMLText(context,oCourse, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				
				if(Type.equalsIgnoreCase("animation"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						} 
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceAppUpdateHTMLText(context,oCourse, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				if(Type.equalsIgnoreCase("articulate"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						}  
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceAppUpdateHTMLText(context,oCourse, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				else if(Type.equalsIgnoreCase("mp4video"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					String FolderName;
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1) {
						FolderName = FolderName.substring(0, pos);
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+StreamUrl;
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceAppUpdateHTMLText(context,oCourse, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				else if(Type.equalsIgnoreCase("MCQ"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String TestMasterID = oloopTopic.testmasterid;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1) {
						FolderName = FolderName.substring(0, pos);
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+StreamUrl;
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					// MCQ again passes the test id in the folder position and as the last
					// argument.
					FlipickIO.FindAndReplaceAppUpdateHTMLText(context,oCourse, HTML_Video_page_Text, StreamUrl, ZipUrl, TestMasterID, FileName,Type,isOffline,Description,ThumbnailPath,Description,isplayerembeded,TestMasterID);
				}
				else if(Type.equalsIgnoreCase("encryptedmp4video"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = oloopTopic.ZipUrl;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1) {
						FolderName = FolderName.substring(0, pos);
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						// Encrypted local content points at the .MP4 under Videos/EncryptedMp4 of
						// the course material root.
						StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/Videos/EncryptedMp4/"+FolderName+".MP4";
					}
					String FileName = "BaseEncryptedMP4Video.xhtml";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.FindAndReplaceAppUpdateHTMLText(context,oCourse, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
			}
		}
		return curriculum;
	}
    
    /***************************************** Sql Operation without iterate Course***************************************/
	   
    public void UpdateEntryintoDB(Context context, String topicID, String DownloadConfirmation_Flag, String localStreamUrl, String AssestFolderName, String zipUrl) {
    	// Records a finished asset download for one topic row: the flag, the folder name under
    	// Courses/CommonFolder, and the zip URL joined with the local URL.
    	DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ISASSETDOWNLOAD,DownloadConfirmation_Flag);
		values.put(KEY_ASSETFOLDERNAME,AssestFolderName);
		// Both values share one column, so Z and L store "Z,L"; DeleteAsset splits on the first
		// comma to get Z back, which means a zip URL that itself contains a comma is cut there.
		values.put(KEY_ZIPURL,zipUrl+","+localStreamUrl);
		// Matches by topic_id; an unknown id updates nothing.
		db.update(TABLE_TOPIC_NAME, values,KEY_TOPIC_ID+ " = ?", new String[] { String.valueOf(topicID) });
		db.close();
    }
    
    /**
     * Resets the asset download entry of a topic.
     * @param context
     * @param topicID
     * @param DownloadConfirmation_Flag
     * @param zipUrl
     */
    public void UpdateAssetDeleteEntry(Context context, String topicID, String DownloadConfirmation_Flag, String zipUrl) {
    	// Undoes UpdateEntryintoDB for one topic: sets the download flag and writes back the plain
    	// zip URL, while the asset folder name column keeps its old value.
    	DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_ISASSETDOWNLOAD,DownloadConfirmation_Flag);
		values.put(KEY_ZIPURL,zipUrl);
		db.update(TABLE_TOPIC_NAME, values,KEY_TOPIC_ID+ " = ?", new String[] { String.valueOf(topicID) });
		db.close();
    }
    
    /****************************************************Common ConfigureCurriculum Method***********************************************/
    
    //Loads the curriculum of the current course and stores it in the database.
    public void ConfigureCurriculum(Context context){
	    try 
	    {
			String TempPath;
			/** Storing in SDCard **/
			if(FlipickConfig.isSdcard && FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equals("Y"))
			{
				TempPath =FlipickConfig.ContentRootPath+"/Courses/" +FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB";
			}
			/** Storing in App **/
			else
			{
				TempPath =FlipickConfig.ContentRootPath+"/Courses/" +FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB";
			}
			    		
    		// Works on the shared static course: parse curriculum.xml under <content
    		// root>/Courses/<id>/EPUB/<OPS folder>, build the media pages, delete the course's old
    		// rows, insert the new ones. Deleting right before inserting keeps the course from
    		// holding two copies.
    		FlipickStaticData.oStaticCourse.oCurriculum = LoadCurriculumFromXml(TempPath+ "/" + FlipickStaticData.PathOPS + "/curriculum.xml",FlipickStaticData.oStaticCourse.getCourse_id(),FlipickStaticData.oStaticCourse.getBook_type(),FlipickStaticData.oStaticCourse);
    		
    		// Must run on the freshly parsed curriculum, whose Topics are single subtopics still
    		// carrying thumbnail and description2 values that the database does not store.
    		FlipickStaticData.oStaticCourse.oCurriculum = PreparingHTMLForVideo(FlipickStaticData.oStaticCourse.oCurriculum,context,FlipickStaticData.oStaticCourse);
    		
    		// Called on the new object, but only the course id is used, so it removes the rows
    		// stored earlier for this course.
    		FlipickStaticData.oStaticCourse.oCurriculum.removeEntryFromDB(context,FlipickStaticData.oStaticCourse);
    		
    		insertCurriculumInDB(context,FlipickStaticData.oStaticCourse.oCurriculum);
			  
			if(!FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
			{
				FlipickIO.RenameFolder(TempPath,FlipickConfig.ContentRootPath+"/Courses/"+FlipickStaticData.oStaticCourse.getCourse_id() +"/EPUB");
			}   		
			// update_course is the same object as the static course, so the setters below are what
			// updateCourseInDB saves, including the modified dates copied into the created dates.
			Course update_course = FlipickStaticData.oStaticCourse;
    		FlipickStaticData.oStaticCourse.setHas_book_downloaded("true");
    		FlipickStaticData.oStaticCourse.setE_pub_created_date(FlipickStaticData.oStaticCourse.getE_pub_modified_date());
    		FlipickStaticData.oStaticCourse.setCreated_date(FlipickStaticData.oStaticCourse.getModified_date());
    		FlipickStaticData.oStaticCourse.updateCourseInDB(context,update_course);	
    		FlipickStaticData.IsFromSdcard = "";
	   	}
	    catch(Throwable e)
	    {
	    	// Any failure, including a missing curriculum.xml (Sections stays null and the page
	    	// step throws), marks the book not downloaded, saves that, sets the data sync status
	    	// to false and leaves the message in ThreadMessage; old rows survive when the failure
	    	// comes before removeEntryFromDB.
	    	FlipickStaticData.oStaticCourse.setHas_book_downloaded("false");
			FlipickStaticData.oStaticCourse.updateCourseInDB(context, FlipickStaticData.oStaticCourse);
			FlipickConfig.saveDataSyncStatus(context, false);
	    	FlipickStaticData.ThreadMessage = e.getMessage();
	    }
    }
  /******************************PopulateXHTMLList******************/
    public void PopulateXHTMLList(Context context,Boolean is_mobile,int orientation,String BookType) throws Exception 
    {
    	
    	// Each populate call replaces PageXHTMLList, so the last call made wins. The portrait and
    	// landscape branches choose the same way: the paged list only for a non-mobile EPUB3 book
    	// held in portrait or reverse portrait, otherwise the vertical one. The two checks after them rebuild
    	// the paged list for every mobile device and every non-EPUB3 book. So the vertical list
    	// survives only for a non-mobile EPUB3 book with another orientation. If the device
    	// orientation is neither "P" nor "L" and neither later check applies, the previous list is
    	// kept.
    	if(FlipickConfig.getDeviceOrientation(context).equalsIgnoreCase("P"))
		{
	    	if( is_mobile || (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)|| !BookType.equalsIgnoreCase("EPUB3"))
	    	{
	    		PopulateVerticalPageXHTMLArray(context);
	    	}
	    	else
	    	{
	    		PopulatePageXHTMLArray(context);
	    	}
		}
    	
    	if(FlipickConfig.getDeviceOrientation(context).equalsIgnoreCase("L"))
		{
    		if( is_mobile || (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT && orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) || !BookType.equalsIgnoreCase("EPUB3"))
	    	{
	    		PopulateVerticalPageXHTMLArray(context);
	    	}
	    	else
	    	{
	    		PopulatePageXHTMLArray(context);	
	    	}
		}
    	if(!is_mobile && !BookType.equalsIgnoreCase("EPUB3"))
    	{
    		PopulatePageXHTMLArray(context);
        }
    	if(is_mobile)
    	{
    		PopulatePageXHTMLArray(context);
    	}
    }
    
    /*****************************************PopulatePageXHTMLArray and Load epub*****************************************/
    public void PopulatePageXHTMLArray(Context context) throws Exception 
    {
    	// Replaces the list on each call; the curriculum must come from getCurriculumDataFromDB,
    	// because sub_topic is null on a freshly parsed one and the inner loop would throw.
    	PageXHTMLList = new ArrayList<PageInfo>();
		
		for (int section_count = 0; section_count < Sections.length; section_count++) {
			Section oloopSect = Sections[section_count];
			
			for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
				
				Topic oloopTopic = oloopSect.Topics[topic_count];
				// One PageInfo per stored subtopic, in section, topic and subtopic order.
				for (int sub_topic_count = 0; sub_topic_count < oloopTopic.sub_topic.length; sub_topic_count++) {
					oPageInfo = new PageInfo();
					String Type = oloopTopic.sub_topic[sub_topic_count].Type;
					
					// Numbers are copied as strings, so subtopic_index_no 3 becomes "3".
					oPageInfo.subtopic_index_no = String.valueOf(oloopTopic.sub_topic[sub_topic_count].subtopic_index_no);
					oPageInfo.current_page_index = String.valueOf(oloopTopic.sub_topic[sub_topic_count].current_page_no);

					
					// Media and test types keep their stored link as a full URL; the check is
					// case-insensitive, so "mp4Video" also matches mp4video.
					if(Type.equalsIgnoreCase("animation") || Type.equalsIgnoreCase("articulate") || Type.equalsIgnoreCase("mp4Video") || Type.equalsIgnoreCase("teachingslide") || Type.equalsIgnoreCase("encryptedmp4video") || Type.equalsIgnoreCase("MCQ") || Type.equalsIgnoreCase("3danimation"))
					{
						oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
						oPageInfo.Price_type = oloopTopic.sub_topic[sub_topic_count].PriceType;
						oPageInfo.is_Video_downloaded  = oloopTopic.sub_topic[sub_topic_count].is_video_downloaded;
		        		oPageInfo.Topic_Title = oloopTopic.sub_topic[sub_topic_count].Title;
		        		oPageInfo.StreamUrl = oloopTopic.sub_topic[sub_topic_count].StreamUrl;
		        		oPageInfo.Type = oloopTopic.sub_topic[sub_topic_count].Type;
		        		oPageInfo.LRSSubmitted = oloopTopic.sub_topic[sub_topic_count].lrs_submitted;
		        		oPageInfo.istopicVisible = oloopTopic.sub_topic[sub_topic_count].subtopic_visible;

						
				        // zipurl is copied only when set, leaving PageInfo's own value otherwise.
				        if(oloopTopic.sub_topic[sub_topic_count].ZipUrl!=null)
				        	oPageInfo.zipurl = oloopTopic.sub_topic[sub_topic_count].ZipUrl;
				        oPageInfo.is_assetDownloaded = oloopTopic.sub_topic[sub_topic_count].is_asset_downloaded;
				        if(oPageInfo.Type.equalsIgnoreCase("MCQ") && oPageInfo.Price_type.equalsIgnoreCase("P") && FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false")){
				        	oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
				        	if(oPageInfo.Xhtml_Path_PageLink.contains("?org")){
				        		String baseurl;
				        		String orgurl;
				        		String[] Splitting_url = null;
								Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
								baseurl = Splitting_url[0];
								orgurl = Splitting_url[1];
								oPageInfo.Xhtml_Path_PageLink = baseurl;
				        	}
				        }
				        else{
					        // Every other media link carrying "?org" keeps only the part after it,
					        // which is the link the parser read before adding the buy prefix.
					        oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
					        if(oPageInfo.Xhtml_Path_PageLink.contains("?org")){
					        	String baseurl;
					        	String orgurl;
								String[] Splitting_url = null;
								Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
								baseurl = Splitting_url[0];
								orgurl = Splitting_url[1];
								oPageInfo.Xhtml_Path_PageLink = orgurl;
					        }
				        }
				        
				        oPageInfo.is_Bookmark = oloopTopic.sub_topic[sub_topic_count].is_bookmark;
				        // The stored bookmark must contain a comma: "Y,12" yields flag Y and page
				        // 12, while a value without a comma makes split[1] throw.
				        String[] split = oPageInfo.is_Bookmark.split(",");
				        oPageInfo.is_Bookmark = split[0];
				        oPageInfo.Bookmark_Pageno = split[1];
				        oPageInfo.Topic_ID = oloopTopic.sub_topic[sub_topic_count].topicID;
				        if(oloopTopic.sub_topic[sub_topic_count].testmasterid != null)
				        	oPageInfo.Testmasterid = oloopTopic.sub_topic[sub_topic_count].testmasterid;
						oPageInfo.Topic_Detail = oloopTopic.sub_topic[sub_topic_count].Detail;
					}
					else
					{
						oPageInfo.Xhtml_Path_PageLink = "file://"+FlipickStaticData.PathOPSEPUB + oloopTopic.sub_topic[sub_topic_count].PageLink;
						oPageInfo.Price_type = oloopTopic.sub_topic[sub_topic_count].PriceType;
						oPageInfo.LRSSubmitted = oloopTopic.sub_topic[sub_topic_count].lrs_submitted;
						oPageInfo.istopicVisible = oloopTopic.sub_topic[sub_topic_count].subtopic_visible;
						String buy_url = "";
						// Paid content (any price type other than "" or "F") opens the buy half of
						// "?org", and a paid link without "?org" ends up empty. Here anything
						// other than "true" counts as not purchased, while the MCQ case above
						// needs "false".
						if(!oPageInfo.Price_type.equalsIgnoreCase("") && !oPageInfo.Price_type.equalsIgnoreCase("F") && !FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true"))
						{
							oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
							if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
								String org_part;
								String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
							    buy_url = Splitting_url[0];
								org_part = Splitting_url[1];
							}
							oPageInfo.Xhtml_Path_PageLink = buy_url;
						}
						else
						{
							// Otherwise the original half after "?org", or the whole link, is
							// resolved against the OPS folder.
							oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
							if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
								String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
								String baseurl = Splitting_url[0];
								String orgurl = Splitting_url[1];
								oPageInfo.Xhtml_Path_PageLink = "file://"+FlipickStaticData.PathOPSEPUB + orgurl;
							} else {
								oPageInfo.Xhtml_Path_PageLink = "file://"+FlipickStaticData.PathOPSEPUB + oloopTopic.sub_topic[sub_topic_count].PageLink;
							}
						}
						
						if(oloopTopic.sub_topic[sub_topic_count].ZipUrl!=null)
							oPageInfo.zipurl = oloopTopic.sub_topic[sub_topic_count].ZipUrl;
					    oPageInfo.is_assetDownloaded = oloopTopic.sub_topic[sub_topic_count].is_asset_downloaded;
					    oPageInfo.is_Video_downloaded = oloopTopic.sub_topic[sub_topic_count].is_video_downloaded;
					    oPageInfo.Topic_Title = oloopTopic.sub_topic[sub_topic_count].Title;
					    oPageInfo.StreamUrl = oloopTopic.sub_topic[sub_topic_count].StreamUrl;
					    oPageInfo.Type = oloopTopic.sub_topic[sub_topic_count].Type;
					    oPageInfo.Topic_ID = oloopTopic.sub_topic[sub_topic_count].topicID;
					    
					    oPageInfo.is_Bookmark = oloopTopic.sub_topic[sub_topic_count].is_bookmark;
					    String[] split = oPageInfo.is_Bookmark.split(",");
					    oPageInfo.is_Bookmark = split[0];
					    oPageInfo.Bookmark_Pageno = split[1];
					    if(oloopTopic.sub_topic[sub_topic_count].testmasterid != null)
				        	oPageInfo.Testmasterid = oloopTopic.sub_topic[sub_topic_count].testmasterid;
						oPageInfo.Topic_Detail = oloopTopic.sub_topic[sub_topic_count].Detail;
					}
					
					PageXHTMLList.add(oPageInfo);
					
				}
				
			}
		}		 
    }
    
    /*****************************************PopulateVerticalPageXHTMLArray and Load epub*****************************************/
    public void PopulateVerticalPageXHTMLArray(Context context) throws Exception 
    {
    	PageXHTMLList = new ArrayList<PageInfo>();
    	for (int section_count = 0; section_count < Sections.length; section_count++) {
			Section oloopSect = Sections[section_count];
			
			for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
				
				Topic oloopTopic = oloopSect.Topics[topic_count];
				
                for (int sub_topic_count = 0; sub_topic_count < oloopTopic.sub_topic.length; sub_topic_count++) {
					oPageInfo = new PageInfo();
					String Type = oloopTopic.sub_topic[sub_topic_count].Type;

					oPageInfo.subtopic_index_no = String.valueOf(oloopTopic.sub_topic[sub_topic_count].subtopic_index_no);
					oPageInfo.current_page_index = String.valueOf(oloopTopic.sub_topic[sub_topic_count].current_page_no);
					
					if(Type.equalsIgnoreCase("animation") || Type.equalsIgnoreCase("articulate") || Type.equalsIgnoreCase("mp4Video") || Type.equalsIgnoreCase("teachingslide") || Type.equalsIgnoreCase("encryptedmp4video") || Type.equalsIgnoreCase("MCQ") || Type.equalsIgnoreCase("3danimation"))
					{
						oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
						oPageInfo.Price_type = oloopTopic.sub_topic[sub_topic_count].PriceType;
						oPageInfo.is_Video_downloaded   = oloopTopic.sub_topic[sub_topic_count].is_video_downloaded ;
						oPageInfo.Topic_Title = oloopTopic.sub_topic[sub_topic_count].Title;
						oPageInfo.StreamUrl=oloopTopic.sub_topic[sub_topic_count].StreamUrl;
						oPageInfo.Type=oloopTopic.sub_topic[sub_topic_count].Type;
						oPageInfo.LRSSubmitted = oloopTopic.sub_topic[sub_topic_count].lrs_submitted;
	        			oPageInfo.istopicVisible = oloopTopic.sub_topic[sub_topic_count].subtopic_visible;

						
					    if(oloopTopic.sub_topic[sub_topic_count].ZipUrl!=null)
					    	oPageInfo.zipurl = oloopTopic.sub_topic[sub_topic_count].ZipUrl;
					    oPageInfo.is_assetDownloaded = oloopTopic.sub_topic[sub_topic_count].is_asset_downloaded;
					    // The purchase test for MCQ reads the topic's PriceType directly; it holds
					    // the same value as the PageInfo field set above.
					    if(Type.equalsIgnoreCase("MCQ") && oloopTopic.sub_topic[sub_topic_count].PriceType.equalsIgnoreCase("P") && FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("false"))
					    {
					    	oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
					        if(oPageInfo.Xhtml_Path_PageLink.contains("?org")){
					        	String baseurl;
			            		String orgurl;
					        	String[] Splitting_url = null;
								Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
								baseurl = Splitting_url[0];
								orgurl = Splitting_url[1];
								oPageInfo.Xhtml_Path_PageLink = baseurl;
					        }
					    }
					    else{
					    	oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
					        if(oPageInfo.Xhtml_Path_PageLink.contains("?org"))
					        {
						        	String baseurl;
				            		String orgurl;
					        	String[] Splitting_url = null;
								Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
								baseurl = Splitting_url[0];
								orgurl = Splitting_url[1];
								oPageInfo.Xhtml_Path_PageLink = orgurl;
					        }
							 
					    }
					    
					    oPageInfo.is_Bookmark = oloopTopic.sub_topic[sub_topic_count].is_bookmark;
				        // Same "flag,page" split as in the paged list, with the same need for a
				        // comma.
				        String[] split = oPageInfo.is_Bookmark.split(",");
				        oPageInfo.is_Bookmark = split[0];
				        oPageInfo.Bookmark_Pageno = split[1];
				        oPageInfo.Topic_ID = oloopTopic.sub_topic[sub_topic_count].topicID;
				        if(oloopTopic.sub_topic[sub_topic_count].testmasterid != null)
				        	oPageInfo.Testmasterid = oloopTopic.sub_topic[sub_topic_count].testmasterid;
						oPageInfo.Topic_Detail = oloopTopic.sub_topic[sub_topic_count].Detail;
					}
					else
					{
						// This first link is replaced by one of the two branches below.
						oPageInfo.Xhtml_Path_PageLink = "file://"+FlipickStaticData.PathOPSEPUB +"V_" + oloopTopic.sub_topic[sub_topic_count].PageLink;
						oPageInfo.Price_type = oloopTopic.sub_topic[sub_topic_count].PriceType;
						oPageInfo.LRSSubmitted = oloopTopic.sub_topic[sub_topic_count].lrs_submitted;
						oPageInfo.istopicVisible = oloopTopic.sub_topic[sub_topic_count].subtopic_visible;
						String buy_url = "";
						if(!oPageInfo.Price_type.equalsIgnoreCase("") && !oPageInfo.Price_type.equalsIgnoreCase("F") && !FlipickStaticData.oStaticCourse.getIs_course_purchased().equalsIgnoreCase("true"))
						{
							oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
							if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
								String org_part;
								String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
								buy_url = Splitting_url[0];
								org_part = Splitting_url[1];
							}
							oPageInfo.Xhtml_Path_PageLink = buy_url;
						}
						else
						{
							oPageInfo.Xhtml_Path_PageLink = oloopTopic.sub_topic[sub_topic_count].PageLink;
							if (oPageInfo.Xhtml_Path_PageLink.contains("?org")) {
								String org_url;
								String[] Splitting_url = oPageInfo.Xhtml_Path_PageLink.split("\\?org");
								String baseurl = Splitting_url[0];
								org_url = Splitting_url[1];
								// An original link recovered from "?org" is used without the V_
								// prefix.
								oPageInfo.Xhtml_Path_PageLink = "file://"+FlipickStaticData.PathOPSEPUB + org_url;
							} else {
								oPageInfo.Xhtml_Path_PageLink = "file://"+FlipickStaticData.PathOPSEPUB +"V_" + oloopTopic.sub_topic[sub_topic_count].PageLink;
							}
						}
						
						if(oloopTopic.sub_topic[sub_topic_count].ZipUrl!=null)
							oPageInfo.zipurl = oloopTopic.sub_topic[sub_topic_count].ZipUrl;
					    oPageInfo.is_assetDownloaded = oloopTopic.sub_topic[sub_topic_count].is_asset_downloaded;
					    oPageInfo.is_Video_downloaded = oloopTopic.sub_topic[sub_topic_count].is_video_downloaded;
					    oPageInfo.Topic_Title = oloopTopic.sub_topic[sub_topic_count].Title;
					    oPageInfo.StreamUrl = oloopTopic.sub_topic[sub_topic_count].StreamUrl;
					    oPageInfo.Type = oloopTopic.sub_topic[sub_topic_count].Type;
					    oPageInfo.Topic_ID = oloopTopic.sub_topic[sub_topic_count].topicID;
					    
					    oPageInfo.is_Bookmark = oloopTopic.sub_topic[sub_topic_count].is_bookmark;
					    String[] split = oPageInfo.is_Bookmark.split(",");
					    oPageInfo.is_Bookmark = split[0];
					    oPageInfo.Bookmark_Pageno = split[1];
					    
					    if(oloopTopic.sub_topic[sub_topic_count].testmasterid != null)
				        	oPageInfo.Testmasterid = oloopTopic.sub_topic[sub_topic_count].testmasterid;
						oPageInfo.Topic_Detail = oloopTopic.sub_topic[sub_topic_count].Detail;
					}
					
					PageXHTMLList.add(oPageInfo);
				}
			}
		}
    }
    
    /*************************** Curriculum reload in App Update case *************/
    /**
     * Reloads the curriculum of the given course and replaces its database entries.
     * @param context
     * @param course
     */
    public void AppUpdateConfigureCurriculum(Context context, Course course){
	    try 
	    {
			String TempPath;
			/** Storing in SDCard **/

			if(FlipickConfig.isSdcard && course.getLocalContentFromSDCard().equals("Y"))
			{
				TempPath =FlipickConfig.ContentRootPath+"/Courses/" +course.getCourse_id() +"/EPUB";
			}
			/** Storing in App **/
			else
			{
				TempPath =FlipickConfig.ContentRootPath+"/Courses/" +course.getCourse_id() +"/EPUB";
			}
    		
    		// Unlike ConfigureCurriculum, the OPS folder name is fixed as OPS, the given course is
    		// used instead of the static one, and the static course's curriculum and download
    		// state are not touched.
    		Curriculum new_oCurriculum = LoadCurriculumFromXml(TempPath+ "/OPS/" + "curriculum.xml",course.getCourse_id(),course.getBook_type(),course);
    		// Pages are generated before the old rows are deleted, so a failure here leaves the
    		// stored curriculum as it was.
    		new_oCurriculum = PreparingAppUpdateHTMLForVideo(new_oCurriculum,context,course);
    		
    		removeEntryFromDB(context,course);
    		insertCurriculumInDB(context,new_oCurriculum);
    	}
	    catch(Throwable e)
	    {
	    	// Failures are only recorded in ThreadMessage; the course's download flag and sync
	    	// status stay as they were.
	    	FlipickStaticData.ThreadMessage = e.getMessage();
	    }   	
    }
    
    /**
     * Prepares the HTML pages used to play the video and animation topics in the update case.
     */
    public Curriculum UpdatePreparingHTMLForVideo(Curriculum curriculum, Context context, Course oCourse) throws Exception{
		// Same per-type steps as PreparingHTMLForVideo, with each template call going to
		// UpdateFindAndReplaceHTMLText; ZipUrl and ThumbnailPath are shared across topics in the
		// same way.
		String ZipUrl = "";
		String ThumbnailPath = "";
		for (int section_count = 0; section_count < curriculum.Sections.length; section_count++) {
			Section oloopSect = curriculum.Sections[section_count];
			
			for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
				
				Topic oloopTopic = oloopSect.Topics[topic_count];
				
				String Type = oloopSect.Topics[topic_count].Type;
				String Description = oloopSect.Topics[topic_count].Detail;
				String ContentDescription = oloopSect.Topics[topic_count].Contentdescription;
				String isplayerembeded = oloopSect.Topics[topic_count].isplayerembeded;			
				String isOffline="N";
				  
				// Teaching slides, 3danimation, animation and articulate use the folder and
				// thumbnail rules described for PreparingHTMLForVideo.
				if(Type.equalsIgnoreCase("teachingslide"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						} 
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				
				if(Type.equalsIgnoreCase("3danimation"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						}
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				
				if(Type.equalsIgnoreCase("animation"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						} 
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				if(Type.equalsIgnoreCase("articulate"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						PageLink = StreamUrl.replace("\\", "/");
						if (oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y")) {
							isOffline = "Y";
							String ZipFileName = PageLink.split("/")[PageLink.split("/").length - 1];
							int pos = ZipFileName.lastIndexOf(".");
							if (pos != -1) {
								ZipFileName = ZipFileName.substring(0, pos);
								StreamUrl = "file://"+ FlipickConfig.CourseMaterialRootPath + "/Courses/"+ oCourse.getCourse_id() + "/" + PageLink;
							}
						}  
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					} else {
						FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 2];
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				else if(Type.equalsIgnoreCase("mp4video"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					String FolderName;
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1) {
						FolderName = FolderName.substring(0, pos);
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+StreamUrl;
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
				else if(Type.equalsIgnoreCase("MCQ"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = PageLink;
					String TestMasterID = oloopTopic.testmasterid;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1) {
						FolderName = FolderName.substring(0, pos);
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+StreamUrl;
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						if(oloopTopic.ThumbnailPath != null && oloopTopic.ThumbnailPath != "")
						{
							ThumbnailPath = oloopTopic.ThumbnailPath;
							if(ThumbnailPath.contains("\\"))
							{
								ThumbnailPath = ThumbnailPath.replace("\\", "/");
								ThumbnailPath = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/"+ThumbnailPath;
							}
						}
						else
						{
							ThumbnailPath = "file:///android_asset/posterimage.png";
						}
					}
					String FileName = "Preview.html";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					// MCQ passes the test id in the folder position and as the last argument, and
					// Description twice.
					FlipickIO.UpdateFindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, TestMasterID, FileName,Type,isOffline,Description,ThumbnailPath,Description,isplayerembeded,TestMasterID);
				}
				else if(Type.equalsIgnoreCase("encryptedmp4video"))
				{
					String PageLink = oloopTopic.PageLink;
					String StreamUrl = oloopTopic.ZipUrl;
					String FolderName;
					if (StreamUrl.contains("\\")) {
						StreamUrl = StreamUrl.replace("\\", "/");
					}
					FolderName = StreamUrl.split("/")[StreamUrl.split("/").length - 1];
					int pos = FolderName.lastIndexOf(".");
					if (pos != -1) {
						FolderName = FolderName.substring(0, pos);
					}
					if(oCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					{
						isOffline = "Y";
						// Encrypted local content points at the .MP4 under Videos/EncryptedMp4 of
						// the course material root.
						StreamUrl = "file://"+FlipickConfig.CourseMaterialRootPath+"/Courses/"+oCourse.getCourse_id()+"/Videos/EncryptedMp4/"+FolderName+".MP4";
					}
					String FileName = "BaseEncryptedMP4Video.xhtml";
					String HTML_Video_page_Text = FlipickIO.ReadFileFromAssest(context, FileName);
					FlipickIO.UpdateFindAndReplaceHTMLText(context, HTML_Video_page_Text, StreamUrl, ZipUrl, FolderName, FileName,Type,isOffline,Description,ThumbnailPath,ContentDescription,isplayerembeded,"");
				}
			}
		}
		return curriculum;
	}
    
   
    /*************************Returns the count of visible subtopics from curriculum object******************/
	public int getTopicsCount()
	{
		// Counts over the static course's curriculum, not this object; only Topics entries count,
		// so on a curriculum read back from the database each grouped topic counts once, by its
		// first row's flag. Shown means subtopic_visible "N".
		int topics_count = 0;
		for (int section_count = 0; section_count < FlipickStaticData.oStaticCourse.oCurriculum.Sections.length; section_count++) {
			Section section = FlipickStaticData.oStaticCourse.oCurriculum.Sections[section_count];
			for(int topic_count =0 ;topic_count<section.Topics.length;topic_count++)
			{
				if(section.Topics[topic_count].subtopic_visible.equalsIgnoreCase("N"))
				topics_count++;
			}
		
		}
		return topics_count;
		}
	
	/***************Parse the Json response of subtopics from server********************************/
	public void parseSubtopicfromServer(Context context, String JsonSubtopicResponse) throws Throwable
	{
		try {
		    // Expects {"course": {"module": [{"id": ...}, ...]}}; a response without course or
		    // module changes nothing, while text that is not JSON or a module without id throws.
		    JSONObject jsonRootObject = new JSONObject(JsonSubtopicResponse);
			if (jsonRootObject.has("course")) {
			JSONObject oJsonCourse = jsonRootObject.getJSONObject("course");
			if (oJsonCourse.has("module")) {
				JSONArray jsonModuleArray = oJsonCourse.getJSONArray("module");
			for (int i = 0; i < jsonModuleArray.length(); i++) {
		    JSONObject mJSONObject = jsonModuleArray.getJSONObject(i);
			String id = mJSONObject.getString("id");
			// Takes the text after the last '/', so an id ending in /modules/14 gives "14"; an id
			// without '/' is used whole, since lastIndexOf returns -1.
			String subtopicindex = id.substring(id.lastIndexOf('/') + 1);
			// Opens and closes the database once per module.
			UpdateLRSServerEntryintoDB(context, subtopicindex);
		    }
		}
	    }
		}
		catch (Throwable e) {
				// Rethrows unchanged, so callers see the original JSON or database error.
				throw e;
		  }
	}
	/******************Update LRS Entry based on SubtopicIndex *********************************/	
	public void UpdateLRSServerEntryintoDB(Context context, String SubtopictopicIndex) {
    	DatabaseInterface databaseInterface = new DatabaseInterface(context);
		SQLiteDatabase db = databaseInterface.getWritableDatabase();

		ContentValues values = new ContentValues();
		// Marks submitted every topic row whose subtopic_index_no equals the given text; SQLite
		// applies the INTEGER column's affinity to the bound text, so "14" matches 14.
		values.put(KEY_LRS_SUBMITTED,"Y");
		db.update(TABLE_TOPIC_NAME, values,KEY_SUBTOPIC_INDEX_NO + " = ?", new String[] { String.valueOf(SubtopictopicIndex) });
		db.close();
    }

	/**
	 * Inner class, so each section belongs to a Curriculum; its defaults hold only until a loader
	 * runs, and both loaders assign section_visible and book_type.
	 */
	public class Section implements Serializable{
		public String SectionHeader;
		public String SectionTitle;
		/**
		 * From the parser, one entry per subtopic; from the database, one per distinct topic
		 * index, with that index's rows in each entry's sub_topic.
		 */
		public Topic[] Topics;	
		public String section_visible = "Y"; // Y- hide, N- Show
		public String book_type = "EPUB";
	}
	
	/**
	 * Serves both as one row of the topic table and as a grouped topic whose sub_topic array holds
	 * its rows; the inner methods act on the static course and on this topic's topicID, ZipUrl,
	 * Type and asset_folder_name.
	 */
	public class Topic implements Serializable{
		public String Index;
		public String Title;
		public String Detail;
		public String PageLink;
		public String Type;
		/**
		 * Visibility flags use "Y" for hidden and "N" for shown; the parser sets both for every
		 * topic it builds.
		 */
		public String topic_visible = "Y";
		public String subtopic_visible = "Y";
		public String testmasterid;
		public String topicID;
		/**
		 * Starts as free; the parser replaces it with the PriceType attribute, "" when absent.
		 */
		public String PriceType = "F";
		public String is_video_downloaded = "N";	
		public String ThumbnailPath;
		public String Contentdescription;
		public String isplayerembeded = "N";
		public String is_asset_downloaded = "N";
		/**
		 * Both start as "N"; the parser's media branches replace them when the matching element
		 * has text.
		 */
		public String ZipUrl = "N";
		public String StreamUrl = "N";
		public String asset_folder_name;
		public String lrs_submitted = "N";
		public String is_lrs_post_pending = "N";
		/**
		 * Null on parsed topics; set only by getCurriculumDataFromDB, on the first row of each
		 * index.
		 */
		public Topic[] sub_topic;
		public String is_bookmark = "N,0";
		/**
		 * 0 unless the XML marked the subtopic Hide="N".
		 */
		public int subtopic_index_no;
		public int current_page_no = 0;
		
		/** Posts the pending LRS entries and marks them as submitted. */
		public void PostingPendingLRSPost(Context context) throws Throwable 
		{	 
			// Reads the static course's curriculum from the database so every topic carries
			// sub_topic, leaving the shared one (and the page list the reader shows) in place
			// while the posts run; nothing of the Topic this is called on is used. Each pending
			// subtopic is posted, then marked submitted and no longer pending. If a post throws,
			// the loop stops: earlier ones stay marked and the rest remain pending for the next run.
			Curriculum oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			// The first name and email of the application's current user are sent with every post
			// in this run.
			String username = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().FirstName;
			String useremail = ((FlipickApplication)context.getApplicationContext()).getCurrentUser().Email;
							
			for (int section_count = 0; section_count < oCurriculum.Sections.length; section_count++) {
				Section oloopSect = oCurriculum.Sections[section_count];
				
				for (int topic_count = 0; topic_count < oloopSect.Topics.length; topic_count++) {
					
					Topic oloopTopic = oloopSect.Topics[topic_count];
					
					for (int sub_topic_count = 0; sub_topic_count < oloopTopic.sub_topic.length; sub_topic_count++) {
						
						String lrs_post_pending = oloopTopic.sub_topic[sub_topic_count].is_lrs_post_pending;
						if (lrs_post_pending.equals("Y")) {						
							String TopicName = oloopTopic.sub_topic[sub_topic_count].Detail;
							// Sent as text; parseSubtopicfromServer later matches server ids
							// against the same subtopic_index_no column.
							String SubtopicIndexNo = String.valueOf(oloopTopic.sub_topic[sub_topic_count].subtopic_index_no);
							String TopicID = oloopTopic.sub_topic[sub_topic_count].topicID;
							String Type = oloopTopic.sub_topic[sub_topic_count].Type;
							
							LRS oLRS = new LRS();
							// Each post uses a new LRS object with its preferences loaded first.
							oLRS.GetPrefrencesValues(context);
							oLRS.SubPendingTopicFromCurriculumCompleted(username,useremail,TopicName,Type,SubtopicIndexNo);
							UpdateLRSEntryintoDB(context,TopicID,"Y","N");
						}						
					}					
				}				
			}				
		}
		
		/**
		 * Sets both LRS columns of one topic row by topicID; PostingPendingLRSPost passes "Y" for
		 * submitted and "N" for pending.
		 */
		public void UpdateLRSEntryintoDB(Context context, String topicID, String isLRSSubmitted, String isLRSStatus) {
	    	DatabaseInterface databaseInterface = new DatabaseInterface(context);
			SQLiteDatabase db = databaseInterface.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(KEY_LRS_SUBMITTED,isLRSSubmitted);
			values.put(KEY_IS_LRS_POST_PENDING,isLRSStatus);
			db.update(TABLE_TOPIC_NAME, values,KEY_TOPIC_ID+ " = ?", new String[] { String.valueOf(topicID) });
			db.close();
	    }
		
		
		/********************************Start of Download Common Folder*************************************************************************************/
		
		/**
		 * Download the file from the URL and save it to the specified path.
		 * @param HttpUrl- Media URL address to download 
		 * @param Path- where to save the file 
		 * @param course_name- name shown in the progress message
		 * @throws Exception
		 */
		public void DownloadCommonFolder(String HttpUrl, String Path,String course_name) throws Exception {
			try {
				// Resumes a partial download: if the target file exists, its length is sent as the
				// start of an open Range and new bytes are appended; otherwise the range starts at
				// 0 and the file is created.
				int donwloaded_FileLenght= 0;
				long total = 0;
				// A null URL does nothing.
				if (HttpUrl != null) {
					URL url = new URL(HttpUrl);
					URLConnection connection = url.openConnection();

					File oFile = new File(Path);
					if (oFile.exists()) {
						donwloaded_FileLenght = (int) oFile.length();
						connection.setRequestProperty("Range", "bytes=" + oFile.length() + "-");
					} else {
						connection.setRequestProperty("Range", "bytes=" + donwloaded_FileLenght+ "-");
					}
					// Connect to the resource.
					connection.connect();
					// Content length is what the server still sends, or -1 when it gives none.
					int length = connection.getContentLength();
					int File_lenght_check = length;
					// Skip the download when the server answers with 362 bytes
					if (File_lenght_check != 362) {
						// The progress total includes bytes already on disk: with 400 on disk and
						// 600 to come, length is 1000.
						length = length + donwloaded_FileLenght;
						InputStream input = new BufferedInputStream(connection.getInputStream());
						OutputStream output;
						// A partial file is opened for appending; with no bytes on disk the file
						// is written from the start.
						if (donwloaded_FileLenght == 0) 
						{
							output = new FileOutputStream(Path);
						} 
						else 
						{
							output = new FileOutputStream(Path, true);
						}

						byte data[] = new byte[1024];
						total = donwloaded_FileLenght;
						int count;
						// The percentage is recomputed after each read of up to 1024 bytes: in the
						// example, 100 new bytes give 500 * 100 / 1000 = 50%. An empty course_name
						// shows the generic download message.
						while ((count = input.read(data)) != -1) {
							total = total + count;
							if(!course_name.equals(""))
								FlipickStaticData.progressMessage = course_name+"..." + (int) ((total * 100) / length)+"%";
							else
								FlipickStaticData.progressMessage = FlipickStaticData.MsgDownload + (int) ((total * 100) / length)+"%";
							// Write the data to the file.
							output.write(data, 0, count);
						}
						
						// Flushed and closed once the server stream reports its end.
						output.flush();
						output.close();
						input.close();
					}
				}
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		

		/**
		 * extractFolder use to extract the file and folder in zip file 
		 * @param context
		 * @param _zipFile path of the zip file
		 * @param _location folder to extract into
		 * @throws ZipException,IOException
		 */
		public void extractFolder(Context context, String _zipFile, String _location) throws ZipException, IOException {
			// Unpacks every entry of _zipFile below _location. Progress is compressed bytes seen
			// over the zip file's size, so 512000 of 1024000 shows 50%. A failure is passed on to
			// the caller, and the zip file is closed either way.
			ZipFile zip = null;
			try {
				System.out.println(_zipFile);
				int BUFFER = 2048;
				float prev = -1.0f;
				float current = 0.0f;
				File file = new File(_zipFile);

				zip = new ZipFile(file);

				File file_location = new File(_location);// Create the directory where the folder will be
				if (!file_location.isDirectory()) // Check if the location
				{
					// mkdir creates only the last level, so the parent of _location must already
					// exist.
					file_location.mkdir();
				}
				// Every entry must resolve to a path starting with this prefix; the added
				// separator keeps base /data/x from accepting /data/xy/file, and an entry like
				// ../y that resolves to /data/y is skipped.
				String canonicalBase = file_location.getCanonicalPath();
				String basePrefix = canonicalBase.endsWith(File.separator) ? canonicalBase : canonicalBase + File.separator;
				Enumeration<? extends ZipEntry> zipFileEntries = zip.entries();
				int finalSize = (int) new File(_zipFile).length();
				// Process each entry
				while (zipFileEntries.hasMoreElements()) {
					// grab a zip file entry
					ZipEntry ze = zipFileEntries.nextElement();
					// Compressed sizes are added even for skipped entries and directories, so the
					// progress figure covers them too.
					current += ze.getCompressedSize();
					String currentEntry = ze.getName();

					File destFile = new File(_location, currentEntry); // create the file or directory
					String destPath = destFile.getCanonicalPath();
					if (!destPath.equals(canonicalBase) && !destPath.startsWith(basePrefix)) {
						// entry resolves outside the extraction folder
						continue;
					}
					File destinationParent = destFile.getParentFile(); // Getting the destination parent
					// create the parent directory structure if needed
					if (!destinationParent.isDirectory()) {
						destinationParent.mkdirs();
					}
					if (!ze.isDirectory()) {
						BufferedInputStream is = new BufferedInputStream(zip.getInputStream(ze));
						int currentByte;
						// establish buffer for writing file
						byte data[] = new byte[BUFFER];
						// write the current file to disk
						FileOutputStream fos = new FileOutputStream(destFile);
						BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
						int c;
						int CalcPercentage = 0;
						c = is.read(data);
						while (c != -1) {
							// read and write until last byte is encountered
							fos.write(data, 0, c);
							c = is.read(data);
						}
						// Progress is reported after each file is written, and only when the
						// percentage differs from the last one shown.
						if (prev != ((current / finalSize) * 100.0f)) {
							prev = (current / finalSize) * 100.0f;
							CalcPercentage = FlipickConfig.DisplayProgress(
									context, "Unzip",
									(int) prev);
							FlipickStaticData.progressMessage = FlipickStaticData.MsgUnzip + CalcPercentage +"%";
						}
						// read and write until last byte is encountered
						while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
							dest.write(data, 0, currentByte);
						}
						dest.flush();
						dest.close();
						is.close();
					}
				}
			} catch (Exception e) {
				throw e;
			} finally {
				if (zip != null)
					zip.close();
			}
		}
			
		/************ delete the common folder information on asset folder ************/
		public void DeleteAsset(Context context,Boolean is_mobile,int orientation,String BookType) throws Throwable {
			/*************delete the file ********************/
			String AssestFolderPath = FlipickConfig.ContentRootPath + "/Courses/CommonFolder/"+ asset_folder_name;
			// Deletes Courses/CommonFolder/<asset_folder_name> and its contents when that path
			// exists.
			if(new File(AssestFolderPath).exists())
			{
				FlipickIO.DeleteDirectoryRecursive(new File(AssestFolderPath));
			}
			// After a download ZipUrl holds "zip URL,local URL"; the part before the first comma
			// is written back as the plain zip URL with the flag "N".
			String zipurl = ZipUrl.split(",")[0];
			FlipickStaticData.oStaticCourse.oCurriculum.UpdateAssetDeleteEntry(context,topicID,"N",zipurl);
			// The static curriculum is reloaded only after the row update, so it carries the reset
			// flag, and the page list is rebuilt from it.
			FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
			FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,is_mobile,orientation,BookType);
		}
		
		/**
		 * Call the DownloadCommonFolder method 
		 * @param context
		 * @param ismobile- boolean value of ismobile
		 * @param orientation- int value of orientation
		 * @param booktype
		 * @throws Throwable
		 */
		public void DonwloadAsset(Context context,Boolean ismobile,int orientation, String booktype) throws Throwable {
			
			// Delegates to the four-argument overload, which fetches the shared folder and the
			// topic's zip and records the result.
			DownloadCommonFolder(context,ismobile,orientation,booktype);	
		}
		/*
		 * Downloadcommonfolder(method to download and extract the folder)
		 */
		public void DownloadCommonFolder(Context context,Boolean ismobile,int orientation, String booktype) throws Throwable {
			String AssestFolderName = "";
			String FirstAssetFolder = "";
	    	String LocalStreamUrl = "";
	    	// The shared zip sits beside the topic's zip: with ZipUrl .../media/clip.zip,
	    	// CommonFolderUrl becomes .../media and later .../media/CommonFolder.zip. ZipUrl must
	    	// contain a '/', otherwise substring receives -1 and throws.
	    	String CommonFolderUrl = ZipUrl;
	    	int index = CommonFolderUrl.lastIndexOf('/');
        	CommonFolderUrl = CommonFolderUrl.substring(0, index);
	    	String CommonFolderPath = FlipickConfig.ContentRootPath+"/Courses/CommonFolder";
	    	// mp4video topics need no shared folder; every other type makes sure one is present
	    	// first.
	    	if(!Type.equalsIgnoreCase("mp4video"))
	    	{
		    	if(new File(CommonFolderPath).exists())
		    	{
		    		//check whether common_ content is available or not.
		    		File[] list = new File(CommonFolderPath).listFiles();
		    		Boolean isCommonFolderPresent = false;
		    		for(int i = 0; i < list.length; i++)
		        	{
		        		if(list[i].getName().toLowerCase().contains("common_"))
		        		{
		        			isCommonFolderPresent = true;
		        			break;
		        		}
		        	}
		    		if(!isCommonFolderPresent)
		    		{
		        		CommonFolderUrl = CommonFolderUrl+"/CommonFolder.zip";
		            	// Each run of whitespace becomes one %20, so "My Course" becomes
		            	// "My%20Course".
		            	CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+","%20");
		            	String CourseFolder = FlipickConfig.ContentRootPath+"/Courses/";
		            	// Saved as Courses/CommonFolder.zip with an empty course name, so progress
		            	// shows the generic message; it is then unpacked into Courses/ and the zip
		            	// removed.
		            	DownloadCommonFolder(CommonFolderUrl,CourseFolder+"CommonFolder.zip","");
	    				extractFolder(context, CourseFolder+"CommonFolder.zip", CourseFolder);
	    				if(new File(CourseFolder+"CommonFolder.zip").exists())
	    				{
	    					new File(CourseFolder+"CommonFolder.zip").delete();
	    				}      				
		    		}   		
		    	}
		    	else
		    	{
	        		// Without a CommonFolder directory the shared zip is always fetched and
	        		// unpacked the same way.
	        		CommonFolderUrl = CommonFolderUrl+"/CommonFolder.zip";
	            	CommonFolderUrl = CommonFolderUrl.replaceAll("\\s+","%20");
	            	String CourseFolder = FlipickConfig.ContentRootPath+"/Courses/";
	            	DownloadCommonFolder(CommonFolderUrl,CourseFolder+"CommonFolder.zip","");
    				extractFolder(context, CourseFolder+"CommonFolder.zip", CourseFolder);
    				if(new File(CourseFolder+"CommonFolder.zip").exists())
    				{
    					new File(CourseFolder+"CommonFolder.zip").delete();
    				}      				
		    	}
	    	}
	    	
	    	//created Download folderpath
	        if(!new File(FlipickConfig.ContentRootPath+"/Downloads/").exists())
	        {
	        	// Downloads is a scratch folder for the topic's zip; it is removed again after a
	        	// non-mp4 asset has been copied.
	        	new File(FlipickConfig.ContentRootPath+"/Downloads").mkdirs();	
	        }
	        
	    	// Only a file name with an extension starts the topic download: clip.zip gives clip,
	    	// while a name without a dot skips the download and the database update.
	    	String ZipFileName = ZipUrl.split("/")[ZipUrl.split("/").length - 1];
			int pos = ZipFileName.lastIndexOf(".");
			if (pos != -1) {
				ZipFileName = ZipFileName.substring(0, pos);
				// Download zip file from server
				DownloadCommonFolder(ZipUrl, FlipickConfig.ContentRootPath+ "/Downloads/"+ ZipFileName +".zip","");
				// Unzipping the downloaded folder
				extractFolder(context,FlipickConfig.ContentRootPath+ "/Downloads/"+ ZipFileName +".zip",FlipickConfig.ContentRootPath+ "/Downloads/");
				
				//Get the file or folder from downloads folder
				File files_CommonFolder = new File(FlipickConfig.ContentRootPath+"/Downloads/");
				// For non-mp4 assets each non-zip entry in Downloads is searched for a child whose
				// name contains "_en"; when several qualify, the entry listed last and the last
				// match found are the ones kept.
				if(!Type.equalsIgnoreCase("mp4video"))
				{
				 File[] list = files_CommonFolder.listFiles();
	        	 for(int i = 0; i < list.length; i++)
	        	{
	        		String FileName = list[i].getName();
	        		if(FileName.toLowerCase().indexOf(".zip") == -1)
	        		{
	        			FirstAssetFolder = FileName;
	        			File[] list_folder = new File(FlipickConfig.ContentRootPath+ "/Downloads/"+ FirstAssetFolder).listFiles();
	        			for(int k = 0; k < list_folder.length; k++)
	    	        	{
	        				if(list_folder[k].getName().contains("_en"))
	        				{
	        					AssestFolderName = list_folder[k].getName();
	        					break;
	        				}
	    	        	}
	        		}	        		
	        	}
	        	// The chosen folder is copied into Courses/CommonFolder under its own name, and
	        	// the first file there whose name contains "_main" becomes the local page URL; if
	        	// none does, LocalStreamUrl stays empty.
	        	File CopyAssestFolder = new File(FlipickConfig.ContentRootPath+ "/Downloads/"+ FirstAssetFolder+"/"+AssestFolderName);
				File CopyAssesttoCommonFolder = new File(FlipickConfig.ContentRootPath+ "/Courses/CommonFolder/"+ AssestFolderName);
				FlipickIO.copyCommonfolderDirectory(CopyAssestFolder, CopyAssesttoCommonFolder);
				File [] asset_list = CopyAssesttoCommonFolder.listFiles();
				for(int j = 0; j < asset_list.length;j++)
				{
					String assest_html_name = asset_list[j].getName();
					if(assest_html_name.contains("_main"))
					{
						assest_html_name = asset_list[j].getName();
						LocalStreamUrl = "file://" + FlipickConfig.ContentRootPath
								+ "/Courses/CommonFolder/" +  AssestFolderName+"/" +assest_html_name;
						break;
					}
				}
				// Downloads, zip included, is removed before the row is updated.
				FlipickIO.DeleteDirectoryRecursive(new File(FlipickConfig.ContentRootPath+"/Downloads/"));	 
				// The row is updated first, then the static curriculum is reloaded and the page
				// list rebuilt, so both show the downloaded asset.
				FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context,topicID,"Y",LocalStreamUrl,AssestFolderName,ZipUrl);
				FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
				FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,ismobile,orientation,booktype);
				}
				else //mp4
				{
		        	 // mp4 zips are expected to unpack to Downloads/<name>.mp4, so clip.zip gives
		        	 // clip.mp4, which is copied into Courses/CommonFolder before its download
		        	 // copy is deleted.
		        	 if(!new File(CommonFolderPath).exists())
		        	{
		        		new File(CommonFolderPath).mkdirs();		
		        	}
		        	 String FolderName = ZipUrl.split("/")[ZipUrl.split("/").length - 1];
		 			int pos_folder = FolderName.lastIndexOf(".");
		 			if (pos_folder != -1) {
		 				FolderName = FolderName.substring(0, pos_folder);
		 				}
		        	File CopyAssestFolder = new File(FlipickConfig.ContentRootPath+ "/Downloads/"+ FolderName +".mp4");
					File CopyAssesttoCommonFolder = new File(FlipickConfig.ContentRootPath+ "/Courses/CommonFolder/"+ FolderName +".mp4");
					FlipickIO.copyCommonfolderDirectory(CopyAssestFolder, CopyAssesttoCommonFolder);
					new File(FlipickConfig.ContentRootPath+ "/Downloads/"+ FolderName  +".mp4").delete();
					 LocalStreamUrl = "file://" + FlipickConfig.ContentRootPath
								+ "/Courses/CommonFolder/" + FolderName  +".mp4";
					 // The stored asset folder name is the base name without .mp4, and the local
					 // URL points at the copied file.
					 FlipickStaticData.oStaticCourse.oCurriculum.UpdateEntryintoDB(context,topicID,"Y",LocalStreamUrl,FolderName,ZipUrl);
					 FlipickStaticData.oStaticCourse.oCurriculum = FlipickStaticData.oStaticCourse.oCurriculum.getCurriculumDataFromDB(context,FlipickStaticData.oStaticCourse);
					 FlipickStaticData.oStaticCourse.oCurriculum.PopulateXHTMLList(context,ismobile,orientation,booktype);
				}
			}
		}
		/********************************End of Download Common Folder*************************************************************************************/
	}
}
