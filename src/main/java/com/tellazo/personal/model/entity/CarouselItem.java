package com.tellazo.personal.model.entity;

/**
 * Carries the same four fields as Coupon.PromoUrlPo, but as public fields.
 */
public class CarouselItem{
    public String imgUrl;//幻灯片对应图片
    public String action; //跳转页面或链接标识  INSIDE_URL 内部链接 OUTSIDE_URL 外部链接、
    // INSIDE_URL/index.html 首页  INSIDE_URL/nums.html 任务页 INSIDE_URL/zone.html 取货页
    public String actionUrl; //跳转页面或链接地址
    public String actionText; //简述text
}
