package com.tellazo.personal.model.Event;

/**
 * 商品信息更改event
 */

public class ProductInfoChangeEvent {
}
