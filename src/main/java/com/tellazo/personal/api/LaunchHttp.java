/*
 * Fetches a city's start-up configuration: getLaunchAdConfig reads the launch advert and
 * getLaunchPageConfig the launch image. Both put the city code in the path, send the pid, uid, tid
 * and pin headers, and request nothing until their Observable is subscribed.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.LaunchAd;
import com.tellazo.personal.model.entity.LaunchPage;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

import rx.Observable;

/**
 * The two endpoints differ only in path segment and result type, and a null city code makes
 * Retrofit throw for either one before sending.
 */
public interface LaunchHttp {
    /**
     * 启动广告
     * */
    @GET("launch/ad/{cityCode}")
    Observable<DataResult<LaunchAd>> getLaunchAdConfig(@Header("pid") String pId, @Header("uid") String uid,
                                                              @Header("tid") String tId, @Header("pin") String pin,
                                                              @Path("cityCode")String cityCode);
    /**
     * 启动页
     * */
    @GET("launch/img/{cityCode}")
    Observable<DataResult<LaunchPage>> getLaunchPageConfig(@Header("pid") String pId, @Header("uid") String uid,
                                                              @Header("tid") String tId, @Header("pin") String pin,
                                                              @Path("cityCode")String cityCode);
}
