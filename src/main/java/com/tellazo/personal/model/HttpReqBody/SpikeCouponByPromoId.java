/*
 * A request body of three text fields with getter and setter pairs and no checks, where a field
 * left unset stays null. The same shape serves both claim calls, so the body alone does not say
 * which of them it is sent to.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * Request body to claim the coupon of a promotion (spikeCouponByPromoId / spikeCouponByMilkePromod).
 */
public class SpikeCouponByPromoId {

    private String promoId ;
    private String cityCode ;
    private String equipmentNo ;

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public String getPromoId() {
        return promoId;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }
    public void setEquipmentNo(String equipmentNo) {
        this.equipmentNo = equipmentNo;
    }

    public String getEquipmentNo() {
        return equipmentNo;
    }

}
