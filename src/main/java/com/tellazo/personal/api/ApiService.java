/*
 * Declares one Retrofit endpoint that POSTs a StartLuckyDarwing body with the pid, uid, tid and
 * pin headers and yields a DataResult wrapping a string map.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.StartLuckyDarwing;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {

    @POST("promo/coupon/startLuckyDarwing")
    Observable<DataResult<Map<String,String>>> startLuckyDarwing(@Header("pid")String pid, @Header("uid")String uid,
                                                                        @Header("tid")String tid, @Header("pin")String pin,@Body StartLuckyDarwing startLuckyDarwing);

}
