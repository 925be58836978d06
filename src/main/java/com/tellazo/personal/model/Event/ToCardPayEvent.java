package com.tellazo.personal.model.Event;

/**
 * @Description 用奶卡返回到我的
 */
public class ToCardPayEvent {
}
