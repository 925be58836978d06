package com.tellazo.personal.model.Event;

// 回到首页
public class GoHomeEvent {
}
