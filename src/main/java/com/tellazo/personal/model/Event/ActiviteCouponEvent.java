package com.tellazo.personal.model.Event;

// 激活优惠券event
public class ActiviteCouponEvent {
}
