/*
 * The constructor fills all three fields: ship module id, the inteval string and product id.
 */
package com.tellazo.personal.model.HttpReqBody;

//请求用的日历修改信息
public class RequestDeliverTimeStamp {
    public String shipModuleId;
    public String inteval;
    public String productId;

    public RequestDeliverTimeStamp(String shipModuleId, String inteval, String productId) {
        this.shipModuleId = shipModuleId;
        this.inteval = inteval;
        this.productId = productId;
    }

}
