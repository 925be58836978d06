/*
 * Bundles an order id, an operator id, a login id and a last-updated stamp with the list of
 * PauseList entries for a pause preview. The five-argument constructor sets all five at once,
 * while the no-argument constructor leaves them null for setter use.
 */
package com.tellazo.personal.model.entity.OrderPause;

import java.util.List;

public class PausePreviewRequest {
    private String orderId;
    private String operatorId;
    private String userLoginId;
    /**
     * Only the five-argument constructor assigns lastUpdatedStamp, taking the value from its
     * lastUpdateDate parameter.
     */
    private String lastUpdatedStamp;
    private List<PauseList> pauseList;
    public PausePreviewRequest(){}

    /**
     * The fourth parameter, lastUpdateDate, is stored in lastUpdatedStamp. pauseList is stored by
     * reference, so later edits to the caller's list change this request as well.
     */
    public PausePreviewRequest(String orderId, String operatorId, String userLoginId,
                               String lastUpdateDate, List<PauseList> pauseList) {
        this.orderId = orderId;
        this.operatorId = operatorId;
        this.userLoginId = userLoginId;
        this.lastUpdatedStamp = lastUpdateDate;
        this.pauseList = pauseList;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setPauseList(List<PauseList> pauseList) {
        this.pauseList = pauseList;
    }

    public List<PauseList> getPauseList() {
        return pauseList;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

}
