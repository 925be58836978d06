package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.DeviceRegReq;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * App-wide settings: the push device registration and the limits that order screens read.
 */
public interface AppConfigHttp {
    /**
     * 推送设备注册
     */
    @POST("appConfig/deviceReg")
    Observable<DataResult<Object>> deviceReg(@Header("pid") String pid, @Header("uid") String uid,
                                             @Header("tid") String tid, @Header("pin") String pin,
                                             @Body DeviceRegReq deviceRegReq);

    /**
     * 线上下单限制: limitCopiesDeliveryNum, shippingAddressNum, bonusPointsNum, orderItemRestrictionNum
     */
    @GET("appConfig/getOnlineOrderRestrictions")
    Observable<DataResult<Map<String, Integer>>> getOnlineOrderRestrictions(@Header("pid") String pid, @Header("uid") String uid,
                                                                            @Header("tid") String tid, @Header("pin") String pin);
}
