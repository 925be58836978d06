/*
 * Holds a caption and a selection flag that list adapters read and toggle.
 */
package com.tellazo.personal.entity;

/**
 * Base of the list entries that show a caption and keep a selection flag. Subclasses may take the
 * caption from elsewhere by overriding getCaption and setCaption.
 */
public class BasicSelectItem {
	private String caption;
	/**
	 * Starts unselected; the caption starts null until set.
	 */
	private boolean selected = false;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
