/*
 * Carries the text and link fields for one share entry as five strings, each behind an unchecked
 * setter and getter pair; ShareGift holds one of these. No field is validated, so any URL or title
 * may be null or any text.
 */
package com.tellazo.personal.model.entity.ShareGift;

public class ShareInfo {
    private String shareId;
    private String shareUrl;
    private String shareIconUrl;
    private String shareTitle;
    private String shareDesc;

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
    public String getShareId() {
        return shareId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }
    public String getShareIconUrl() {
        return shareIconUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }
    public String getShareDesc() {
        return shareDesc;
    }
}
