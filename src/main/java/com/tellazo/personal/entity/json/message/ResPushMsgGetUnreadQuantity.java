/*
 * Response with two separate unread counts, one for system messages and one for order messages,
 * plus a list of message ids.
 */
package com.tellazo.personal.entity.json.message;

import com.tellazo.personal.entity.json.BasicResponse;

import java.util.List;

/**
 * 获取未读消息数量
 */
public class ResPushMsgGetUnreadQuantity extends BasicResponse {
	// 系统未读消息个数
	private int sysMsgNumber;

	// 订单未读消息个数
	private int orderMsgNumber;

	// 要置为已读的消息ID
	private List<String> msgIdList;

	public int getSysMsgNumber() {
		return sysMsgNumber;
	}

	public void setSysMsgNumber(int sysMsgNumber) {
		this.sysMsgNumber = sysMsgNumber;
	}

	public int getOrderMsgNumber() {
		return orderMsgNumber;
	}

	public void setOrderMsgNumber(int orderMsgNumber) {
		this.orderMsgNumber = orderMsgNumber;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen through this
	 * response.
	 */
	public List<String> getMsgIdList() {
		return msgIdList;
	}

	public void setMsgIdList(List<String> msgIdList) {
		this.msgIdList = msgIdList;
	}
}
