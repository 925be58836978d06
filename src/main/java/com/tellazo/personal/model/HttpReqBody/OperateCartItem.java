/*
 * Holds a cart line's item sequence id and a city code; both stay null until assigned.
 */
package com.tellazo.personal.model.HttpReqBody;

public class OperateCartItem {
    public String itemSeqId;
    public String cityCode;
}
