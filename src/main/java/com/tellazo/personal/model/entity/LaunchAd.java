package com.tellazo.personal.model.entity;

/**
 * 开屏广告页
 */
public class LaunchAd {
    // 图片地址
    public String adImg;
    // 跳转类型
    public String adAction;
    // H5地址
    public String adActionUrl;
}
