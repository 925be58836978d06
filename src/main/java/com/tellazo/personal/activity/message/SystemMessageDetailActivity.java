package com.tellazo.personal.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellazo.personal.R;
import com.tellazo.personal.entity.MessageItem;
import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.entity.json.ResponseAccount.ResUser;
import com.tellazo.personal.receiver.ReceiverAction;
import com.brasarel.utils.TimeHelper;
import com.brasarel.utils.UIUtil;
import com.brasarel.utils.ui.activity.TitleActivity;

import java.util.List;

import unnamed.ActionClickListener;
import unnamed.DeleteMsgTask;
import unnamed.SystemMarkReadTask;
import unnamed.SystemMessageDetailTask;
import unnamed.SystemMessageHandler;
import unnamed.SystemReadClickListener;

/**
 * Shows a system message with a delete action. In force-read mode it walks through the cached
 * messages not yet marked locally read.
 */
public class SystemMessageDetailActivity extends TitleActivity {
	private static final String TAG = SystemMessageDetailActivity.class.getSimpleName();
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
	private boolean forceRead = false;
	
	public  static String getLogTag() {
		return TAG;
	}
	public static TextView getTitleView(SystemMessageDetailActivity activity) {
		return activity.titleView;
	}
	public static TextView getTimeView(SystemMessageDetailActivity activity) {
		return activity.timeView;
	}
	public static TextView getContentView(SystemMessageDetailActivity activity) {
		return activity.contentView;
	}
	public static Button getReadButton(SystemMessageDetailActivity activity) {
		return activity.readButton;
	}
	public static String getMessageId(SystemMessageDetailActivity activity) {
		return activity.messageId;
	}
	public static void setMessageId(SystemMessageDetailActivity activity, String messageId) {
		activity.messageId = messageId;
	}
	
	public static MessageItem getMessage(SystemMessageDetailActivity activity) {
		return activity.message;
	}
	
	public static void setMessage(SystemMessageDetailActivity activity, MessageItem item) {
		activity.message = item;
	}
	
	public static boolean isForceRead(SystemMessageDetailActivity activity) {
		return activity.forceRead;
	}
	
	
	/**
	 * Created during field initialisation, so it holds this activity before onCreate runs.
	 */
	private View.OnClickListener actionListener = new ActionClickListener(this);
	private Handler  handler = new SystemMessageHandler(this);
	
	public static Handler getHandler(SystemMessageDetailActivity activity) {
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
		// Title bar style 1 is set with a delete action text before the action listener is
		// attached.
		this.setTitleBarStyle(1);
		this.setActionText(R.string.delete);
		this.setActionTextColor(getResources().getColor(R.color.appColor_1));
		this.setOnActionClickListener(actionListener);
		Intent intent = getIntent();
		if (intent != null) {
			messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
			forceRead = intent.getBooleanExtra(EXTRA_FORCE_READ_MODE, false);
		}
		initView();
		// In normal mode the passed id is loaded. In force-read mode the id is ignored and the
		// first locally unread message is loaded. If none is unread, nothing is loaded and message
		// stays null.
		if (forceRead == false) {
			getMessageDetail(messageId);
		} else {
			message = findFirstUnreadMessage();
			if (message != null) {
				getMessageDetail(message.getMsgId());
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back is blocked while any cached message is locally unread, whether or not force-read
		// mode is on.
		if (findFirstUnreadMessage() != null) {//blocking read and wait user action
			UIUtil.showAlertDialog(this, getString(R.string.read_all_system_urgent_msg), getString(R.string.yes));
			return;
		} 
		super.onBackPressed();
	}


	public static MessageItem getFirstUnreadMessage() {
		return findFirstUnreadMessage();
	}
	/********************************************
	 * local read mark
	 *******************************************/
	//查找第一条没有读过的localRead消息
	private static MessageItem findFirstUnreadMessage() {
		ResUser userProfile = ResponseAccount.getUserProfile();
		if (userProfile != null) {
			List<MessageItem> msgList = userProfile.getMsgList();
			if (msgList != null) {
				for (MessageItem item : msgList) {
					//找到第一条没有读过的
					if (item.isLocalRead() == true) {
						continue;
					} else {
						return item;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Marks only the first message with a matching id and does nothing when none matches. Every
	 * cached item must have a non-null id.
	 */
	public static void markLocalRead(String messageId, boolean localRead) {
		ResUser userProfile = ResponseAccount.getUserProfile();
		if (userProfile != null) {
			List<MessageItem> msgList = userProfile.getMsgList();
			if (msgList != null) {
				for (MessageItem item : msgList) {
					if (item.getMsgId().equals(messageId)) {
						item.setLocalRead(localRead);
						break;
					}
				}
			}
		}
	}

	public void initView() {	
		titleView = (TextView)this.findViewById(R.id.title);
		timeView = (TextView)this.findViewById(R.id.time);
		contentView = (TextView)this.findViewById(R.id.content);
		typeView = (TextView)this.findViewById(R.id.type);
		readButton = (Button)this.findViewById(R.id.read_handle_btn);
		readButton.setOnClickListener(new SystemReadClickListener(this));
	}
	

	public void deleteMsg(String messageId) {
		DeleteMsgTask deleteMsgTask= new DeleteMsgTask(this, this, messageId);
		deleteMsgTask.run();
	}
	
	public void markRead(String messageId) {
		SystemMarkReadTask markReadTask = new SystemMarkReadTask(this, this, messageId);
		markReadTask.run();
	} 
	public void  getMessageDetail(String messageId) {
		SystemMessageDetailTask messageDetailTask = new SystemMessageDetailTask(this, this, messageId);
		messageDetailTask.run();
	}
	
	
	/**
	 * The list screen's receiver listens for this action and refreshes its read marks.
	 */
	public static void sendUnreadBroadcast(SystemMessageDetailActivity activity) {
		Intent intent = new Intent();
		intent.setAction(ReceiverAction.GET_UNREAD_MESSAGE);
		activity.sendBroadcast(intent);
	}
	
	/**
	 * Fills the views from a fetched message. The create time is shown only when present,
	 * reformatted to second precision.
	 */
	public static void bindMessage(SystemMessageDetailActivity activity, MessageItem msg) {
		activity.titleView.setText(msg.getMessageTitle());
		if (msg.getMsgCreateTime() != null) {
			String timeString = TimeHelper.dateToStringAccurateToSencond(TimeHelper.stringToDateAccurateToSencond(msg.getMsgCreateTime()));
			activity.timeView.setText(timeString);
		}
		activity.contentView.setText(msg.getMessageContent());
		
		// Types "1", "2" and "3" each set an icon and a label. Any other type leaves the type view
		// unchanged. The type must not be null.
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
		// Read messages are greyed and the read button hidden while keeping its space. Colours are
		// not reset for unread ones.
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
