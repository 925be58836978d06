/*
 * Holds one selectable reason message with its id and a selection flag; the class is Serializable
 * over these fields.
 */
package com.tellazo.personal.model.entity.OrderUnsubscribe;

import java.io.Serializable;

public class UnsubscribeReason implements Serializable {
    private String msgDetail;
    private String msgId;
    /**
     * Starts false, the same as the primitive default, so a new reason is unselected until
     * setSelected(true) is called.
     */
    private boolean selected = false;

    public void setMsgDetail(String msgDetail){
        this.msgDetail=msgDetail;
    }
    public String getMsgDetail(){
        return msgDetail;
    }
    public void setMsgId(String msgId){
        this.msgId=msgId;
    }
    public String getMsgId(){
        return msgId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
