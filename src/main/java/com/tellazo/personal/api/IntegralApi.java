package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.IntegralInfoResult;
import com.tellazo.personal.model.entity.IntegralNotSendInfoResult;
import com.tellazo.personal.model.entity.IntegralTotal;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 积分相关接口
 * */
public interface IntegralApi {
    /**
     * 获取用户积分总数
     * */
    @GET("points/getPointsTotal/{userLoginId}")
     Observable<DataResult<IntegralTotal>> getPointsTotal(@Header("pid") String pid, @Header("uid") String uid, @Header("tid") String tid,
                                                          @Header("pin") String md5, @Path("userLoginId") String userLoginId);
    /**
     * 获取用户历史积分流水
     * */
    @GET("points/getUserPointsList/{userLoginId}/{pageSize}")
    Observable<DataResult<IntegralInfoResult>> getUserPointsList(@Header("pid") String pid, @Header("uid") String uid, @Header("tid") String tid,
                                                                 @Header("pin") String pin, @Path("userLoginId") String userLoginId, @Path("pageSize") String pageSize);

    /**
     * 获取未到账积分明细
     * */
    @GET("points/getNotArrivePointsDetailed/{userLoginId}")
    Observable<DataResult<IntegralNotSendInfoResult>> getNotArrivePointsDetailed(@Header("pid") String pid, @Header("uid") String uid, @Header("tid") String tid,
                                                                                 @Header("pin") String pin, @Path("userLoginId") String userLoginId);
}
