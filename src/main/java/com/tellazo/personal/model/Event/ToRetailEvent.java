package com.tellazo.personal.model.Event;

/**
 * @Description 跳转到零售
 */
public class ToRetailEvent {
}
