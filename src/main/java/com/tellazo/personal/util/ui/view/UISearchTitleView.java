/*
 * Builds a search bar view: the constructor reads XML attributes into fields, inflates the search
 * layout into itself, then applies the text, color, size and hint to the edit box and the drawable
 * to the button. A button click handler is attached only when the hosting Context implements
 * OnSearchListener; that handler receives this view and can read the listener back through the
 * static getSearchListener accessor. getSearchText and setSearchText go straight to the inflated
 * EditText.
 */
package com.tellazo.personal.util.ui.view;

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

import com.tellazo.personal.R;

import unnamed.SearchButtonClickListener;

public class UISearchTitleView extends RelativeLayout {
	private EditText searchEditText;
	private Button searchButton;
	private static final String TAG = UISearchTitleView.class.getSimpleName();

	public static String getLogTag() {
		return TAG;
	}

	private String searchText = null;
	/**
	 * -1 means "not set in XML", and the constructor skips applying size or color while they hold
	 * it; a color of exactly 0xFFFFFFFF also equals -1, so that value from XML is treated as unset
	 * too.
	 */
	private int textSize = -1;
	private int textColor = -1;
	private String hint = null;
	private Drawable background = null;

	public UISearchTitleView(Context context) {
		this(context, null);

	}

	public UISearchTitleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	private OnSearchListener searchListener = null;

	public static OnSearchListener getSearchListener(UISearchTitleView setlistener) {
		return setlistener.searchListener;
	}

	public UISearchTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		// The listener comes only from the Context, so a view built inside a Context that does not
		// implement OnSearchListener gets no click handler at all.
		if (context instanceof OnSearchListener) {
			this.searchListener = (OnSearchListener) context;
		}
		// Must run before inflation, because the field values it fills are read by the steps just
		// below.
		parseAttributes(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ui_searchtitle_view, this);

		searchEditText = (EditText) this.findViewById(R.id.et_ui_search_bar);
		if (searchText != null)
			searchEditText.setText(searchText);
		if (textColor != -1)
			searchEditText.setTextColor(textColor);
		if (textSize != -1)
			searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		if (hint != null)
			searchEditText.setHint(hint);

		searchButton = (Button) this.findViewById(R.id.bt_ui_search);
		if (searchListener != null) {
			// The same view is passed both as the owner and as the source of the listener for the
			// static getSearchListener lookup.
			searchButton.setOnClickListener(new SearchButtonClickListener(this, this));
		}
		if (background != null) {
			// setBackground was added in API 16 (JELLY_BEAN), so older devices fall back to the
			// deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				searchButton.setBackgroundDrawable(background);
			} else {
				searchButton.setBackground(background);
			}
		}
	}

	private void parseAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchButtonView, 0, 0);
		final int N = a.getIndexCount();
		// getIndexCount covers only the attributes actually present, and each index is matched by
		// its position in the SearchButtonView styleable array.
		for (int i = 0; i < N; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 0:
				// The fallback is 16sp converted to pixels with the current display metrics, so it
				// is already a pixel size when it reaches setTextSize with COMPLEX_UNIT_PX.
				textSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
				break;
			case 1:
				textColor = a.getColor(attr, 0x000000);
				break;
			case 2:
				searchText = a.getString(attr);
				break;
			case 3:
				hint = a.getString(attr);
				Log.i(TAG, "hint:" + hint);
				break;
			case 4:
				background = a.getDrawable(attr);
				break;
			}
		}
		// The TypedArray is recycled once every attribute has been copied out, so none of them may
		// be read from it after this line.
		a.recycle();
	}

	public int getTextSize() {
		return textSize;
	}

	/**
	 * Stores the value only; the EditText keeps the size that was applied during construction.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public String getSearchText() {
		return searchEditText.getText().toString();
	}

	public void setSearchText(CharSequence text) {
		searchEditText.setText(text);
	}

	public interface OnSearchListener {
		void onSearch(String searchText);
	}
}
