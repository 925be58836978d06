/*
 * Request for a user's promo codes; the constructor sets the promo id, login id and identifier,
 * while promoCodeType and promoChannel keep their presets "RedPacket" and "APP" unless a setter
 * changes them.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 获取用户代码的请求字段
 */

public class GetPromoCodes {

    private String productPromoId;
    /**
     * Preset so a request built through the constructor asks for this code type without an extra
     * setter call.
     */
    private String promoCodeType = "RedPacket";
    private String userLoginId;
    private String identifier;
    /**
     * Likewise preset, so the channel is "APP" unless setPromoChannel replaces it.
     */
    private String promoChannel = "APP";

    public GetPromoCodes(String productPromoId, String userLoginId, String identifier) {
        this.productPromoId = productPromoId;
        this.userLoginId = userLoginId;
        this.identifier = identifier;
    }

    public void setProductPromoId(String productPromoId) {
        this.productPromoId = productPromoId;
    }

    public String getProductPromoId() {
        return productPromoId;
    }

    public void setPromoCodeType(String promoCodeType) {
        this.promoCodeType = promoCodeType;
    }

    public String getPromoCodeType() {
        return promoCodeType;
    }

    public void setUserLoginId(String userLoginId) {
        this.userLoginId = userLoginId;
    }

    public String getUserLoginId() {
        return userLoginId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setPromoChannel(String promoChannel) {
        this.promoChannel = promoChannel;
    }

    public String getPromoChannel() {
        return promoChannel;
    }
}
