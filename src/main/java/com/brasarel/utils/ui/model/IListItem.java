/*
 * Declares a readable and writable clickable flag for list items.
 */
package com.brasarel.utils.ui.model;

public interface IListItem {
	boolean isClickable();
	void setClickable(boolean clickable);
}
