package com.tellazo.personal.model.Event;

// 生日填写成功后event
public class FillBirthdayEvent {
}
