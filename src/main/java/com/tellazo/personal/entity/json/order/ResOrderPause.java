/*
 * Gson fills this response when an order is paused. It holds the order id and a hint, three lists
 * of day strings, a start and an end date, two quantities and a unit price.
 */
package com.tellazo.personal.entity.json.order;

import com.tellazo.personal.entity.json.BasicResponse;

import java.math.BigDecimal;
import java.util.List;

public class ResOrderPause extends BasicResponse {
    
    private String orderId;
    private String hint;
    /**
     * delaydays, disabledays and pausedays are lists of plain strings. They stay null if their
     * JSON keys are absent, so callers must check before iterating.
     */
    private List<String> delaydays;
    private List<String> disabledays;
    private List<String> pausedays;
    /**
     * startDate and endDate are kept as raw text. Any date parsing is left to callers.
     */
    private String startDate;
    private String endDate;
    /**
     * quantity and unitpurchasequantity are primitive ints, so a missing key leaves 0 rather than
     * null.
     */
    private int quantity;
    private int unitpurchasequantity;
    /**
     * unitPrice is a BigDecimal and stays null if the JSON omits it.
     */
    private BigDecimal unitPrice;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<String> getDelaydays() {
        return delaydays;
    }

    public void setDelaydays(List<String> delaydays) {
        this.delaydays = delaydays;
    }

    public List<String> getDisabledays() {
        return disabledays;
    }

    public void setDisabledays(List<String> disabledays) {
        this.disabledays = disabledays;
    }

    public List<String> getPausedays() {
        return pausedays;
    }

    public void setPausedays(List<String> pausedays) {
        this.pausedays = pausedays;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getUnitpurchasequantity() {
        return unitpurchasequantity;
    }

    public void setUnitpurchasequantity(int unitpurchasequantity) {
        this.unitpurchasequantity = unitpurchasequantity;
    }

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

}
