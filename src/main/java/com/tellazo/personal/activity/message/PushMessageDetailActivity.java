/*
 * Shows one pushed message, identified by an id from the intent, and lets the user mark it read.
 * onCreate builds the views, creates a placeholder MessageItem holding only the id, and starts
 * MessageDetailTask. The fetched message is shown through bindMessage, which relies on views that
 * initView already found. The read button goes to PushReadClickListener, and markRead starts
 * MarkReadTask. In force-read mode the back key is blocked with an alert until clearForceRead
 * resets the flag.
 */
package com.tellazo.personal.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.MessageItem;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;

import unnamed.MarkReadTask;
import unnamed.MessageDetailTask;
import unnamed.MessageHandler;
import unnamed.PushReadClickListener;

public class PushMessageDetailActivity extends TitleActivity {
	private static final String TAG = PushMessageDetailActivity.class.getSimpleName();
	public static final String EXTRA_MESSAGE_ID = "messageid";
	public static final String EXTRA_FORCE_READ_MODE = "forceread";
	public static final int REQUEST_CODE_READ_URGENT_MESSAGES = 1;  
	
	private TextView titleView;
	private TextView timeView;
	private TextView contentView;
	private TextView typeView;
	private Button   readButton;
	
	private MessageItem message = null;
	private String messageId;
	private String typeLabel;
	/**
	 * When true, onBackPressed shows an alert instead of leaving.
	 */
	private boolean forceRead = false;
	
	/**
	 * Static accessors let the tasks, handler and listener classes read and change this activity's
	 * private state.
	 */
	public  static String getLogTag() {
		return TAG;
	}
	public static String getMessageId(PushMessageDetailActivity activity) {
		return activity.messageId;
	}
	public static void setMessageId(PushMessageDetailActivity activity, String messageId) {
		activity.messageId = messageId;
	}
	public static MessageItem getMessage(PushMessageDetailActivity activity) {
		return activity.message;
	}
	public static void setMessage(PushMessageDetailActivity activity, MessageItem msg) {
		activity.message = msg;
	}
	public static void clearForceRead(PushMessageDetailActivity activity) {
		activity.forceRead = false;
	}
	public static boolean isForceRead(PushMessageDetailActivity activity) {
		return activity.forceRead;
	}
	
	/**
	 * Created with the activity instance, so it exists before onCreate runs.
	 */
	private Handler  handler = new MessageHandler(this);
	public static Handler getHandler(PushMessageDetailActivity activity) {
		return activity.handler;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_activity_system_message_detail);
		if (isDebugMode()) {
			setTitle(TAG);
		} else {
			setTitle(R.string.message);
		}
		Intent intent = getIntent();
		if (intent != null) {
			messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
			forceRead = intent.getBooleanExtra(EXTRA_FORCE_READ_MODE, false);
		}
		// Views must be found before the detail request, because bindMessage writes to them when
		// the result arrives.
		initView();
		message = new MessageItem();
		message.setMsgId(messageId);
		getMessageDetail(messageId);
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is swallowed here, and the screen can only be left another way until clearForceRead
		// sets the flag to false.
		if (forceRead == true) {//blocking read and wait user action
			UIUtil.showAlertDialog(this, getString(R.string.read_all_system_urgent_msg), getString(R.string.yes));
			return;
		} 
		super.onBackPressed();
	}


	public void initView() {	
		titleView = (TextView)this.findViewById(R.id.title);
		timeView = (TextView)this.findViewById(R.id.time);
		contentView = (TextView)this.findViewById(R.id.content);
		typeView = (TextView)this.findViewById(R.id.type);
		readButton = (Button)this.findViewById(R.id.read_handle_btn);
		readButton.setOnClickListener(new PushReadClickListener(this));
	}
	

	public void markRead(String messageId) {
		MarkReadTask markReadTask = new MarkReadTask(this, this, messageId);
		markReadTask.run();
	} 
	public void  getMessageDetail(String messageId) {
		MessageDetailTask messageDetailTask = new MessageDetailTask(this, this, messageId);
		messageDetailTask.run();
	}
	
	/**
	 * The time is parsed and re-formatted only when present; a null time leaves the previous text.
	 * getMsgType must not be null, since equals is called on it.
	 */
	public static void bindMessage(PushMessageDetailActivity activity, MessageItem msg) {
		activity.titleView.setText(msg.getMessageTitle());
		if (msg.getMsgCreateTime() != null) {
			String timeString = TimeHelper.dateToStringAccurateToSencond(TimeHelper.stringToDateAccurateToSencond(msg.getMsgCreateTime()));
			activity.timeView.setText(timeString);
		}
		activity.contentView.setText(msg.getMessageContent());
		
		// Only types "1", "2" and "3" set a badge; any other type leaves typeView unchanged.
		int typeBackground = -1;//-1 means not found.
		String messageType = msg.getMsgType();
		if (messageType.equals("1")) {//system message type
			typeBackground = R.drawable.person_key;
			activity.typeLabel = activity.getResources().getString(R.string.system_message_label);
		} else if (messageType.equals("2")) {//order message type
			typeBackground = R.drawable.person_briefcase;
			activity.typeLabel = activity.getResources().getString(R.string.order_message_label);
		} else if (messageType.equals("3")) {//active message type
			typeBackground = R.drawable.person_key_1;
			activity.typeLabel = activity.getResources().getString(R.string.active_message_label);
		}
		if (typeBackground != -1) {
			activity.typeView.setBackgroundResource(typeBackground);
			activity.typeView.setText(activity.typeLabel);
		}
		// A read message is greyed out, and its button is hidden with INVISIBLE, which keeps its
		// layout space.
		if (msg.isAlreadyRead() == true) {
			activity.titleView.setTextColor(activity.getResources().getColor(R.color.gray_light));
			activity.timeView.setTextColor(activity.getResources().getColor(R.color.gray_light));
			activity.contentView.setTextColor(activity.getResources().getColor(R.color.gray_light));
			activity.readButton.setVisibility(View.INVISIBLE);
		} else {
			activity.readButton.setVisibility(View.VISIBLE);
		}
	}
}
