/*
 * Paged order-list query for one user over a date range and status; the constructor sets every
 * field except viewSize.
 */
package com.tellazo.personal.model.HttpReqBody;

/**
 * @Description 获取订单列表的请求信息
 */

public class GetOrderListByUser {
    public String userLoginId ; // 	用户登录名字
    public String startDate ;//	String	T	日期2016-01-01
    public String endDate ; //	String	T	2017-07-06
    public String status;     //	订单类型
    /**
     * Page index kept as a string, starting at "0" per its note.
     */
    public String startIndex; // 	开始的页码 开始是0

    /**
     * Defaults to an empty string rather than null, so it is never null unless reassigned.
     */
    public String viewSize= "" ;//    一页显示的订单数量

    public GetOrderListByUser(String userLoginId, String startDate, String endDate, String status, String startIndex) {
        this.userLoginId = userLoginId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.startIndex = startIndex;
    }
}
