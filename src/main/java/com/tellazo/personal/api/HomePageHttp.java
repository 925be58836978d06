/*
 * Declares the Retrofit client for home screen and account calls: version check, logout, login and
 * identity checks, city and supplier lookups, home content, banners, activities, videos and
 * renewal messages. Each method maps to one relative endpoint, and Retrofit builds the request
 * from the annotations. Most methods send the pid, uid, tid and pin headers alongside any path,
 * query or body arguments. Every result is an RxJava Observable wrapping a DataResult, so a
 * request goes out only when something subscribes, and each subscription sends a new one. No state
 * is kept here, so callers pass the header values on every call.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.CheckVersionUpdate;
import com.tellazo.personal.model.HttpReqBody.CityCode;
import com.tellazo.personal.model.HttpReqBody.UpdateOrderRenewMsgStatus;
import com.tellazo.personal.model.entity.Bar;
import com.tellazo.personal.model.entity.HomeConfig;
import com.tellazo.personal.model.entity.Identify;
import com.tellazo.personal.model.entity.Stocking;
import com.tellazo.personal.model.entity.UserInfoLite;
import com.tellazo.personal.model.entity.UserOrderRenewMsg;
import com.tellazo.personal.model.entity.VideoInfo.VideoInfo;
import com.tellazo.personal.model.entity.home.HomeContent;
import com.tellazo.personal.model.entity.home.ItemPages;
import com.tellazo.personal.model.entity.home.Product;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime, and these paths have no leading slash, so they
 * resolve against the base URL of the Retrofit instance. Changing a path string, header name or
 * query key changes what the server receives, while Java parameter names only matter to callers. A
 * null header or query argument is left out of the request, but a null path argument makes
 * Retrofit throw before anything is sent.
 */
public interface HomePageHttp {
    /**
     * 判断版本
     * */
    @GET("commonStore/checkVersionUpdate/{appVersionId}")
    Observable<DataResult<CheckVersionUpdate>> checkVersionUpdate(
            @Header("pid") String pid, @Header("uid") String uid, @Header("tid") String tid, @Header("pin") String pin,
            @Path("appVersionId") String appVersionId);
    /**
     * Sends nothing but the four headers, and the payload comes back typed as a String.
     */
    @GET("userStore/logout")
    Observable<DataResult<String>> logout(
            @Header("pid") String pid, @Header("uid") String uid, @Header("tid") String tid, @Header("pin") String pin);

    /**
     * Unlike getHome, the city code goes in the query string here, not the path, and any of the
     * five query values that is null is dropped from the URL. The result is a list of ItemPages,
     * not the single ItemPages that getPageActivity returns.
     */
    @GET("homepage/carousel/suspensionBox")
    Observable<DataResult<List<ItemPages>>> suspensionBox(
            @Header("pid") String pid, @Header("uid") String uid, @Header("tid") String tid, @Header("pin") String pin,
            @Query("cityCode") String cityCode,
            @Query("supplierPartyId") String supplierPartyId,
            @Query("imgTitleId") String imgTitleId,
            @Query("isCourier")String isCourier,
            @Query("isGeoVendor")String isGeoVendor
    );
    /**
     * Unlike most methods here, the city code path argument comes before the four header
     * arguments, so callers must pass it first.
     */
    @GET("userStore/getMySXD/{cityCode}")
    Observable<DataResult<UserInfoLite>> getLiteUserInfo(@Path("cityCode") String cityCode,
                                                         @Header("pid") String pId, @Header("uid") String uid,
                                                         @Header("tid") String tId, @Header("pin") String pin);


    /**
     * The request carries only the four headers, so they are the only input the server gets, and
     * the answer is a String.
     */
    @GET("userStore/checkLoginStatus")
    Observable<DataResult<String>> checkLogin(@Header("pid") String pId, @Header("uid") String uid,
                                              @Header("tid") String tId, @Header("pin") String pin);






    /**
     * Like checkLogin, it sends no path, query or body, so the Identify payload depends only on
     * the header values.
     */
    @GET("userStore/getIdentifyByUserLoginId")
    Observable<DataResult<Identify>> getIdentifyByUserLoginId(@Header("pid") String pId, @Header("uid") String uid,
                                                              @Header("tid") String tId, @Header("pin") String pin);







    /**
     * Fills homepage/getHome/{cityCode} with the URL-encoded city code, then appends
     * supplierPartyId, imgTitleId, channel, isCourier and isGeoVendor as query parameters. Its
     * HomeContent type comes from the home package, not the HomeContent returned by
     * getHomeContent.
     */
    @GET("homepage/getHome/{cityCode}")
    Observable<DataResult<HomeContent>> getHome(@Header("pid") String pId, @Header("uid") String uid,
                                                               @Header("tid") String tId, @Header("pin") String pin,
                                                               @Path("cityCode") String cityCode,
                                                               @Query("supplierPartyId") String supplierPartyId,
                                                               @Query("imgTitleId") String imgTitleId,
                                                               @Query("channel") String channel,
                                                                @Query("isCourier")String isCourier,
                                                                    @Query("isGeoVendor")String isGeoVendor);



    /**
     * Sends the city code as a query parameter to geoStore/getCityCodeSupplierCourier and returns
     * a String-to-String map whose keys are set by the server.
     */
    @GET("geoStore/getCityCodeSupplierCourier")
    Observable<DataResult<Map<String, String>>> getCityCodeSupplier(@Header("pid") String pId, @Header("uid") String uid,
                                                                    @Header("tid") String tId, @Header("pin") String pin, @Query("cityCode") String cityCode);


    /**
     * Takes the same arguments and returns the same map type as getCityCodeSupplier, but it calls
     * a different endpoint, so the two are not interchangeable.
     */
    @GET("geoStore/getCitySupplierCourier")
    Observable<DataResult<Map<String, String>>> getCitySupplierCourier(@Header("pid") String pId, @Header("uid") String uid,
                                                                       @Header("tid") String tId, @Header("pin") String pin, @Query("cityCode") String cityCode);
    /**
     * The street code is substituted into the path, and the supplier comes back as a single String
     * rather than a map.
     */
    @GET("geoStore/getStreetSupplier/{streetCode}")
    Observable<DataResult<String>> getStreetSupplier(@Header("pid") String pid, @Header("uid") String uid,
                                                     @Header("tid") String tid, @Header("pin") String pin, @Path("streetCode") String streetCode);






    /**
     * Reads the renewal message using only the four headers. updateOrderRenewMsgStatus posts to
     * the same orderMsg area.
     */
    @GET("orderMsg/getUserOrderRenewMsg")
    Observable<DataResult<UserOrderRenewMsg>> getUserOrderRenewMsg(@Header("pid") String pId, @Header("uid") String uid,
                                                                   @Header("tid") String tId, @Header("pin") String pin);


    /**
     * Posts the UpdateOrderRenewMsgStatus object as the body, serialized by the converter the
     * Retrofit instance was built with. A null body makes Retrofit throw, and the payload is typed
     * Object, so callers get no typed data back.
     */
    @POST("orderMsg/updateOrderRenewMsgStatus")
    Observable<DataResult<Object>> updateOrderRenewMsgStatus(@Header("pid") String pId, @Header("uid") String uid,
                                                             @Header("tid") String tId, @Header("pin") String pin, @Body UpdateOrderRenewMsgStatus updateOrderRenewMsgStatus);


    /**
     * Uses the same query keys as suspensionBox without isCourier and isGeoVendor, and a single
     * ItemPages comes back.
     */
    @GET("homepage/carousel/activity")
    Observable<DataResult<ItemPages>> getPageActivity(@Header("pid") String pId, @Header("uid") String uid,
                                                      @Header("tid") String tId, @Header("pin") String pin,
                                                      @Query("cityCode") String cityCode,
                                                      @Query("supplierPartyId") String supplierPartyId,
                                                      @Query("imgTitleId") String imgTitleId);

    /**
     * 获取基础商品列表
     */
    @GET("homepage/content/necessities")
    Observable<DataResult<Stocking>> getStocking(@Query("cityCode") String cityCode,
                                                 @Query("describe") String describe,
                                                 @Query("supplierParty") String supplierParty,
                                                 @Query("imgTitle") String imgTitle,
                                                 @Query("isCourier")String isCourier,
                                                 @Query("isGeoVendor")String isGeoVendor);

    /**
     * 获取城市的文案配置
     */
    @GET("homepage/configs")
    Observable<DataResult<List<HomeConfig>>> getHomeConfigByZone(@Header("pid") String pId, @Header("uid") String uid,
                                                                 @Header("tid") String tId, @Header("pin") String pin);

    /**
     * The city code is placed in the path, and the answer is a plain String.
     */
    @GET("retail/promo/coupon/isNewUserCouponCity/{cityCode}")
    Observable<DataResult<String>>isNewUserCouponCity(@Header("pid")String pId,@Header("uid")String uid,
                                                      @Header("tid")String tId,@Header("pin")String pin,
                                                      @Path("cityCode")String cityCode);

    /**
     * The video id is URL-encoded into the path, so an id containing a slash is sent as one
     * segment instead of splitting the URL.
     */
    @GET("homepage/getVideoPlayInfo/{videoId}")
    Observable<DataResult<VideoInfo>> getVideoPlayInfo(@Header("pid")String pId,@Header("uid")String uid,
                                                       @Header("tid")String tId,@Header("pin")String pin,
                                                       @Path("videoId") String videoId);
    /**
     * 获取banner图
     */
    @GET("homepage/configByName/{cityCode}")
    Observable<DataResult<List<Bar>>> getHomeTopConfigByZone(@Header("pid") String pId, @Header("uid") String uid,
                                                             @Header("tid") String tId, @Header("pin") String pin,
                                                             @Path("cityCode") String cityCode);

    /**
     * Unlike the other city-based calls, the city code is posted inside a CityCode request body
     * rather than in the path or query.
     */
    @POST("productPromo/validateCityForNewcomerRedPacket")
    Observable<DataResult<String>> validateCityForNewcomerRedPacket(@Header("pid") String pid, @Header("uid") String uid,
                                                                    @Header("tid") String tid, @Header("pin") String pin, @Body CityCode cityCode);
    /**
     * Takes the same path and query arguments as getHome, but it returns a list of Product.
     */
    @GET("homepage/getUnionpayActivities/{cityCode}")
    Observable<DataResult<List<Product>>> getUnionpayActivities(@Header("pid") String pId, @Header("uid") String uid,
                                                                @Header("tid") String tId, @Header("pin") String pin,
                                                                @Path("cityCode") String cityCode,
                                                                @Query("supplierPartyId") String supplierPartyId,
                                                                @Query("imgTitleId") String imgTitleId,
                                                                @Query("channel") String channel,
                                                                @Query("isCourier")String isCourier,
                                                                @Query("isGeoVendor")String isGeoVendor);

    /**
     * 获取首页内容
     */
    @GET("homepage/content/{cityCode}")
    Observable<DataResult<com.tellazo.personal.model.entity.HomeContent>> getHomeContent(@Header("pid") String pId, @Header("uid") String uid,
                                                                                             @Header("tid") String tId, @Header("pin") String pin,
                                                                                             @Path("cityCode") String cityCode,
                                                                                             @Query("supplierPartyId") String supplierPartyId);
}
