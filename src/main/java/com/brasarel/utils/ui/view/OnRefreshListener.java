/*
 * Callback with one no-argument method, called when a refresh happens.
 */
package com.brasarel.utils.ui.view;

/**
 * 刷新时的回调接口
 */
public interface OnRefreshListener {
	public abstract void onRefresh();
}
