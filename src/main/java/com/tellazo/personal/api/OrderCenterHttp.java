/*
 * Declares the Retrofit endpoints behind an order list and its detail views. They cover order
 * summaries, pages of orders, one order's detail, cancelling or ending an order, logistics, the
 * delivery calendar and an immediate refund. Each call is a cold RxJava 1 Observable that sends
 * its request only on subscription, carries the pid, uid, tid and pin headers, and returns a
 * DataResult. The detail, cancel and termination calls each take the order id as a URL path
 * segment.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GetOrderListByUser;
import com.tellazo.personal.model.HttpReqBody.OrderCalendarReq;
import com.tellazo.personal.model.HttpReqBody.OrderImmediateRefund;
import com.tellazo.personal.model.entity.ExpressInfo;
import com.tellazo.personal.model.entity.OrderCalendarResult;
import com.tellazo.personal.model.entity.OrderCenterMsg;
import com.tellazo.personal.model.entity.OrderListInfo;
import com.tellazo.personal.model.entity.OrderSelectedInfo;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * cityCode is sent as a query parameter, so a null cityCode is left out of the URL rather than
 * sent as an empty value. The request then goes to orderMsg/getUserOrderMsg with no query string.
 */
public interface OrderCenterHttp {

    /**
     * 获取用户订单信息
     * @param cityCode
     * @return
     */
    @GET("orderMsg/getUserOrderMsg")
    Observable<DataResult<OrderCenterMsg>> getUserOrderMsg(@Header("pid") String pid,
                                                           @Header("uid") String uid,
                                                           @Header("tid") String tid,
                                                           @Header("pin") String pin,
                                                           @Query("cityCode") String cityCode);
    /**
     * The GetOrderListByUser body carries the selection for the list. A null body throws
     * IllegalArgumentException before any request is made.
     */
    @POST("order/getOrderListByUser")
    Observable<DataResult<OrderListInfo>> getOrderListByUser(@Header("pid") String pid,
                                                             @Header("uid") String uid,
                                                             @Header("tid") String tid,
                                                             @Header("pin") String pin,
                                                             @Body GetOrderListByUser getOrderListByUser);


    /**
     * Fetches one order's detail from the order endpoint and returns it as OrderSelectedInfo. An
     * orderId of "O1" gives order/getOrderDetailByUser/O1, and a null orderId throws
     * IllegalArgumentException.
     */
    @GET("order/getOrderDetailByUser/{orderId}")
    Observable<DataResult<OrderSelectedInfo>> getProductDetailById(@Header("pid") String pid,
                                                                   @Header("uid") String uid,
                                                                   @Header("tid") String tid,
                                                                   @Header("pin") String pin,
                                                                   @Path("orderId") String orderId);

    /**
     * Cancelling is sent as a GET, so the order id in the path is the only input and no body is
     * sent. The response uses the same OrderSelectedInfo type as the detail call.
     */
    @GET("order/cancelCreatedOrder/{orderId}")
    Observable<DataResult<OrderSelectedInfo>> cancelOrder(@Header("pid") String pid,
                                                          @Header("uid") String uid,
                                                          @Header("tid") String tid,
                                                          @Header("pin") String pin,
                                                          @Path("orderId") String orderId);

    /**
     * Requests termination of the order named in the path. The payload is typed as Object, so any
     * structure in it reaches the caller unchecked and needs a cast to use.
     */
    @GET("order/getOrderTermination/{orderId}")
    Observable<DataResult<Object>> breakContract(@Header("pid") String pid,
                                                 @Header("uid") String uid,
                                                 @Header("tid") String tid,
                                                 @Header("pin") String pin,
                                                 @Path("orderId") String orderId);


    /**
     * 赠送品编号
     * @param request
     * @return
     */
    @POST("orderMsg/getLogisticsInfo")
    Observable<DataResult<ExpressInfo>> getLogisticsInfo(@Header("pid") String pid,
                                                          @Header("uid") String uid,
                                                          @Header("tid") String tid,
                                                          @Header("pin") String pin,
                                                         @Body Map<String,String> request);

    /**
     * 获取订单日历
     */
    @POST("order/getOrderCalendar")
    Observable<DataResult<OrderCalendarResult>> getOrderCalendar(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body OrderCalendarReq orderCalendarReq);

    /**
     * 立即退款
     */
    @POST("unsubscribe/orderImmediateRefund")
    Observable<DataResult<Object>> orderImmediateRefund(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body OrderImmediateRefund orderImmediateRefund);

}
