/*
 * Has a single public field, which stays null until a response fills it.
 */
package com.tellazo.personal.model.entity;

/**
 * 请求APP通知底部图片
 * 返回数据
 */
public class BottomImg {

    public String bottomImage;
}
