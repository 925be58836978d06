package com.tellazo.personal.model.Event;

/**
 * 商品页activate链接点开后更改成联盟后页面状态
 */

public class SpmActivateEvent {
}
