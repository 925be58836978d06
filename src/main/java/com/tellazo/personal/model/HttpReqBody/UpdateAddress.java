/*
 * Holds the new address; the @Parcelable annotation pairs it with UpdateAddress$$Parcelable for
 * parceling.
 */
package com.tellazo.personal.model.HttpReqBody;

import com.baoyz.pg.Parcelable;
import com.tellazo.personal.model.entity.AddrInfo;

@Parcelable
public class UpdateAddress {
    public AddrInfo mNewAddress;
}
