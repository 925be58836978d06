/*
 * Request body for assessment info, holding the orderId from its only constructor.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 获取评价信息
 */
public class GetAssessmentInfo {
    public  String orderId ;

    public GetAssessmentInfo(String orderId) {
        this.orderId = orderId;
    }
}
