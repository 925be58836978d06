package com.tellazo.personal.model.entity;

/**
 * 开屏
 */
public class LaunchPage {
    // 开屏图(设计为一张图片)
    public String lancherImg;
    // 存活时间
    public Long expire;

}
