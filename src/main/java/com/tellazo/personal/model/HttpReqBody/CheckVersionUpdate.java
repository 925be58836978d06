/*
 * Holder for version-update information, filled through setters after default construction; every
 * field but updateContent is a string, and unset fields stay null.
 */
package com.tellazo.personal.model.HttpReqBody;

public class CheckVersionUpdate {
    private String versionId;

    private String appVersionId;

    private String createTime;

    /**
     * Kept as text rather than a boolean, so callers compare its string value to decide whether an
     * update is forced.
     */
    private String forceUpdate;

    private String downloadUrl;

    /**
     * The getter returns and the setter stores this array reference itself, so later changes a
     * caller makes to the array show up here too.
     */
    private String[] updateContent;

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setAppVersionId(String appVersionId) {
        this.appVersionId = appVersionId;
    }

    public String getAppVersionId() {
        return appVersionId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String[] getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String[] updateContent) {
        this.updateContent = updateContent;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

}
