/*
 * Plain serializable holder for one line of an order: five text fields, each with a bare setter
 * and getter and no checks, so any field reads null until its setter runs.
 */
package com.tellazo.personal.model.entity.retailPay;

import java.io.Serializable;

/**
 * Implementing Serializable lets an OrderStatus that lists these items be serialized, since every
 * object reachable from it must be serializable.
 */
public class OrderItem implements Serializable {
  private String productId;
  private String itemVol;
  private String itemVolUom;
  private String itemDescription;
  private String quntity;

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getProductId() {
    return productId;
  }

  public void setItemVol(String itemVol) {
    this.itemVol = itemVol;
  }

  public String getItemVol() {
    return itemVol;
  }

  public void setItemVolUom(String itemVolUom) {
    this.itemVolUom = itemVolUom;
  }

  public String getItemVolUom() {
    return itemVolUom;
  }

  public void setItemDescription(String itemDescription) {
    this.itemDescription = itemDescription;
  }

  public String getItemDescription() {
    return itemDescription;
  }

  public void setQuntity(String quntity) {
    this.quntity = quntity;
  }

  public String getQuntity() {
    return quntity;
  }
}
