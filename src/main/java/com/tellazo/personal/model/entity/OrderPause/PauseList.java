/*
 * Describes one order line in a pause request: the item sequence id, product id, pause day,
 * delivery module, last item update and end date, plus result-style fields such as delayDay,
 * pauseQuantity and the new start and end dates. The six-argument constructor fills the
 * identifying and input fields, and every other field starts null and is set only through its
 * setter. A list of these objects is what PausePreviewRequest carries in its pauseList.
 */
package com.tellazo.personal.model.entity.OrderPause;

public class PauseList {
    /**
     * Neither constructor sets the fields from here through pdtId, so they stay null until their
     * setters run.
     */
    private String delayDay;
    private String newCrmEndDate;
    private String newEndDate;
    private String newStartDate;
    private String pauseQuantity;
    /**
     * pdtId and productId are separate fields with separate accessors, and the six-argument
     * constructor fills only productId.
     */
    private String pdtId;
    private String itemSeqId;
    private String pauseDay;
    private String productId;
    private String shipModuleId;
    private String itemLastUpdateDate;

    private String crmEndDate;

    /**
     * Leaves every field null so that the object can be built field by field through its setters.
     */
    public PauseList(){}

    /**
     * Stores each of the six values in the field of the same name. Because all six parameters are
     * Strings, passing them in the wrong order still compiles and silently stores values in the
     * wrong fields.
     */
    public PauseList(String itemSeqId, String pauseDay, String productId, String shipModuleId, String itemLastUpdateDate, String crmEndDate) {
        this.itemSeqId = itemSeqId;
        this.pauseDay = pauseDay;
        this.productId = productId;
        this.shipModuleId = shipModuleId;
        this.itemLastUpdateDate = itemLastUpdateDate;
        this.crmEndDate = crmEndDate;
    }

    public void setItemSeqId(String itemSeqId) {
        this.itemSeqId = itemSeqId;
    }

    public String getItemSeqId() {
        return itemSeqId;
    }

    public void setPauseDay(String pauseDay) {
        this.pauseDay = pauseDay;
    }

    public String getPauseDay() {
        return pauseDay;
    }

    public void setDelayDay(String delayDay) {
        this.delayDay = delayDay;
    }

    public String getDelayDay() {
        return delayDay;
    }

    public void setShipModuleId(String shipModuleId) {
        this.shipModuleId = shipModuleId;
    }

    public String getShipModuleId() {
        return shipModuleId;
    }

    public void setCrmEndDate(String crmEndDate) {
        this.crmEndDate = crmEndDate;
    }

    public String getCrmEndDate() {
        return crmEndDate;
    }

    public void setNewStartDate(String newStartDate) {
        this.newStartDate = newStartDate;
    }

    public String getNewStartDate() {
        return newStartDate;
    }

    public void setNewEndDate(String newEndDate) {
        this.newEndDate = newEndDate;
    }

    public String getNewEndDate() {
        return newEndDate;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setPdtId(String pdtId) {
        this.pdtId = pdtId;
    }

    public String getPdtId() {
        return pdtId;
    }

    public String getItemLastUpdateDate() {
        return itemLastUpdateDate;
    }

    public void setItemLastUpdateDate(String itemLastUpdateDate) {
        this.itemLastUpdateDate = itemLastUpdateDate;
    }

    public String getPauseQuantity() {
        return pauseQuantity;
    }

    public void setPauseQuantity(String pauseQuantity) {
        this.pauseQuantity = pauseQuantity;
    }

    public String getNewCrmEndDate() {
        return newCrmEndDate;
    }

    public void setNewCrmEndDate(String newCrmEndDate) {
        this.newCrmEndDate = newCrmEndDate;
    }
}
