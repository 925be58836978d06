package com.brasarel.utils.ui.view;

public interface UISearchButton$OnSearchListener {
	public void onSearch(String txt);
}
