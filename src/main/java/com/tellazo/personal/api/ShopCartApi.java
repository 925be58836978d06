package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.DeleteProductReq;
import com.tellazo.personal.model.HttpReqBody.GetCountByCartItem;
import com.tellazo.personal.model.entity.CountByCartItem;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Shopping cart of the subscription shop. Every call carries the pid, uid, tid and pin headers.
 */
public interface ShopCartApi {
    /**
     * Number of items in the user's cart, as a string.
     */
    @GET("shopCart/getCartSize")
    Observable<DataResult<String>> getCartSize(@Header("pid") String pid, @Header("uid") String uid,
                                               @Header("tid") String tid, @Header("pin") String pin);

    /**
     * Quantity and price of a delivery plan between two dates.
     */
    @POST("shopCart/getCountByCartItem")
    Observable<DataResult<CountByCartItem>> getCountByCartItem(@Header("pid") String pid, @Header("uid") String uid,
                                                               @Header("tid") String tid, @Header("pin") String pin,
                                                               @Body GetCountByCartItem request);

    /**
     * Confirms the cart items that cannot be shipped to the chosen address.
     */
    @POST("shopCart/confirmCartOrder")
    Observable<DataResult<Object>> confirmCartOrder(@Header("pid") String pid, @Header("uid") String uid,
                                                    @Header("tid") String tid, @Header("pin") String pin,
                                                    @Body DeleteProductReq request);
}
