/*
 * Order-confirmation request body; with no constructor declared, productIds starts null until a
 * list is assigned.
 */
package com.tellazo.personal.model.HttpReqBody;

import java.util.ArrayList;

/**
 * @Description 确认订单请求模型
 */
public class ConfirmOrder {

    public ArrayList<String> productIds  ;
    public String cityCode ;
    public String delectContactMechId ;

}
