/*
 * An edit box whose only input filter limits typed text by byte length in a chosen encoding, 100
 * bytes in GBK by default. The filter gets this view at construction, and public static readers
 * return the limit and encoding through an instance argument.
 */
package com.brasarel.utils.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.MaxBytesInputFilter;

/**
 * 按指定编码限制输入最大字节数的输入框
 * 
 */
public class MaxBytesEditText extends EditText {

	private int maxByteLength = 100;
	private String encoding = "GBK";

	/**
	 * Field initialisers run after the EditText super constructor returns, so this is set before
	 * each constructor calls applyFilters.
	 */
	private InputFilter byteLengthFilter = new MaxBytesInputFilter(this);

	public MaxBytesEditText(Context context) {
		super(context);
		applyFilters();
	}

	public MaxBytesEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFilters();
	}

	public MaxBytesEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFilters();
	}
	
	public static int readMaxByteLength(MaxBytesEditText t) {
		return t.maxByteLength;
	}
	
	public static String readEncoding(MaxBytesEditText t) {
		return t.encoding;
	}

	private void applyFilters() {
		// Replaces the whole filter array, so filters from XML, such as a maximum length, are
		// dropped.
		setFilters(new InputFilter[] { byteLengthFilter });
	}

	public int getMaxByteLength() {
		return maxByteLength;
	}

	/**
	 * Changes only the field; the filter installed at construction stays in place.
	 */
	public void setMaxByteLength(int max) {
		maxByteLength = max;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

}
