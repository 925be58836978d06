package com.tellazo.personal.model.Event;

/**
 * 销量最高页面跳转事件
 */

public class SalesPopularEvent {
}
