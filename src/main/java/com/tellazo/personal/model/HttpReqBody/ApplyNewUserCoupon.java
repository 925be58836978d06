/*
 * Request body for a new-user coupon application; only the default constructor exists, so callers
 * fill each string field through its setter, and any field left unset stays null.
 */
package com.tellazo.personal.model.HttpReqBody;

public class ApplyNewUserCoupon {

    /**
     * All four fields are plain strings that the setters store with no validation, so values pass
     * through exactly as given.
     */
    private String equipmentNo ;
    private String templateType ;
    private String cityCode ;
    private String userLoginId ;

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
    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateType() {
        return templateType;
    }
    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

}
