/*
 * Message wrapping one UpdateAddress request body, held by reference in a public field for
 * receivers to read.
 */
package com.tellazo.personal.model.Event;

import com.tellazo.personal.model.HttpReqBody.UpdateAddress;

public class UpdateAddressEvent {
    public UpdateAddress mUpdateAddress;

    public UpdateAddressEvent(UpdateAddress updateAddress) {
        mUpdateAddress = updateAddress;
    }
}
