/*
 * Keeps device registration data in one shared static instance. The static setters write to that
 * instance, and the getters read from it whichever object they are called on. Calling setInstance
 * swaps in another object, so values set earlier no longer apply.
 */
package com.tellazo.personal.entity.json.message;

import com.tellazo.personal.entity.json.BasicRequest;

public class ReqDeviceInfo extends BasicRequest{
	private static ReqDeviceInfo instance = new ReqDeviceInfo();
	
	
    /**
     * Every new object starts with "A", including the shared instance created when the class
     * loads.
     */
    private String deviceType="A";
    /**
     * Package-private int; it stays 0 until setIsAddDevice is called.
     */
    int isAddDevice;
	private String channelId;
	private String msgUserId;
	public static ReqDeviceInfo getInstance() {
		return instance;
	}
	public static void setInstance(ReqDeviceInfo instance) {
		ReqDeviceInfo.instance = instance;
	}
	public static String getChannelId() {
		return instance.channelId;
	}
	public static void setChannelId(String channelId) {
		instance.channelId = channelId;
	}
	public static String getMsgUserId() {
		return instance.msgUserId;
	}
	public static void setMsgUserId(String msgUserId) {
		instance.msgUserId = msgUserId;
	}
	/**
	 * Reads the shared instance, not the object it is called on, so two objects report the same
	 * value.
	 */
	public String getDeviceType() {
		return instance.deviceType;
	}
	public static void setDeviceType(String deviceType) {
		instance.deviceType = deviceType;
	}
	public int getIsAddDevice() {
		return instance.isAddDevice;
	}
	public static void setIsAddDevice(int isAddDevice) {
		instance.isAddDevice = isAddDevice;
	}
	
	
}
