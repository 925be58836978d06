/*
 * Shows a page with previous and next buttons, each given its own click listener built with this
 * activity. The title is the class name in debug mode and a string resource otherwise.
 */
package com.tellazo.personal.activity.myown;

import android.os.Bundle;
import android.widget.Button;

import com.tellazo.personal.R;
import com.brasarel.utils.ui.activity.TitleActivity;

import unnamed.TurnPrevClickListener;
import unnamed.TurnNextClickListener;

public class MyTurnPageActivity extends TitleActivity {
	private static final String TAG = MyTurnPageActivity.class.getSimpleName();
	private Button prevButton;
	private Button nextButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myown_turnpage);
		if (this.isDebugMode()){
			this.setTitle(TAG);
		}else{
			this.setTitle(getText(R.string.title_turn_page));
		}
		prevButton = (Button)this.findViewById(R.id.activity_turn_prev);
		prevButton.setOnClickListener(new TurnPrevClickListener(this));
		nextButton = (Button)this.findViewById(R.id.activity_turn_next);
		nextButton.setOnClickListener(new TurnNextClickListener(this));		
	}
	
	@Override
	public void onResume(){
		// Adds nothing to the base class behaviour.
		super.onResume();
	}
}
