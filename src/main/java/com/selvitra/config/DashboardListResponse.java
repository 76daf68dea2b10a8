package com.selvitra.config;

import android.content.Context;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The course dashboard (the saved GetDashboardList answer): its groups, the items of the on-demand
 * groups and the scheduled tests. A value the document does not hold stays null.
 */
public class DashboardListResponse {
	public ArrayList<DashboardListResponse.DashboardList> cDashboardList = new ArrayList<DashboardListResponse.DashboardList>();

	public ArrayList<DashboardListResponse.ItemList> cItemList = new ArrayList<DashboardListResponse.ItemList>();

	public ArrayList<DashboardListResponse.TestList> cTestList_All = new ArrayList<DashboardListResponse.TestList>();

	/** The text of the first element named tag below element, or null when there is none. */
	static String getValue(Element element, String tag) {
		Node node = element.getElementsByTagName(tag).item(0);
		return node == null ? null : node.getTextContent();
	}

	public void ParseDashboardListResponse(Document document) throws Exception {
		NodeList nodes = document.getElementsByTagName("Dashboard");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			DashboardList dashboard = new DashboardList();
			dashboard.Dashboard_GroupId = getValue(element, "DashboardGroupId");
			dashboard.Dashboard_Alias = getValue(element, "DashboardAlias");
			dashboard.Dashboard_Type = getValue(element, "DashboardType");
			dashboard.Dashboard_Info = getValue(element, "DashboardInfo");
			dashboard.Dashboard_IconUrl = getValue(element, "DashboardIconUrl");
			dashboard.Dashboard_EpubUrl = getValue(element, "DashboardEpubUrl");
			cDashboardList.add(dashboard);
		}
		nodes = document.getElementsByTagName("Item");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			ItemList item = new ItemList();
			item.Item_Id = getValue(element, "ItemId");
			item.Item_Alias = getValue(element, "ItemAlias");
			item.Item_Type = getValue(element, "ItemType");
			item.Item_Info = getValue(element, "ItemInfo");
			item.Item_IconUrl = getValue(element, "ItemIconUrl");
			cItemList.add(item);
		}
		nodes = document.getElementsByTagName("Test");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			TestList test = new TestList();
			test.GroupId = getValue(element, "GroupId");
			test.TestMasterId = getValue(element, "TestMasterId");
			test.TestName = getValue(element, "TestName");
			test.TestType = getValue(element, "TestType");
			test.StartDate = getValue(element, "StartDate");
			test.EndDate = getValue(element, "EndDate");
			cTestList_All.add(test);
		}
	}

	/**
	 * For a course whose material is on the SD card: the dashboard with its icon and book URLs
	 * pointing at the files of the same name in the course's SD-card folder.
	 */
	public Document Dashboard_Structure(Document document, Context context) throws Exception {
		String folder = "file://" + FlipickConfig.CourseMaterialRootPath + "/Courses/"
				+ FlipickStaticData.oStaticCourse.getCourse_id() + "/";
		for (String tag : new String[] { "DashboardIconUrl", "DashboardEpubUrl", "ItemIconUrl" }) {
			NodeList nodes = document.getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				String url = nodes.item(i).getTextContent();
				nodes.item(i).setTextContent(folder + url.substring(url.lastIndexOf('/') + 1));
			}
		}
		return document;
	}

	public static class DashboardList {
		public String Dashboard_GroupId;
		public String Dashboard_Alias;
		public String Dashboard_Type;
		public String Dashboard_Info;
		public String Dashboard_IconUrl;
		public String Dashboard_EpubUrl;
	}

	public static class ItemList {
		public String Item_Id;
		public String Item_Alias;
		public String Item_Type;
		public String Item_Info;
		public String Item_IconUrl;
	}

	public static class TestList {
		public String GroupId;
		public String TestMasterId;
		public String TestName;
		public String TestType;
		public String StartDate;
		public String EndDate;
	}
}
