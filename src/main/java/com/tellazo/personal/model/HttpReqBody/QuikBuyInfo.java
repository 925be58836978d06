/*
 * Wraps a single ProductSendInfo in the quikBuyProductInfo field.
 */
package com.tellazo.personal.model.HttpReqBody;

import com.tellazo.personal.model.entity.ProductSendInfo;

public class QuikBuyInfo {
    public ProductSendInfo quikBuyProductInfo;
}
