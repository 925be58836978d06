/*
 * Request body naming the contactMechId, partyId and supplierPartyId of the address to delete.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 删除联系地址请求
 */

public class DeleteAddress {
    public String contactMechId;
    public String partyId;
    public String supplierPartyId ;
}
