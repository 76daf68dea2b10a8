package com.selvitra.config;

import java.io.Serializable;

/** One page of the reader, built from a subtopic by Curriculum.PopulatePageXHTMLArray. Flags hold "Y" or "N". */
public class PageInfo implements Serializable {
	public String Xhtml_Path_PageLink;

	public String Topic_ID;

	public String Topic_Title;

	public String Topic_Detail;

	public String Type;

	public String Price_type;

	public String StreamUrl;

	public String zipurl;

	public String Testmasterid;

	public String subtopic_index_no;

	public String current_page_index;

	public String is_Bookmark;

	public String Bookmark_Pageno;

	public String is_assetDownloaded;

	public String is_Video_downloaded;

	public String istopicVisible;

	public String LRSSubmitted;
}
