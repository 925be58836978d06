/*
 * Serializable bean reused wherever a page shows a clickable image. One class covers every kind of
 * item, so an item leaves null the fields its kind does not use. Every value is a string except
 * PlayInfo, and nothing here validates or converts any of them.
 */
package com.tellazo.personal.model.entity.home;

import java.io.Serializable;

/**
 * One clickable item of a page (banner, tile, product card): its image, the action it starts (see utils.ActionClick) and, for product cards, the product's prices and video.
 */
public class ItemPages implements Serializable {

    /**
     * action and actionUrl are stored independently; nothing here checks that an action has the
     * target it needs.
     */
    private String action;
    private String actionUrl;
    /**
     * actionText and actionNote are display strings, null until set.
     */
    private String actionText;
    private String imgUrl;
    /**
     * Held as text with no format check here, so parse it defensively.
     */
    private String actionColor;
    private String actionNote;
    private String productName;
    /**
     * productPrice, spmPrice and productRushPrice are independent strings. Any of them may be
     * null, and none is compared with another here.
     */
    private String productPrice;
    private String spmPrice;
    private String productRushPrice;
    /**
     * Null unless a video is attached; check it before reading playURL.
     */
    private PlayInfo playInfo;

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getSpmPrice() {
        return spmPrice;
    }

    public void setSpmPrice(String spmPrice) {
        this.spmPrice = spmPrice;
    }

    public String getProductRushPrice() {
        return productRushPrice;
    }

    public void setProductRushPrice(String productRushPrice) {
        this.productRushPrice = productRushPrice;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /** The video of a product card; playURL is sent encoded (AppLocalUtils.decrypt2). */
    public static class PlayInfo implements Serializable {

        /**
         * With no setters, this stays null unless filled directly, and it is still encoded when
         * read.
         */
        private String playURL;
        private String title;

        public String getPlayURL() {
            return playURL;
        }

        public String getTitle() {
            return title;
        }
    }
}
