/*
 * Serializable request body carrying orderId, partyId and id, all set by the only constructor.
 */
package com.tellazo.personal.model.HttpReqBody;

import java.io.Serializable;

public class GetEncourageInfo implements Serializable {

    public String orderId ;
    public String partyId ;
    /**
     * Per the field note, this holds the user's login id.
     */
    public String id ; //	用户登录id

    public GetEncourageInfo(String orderId, String partyId, String id) {
        this.orderId = orderId;
        this.partyId = partyId;
        this.id = id;
    }
}
