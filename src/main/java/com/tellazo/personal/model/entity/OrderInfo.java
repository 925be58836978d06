/*
 * Serializable pairing of one CartItem with a list of CartItemPromo entries, both public fields.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderInfo implements Serializable{
	// cartItem
	public CartItem cartItem;
	// itemPromo
	public ArrayList<CartItemPromo> itemPromo;
}
