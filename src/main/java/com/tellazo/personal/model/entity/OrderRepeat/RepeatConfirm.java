/*
 * Holds four public string fields. The com.baoyz.pg Parcelable annotation pairs this class with
 * its RepeatConfirm$$Parcelable subclass for parceling.
 */
package com.tellazo.personal.model.entity.OrderRepeat;

import com.baoyz.pg.Parcelable;

@Parcelable
public class RepeatConfirm {
    public String orderId;
    public String cityCode;
    public String useSpmPrice;
    public String delectContactMechId;
}
