/*
 * Event with one public AddrInfo field and no constructor; the sender assigns the field.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.entity.AddrInfo;

public class DeleteOrderAddressEvent {

    public AddrInfo deleteAddrInfo;
}
