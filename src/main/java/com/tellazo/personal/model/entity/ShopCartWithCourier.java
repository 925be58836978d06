/*
 * Wraps a list of ShopCart entries in one public field, which is null until it is assigned.
 */
package com.tellazo.personal.model.entity;

import java.util.List;

public class ShopCartWithCourier {

    public List<ShopCart> shopCarts;
}
