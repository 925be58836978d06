package com.tellazo.personal.model.entity;

/**
 * 首页配置信息
 */
public class HomePageItem {
    // 背景颜色
    public String backgroundColor;
    // 导航栏颜色
    public String navigationBarColor;
    // 左侧未读按钮
    public String leftIcon;
    // 右侧未读按钮
    public String rightIcon;
    // 标题栏文字
    public String titleText;
    // 悬浮窗
    public CarouselItem[] itemPages;
    // 展示方式
    public String displayType;

}
