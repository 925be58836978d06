/*
 * Declares the Retrofit endpoints for coupons, red envelopes and promotions, each returning an rx
 * Observable of DataResult that runs its request when subscribed. All of them take the pid, uid,
 * tid and pin headers in that order, matching the Java parameter names here. Request details
 * travel as typed bodies from the HttpReqBody package, as cityCode path segments or as query
 * strings. Several replies come back as a bare String or Object, so callers must interpret those
 * results themselves.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.ActivateProductPromo;
import com.tellazo.personal.model.HttpReqBody.ApplyNewUserCoupon;
import com.tellazo.personal.model.HttpReqBody.GetAvailableRedEnvelopes;
import com.tellazo.personal.model.HttpReqBody.GetOrderAvailableRedEnvelopes;
import com.tellazo.personal.model.HttpReqBody.GetProductPromoCode;
import com.tellazo.personal.model.HttpReqBody.SelectPromoCouponReq;
import com.tellazo.personal.model.HttpReqBody.SpikeCouponByPromoId;
import com.tellazo.personal.model.entity.Coupon;
import com.tellazo.personal.model.entity.OrderChooseCoupon;
import com.tellazo.personal.model.entity.PromoCenter;
import com.tellazo.personal.model.entity.PromoCenterV2;
import com.tellazo.personal.model.entity.ProvinceAndCity;
import com.tellazo.personal.model.entity.RedEnvelopeSize;
import com.tellazo.personal.model.entity.ShareGift.ShareGift;
import com.tellazo.personal.model.entity.newUserCoupon.NewUserCouponList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths starting with retail/ sit beside promo/ and productPromo/ paths; all are relative and
 * resolve against the base URL of the Retrofit instance that creates this interface.
 */
public interface CouponApi  {

    //红包
    @POST("productPromo/getAvailableRedEnvelopes")
    Observable<DataResult<ArrayList<Coupon>>> getAvailableRedEnvelopes(@Header("pid")String pid, @Header("uid")String uid,
                                                                       @Header("tid")String tid, @Header("pin")String pin, @Body GetAvailableRedEnvelopes request);

    //优惠券
    @GET("promo/coupon/getDietitianCouponList")
    Observable<DataResult<ShareGift>> getDietitianCouponList(@Header("pid")String pid, @Header("uid")String uid,
                                                             @Header("tid")String tid, @Header("pin")String pin,
                                                             @Query("cityCode")String cityCode,@Query("dietitianId")String dietitianId);

    //优惠券
    @GET("retail/promo/coupon/getRecommendCouponList/{cityCode}")
    Observable<DataResult<ShareGift>> getRecommendCouponList(@Header("pid")String pid, @Header("uid")String uid,
                                                             @Header("tid")String tid, @Header("pin")String pin,
                                                             @Path("cityCode")String cityCode);

    /**
     * Replies with a plain String inside DataResult; the ApplyNewUserCoupon body is the only input
     * besides the headers.
     */
    @POST("retail/promo/coupon/applyNewUserCoupon")
    Observable<DataResult<String>> applyNewUserCoupon(@Header("pid")String pid, @Header("uid")String uid,
                                                             @Header("tid")String tid, @Header("pin")String pin,@Body ApplyNewUserCoupon applyNewUserCoupon);

    @POST("retail/promo/coupon/getNewUserCouponList/{cityCode}")
    Observable<DataResult<NewUserCouponList>> getNewUserCouponList(@Header("pid")String pid, @Header("uid")String uid,
                                                                   @Header("tid")String tid, @Header("pin")String pin,
                                                                   @Path("cityCode")String cityCode);

    /**
     * Overload of getNewUserCouponCity that takes a cityCode and issues exactly the same POST as
     * getNewUserCouponList, with the same NewUserCouponList reply; the compiler picks this version
     * or the one below by argument count.
     */
    @POST("retail/promo/coupon/getNewUserCouponList/{cityCode}")
    Observable<DataResult<NewUserCouponList>> getNewUserCouponCity(@Header("pid")String pid, @Header("uid")String uid,
                                                                   @Header("tid")String tid, @Header("pin")String pin,
                                                                   @Path("cityCode")String cityCode);

    /**
     * No-argument version: a GET to a different path that returns a list of ProvinceAndCity
     * entries instead of a coupon list.
     */
    @GET("retail/promo/coupon/getNewUserCouponCity")
    Observable<DataResult<List<ProvinceAndCity>>> getNewUserCouponCity(@Header("pid")String pid, @Header("uid")String uid,
                                                                       @Header("tid")String tid, @Header("pin")String pin);

    /**
     * Unlike getAvailableRedEnvelopes, this takes a GetOrderAvailableRedEnvelopes body and returns
     * a single OrderChooseCoupon instead of a list of Coupon.
     */
    @POST("productPromo/getOrderAvailableRedEnvelopes")
    Observable<DataResult<OrderChooseCoupon>> getOrderAvailableRedEnvelopes(@Header("pid")String pid, @Header("uid")String uid,
                                                                            @Header("tid")String tid, @Header("pin")String pin, @Body GetOrderAvailableRedEnvelopes request);


    /**
     * Shares the SpikeCouponByPromoId body type with spikeCouponByPromoId below; only the path
     * differs, and both reply with a String.
     */
    @POST("promo/coupon/spikeCouponByMilkePromod")
    Observable<DataResult<String>> spikeCouponByMilkePromod(@Header("pid")String pid, @Header("uid")String uid,
                                                                            @Header("tid")String tid, @Header("pin")String pin,
                                                                            @Body SpikeCouponByPromoId request);

    //通过促销活动promoId兑换优惠券
    @POST("promo/coupon/spikeCouponByPromoId")
    Observable<DataResult<String>> spikeCouponByPromoId(@Header("pid")String pid, @Header("uid")String uid,
                                                       @Header("tid")String tid, @Header("pin")String pin,
                                                       @Body SpikeCouponByPromoId request);

    /**
     * Posts a SelectPromoCouponReq and gets back only a String result inside DataResult.
     */
    @POST("productPromo/selectPromoCoupon")
    Observable<DataResult<String>> selectPromoCoupon(@Header("pid")String pid, @Header("uid")String uid,
                                                         @Header("tid")String tid, @Header("pin")String pin,
                                                         @Body SelectPromoCouponReq root);

    //促销中心优惠券领券中心
    @GET("homepage/getPromoInformation")
    Observable<DataResult<PromoCenter>> getPromoInformation(@Header("pid")String pid, @Header("uid")String uid,
                                                            @Header("tid")String tid, @Header("pin")String pin,
                                                            @Query("channel")String channel,
                                                            @Query("imgTitleId")String imgTitleId,
                                                            @Query("supplierPartyId")String supplierPartyId);
    //促销中心优惠券领券中心
    @GET("homepage/getPromoInformationByName")
    Observable<DataResult<PromoCenterV2>> getPromoInformationByName(@Header("pid")String pid, @Header("uid")String uid,
                                                            @Header("tid")String tid, @Header("pin")String pin,
                                                            @Query("channel")String channel,
                                                            @Query("imgTitleId")String imgTitleId,
                                                            @Query("supplierPartyId")String supplierPartyId);

    /**
     * The reply is typed as Object, so its concrete runtime type depends on the converter the
     * Retrofit instance uses, and callers must inspect or cast it.
     */
    @POST("productPromo/getProductPromoCode")
    Observable<DataResult<Object>> getProductPromoCode(@Header("pid")String pid, @Header("uid")String uid,
                                                            @Header("tid")String tid, @Header("pin")String pin,@Body GetProductPromoCode getProductPromoCode);


    //激活优惠券数据
    @POST("productPromo/activateProductPromo")
    Observable<DataResult<Object>> activateProductPromo(@Header("pid")String pid, @Header("uid")String uid,
                                                       @Header("tid")String tid, @Header("pin")String pin, @Body ActivateProductPromo getProductPromoCode);


    /**
     * Reuses the GetAvailableRedEnvelopes body type from getAvailableRedEnvelopes, whatever the
     * parameter name says, and returns a RedEnvelopeSize instead of the envelopes themselves.
     */
    @POST("productPromo/getAvailableRedEnvelopeSize")
    Observable<DataResult<RedEnvelopeSize>> getAvailableRedEnvelopeSize(@Header("pid")String pid, @Header("uid")String uid,
                                                                      @Header("tid")String tid, @Header("pin")String pin,@Body GetAvailableRedEnvelopes getProductPromoCode);


}
