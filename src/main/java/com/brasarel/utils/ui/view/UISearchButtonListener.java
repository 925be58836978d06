package com.brasarel.utils.ui.view;

/**
 * Single-method callback that hands a text string to its implementer.
 */
public interface UISearchButtonListener {
	public void onSearch(String txt);
}
