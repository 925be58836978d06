/*
 * Serializable holder of a product's send info, city, cart line id and unit price; unitPrice is a
 * double, so amounts carry binary floating-point rounding.
 */
package com.tellazo.personal.model.HttpReqBody;

import com.tellazo.personal.model.entity.ProductSendInfo;

import java.io.Serializable;

public class UpdateSendInfo implements Serializable{
    public ProductSendInfo productSendInfo;
    public String cityCode;
    public double unitPrice;
    public String itemSeqId;
}
