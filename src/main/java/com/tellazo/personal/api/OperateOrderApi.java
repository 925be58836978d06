/*
 * Gets order confirmation data. quickBuyInfo posts a ProductSendInfo with the city code in the
 * path, and getConfirmOrderInfo posts a ConfirmOrder body. Both send the pid, uid, tid and pin
 * headers and return ConfirmOrderInfos inside an RxJava Observable of DataResult.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.ConfirmOrder;
import com.tellazo.personal.model.entity.ConfirmOrderInfos;
import com.tellazo.personal.model.entity.ProductSendInfo;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * In quickBuyInfo the city code parameter comes before the headers, so callers must pass arguments
 * in that order, unlike getConfirmOrderInfo.
 */
public interface OperateOrderApi {
    /**
     * 快速购买接口
     * */
    @POST("productStore/quickBuyInfo/{cityCode}")
    Observable<DataResult<ConfirmOrderInfos>> quickBuyInfo(@Path("cityCode")String cityCode,
                                                           @Header("pid") String pid, @Header("uid") String uid,
                                                           @Header("tid") String tid, @Header("pin") String pin
                                                            , @Body ProductSendInfo productSendInfo
    );

    /**
     * 获取确认订单信息
     * */
    @POST("productStore/confirmInfo")
    Observable<DataResult<ConfirmOrderInfos>> getConfirmOrderInfo(
            @Header("pid") String pid , @Header("uid") String uid, @Header("tid") String tid, @Header("pin") String pin,
            @Body ConfirmOrder confirmOrder);
}
