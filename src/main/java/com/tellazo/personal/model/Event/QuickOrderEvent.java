package com.tellazo.personal.model.Event;

/**
 * 一键下单提交完成后根据回调判断是否跳转至首页的event
 */

public class QuickOrderEvent {
}
