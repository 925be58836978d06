/*
 * Carries the ids of the orders whose renew message status is updated; the constructor keeps the
 * passed list itself, not a copy.
 */
package com.tellazo.personal.model.HttpReqBody;

import java.util.List;

public class UpdateOrderRenewMsgStatus {

    public List<String> orderIdList;

    public UpdateOrderRenewMsgStatus(List<String> orderIdList) {
        this.orderIdList = orderIdList;
    }

}
