/*
 * Declares three Retrofit endpoints for new-user red packets, each sending the pid, uid, tid and
 * pin headers and returning an rx Observable of DataResult. validateNewUser and
 * getNewcomerRedPacket are header-only GETs, while getPromoCodes posts a GetPromoCodes body.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GetPromoCodes;
import com.tellazo.personal.model.entity.PomoList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface GetRedPacketApi {

    @GET("productPromo/validateNewUser")
    Observable<DataResult<String>> validateNewUser(@Header("pid")String pid, @Header("uid")String uid,
                                                    @Header("tid")String tid, @Header("pin")String pin);



    @GET("productPromo/getNewcomerRedPacket")
    Observable<DataResult<PomoList>> getNewcomerRedPacket(@Header("pid")String pid, @Header("uid")String uid,
                                                  @Header("tid")String tid, @Header("pin")String pin);


    /**
     * Replies with only a String in DataResult, not the PomoList that getNewcomerRedPacket
     * returns.
     */
    @POST("productPromo/getPromoCodes")
    Observable<DataResult<String>> getPromoCodes(@Header("pid")String pid, @Header("uid")String uid,
                                                            @Header("tid")String tid, @Header("pin")String pin,@Body GetPromoCodes getPromoCodes);

}
