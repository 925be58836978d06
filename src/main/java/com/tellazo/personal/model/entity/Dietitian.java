/*
 * Mutable holder of seven string fields for a person record: create time, phone, name, type, id,
 * status and result. The time is a string too, so parsing or formatting it is left to callers.
 * Accessors are direct gets and sets with no validation.
 */
package com.tellazo.personal.model.entity;

public class Dietitian {
    private String createTime;
    private String phone;
    private String dietitianName;
    /**
     * result sits alongside status with no link between them, so setting one does not change the
     * other.
     */
    private String result;
    private String dietitianType;
    private String dietitianId;
    private String status;
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDietitianName(String dietitianName) {
        this.dietitianName = dietitianName;
    }

    public String getDietitianName() {
        return dietitianName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setDietitianType(String dietitianType) {
        this.dietitianType = dietitianType;
    }

    public String getDietitianType() {
        return dietitianType;
    }

    public void setDietitianId(String dietitianId) {
        this.dietitianId = dietitianId;
    }

    public String getDietitianId() {
        return dietitianId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
