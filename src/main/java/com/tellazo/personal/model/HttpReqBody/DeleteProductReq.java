/*
 * Batch delete request: a list of CartItem entries plus a functionType and contactMechId, all
 * public and null until set.
 */
package com.tellazo.personal.model.HttpReqBody;

import com.tellazo.personal.model.entity.CartItem;

import java.util.List;

/**
 *@Describe 批量删除产品的请求信息模型
 */
public class DeleteProductReq {
    public String functionType;
    public List<CartItem> shoppingCartPo;
    public String contactMechId;
}
