/*
 * Backs a two-level expandable list with a list of Parent groups, each holding its Child rows
 * through getItems. Group and row views each show a name, an image resource and an info icon.
 * SetInfo gives that icon the item's own visibility and shows the item's info text as a long toast
 * when it is tapped. Ids are the plain positions, and a new view is inflated on every call.
 */
package com.selvitra.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvitra.activity.Child;
import com.selvitra.activity.Parent;
import com.selvitra.activity.R;
import com.selvitra.config.FlipickError;

import java.util.ArrayList;

/**
 * The dashboard's groups (Parent) and their rows (Child), each with its icon and an info icon that
 * shows the info text.
 */
public class ExpandListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<Parent> groups;

	public ExpandListAdapter(Context context, ArrayList<Parent> groups) {
		this.context = context;
		// The caller's list is kept by reference, so later changes the caller makes to it show
		// through this adapter.
		this.groups = groups;
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// A child id is only its position inside its group, so rows in different groups share ids.
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Parent group = groups.get(groupPosition);
		// convertView is ignored and a new view is inflated each time; false takes parent's layout
		// params without adding the view to it.
		View view = LayoutInflater.from(context).inflate(R.layout.parent_item_layout, parent, false);
		((TextView) view.findViewById(R.id.parent_name)).setText(group.getDashboardItem_Name());
		((ImageView) view.findViewById(R.id.parent_Image)).setImageResource(group.getDashboardItem_Image());
		SetInfo(view.findViewById(R.id.parent_i), group.getVisibility_I(), group.getParent_Info());
		return view;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Child child = groups.get(groupPosition).getItems().get(childPosition);
		View view = LayoutInflater.from(context).inflate(R.layout.child_item_layout, parent, false);
		((TextView) view.findViewById(R.id.sub_item_name)).setText(child.getItem_Name());
		((ImageView) view.findViewById(R.id.sub_item_image)).setImageResource(child.getItem_Image());
		SetInfo(view.findViewById(R.id.sub_item_i), child.getVisibility_I(), child.getChild_Info());
		return view;
	}

	/**
	 * visibility goes straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE; text is
	 * final so the listener can capture it.
	 */
	private void SetInfo(View info, int visibility, final String text) {
		info.setVisibility(visibility);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlipickError.DisplayErrorAsLongToast(context, text);
			}
		});
	}

	/**
	 * Every row is selectable, so the list delivers child clicks for all of them.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
