/*
 * Declares the Retrofit endpoints for placing an order and for checking it first. Retrofit builds
 * the implementation, and each method returns a cold RxJava 1 Observable, so no request is sent
 * until a subscriber attaches. Every method sends the same four caller headers, pid, uid, tid and
 * pin, and wraps its payload in DataResult. createAppOrder, orderThreeMonthActivityVild and
 * quickBuy all take a CreateAppOrder body, so one request object can feed both the check and
 * either purchase call.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.CreateAppOrder;
import com.tellazo.personal.model.HttpReqBody.GetPayParam;
import com.tellazo.personal.model.entity.SanlianView;
import com.tellazo.personal.model.entity.ThreeMonthActivityVild;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface OrderApi {

    /**
     * 立即购买提交订单
     * @param orderRequest
     * @return
     */
    @POST("order/createAppOrder")
    Observable<DataResult<GetPayParam>> createAppOrder(@Header("pid") String pid,
                                                       @Header("uid") String uid,
                                                       @Header("tid") String tid,
                                                       @Header("pin") String pin,
                                                       @Body CreateAppOrder orderRequest);

    /**
     * Both path values are URL-encoded into their own segments, so a slash inside imgTitleId
     * becomes %2F rather than a new segment. For example, imgTitleId "A" and cityCode "C1" give
     * homepage/getSanlian/A/C1.
     */
    @GET("homepage/getSanlian/{imgTitleId}/{cityCode}")
    Observable<DataResult<List<SanlianView>>> getSanlian(@Header("pid") String pid,
                                                         @Header("uid") String uid,
                                                         @Header("tid") String tid,
                                                         @Header("pin") String pin,
                                                         @Path("imgTitleId") String imgTitleId,
                                                         @Path("cityCode") String cityCode);

    /**
     * 判断三个月活动
     * @param request
     * @return
     */
    @POST("order/orderThreeMonthActivityVild")
    Observable<DataResult<ThreeMonthActivityVild>> orderThreeMonthActivityVild(@Header("pid") String pid,
                                                                    @Header("uid") String uid,
                                                                    @Header("tid") String tid,
                                                                    @Header("pin") String pin,
                                                                    @Body CreateAppOrder request);


    /**
     * 获取营养师信息
     * @param dietitianId
     * @param cityCode
     * @return
     */
    @GET("order/getDietitianInfo/{dietitianId}/{cityCode}")
    Observable<DataResult<String>> getDietitianInfo(@Header("pid") String pid,
                                                    @Header("uid") String uid,
                                                    @Header("tid") String tid,
                                                    @Header("pin") String pin,
                                                    @Path("dietitianId") String dietitianId,
                                                    @Path("cityCode") String cityCode);
    /**
     * 点击立即购买
     */
    @POST("order/quickBuy")
    Observable<DataResult<GetPayParam>> quickBuy(@Header("pid") String pid,
                                                 @Header("uid") String uid,
                                                 @Header("tid") String tid,
                                                 @Header("pin") String pin,
                                                 @Body CreateAppOrder request);

}
