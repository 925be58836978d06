/*
 * Request body asking for a user's promo code under a productPromoId, with activateChannel preset
 * to "APP".
 */
package com.tellazo.personal.model.HttpReqBody;

public class GetProductPromoCode {

    public String userLoginId ;
    public String productPromoId ;
    public String activateChannel = "APP" ;

    public GetProductPromoCode(String userLoginId, String productPromoId) {
        this.userLoginId = userLoginId;
        this.productPromoId = productPromoId;
    }
}
