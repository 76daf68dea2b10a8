/*
 * Plain holder for one child row: an item name, info text, an image resource id and a visibility
 * value for that row.
 */
package com.selvitra.activity;

public class Child {

	
	private String Item_Name;
	private String Child_info;	
	private int Item_Image;
	
	
	public String getItem_Name() {
		return Item_Name;
	}
	public void setItem_Name(String Item_Name) {
		this.Item_Name = Item_Name;
	}
	
	public String getChild_Info() {
		return Child_info;
	}
	public void setChild_info(String Child_info) {
		this.Child_info = Child_info;
	}
	
	public int getItem_Image() {
		return Item_Image;
	}
	public void setItem_Image(int Item_Image) {
		this.Item_Image = Item_Image;
	}
	
	/**
	 * Holds the value given to setVisiblity_I, stored as a plain int.
	 */
	private int layout_i;
	public void setVisiblity_I(int visibility) {
		 layout_i=visibility;
	}
	public int getVisibility_I()
	{
		return layout_i;
	}
}
