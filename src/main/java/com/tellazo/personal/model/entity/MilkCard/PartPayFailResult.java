/*
 * Holds the split outcome of a payment: a failed amount with its list of PayFailInfos, and a
 * successful amount with its list of PaySuccessInfos, all passed through plain accessors.
 */
package com.tellazo.personal.model.entity.MilkCard;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class is Serializable, the whole object, lists included, can go through Java
 * serialization. The elements of both lists must be serializable as well, or writing fails with
 * NotSerializableException.
 */
public class PartPayFailResult implements Serializable {
    private String failAmount;
    /**
     * The list setters store the caller's list reference itself, so later changes to that list
     * show through the getters.
     */
    private List<PayFailInfos> payFailInfos;
    private List<PaySuccessInfos> paySuccessInfos;
    private String successAmount;

    public void setSuccessAmount(String successAmount) {
        this.successAmount = successAmount;
    }

    public String getSuccessAmount() {
        return successAmount;
    }

    public void setPaySuccessInfos(List<PaySuccessInfos> paySuccessInfos) {
        this.paySuccessInfos = paySuccessInfos;
    }

    public List<PaySuccessInfos> getPaySuccessInfos() {
        return paySuccessInfos;
    }

    public void setFailAmount(String failAmount) {
        this.failAmount = failAmount;
    }

    public String getFailAmount() {
        return failAmount;
    }

    public void setPayFailInfos(List<PayFailInfos> payFailInfos) {
        this.payFailInfos = payFailInfos;
    }

    public List<PayFailInfos> getPayFailInfos() {
        return payFailInfos;
    }
}
