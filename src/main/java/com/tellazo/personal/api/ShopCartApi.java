package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.DeleteProductReq;
import com.tellazo.personal.model.HttpReqBody.GetCountByCartItem;
import com.tellazo.personal.model.HttpReqBody.OperateCartItem;
import com.tellazo.personal.model.HttpReqBody.QuikBuyInfo;
import com.tellazo.personal.model.HttpReqBody.SelectItem;
import com.tellazo.personal.model.HttpReqBody.SelectSupplier;
import com.tellazo.personal.model.HttpReqBody.UpdateSendInfo;
import com.tellazo.personal.model.entity.CartItem;
import com.tellazo.personal.model.entity.CountByCartItem;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.ArrayList;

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

    /**
     * The items of the user's cart in a city, grouped by supplier in the order given.
     */
    @GET("shopCart/getCartList/{cityCode}")
    Observable<DataResult<ArrayList<CartItem>>> getCartList(@Header("pid") String pid, @Header("uid") String uid,
                                                            @Header("tid") String tid, @Header("pin") String pin,
                                                            @Path("cityCode") String cityCode);

    /**
     * Puts a product with its delivery plan into the cart; the answer is the new cart size.
     */
    @POST("shopCart/addCartItem")
    Observable<DataResult<String>> addCartItem(@Header("pid") String pid, @Header("uid") String uid,
                                               @Header("tid") String tid, @Header("pin") String pin,
                                               @Body QuikBuyInfo request);

    /**
     * Ticks or unticks one item for checkout; the answer is the whole cart.
     */
    @POST("shopCart/checkCartItem")
    Observable<DataResult<ArrayList<CartItem>>> checkCartItem(@Header("pid") String pid, @Header("uid") String uid,
                                                              @Header("tid") String tid, @Header("pin") String pin,
                                                              @Body SelectItem request);

    /**
     * Ticks ("Y") or unticks ("N") every item of a supplier; the answer is the whole cart.
     */
    @POST("shopCart/checkSupplier")
    Observable<DataResult<ArrayList<CartItem>>> checkSupplier(@Header("pid") String pid, @Header("uid") String uid,
                                                              @Header("tid") String tid, @Header("pin") String pin,
                                                              @Body SelectSupplier request);

    /**
     * Removes one item; the answer is the whole cart.
     */
    @POST("shopCart/deleteCartItem")
    Observable<DataResult<ArrayList<CartItem>>> deleteCartItem(@Header("pid") String pid, @Header("uid") String uid,
                                                               @Header("tid") String tid, @Header("pin") String pin,
                                                               @Body OperateCartItem request);

    /**
     * Changes an item's delivery plan (quantity, mode or dates); the answer is the whole cart.
     */
    @POST("shopCart/updateCartItem")
    Observable<DataResult<ArrayList<CartItem>>> updateCartItem(@Header("pid") String pid, @Header("uid") String uid,
                                                               @Header("tid") String tid, @Header("pin") String pin,
                                                               @Body UpdateSendInfo request);
}
