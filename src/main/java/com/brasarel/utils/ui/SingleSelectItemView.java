/*
 * Compound row that inflates item_single_select straight into this layout and styles it from the
 * SingleSelectItemView XML attributes. The row holds a selection icon and a caption. The
 * constructor reads the attributes into fields, inflates the layout, looks up the children and
 * applies only the values that were set. The setters change the caption or icon later, and
 * setMyClickListener puts one click listener on the layout and on both children.
 */
package com.brasarel.utils.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasarel.infylib.R;

public class SingleSelectItemView extends LinearLayout {
	private TextView captionView = null;
	private TextView secondaryView = null;
	private ImageView selectIcon = null;
	
	/**
	 * -1 and null mark values absent from XML. Colors use separate set flags because -1 is itself
	 * a valid ARGB color.
	 */
	private int imageSrc = -1;
	private String firstText = null, secondText = null;
	private int firstTextSize = -1, firstTextColor = -1;
	private int secondTextSize = -1, secondTextColor = -1;
	private boolean firstTextColorSet = false, secondTextColorSet = false;
	
	public SingleSelectItemView(Context context) {
		this(context, null);
	}

	public SingleSelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly, so the findViewById
		// calls below search them on this layout.
		inflater.inflate(R.layout.item_single_select, this);
		
		selectIcon = (ImageView) findViewById(R.id.ivSelect);
		captionView = (TextView) findViewById(R.id.tvCaption);
		
		if (selectIcon != null && imageSrc != -1) {
			selectIcon.setImageResource(imageSrc);
		}
		if (captionView != null) {
			if (firstTextColorSet) { captionView.setTextColor(firstTextColor); }
			// Applied as pixels because getDimensionPixelSize has already converted the XML value.
			if (firstTextSize != -1) { captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, firstTextSize); }
			if (firstText != null) { captionView.setText(firstText); }
		}
		if (secondaryView != null) {
			if (secondTextColorSet) { secondaryView.setTextColor(secondTextColor); }
			if (secondTextSize != -1) { secondaryView.setTextSize(secondTextSize); }
			if (secondText != null) { secondaryView.setText(secondText); }
		}
	}
	
	/**
	 * The same listener goes on the layout and on each child, so a tap on the icon, the caption or
	 * the rest of the row reaches it. The view passed to onClick is whichever one was tapped.
	 */
	public void setMyClickListener(OnClickListener view) {
		this.setOnClickListener(view);
		if (selectIcon != null) selectIcon.setOnClickListener(view);
		if (captionView != null) captionView.setOnClickListener(view);
	}

	/**
	 * attributes getter/setters **/
	public void setImageSource(int resId) {
		if (selectIcon != null) {
			selectIcon.setImageResource(resId);
		}
	}
	
	public void setLabelText(String text) {
		if (captionView != null) {
			captionView.setText(text);
		}
	}
	
	public void setLabelTextColor(int color) {
		if (captionView != null) {
			captionView.setTextColor(color);
		}
	}
	
	/**
	 * Uses TextView's default unit, scaled pixels, unlike the pixel sizes applied from XML.
	 */
	public void setLabelTextSize(float size) {
		if (captionView != null) {
			captionView.setTextSize(size);
		}
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// getIndexCount visits only attributes that have values, so unset fields keep their
		// defaults. Unlike the Ext view, the checked attribute is not read here.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SingleSelectItemView, 0 ,0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			
			if (attr == R.styleable.SingleSelectItemView_imageSrc) {
				imageSrc = a.getResourceId(attr, 0);
			} else if (attr == R.styleable.SingleSelectItemView_firstText) {
				firstText = a.getString(attr);
			} else if (attr == R.styleable.SingleSelectItemView_firstTextSize) {
				firstTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 25, getResources().getDisplayMetrics()) );
			} else if (attr == R.styleable.SingleSelectItemView_firstTextColor) {
				firstTextColor = a.getColor(attr, 0);
				firstTextColorSet = true;
			} else if (attr == R.styleable.SingleSelectItemView_secondText) {
				secondText = a.getString(attr);
			} else if (attr == R.styleable.SingleSelectItemView_secondTextSize) {
				secondTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(20, 2, getResources().getDisplayMetrics()) );
			} else if (attr == R.styleable.SingleSelectItemView_secondTextColor) {
				secondTextColor = a.getColor(attr, 0);
				secondTextColorSet = true;
			}
		}
		// Returns the TypedArray to its pool; it must not be used after this.
		a.recycle();
	}
}
