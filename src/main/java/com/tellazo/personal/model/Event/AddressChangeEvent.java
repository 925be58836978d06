/*
 * Event with no constructor; the sender sets the public AddressSelectorInfo field directly.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.entity.AddressSelectorInfo;

/**
 * 地址选择器地址改变event
 */

public class AddressChangeEvent {

    public AddressSelectorInfo mAddressSelectorInfo;
}
