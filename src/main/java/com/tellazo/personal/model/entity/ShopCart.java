package com.tellazo.personal.model.entity;

/**
 * A shopping cart in ShopCartWithCourier. Nothing reads its contents yet.
 */
public class ShopCart {
}
