/*
 * A ListView that measures its height against an almost unlimited bound, so it takes the full
 * height of its rows inside a scrolling parent.
 */
package com.brasarel.utils.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewInScrollView extends ListView {

	public ListViewInScrollView(Context context) {
		super(context);
	}
	
	public ListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size out of the two mode bits at the top of the MeasureSpec
		// int.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	
}
