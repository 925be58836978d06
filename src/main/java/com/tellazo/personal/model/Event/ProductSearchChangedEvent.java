/*
 * Event with three public String fields: packages, weight and milkType.
 */
package com.tellazo.personal.model.Event;

/**
 * 当选择商品标签发生改变时传值
 */

public class ProductSearchChangedEvent {
    public String packages;
    public String weight;
    public String milkType;
}
