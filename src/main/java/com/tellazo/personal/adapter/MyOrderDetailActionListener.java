/*
 * Lets the code that owns the order detail action buttons receive their clicks and choose how each
 * button looks.
 */
package com.tellazo.personal.adapter;

//操作按钮回调接口
public interface MyOrderDetailActionListener
{
	/**
	 * This is implemented by the adapter's context to receive action-button clicks.
	 */
	void onActionButtonClick(int groupPosition, int childPosition);
	/**
	 * Returns the enabled flag, text and color for the button at this group and child position.
	 */
	MyOrderDetailActionButtonState updateActionButton(int groupPosition, int childPosition);
}
