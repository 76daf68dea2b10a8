package com.selvitra.activity;

import java.util.ArrayList;

/**
 * Plain holder for one dashboard group row: name, image resource id, info text, the visibility of
 * its info icon and its child rows.
 */
public class Parent {

	private String DashboardItem_Name;
	private int DashboardItem_Image;
	private String Parent_Info;
	private ArrayList<Child> Items;

	public String getDashboardItem_Name() {
		return DashboardItem_Name;
	}
	public void setDashboardItem_Name(String DashboardItem_Name) {
		this.DashboardItem_Name = DashboardItem_Name;
	}

	public int getDashboardItem_Image() {
		return DashboardItem_Image;
	}
	public void setDashboardItem_Image(int DashboardItem_Image) {
		this.DashboardItem_Image = DashboardItem_Image;
	}

	public String getParent_Info() {
		return Parent_Info;
	}
	public void setParent_Info(String Parent_Info) {
		this.Parent_Info = Parent_Info;
	}

	public ArrayList<Child> getItems() {
		return Items;
	}
	public void setItems(ArrayList<Child> Items) {
		this.Items = Items;
	}

	private int layout_i;
	public void setVisiblity_I(int visibility) {
		 layout_i=visibility;
	}
	public int getVisibility_I()
	{
		return layout_i;
	}
}
