/*
 * Holds one reason option with its id, its text, a list of tag strings and a check flag. It is
 * Serializable, so these fields make up its serialized form.
 */
package com.tellazo.personal.model.entity.OrderUnsubscribe;

import java.io.Serializable;
import java.util.List;

public class UnSubscribeTag implements Serializable {
    private String reasonId;
    private String reasonTxt;
    private List<String> reasonTag;
    /**
     * Primitive boolean, so a new instance starts unchecked (false) until setCheck is called.
     */
    private boolean check;

    public void setReasonId(String reasonId){
        this.reasonId=reasonId;
    }
    public String getReasonId(){
        return reasonId;
    }
    public void setReasonTxt(String reasonTxt){
        this.reasonTxt=reasonTxt;
    }
    public String getReasonTxt(){
        return reasonTxt;
    }
    public void setReasonTag(List<String> reasonTag){
        this.reasonTag=reasonTag;
    }
    public List<String> getReasonTag(){
        return reasonTag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
