package com.selvitra.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's TextView, named in the layouts. */
public class FlipickTextView extends TextView {

	public FlipickTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
