package com.tellazo.personal.adapter;

/**
 * The adapter uses its Context as this listener only when the Context implements it.
 */
public interface IComplainButtonOnClickListener {
	/**
	 * <p>
	 * Title: onActionButtonClick
	 * </p>
	 * <p>
	 * Description: 列表条目的操作按钮被点击时回调
	 * </p>
	 *
	 * @param position
	 */
	void onActionButtonClick(int position);
}
