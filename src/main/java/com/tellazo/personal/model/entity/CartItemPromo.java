/*
 * A serializable promotion attached to a cart item. promoRules is an untyped list, so its elements
 * need a cast when read.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.List;

public class CartItemPromo implements Serializable {

    public String productPromoId;
    public String productId;
    public String promoName;
    public String promoText;
    public int useLimitPerCustomer;
    public List<?> promoRules;

}
