package com.brasarel.utils.ui.view;

import android.view.View;

public interface UIButton$ClickListener {
	public void onClick(View v);
}
