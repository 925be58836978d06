/*
 * Declares the Retrofit endpoints for buying an earlier order again. getRepeatInfo loads a cart
 * built from an order, and selectItem, unSelectItem and modifyItem change it.
 * getCartItemDeliveryDays and getConfirmOrderInfo fetch delivery data, orderThreeMonthActivityVild
 * runs the three-month activity check, and renewOrder places the order and returns payment
 * parameters. Each method returns a cold RxJava 1 Observable, so nothing is sent until
 * subscription, and every one carries the pid, uid, tid and pin headers.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.ConfirmOrder;
import com.tellazo.personal.model.HttpReqBody.CreateAppOrder;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.model.HttpReqBody.ModifyItem;
import com.tellazo.personal.model.HttpReqBody.SelectItem;
import com.tellazo.personal.model.entity.ConfirmOrderInfos;
import com.tellazo.personal.model.entity.DeliverTimeStamp;
import com.tellazo.personal.model.entity.OrderRepeat.CartInfo;
import com.tellazo.personal.model.entity.OrderRepeat.UnSelectResult;
import com.tellazo.personal.model.entity.ThreeMonthActivityVild;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Every call in this interface is a POST, including the ones whose only input is in the path.
 */
public interface RepeatApi {
    @POST("renew/getCartInfo/{orderId}")
    Observable<DataResult<CartInfo>> getRepeatInfo(@Header("pid") String pid,
                                                   @Header("uid") String uid,
                                                   @Header("tid") String tid,
                                                   @Header("pin") String pin,
                                                   @Path("orderId") String orderId);

    /**
     * selectItem, unSelectItem and getCartItemDeliveryDays all take a SelectItem body, so one item
     * description can be reused to toggle an item and then ask for its delivery days.
     */
    @POST("renew/selectItem")
    Observable<DataResult<UnSelectResult>> selectItem(@Header("pid") String pid,
                                                      @Header("uid") String uid,
                                                      @Header("tid") String tid,
                                                      @Header("pin") String pin,
                                                      @Body SelectItem selectItem);

    /**
     * Returns the same UnSelectResult type as selectItem, so both toggles can be handled by one
     * result handler.
     */
    @POST("renew/unselectItem")
    Observable<DataResult<UnSelectResult>> unSelectItem(@Header("pid") String pid,
                                                        @Header("uid") String uid,
                                                        @Header("tid") String tid,
                                                        @Header("pin") String pin,
                                                        @Body SelectItem selectItem);

    /**
     * Unlike the select calls, this returns the whole CartInfo, the same type getRepeatInfo loads,
     * so the caller can replace its cart state from the response.
     */
    @POST("renew/modifyItem")
    Observable<DataResult<CartInfo>> modifyItem(@Header("pid") String pid,
                                                @Header("uid") String uid,
                                                @Header("tid") String tid,
                                                @Header("pin") String pin,
                                                @Body ModifyItem modifyItem);


    /**
     * 重复购买提交订单
     * @param orderRequest
     * @return
     */
    @POST("renew/renewOrder")
    Observable<DataResult<GetPayParam>> renewOrder(@Header("pid") String pid,
                                                   @Header("uid") String uid,
                                                   @Header("tid") String tid,
                                                   @Header("pin") String pin,
                                                   @Body CreateAppOrder orderRequest);

    /**
     * Returns a DeliverTimeStamp, the same type as ProductHttp's getDeliverTimeStamp, so delivery
     * data for a cart item and for a single product can be read the same way.
     */
    @POST("renew/getCartItemDeliveryDays")
    Observable<DataResult<DeliverTimeStamp>> getCartItemDeliveryDays(@Header("pid") String pid,
                                                                     @Header("uid") String uid,
                                                                     @Header("tid") String tid,
                                                                     @Header("pin") String pin,
                                                                     @Body SelectItem selectItem);

    /**
     * 重复提交订单刷新配送信息
     */
    @POST("renew/confirmOrderInfo/{cityCode}/{orderId}")
    Observable<DataResult<ConfirmOrderInfos>> getConfirmOrderInfo(@Header("pid") String pid,
                                                                  @Header("uid") String uid,
                                                                  @Header("tid") String tid,
                                                                  @Header("pin") String pin,
                                                                  @Path("cityCode") String cityCode,
                                                                  @Path("orderId") String orderId,
                                                                  @Body ConfirmOrder confirmOrder);


    /**
     * Uses the same path, body type and result as orderThreeMonthActivityVild in OrderApi, so the
     * repeat flow runs the same server check. The CreateAppOrder built for renewOrder can be
     * passed here too.
     */
    @POST("order/orderThreeMonthActivityVild")
    Observable<DataResult<ThreeMonthActivityVild>> orderThreeMonthActivityVild(@Header("pid") String pid,
                                                                               @Header("uid") String uid,
                                                                               @Header("tid") String tid,
                                                                               @Header("pin") String pin,
                                                                               @Body CreateAppOrder request);
}
