/*
 * Flat string bean that gathers the session values and one order's id and amount so they can be
 * serialized to a single JSON object. Keep field and accessor names in step: a JSON serializer
 * takes its keys from one or the other, so a rename changes what the page receives.
 */
package com.tellazo.personal.model.entity;

/**
 * The session and the order handed to a lottery page as JSON (getOrderInfo).
 */
public class LotteryAttr {
    /**
     * These session values use the same names as in MyHeader, but the two classes are filled and
     * serialized separately.
     */
    private String pid;
    private String uid;
    private String pin;
    private String rid;
    private String tid;
    private String equipmentNo;
    /**
     * The amount is a string passed on unchanged; no rounding or currency formatting happens here.
     */
    private String orderAmount;
    private String orderId;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEquipmentNo() {
        return equipmentNo;
    }

    public void setEquipmentNo(String equipmentNo) {
        this.equipmentNo = equipmentNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
