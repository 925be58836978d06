/*
 * A GridView that measures its height as if given almost unlimited space, so it grows to fit its
 * content when nested inside a scrolling parent.
 */
package com.brasarel.utils.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScrollView extends GridView{

	public GridViewInScrollView(Context context) {
		super(context);
	}
	
	public GridViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public GridViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right two bits because a MeasureSpec keeps its mode in its top two
		// bits, and a larger size would spill into them.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
