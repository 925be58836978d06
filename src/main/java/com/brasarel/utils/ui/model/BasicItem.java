/*
 * A list entry that holds an optional drawable id, a title, an optional subtitle, an optional
 * color and a clickable flag, which other code reads through getters and setters. Constructor
 * overloads fill in a subset of the fields and leave the rest at their defaults.
 */
package com.brasarel.utils.ui.model;

public class BasicItem implements IListItem {
	/**
	 * Starts true, so every constructor except the boolean overload leaves the item clickable.
	 */
	private boolean clickable = true;
	/**
	 * Stays -1 unless the drawable constructors or setDrawable supply a value.
	 */
	private int drawable = -1;
	private String title;
	private String subtitle;
	/**
	 * Stays -1 unless one of the color constructors or setColor supplies a value.
	 */
	private int color = -1;

	public BasicItem(int drawable, String title, String subtitle) {
		super();
		this.drawable = drawable;
		this.title = title;
		this.subtitle = subtitle;
	}

	public BasicItem(int drawable, String title, String subtitle, int color) {
		super();
		this.drawable = drawable;
		this.title = title;
		this.subtitle = subtitle;
		this.color = color;
	}

	public BasicItem(String title) {
		super();
		this.title = title;
	}
	
	public BasicItem(String title, String subtitle) {
		super();
		this.title = title;
		this.subtitle = subtitle;
	}

	public BasicItem(String title, String subtitle, int color) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.color = color;
	}

	/**
	 * The only constructor that can make an item non-clickable at creation; the others rely on the
	 * field default.
	 */
	public BasicItem(String title, String subtitle, boolean clickable) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.clickable = clickable;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public boolean isClickable() {
		return clickable;
	}

	@Override
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
}
