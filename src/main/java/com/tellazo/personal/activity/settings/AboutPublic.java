/*
 * Shows an about screen whose title and version line are filled in at creation. The title is the
 * class name in debug mode and a string resource otherwise. The version line is a resource prefix
 * followed by the value Utils.getVersion returns for this context.
 */
package com.tellazo.personal.activity.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.util.Utils;
import com.brasarel.utils.ui.activity.TitleActivity;

public class AboutPublic extends TitleActivity{
	public static final String TAG = AboutPublic.class.getSimpleName();
	private TextView nameView,versionView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        
		//show TAG only on debug mode
		if (isDebugMode()) {
			setTitle(TAG);
		} else {
			setTitle(getText(R.string.title_about_ip));
		}
		
		nameView = (TextView)findViewById(R.id.about_ip_text_name);
		versionView = (TextView)findViewById(R.id.about_ip_text_version);
		String appVersion = Utils.getVersion(this);
		// The prefix and the version are joined with nothing in between, so any separator has to
		// be part of the resource string.
		String versionText = getString(R.string.about_ip_text_version) + appVersion;
		versionView.setText(versionText);
		
		
	}
	
}
