/*
 * Hosts SystemMessageListFragment for the message list. The list mode comes from the intent and is
 * passed to the fragment. While the activity is alive, a broadcast receiver turns each
 * GET_UNREAD_MESSAGE broadcast into a call to the fragment's markReadMsg. When the screen was
 * opened from a push message, leaving it restarts MainActivity on tab 0 with the back stack
 * cleared.
 */
package com.tellazo.personal.activity.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.tellazo.personal.R;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.receiver.ReceiverAction;
import com.brasarel.utils.DLog;
import com.brasarel.utils.ui.activity.TitleActivity;

import android.content.BroadcastReceiver;
import android.content.Context;

import unnamed.SystemListBackListener;

public class SystemMessageListActivity extends TitleActivity{
	private View.OnClickListener backListener = new SystemListBackListener(this);
	@Override
	public void setOnBackClickListener(android.view.View.OnClickListener listener) {
		super.setOnBackClickListener(backListener);
	}
	
	private static final String TAG = SystemMessageListActivity.class.getSimpleName();
	
	public static final int REQUEST_CODE_DETAIL_OPERATE_BACK = 1;
	
	/**
	 * Holds a strong reference to the activity; it is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	public static class MsgReadReceiver extends BroadcastReceiver {
		 final SystemMessageListActivity   listActivity;
		 public MsgReadReceiver(SystemMessageListActivity activity) {
			super();
			this.listActivity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Does nothing while the fragment is null.
			if (action.equals(ReceiverAction.GET_UNREAD_MESSAGE)) {
				if (listActivity.listFragment != null)
				listActivity.listFragment.markReadMsg();
			}
		}
		
	}
	
	
	MsgReadReceiver msgReadReceiver = null;
	
	SystemMessageListFragment  listFragment = null;
	boolean  isNewMode = true;
	boolean fromPushMessage = false;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_activity_system_message_list);
		if (isDebugMode()) {
			setTitle(TAG);
		} else {
			setTitle(R.string.message);
		}
		// The list mode defaults to true when the extra is missing.
		isNewMode = getIntent().getBooleanExtra("boolean", true);
		fromPushMessage =getIntent().getBooleanExtra("from_push_message", false);
		listFragment= SystemMessageListFragment.newInstance(null, isNewMode);
		setFragment(listFragment);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ReceiverAction.GET_UNREAD_MESSAGE);
		 
		msgReadReceiver = new MsgReadReceiver(this);
		// Registration must be matched by the unregister in onDestroy.
		registerReceiver(msgReadReceiver, filter);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (msgReadReceiver != null) {
			unregisterReceiver(msgReadReceiver);
		}
	}



	@Override
	public void onBackPressed() {
		DLog.d(TAG, "onBackPressed");
		// Opened from a push message, the user goes back to MainActivity tab 0 instead of the
		// previous screen. The flags clear activities above it, and finish runs in both cases.
		if (fromPushMessage) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("main_screen_tap", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
