/*
 * Declares the HTTP endpoints for the paid membership feature as a Retrofit service interface:
 * coupon lookup and claim, payment-method listing, order submission, a WeChat payment signature
 * request, payment-state polling, and member details, member-day, birthday-benefit,
 * consumption-record and purchase-introduction reads. Retrofit generates the implementation, and
 * each call returns a cold rx Observable of DataResult, so no request goes out until something
 * subscribes. Every method takes the same four identity headers, pid, uid, tid and pin. Nothing
 * here links order creation, signing and state polling, so any sequence between them comes from
 * the caller.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.retail.GetRetailPay;
import com.tellazo.personal.model.entity.PayModeConfig;
import com.tellazo.personal.model.entity.superMember.SVipCreateOrder;
import com.tellazo.personal.model.entity.superMember.SuperMemBirthdayMoney;
import com.tellazo.personal.model.entity.superMember.SuperMemPaymentPay;
import com.tellazo.personal.model.entity.superMember.SuperMemberAboutBuy;
import com.tellazo.personal.model.entity.superMember.SuperMemberBuyConfig;
import com.tellazo.personal.model.entity.superMember.SuperMemberDay;
import com.tellazo.personal.model.entity.superMember.SuperMemberMine;
import com.tellazo.personal.model.entity.superMember.SuperMemconsumptionRecord;
import com.tellazo.personal.model.entity.superMember.SuperOrderMemberTipReq;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The relative paths resolve against the base URL of the Retrofit instance that creates this
 * service, so changing that base URL moves every endpoint at once. The declared return type fixes
 * how the reply is converted: a String, an Object, a single entity or an ArrayList of entities,
 * each wrapped in DataResult. Retrofit skips any header whose argument is null, so a missing pid,
 * uid, tid or pin is left off the request rather than sent empty.
 */
public interface SuperMemberApi {
    /**
     * Sends the promo code id as a query parameter. If productPromoCodeId is null, Retrofit drops
     * the parameter from the URL entirely, so the server receives no id at all. The payload comes
     * back as a raw String inside DataResult, and any structure it has is left to the caller to
     * parse.
     */
    @GET("promo/coupon/couponInfo")
    Observable<DataResult<String>> couponInfo(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Query("productPromoCodeId") String productPromoCodeId//优惠码id
    );

    @POST("promo/coupon/getMilkCoupon")
    Observable<DataResult<Object>> getMilkCoupon(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body Map<String, String> map
    );

    //获取超级会员的支付方式列表
    @POST("userStore/getOrderMmPayMethodList")
    Observable<DataResult<PayModeConfig>> getOrderMmPayMethodList(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin);
    //轮询超级会员的支付状态
    @POST("userStore/superMemberPayState")
    Observable<DataResult<String>> getOrderMmPayState(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body Map<String, String> map
    );
    //微信支付生成订单微信的签名
    @POST("pay/getSuperMemPaymentPay")
    Observable<DataResult<String>> getSuperMemPaymentPay(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body GetRetailPay getRetailPay
    );
    //超级会员详情接口
    @GET("homepage/member/getUserSuperMemberInformation")
    Observable<DataResult<SuperMemberMine>> getUserSuperMemberInformation(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Query("uid") String uid_,
            @Query("cityCode") String cityCode,
            @Query("supplierPartyId") String supplierPartyId,
            @Query("channel") String channel,
            @Query("imgTitleId") String imgTitleId,
            @Query("isCourier") String isCourier,
            @Query("isGeoVendor") String isGeoVendor
    );
    //超级会员日
    @GET("homepage/member/getUserSuperMemberDay")
    Observable<DataResult<SuperMemberDay>> getUserSuperMemberDay(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Query("cityCode") String cityCode,
            @Query("supplierPartyId") String supplierPartyId,
            @Query("channel") String channel,
            @Query("imgTitleId") String imgTitleId,
            @Query("isCourier") String isCourier,
            @Query("isGeoVendor") String isGeoVendor
    );
    //消费记录
    @GET("homepage/member/getSuperMemconsumptionRecord")
    Observable<DataResult<SuperMemconsumptionRecord>> getSuperMemconsumptionRecord(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin
    );
    //生日奶
    @GET("homepage/member/getSuperMemBirthdayMoney")
    Observable<DataResult<SuperMemBirthdayMoney>> getSuperMemBirthdayMoney(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Query("cityCode") String cityCode,
            @Query("supplierPartyId") String supplierPartyId,
            @Query("channel") String channel,
            @Query("imgTitleId") String imgTitleId,
            @Query("isSuperMem") String isSuperMem
    );
    //超级会员 增值服务
    @GET("homepage/member/getUserSuperPayment")
    Observable<DataResult<ArrayList<SuperMemPaymentPay>>> getUserSuperPayment(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin
    );
    //优化后的-超级会员会员购买详情 -关于购买介绍
    @GET("homepage/member/getMemberPurchaseIntroduction")
    Observable<DataResult<SuperMemberAboutBuy>> getMemberPurchaseIntroduction(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Query("cityCode") String cityCode,
            @Query("supplierPartyId") String supplierPartyId,
            @Query("channel") String channel,
            @Query("imgTitleId") String imgTitleId,
            @Query("isCourier") String isCourier,
            @Query("isGeoVendor") String isGeoVendor
    );
    //优惠券附加包
    @GET("userStore/superProductInfo")
    Observable<DataResult<SuperMemberBuyConfig>> superProductInfo(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Query("cityCode") String cityCode,
            @Query("supplierPartyId") String supplierPartyId,
            @Query("channel") String channel,
            @Query("imgTitleId") String imgTitleId,
            @Query("payType") String payType
    );
    //提交生成订单
    @POST("userStore/superOrderMemberTip")
    Observable<DataResult<SVipCreateOrder>> superOrderMemberTip(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body SuperOrderMemberTipReq superOrderMemberTipReq

    );
}
