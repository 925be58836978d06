/*
 * Holds a share title, text and URL as three strings with plain accessors. The class is
 * Serializable but declares no serialVersionUID, so the JVM derives one from the class shape, and
 * adding or removing fields changes it.
 */
package com.tellazo.personal.model.entity.home;

import java.io.Serializable;

/**
 * 分享信息
 */
public class Share implements Serializable {
    private String shareTitle;
    private String shareText;
    private String shareUrl;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
    public String getShareText() {
        return shareText;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    public String getShareUrl() {
        return shareUrl;
    }
}
