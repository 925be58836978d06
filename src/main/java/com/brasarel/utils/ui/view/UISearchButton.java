/*
 * A RelativeLayout search box that reads text, size, color, hint and icon attributes into fields.
 * It then inflates a layout with an edit text, a search button and a hint label, and applies those
 * fields to them. If the hosting context implements UISearchButtonListener it becomes the
 * listener, and only then does the button get a UISearchButtonClickForwarder that holds this view.
 * The size and color setters change only the stored fields, which are applied just during
 * construction.
 */
package com.brasarel.utils.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasarel.infylib.R;

import unnamed.UISearchButtonClickForwarder;

/**
 * 一个带文本框的搜索,可能显示提示文字,搜索时带搜索按钮
 */
public class UISearchButton extends RelativeLayout {

	private static final String TAG = UISearchButton.class.getSimpleName();
	private String text = null;
	/**
	 * -1 means no size attribute was read, and any other value is in pixels.
	 */
	private int textSize = -1;
	private int textColor = -1;
	// whether a text color was given in the attributes (any int, even -1, is a valid color)
	private boolean textColorSet = false;
	private String hintText = null;
	private Drawable searchIcon = null;
	private UISearchButtonListener searchListener = null;
	//View
	private EditText searchEditText;
	private Button searchButton;
	private TextView hintTextView;
	
	//Constructors
	public UISearchButton(Context context) {
		this(context, null);
	}

	public UISearchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UISearchButton(Context context, AttributeSet attrs, int styleId) {
		super(context, attrs);
		
		// This is the only source of the listener, so a context that does not implement the
		// interface leaves the button without a click handler.
		if(context instanceof UISearchButtonListener){
			searchListener = (UISearchButtonListener) context;
		}
		
		// Runs before inflating so the fields are already set when the views are configured below.
		readAttributes(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated views directly to this layout, which is why
		// findViewById below finds them.
		inflater.inflate(R.layout.item_search_button, this);
		searchEditText = (EditText) findViewById(R.id.edtSearch);
		
		if(text != null)
			searchEditText.setText(text);
		
		if(textColorSet)
			searchEditText.setTextColor(textColor);
		
		// Pixel units match getDimensionPixelSize, so the size is not scaled a second time.
		if(textSize != -1)
			searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		if(hintText != null)
			searchEditText.setHint(hintText);
		
		searchButton = (Button) findViewById(R.id.btSearch);
		hintTextView = (TextView) findViewById(R.id.tvHintText);
		
		if(searchListener != null)
			searchButton.setOnClickListener(new UISearchButtonClickForwarder(this, this));
		
		if(searchIcon != null){
			// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
			if(Build.VERSION.SDK_INT < 16)
				searchButton.setBackgroundDrawable(searchIcon);
			else
				searchButton.setBackground(searchIcon);
		}
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SearchButtonView, 0, 0);
		// getIndexCount counts only the attributes that are actually set, so absent ones leave the
		// field defaults untouched.
		int N = a.getIndexCount();

		for (int i = 0; i < N; ++i) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.SearchButtonView_text) {
				text = a.getString(attr);
			} else if (attr == R.styleable.SearchButtonView_textSize) {
				// The 16sp fallback is converted to pixels with the display metrics, giving for
				// example 32 pixels at a scaled density of 2.
				textSize = a.getDimensionPixelSize(attr, (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
								getResources().getDisplayMetrics()));
			} else if (attr == R.styleable.SearchButtonView_textColor) {
				textColor = a.getColor(attr,0);
				textColorSet = true;
			} else if(attr == R.styleable.SearchButtonView_hintText){
				hintText = a.getString(attr);
				Log.i(TAG, "hint:" + hintText);
			} else if(attr == R.styleable.SearchButtonView_searchIcon){
				searchIcon = a.getDrawable(attr);
			}
		}
		a.recycle();
	}
	
	public static String getLogTag(){
		return TAG;
	}
	
	public static UISearchButtonListener getSearchListener(UISearchButton v){
		return v.searchListener;
	}

	//getters and setters
	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public String getSearchText(){
		return searchEditText.getText().toString();
	}

	public void setSearchText(CharSequence text){
		searchEditText.setText(text);
	}
	
	public EditText getSearchEditText(){
		return searchEditText;
	}

	public TextView getHintText() {
		return hintTextView;
	}

	/**
	 * Replaces only the stored reference, so the view already in the layout is not changed.
	 */
	public void setHintText(TextView hintTextView) {
		this.hintTextView = hintTextView;
	}
	
}
