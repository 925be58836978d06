/*
 * Retrofit request definitions: each method returns an rx Observable that makes the call when
 * subscribed and yields the server's DataResult wrapper. The order id travels in one of three
 * ways: as a query value (getPayConfig), inside a body (getOrderStatus), or as a URL path segment
 * (getOrderPayInfo, cardPayQuery).
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.GetOrderStatus;
import com.tellazo.personal.model.HttpReqBody.retail.GetRetailPay;
import com.tellazo.personal.model.entity.MilkCard.PartPayFailResult;
import com.tellazo.personal.model.entity.OrderSelectedInfo;
import com.tellazo.personal.model.entity.PayModeConfig;
import com.tellazo.personal.model.entity.UpPayParam;
import com.tellazo.personal.model.entity.retailPay.RetailPayParams;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Payment of subscription orders. Every call carries the pid, uid, tid and pin headers. The three
 * prepay calls share one path, like the retail ones: the body's paymentMethod picks the channel.
 */
public interface PayApi {
    /**
     * Reads which payment modes apply to a city and an order; cityCode and orderId are sent as
     * query parameters.
     */
    @GET("pay/getPayConfig")
    Observable<DataResult<PayModeConfig>> getPayConfig(@Header("pid") String pid, @Header("uid") String uid,
                                                       @Header("tid") String tid, @Header("pin") String pin,
                                                       @Query("cityCode") String cityCode, @Query("orderId") String orderId);

    /**
     * The three getPrePay methods send the same GetRetailPay body type and differ only in how the
     * reply's data is parsed: UpPayParam here, a plain String for Alipay, RetailPayParams for
     * WeChat. The caller must pick the method that matches the paymentMethod it put in the body,
     * or the data will not fit the declared type.
     */
    @POST("pay/getPrePay")
    Observable<DataResult<UpPayParam>> getUpPayParams(@Header("pid") String pid, @Header("uid") String uid,
                                                      @Header("tid") String tid, @Header("pin") String pin,
                                                      @Body GetRetailPay body);

    @POST("pay/getPrePay")
    Observable<DataResult<String>> getAliPayParams(@Header("pid") String pid, @Header("uid") String uid,
                                                   @Header("tid") String tid, @Header("pin") String pin,
                                                   @Body GetRetailPay body);

    @POST("pay/getPrePay")
    Observable<DataResult<RetailPayParams>> getWechatParams(@Header("pid") String pid, @Header("uid") String uid,
                                                            @Header("tid") String tid, @Header("pin") String pin,
                                                            @Body GetRetailPay body);

    /**
     * What an order has paid and still owes (after a partial milk-card payment).
     */
    @GET("pay/getOrderPayInfo/{orderId}")
    Observable<DataResult<PartPayFailResult>> getOrderPayInfo(@Header("pid") String pid, @Header("uid") String uid,
                                                              @Header("tid") String tid, @Header("pin") String pin,
                                                              @Path("orderId") String orderId);

    /**
     * Sends the order in a GetOrderStatus body and answers the same OrderSelectedInfo type as
     * cardPayQuery.
     */
    @POST("pay/getOrderStatus")
    Observable<DataResult<OrderSelectedInfo>> getOrderStatus(@Header("pid") String pid, @Header("uid") String uid,
                                                             @Header("tid") String tid, @Header("pin") String pin,
                                                             @Body GetOrderStatus body);

    /**
     * The order after a milk-card or wallet payment.
     */
    @GET("pay/cardPayQuery/{orderId}")
    Observable<DataResult<OrderSelectedInfo>> cardPayQuery(@Header("pid") String pid, @Header("uid") String uid,
                                                           @Header("tid") String tid, @Header("pin") String pin,
                                                           @Path("orderId") String orderId);
}
