/*
 * Holds the display state of one order detail action button: whether it is enabled, its text and
 * its text color.
 */
package com.tellazo.personal.adapter;

//按钮状态类
public class MyOrderDetailActionButtonState
{
	/**
	 * By default the state is enabled, has no text, and has a text color of -1 until one is set.
	 */
	private boolean enabled = true;
	private String text = null;
	/**
	 * The constructor leaves this field alone, so getTextColor returns -1 until setTextColor is
	 * called.
	 */
	private int textColor = -1;
	
	/**
	 * The text color is not set here and keeps its default.
	 */
	public MyOrderDetailActionButtonState(boolean enabled, String text)
	{
		this.setEnabled(enabled);
		this.setText(text);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
}
