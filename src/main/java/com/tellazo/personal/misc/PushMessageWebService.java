/*
 * Sends this device's push registration to the server through UpdateDeviceInfoTask. It does so
 * only when ReqDeviceInfo holds both a channel id and a message user id and ResponseAccount holds
 * a token. If any of the three is missing, it logs which check failed and sends nothing, so a call
 * before registration and login have both happened has no effect.
 */
package com.tellazo.personal.misc;

import android.content.Context;
import android.os.Handler;

import com.tellazo.personal.entity.json.ResponseAccount;
import com.tellazo.personal.entity.json.message.ReqDeviceInfo;
import com.brasarel.utils.DLog;

import unnamed.UpdateDeviceInfoCallback;
import unnamed.UpdateDeviceInfoTask;

public class PushMessageWebService {
    public static final int MSG_UPDATE_DEVICE_INFO_OK = 200;
    private static final String logTag = PushMessageWebService.class.getSimpleName();
	public static void updateDeviceInfo(Context context, Handler handler) {
        if (ReqDeviceInfo.getInstance().getChannelId() != null && ReqDeviceInfo.getInstance().getMsgUserId() != null) {
            if (ResponseAccount.getToken() != null) {
                new UpdateDeviceInfoTask(context, new UpdateDeviceInfoCallback()).run();
            } else {
                DLog.d(logTag, "token null");
            }
        } else {
            DLog.d(logTag, "updateDeviceInfo null");
        }
    }

}
