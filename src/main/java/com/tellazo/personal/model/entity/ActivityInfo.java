/*
 * A serializable holder for one floating home-page activity. The three string constants give the
 * values that activityType can be compared against.
 */
package com.tellazo.personal.model.entity;

import java.io.Serializable;

/**
 * 主页悬浮窗
 */
public class ActivityInfo implements Serializable {

    /* 摇一摇抽功能-->抽奖活动 */
    public static final String LOTTO = "lotto";
    /* 摇一摇抽功能-->红包雨 */
    public static final String ENVELOPE = "envelope";
    /* 三个月优惠券 */
    public static final String THREE_MONTH = "discountCoupon";

    public String ativityNotice;
    public String activityType;
    public String activityUrl;
    public String activityBanner;
    public String orderThreeImg;
}
