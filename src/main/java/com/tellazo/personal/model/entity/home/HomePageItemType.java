/*
 * Four string arrays stored as given. Nothing keeps their lengths equal, so a reader of index i
 * must bound-check every array.
 */
package com.tellazo.personal.model.entity.home;

/**
 * The items of a carousel split into parallel arrays, index i for item i.
 */
public class HomePageItemType {

    /**
     * Each setter stores the caller's array itself, so later writes to that array change this
     * object too.
     */
    private String[] actions;
    private String[] actionUrls;
    private String[] urls;
    private String[] actionText;

    public String[] getActions() {
        return actions;
    }

    public void setActions(String[] actions) {
        this.actions = actions;
    }

    public String[] getActionUrls() {
        return actionUrls;
    }

    public void setActionUrls(String[] actionUrls) {
        this.actionUrls = actionUrls;
    }

    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public String[] getActionText() {
        return actionText;
    }

    public void setActionText(String[] actionText) {
        this.actionText = actionText;
    }
}
