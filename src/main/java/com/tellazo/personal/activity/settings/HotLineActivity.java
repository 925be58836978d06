/*
 * Shows the hotline layout. The title is chosen like on the other settings screens: the class name
 * in debug mode, the hotline title resource otherwise.
 */
package com.tellazo.personal.activity.settings;

import android.os.Bundle;

import com.tellazo.personal.R;
import com.brasarel.utils.ui.activity.TitleActivity;

public class HotLineActivity extends TitleActivity {

	private static final CharSequence className = HotLineActivity.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotline);
		
		//show TAG only on debug mode
		if (isDebugMode()) {
			setTitle(className);
		} else {
			setTitle(getText(R.string.title_hotline));
		}
	}
}
