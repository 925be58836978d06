/*
 * Shows the about-us layout. In debug mode the title is the class name; otherwise it is the same
 * about title resource that AboutPublic uses.
 */
package com.tellazo.personal.activity.settings;

import android.os.Bundle;

import com.tellazo.personal.R;
import com.brasarel.utils.ui.activity.TitleActivity;

/**
 * 关于我们界面
 *
 */

public class AboutUsActivity extends TitleActivity {
	private static final CharSequence className =  AboutUsActivity.class.getSimpleName();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

		//show TAG only on debug mode
		if (isDebugMode()) {
			setTitle(className);
		} else {
			setTitle(getText(R.string.title_about_ip));
		}
    }
}
