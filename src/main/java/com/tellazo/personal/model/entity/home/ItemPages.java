package com.tellazo.personal.model.entity.home;

import java.io.Serializable;

/**
 * One clickable item of a page (banner, tile, entry): its image and the action it starts (see utils.ActionClick).
 */
public class ItemPages implements Serializable {

    private String action;
    private String actionUrl;
    private String actionText;
    private String imgUrl;
    private String actionColor;
    private String actionNote;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getActionColor() {
        return actionColor;
    }

    public void setActionColor(String actionColor) {
        this.actionColor = actionColor;
    }

    public String getActionNote() {
        return actionNote;
    }

    public void setActionNote(String actionNote) {
        this.actionNote = actionNote;
    }
}
