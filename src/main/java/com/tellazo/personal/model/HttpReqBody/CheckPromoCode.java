/*
 * Request body checking a promoCode against a product, promo and city.
 */
package com.tellazo.personal.model.HttpReqBody;

public class CheckPromoCode {

    public String promoCode ;
    public String productId ;
    public String promoId ;
    public String cityCode ;

}
