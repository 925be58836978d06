/*
 * Holds one message as Gson maps it from JSON, along with the shared return code and message
 * fields it inherits. The keys msgTitle and msgContent fill the title and content fields, and
 * other fields use their own names. Read state comes from two sources: readTime from the data, and
 * a separate local flag that the app sets itself.
 */
package com.tellazo.personal.entity;

import com.tellazo.personal.entity.json.BasicResponse;
import com.google.gson.annotations.SerializedName;

public class MessageItem extends BasicResponse
{
    /**
     * These type codes are strings, so they are matched against msgType as text, not as numbers.
     */
    public static final String MESSAGE_TYPE_NORMAL = "1";
    public static final String MESSAGE_TYPE_URGENT = "2";
    public static final String MESSAGE_TYPE_EXTEND = "3";

    @SerializedName("msgTitle")
    private String messageTitle;
    @SerializedName("msgContent")
    private String messageContent;
    private String msgCreateTime;
    /**
     * A null readTime means unread; isAlreadyRead depends on this.
     */
    private String readTime = null;
    private String msgType;
    private String msgId;
    private boolean isLocalRead = false;
    private String sendTime;

    public MessageItem()
    {
        super();
    }

    /**
     * The msgSendTime argument is stored as the create time. sendTime is left null.
     */
    public MessageItem(String msgId, String messageTitle, String messageContent, String msgSendTime, String readTime,
            String msgType)
    {
        setMsgId(msgId);
        setMessageTitle(messageTitle);
        setMessageContent(messageContent);
        setMsgCreateTime(msgSendTime);
        setReadTime(readTime);
        setMsgType(msgType);
    }

    public String getMessageTitle()
    {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle)
    {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent()
    {
        return messageContent;
    }

    public void setMessageContent(String messageContent)
    {
        this.messageContent = messageContent;
    }

    public String getMsgCreateTime()
    {
        return msgCreateTime;
    }

    public void setMsgCreateTime(String msgCreateTime)
    {
        this.msgCreateTime = msgCreateTime;
    }

    public String getReadTime()
    {
        return readTime;
    }

    public void setReadTime(String readTime)
    {
        this.readTime = readTime;
    }

    public String getMsgType()
    {
        return msgType;
    }

    public void setMsgType(String msgType)
    {
        this.msgType = msgType;
    }

    public String getMsgId()
    {
        return msgId;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    /**
     * This only tests for null. An empty readTime string still counts as read, and the local read
     * flag is not consulted.
     */
    public boolean isAlreadyRead()
    {
        return readTime != null;
    }

    public boolean isLocalRead()
    {
        return isLocalRead;
    }

    public void setLocalRead(boolean isLocalRead)
    {
        this.isLocalRead = isLocalRead;
    }

    public String getSendTime()
    {
        return sendTime;
    }

    public void setSendTime(String sendTime)
    {
        this.sendTime = sendTime;
    }

}
