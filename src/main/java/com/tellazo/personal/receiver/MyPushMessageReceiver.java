/*
 * Handles Baidu push callbacks. A bind result is stored in PushUtils and copied into
 * ReqDeviceInfo, and a logged-in user's device info is then sent to the server. Notification
 * arrival and click both read msgType from the custom JSON content. Arrival only broadcasts an
 * unread-message refresh action. A click either updates VisitorHelper and opens the push message
 * or login screen, or opens MainActivity. The tag callbacks only log, and unbind clears the bound
 * flag on success.
 */
package com.tellazo.personal.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.tellazo.personal.activity.LoginActivity;
import com.tellazo.personal.activity.MainActivity;
import com.tellazo.personal.entity.json.message.ReqDeviceInfo;
import com.tellazo.personal.misc.PushMessageWebService;
import com.tellazo.personal.misc.VisitorHelper;
import com.tellazo.personal.service.SystemConfig;
import com.tellazo.personal.util.PushUtils;
import com.brasarel.utils.DLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        DLog.d(TAG, responseString);

        // The ids are saved only when errorCode is 0, but ReqDeviceInfo receives them even after a
        // failed bind.
        if (errorCode == 0) {
            PushUtils.setBind(context, true);

            PushUtils.setBaiduChannelId(context, channelId);
            PushUtils.setBaiduUserId(context, userId);
        }
        ReqDeviceInfo.setChannelId(channelId);
        ReqDeviceInfo.setMsgUserId(userId);
        ReqDeviceInfo.setIsAddDevice(1);

        // The device info is sent only when a user is logged in. Otherwise only the static
        // ReqDeviceInfo values change.
        if(SystemConfig.isLogged())
            PushMessageWebService.updateDeviceInfo(context, null);
    }

    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

        // Malformed custom content only prints the JSONException. Pass-through messages trigger no
        // further action.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, notifyString);
        
        // Stays empty when the custom content is missing, malformed or has no msgType, which sends
        // the click to the MainActivity branch.
        String updateContent = "";
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("msgType")) {
                	updateContent = customJson.getString("msgType");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
      
        Log.d(TAG, "updateContent msgType="+updateContent);
        
        // "100" and "102" both call VisitorHelper.setInfo with 5 and differ only in the boolean:
        // false for 100, true for 102. After that, checkIdentity decides between the push message
        // screen and the login screen.
        if(updateContent.equals("100")
        		|| updateContent.equals("102")){
        	
        	if(updateContent.equals("100")){
        		VisitorHelper.getInstance().setInfo(context.getApplicationContext(), 5, false);
        	}else if(updateContent.equals("102")){
        		VisitorHelper.getInstance().setInfo(context.getApplicationContext(), 5, true);
        	}
        	
        	if(VisitorHelper.getInstance().checkIdentity()){
        		VisitorHelper.getInstance().gotoPushSystemMsg();
        	}else{
        		Intent intent = new Intent(context.getApplicationContext(),
                		LoginActivity.class);
                // NEW_TASK is required because the receiver's context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
        	}
        }else{
	        // Every other msgType opens MainActivity with main_screen_tap set to 0. CLEAR_TASK,
	        // together with the NEW_TASK added below, clears the existing task first.
	        Intent intent = new Intent(context.getApplicationContext(),
	        		MainActivity.class);
	        intent.putExtra("main_screen_tap", 0);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
	                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);
        }

    }

    /**
     * The three tag callbacks only log their results.
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        DLog.d(TAG, responseString);

        // 解绑定成功，设置未绑定flag，
        if (errorCode == 0) {
            PushUtils.setBind(context, false);
        }
        
    }

	@Override
	public void onNotificationArrived(Context context, String title, String description,
			String customContentString) {
		
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG, "onNotificationArrived "+notifyString);
        
        // Reads msgType the same way as onNotificationClicked. Here "100" or "102" only broadcasts
        // GET_UNREAD_MESSAGE, and other types do nothing when they arrive.
        String updateContent = "";
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("msgType")) {
                	updateContent = customJson.getString("msgType");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        if(updateContent.equals("100")
        		|| updateContent.equals("102")){
        	Intent intent = new Intent();  
            intent.setAction(ReceiverAction.GET_UNREAD_MESSAGE);
            context.sendBroadcast(intent);
        }
	}
}
