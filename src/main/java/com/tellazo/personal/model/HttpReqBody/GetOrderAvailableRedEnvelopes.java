/*
 * Serializable request body for red envelopes usable on an order, with the user, promotion, promo
 * code id and city all fixed together by its one four-argument constructor.
 */
package com.tellazo.personal.model.HttpReqBody;

import java.io.Serializable;

public class GetOrderAvailableRedEnvelopes implements Serializable{

    public String userLoginId ;
    public String productPromotionId ;
    public String prductPromoCodeId ;
    public String cityCode ;

    public GetOrderAvailableRedEnvelopes(String userLoginId, String productPromotionId, String prductPromoCodeId, String cityCode) {
        this.userLoginId = userLoginId;
        this.productPromotionId = productPromotionId;
        this.prductPromoCodeId = prductPromoCodeId;
        this.cityCode = cityCode;
    }
}
