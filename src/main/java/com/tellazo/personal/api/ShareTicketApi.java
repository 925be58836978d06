/*
 * Declares one Retrofit call that fetches an Encryption for an order id, amount and login id. The
 * result is returned directly rather than inside DataResult, and the call omits the usual pid,
 * uid, tid and pin headers.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.HttpReqBody.Encryption;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import rx.Observable;

public interface ShareTicketApi {
    @GET("redPacket/getEncryption/")
    @Headers({"ContentType: application/json"})
    Observable<Encryption> getEncryption(@Query("orderID") String orderId,
                                         @Query("orderMoney") String orderMoney,
                                         @Query("LoginID") String loginId);
}
