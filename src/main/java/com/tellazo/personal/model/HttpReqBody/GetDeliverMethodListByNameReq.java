/*
 * Request for delivery methods, filled through setters after default construction; delectCrmId and
 * defaultMode stay null unless set.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 *@Describe 获取运送方式的请求信息
 */
public class GetDeliverMethodListByNameReq {
    private String delectCrmId;
    private String defaultMode;
    public String getDelectCrmId() {
        return delectCrmId;
    }

    public void setDelectCrmId(String delectCrmId) {
        this.delectCrmId = delectCrmId;
    }

    public String getDefaultMode() {
        return defaultMode;
    }

    public void setDefaultMode(String defaultMode) {
        this.defaultMode = defaultMode;
    }

}
