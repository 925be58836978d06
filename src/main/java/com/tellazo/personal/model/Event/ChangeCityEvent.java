package com.tellazo.personal.model.Event;

/**
 * 选择城市后更新首页城市显示
 */

public class ChangeCityEvent {
}
