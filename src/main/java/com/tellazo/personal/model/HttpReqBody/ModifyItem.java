/*
 * Parameters for modifying one item: an itemSeqId with a new date range, built empty for setters
 * or all at once.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 修改项目时候的请求参数
 */
public class ModifyItem {

    private String itemSeqId ;
    private String endate ;
    private String startDate ;

    public ModifyItem() {
    }

    /**
     * Argument order puts the end date before the start date, so swapping them at a call site
     * quietly inverts the range.
     */
    public ModifyItem(String itemSeqId, String endate, String startDate) {
        this.itemSeqId = itemSeqId;
        this.endate = endate;
        this.startDate = startDate;
    }

    public String getItemSeqId() {
        return itemSeqId;
    }

    public void setItemSeqId(String itemSeqId) {
        this.itemSeqId = itemSeqId;
    }

    public String getEndate() {
        return endate;
    }

    public void setEndate(String endate) {
        this.endate = endate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
