/*
 * Shows the sections of the current assignment (FlipickStaticData.oAssignment) as a tappable list
 * and lets the user pick one. onCreate fixes the orientation, sets the layout and, through
 * setupUI, keeps the inflater and the row container. onResume then fills that container with one
 * row per section. Tapping a different section rewrites the shared FlipickStaticData indices and
 * returns RESULT_OK, while tapping the current one just closes the screen.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.selvitra.config.FlipickStaticData;
import com.selvitra.custom_view.FlipickTextView;

public class SectionListActivity extends Activity implements OnClickListener
{
	Context context;
	private LayoutInflater inflater;
	private LinearLayout layout_section_holder;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Tablets are locked to landscape with no title bar and phones to portrait; both calls
		// come before setContentView, which requestWindowFeature requires.
		if (getResources().getBoolean(R.bool.isTablet))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.change_section_layout);
		setupUI();
		
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		UpdateUI();
	}//end of onresume

	private void UpdateUI()
	{	
		// Rows are added only while the container holds fewer children than there are sections, so
		// returning to a screen that is already filled adds nothing.
		if(layout_section_holder.getChildCount() <FlipickStaticData.oAssignment.section_array.size() )
		{
			for(int count = 0 ;count < FlipickStaticData.oAssignment.section_array.size(); count++)
			{
				View view = inflater.inflate(R.layout.section_adapter_layout, null);
				
				FlipickTextView txt_section_count = (FlipickTextView)view.findViewById(R.id.txt_section_count);
				FlipickTextView txt_section_name = (FlipickTextView)view.findViewById(R.id.txt_section_name);
				
				// Row numbers are 1-based, so the section at index 0 shows "1".
				txt_section_count.setText(count+1+"");
				txt_section_name.setText(FlipickStaticData.oAssignment.section_array.get(count).getSectionName());
				
				if(FlipickStaticData.CurrSectionIndex == count)
				{
					txt_section_count.setTextColor(getResources().getColor(R.color.white));
					txt_section_count.setBackgroundColor(getResources().getColor(R.color.aqua));
					
					txt_section_name.setTextColor(getResources().getColor(R.color.white));
					txt_section_name.setBackgroundColor(getResources().getColor(R.color.aqua));
				}
				// The row's id is replaced with its section index so the click listener can read
				// the chosen index back from v.getId().
				txt_section_name.setId(count);
				txt_section_name.setOnClickListener(new OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						if(v.getId()==FlipickStaticData.CurrSectionIndex)
						{
							finish();
						}
						else
						{
							// Changing section resets the question and passage positions to 0
							// before it stores the new section index, so the caller starts that
							// section from its beginning.
							FlipickStaticData.CurrQuestionIndex=0;
							FlipickStaticData.CurrPassageIndex=0;
							FlipickStaticData.CurrSectionIndex=v.getId();
							Intent returnIntent = new Intent();
					        setResult(RESULT_OK,returnIntent);  
					        finish();
						}
					}
				});
				layout_section_holder.addView(view);
			}
		}
				
	}//end of updateUI

	private void setupUI()
	{
		context = this;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		layout_section_holder = (LinearLayout)findViewById(R.id.layout_section_holder);
		
		
	}//end of setupUI

	@Override
	public void onClick(View v)
	{
	}//end of onclick

	

	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}
}
