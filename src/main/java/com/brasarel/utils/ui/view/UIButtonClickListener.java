/*
 * Single-method callback that receives the clicked view.
 */
package com.brasarel.utils.ui.view;

import android.view.View;

public interface UIButtonClickListener {
	public void onClick(View v);
}
