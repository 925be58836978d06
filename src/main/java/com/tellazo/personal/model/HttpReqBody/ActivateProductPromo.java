/*
 * Request body to activate a productPromoCode for a userLoginId; the constructor sets both, while
 * activateChannel starts as "APP" and stays so unless the public field is reassigned.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 激活代码
 */
public class ActivateProductPromo {

    public String userLoginId ;
    public String productPromoCode ;
    public String activateChannel = "APP" ;


    public ActivateProductPromo(String userLoginId, String productPromoCode) {
        this.userLoginId = userLoginId;
        this.productPromoCode = productPromoCode;
    }
}
