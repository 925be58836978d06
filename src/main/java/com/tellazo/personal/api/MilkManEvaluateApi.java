/*
 * Handles milkman evaluation and tipping: loading assessment and encouragement info, submitting an
 * evaluation, adding an encouragement type, listing orders, creating a tip order, reading pay
 * methods and pay state, and reading tip history by order or by user. All calls send the pid, uid,
 * tid and pin headers. POST calls carry typed request objects or String maps, while GET calls pass
 * their inputs as query parameters or send none. Each returns an RxJava Observable of DataResult
 * that requests only when subscribed.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.AddEncourageType;
import com.tellazo.personal.model.HttpReqBody.CreateRewardOrder;
import com.tellazo.personal.model.HttpReqBody.GetAssessmentInfo;
import com.tellazo.personal.model.HttpReqBody.GetEncourageInfo;
import com.tellazo.personal.model.HttpReqBody.SubmitEvaluation;
import com.tellazo.personal.model.entity.Assessment.AssessmentInfo;
import com.tellazo.personal.model.entity.Assessment.EncourageInfo;
import com.tellazo.personal.model.entity.Assessment.SubmitEvaluationResult;
import com.tellazo.personal.model.entity.OrderManmilkList;
import com.tellazo.personal.model.entity.PayModeConfig;
import com.tellazo.personal.model.entity.RewardHistory;
import com.tellazo.personal.model.entity.RewardOrder;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 *
 * 奶工评价 打赏
 *
 * */
public interface MilkManEvaluateApi {

    /**
     * Posts the GetAssessmentInfo object as the body, and Retrofit rejects a null body before
     * sending.
     */
    @POST("milkman/getAssessmentInformation")
    Observable<DataResult<AssessmentInfo>> getAssessmentInfo(@Header("pid") String pid , @Header("uid") String uid,
                                                             @Header("tid") String tid , @Header("pin") String pin,
                                                             @Body GetAssessmentInfo getAssessmentInfo);
    /**
     * A GET with nothing but the headers, so the returned order list depends only on their values.
     */
    @GET("orderManmilk/orderManmilkList")
    Observable<DataResult<OrderManmilkList>> orderManmilkList(@Header("pid") String pid , @Header("uid") String uid,
                                                              @Header("tid") String tid , @Header("pin") String pin);

    /**
     * Requests encouragement info with a typed GetEncourageInfo body and returns an EncourageInfo.
     */
    @POST("milkman/getEncourageInfo")
    Observable<DataResult<EncourageInfo>> getEncourageInfo(@Header("pid") String pid , @Header("uid") String uid,
                                                           @Header("tid") String tid , @Header("pin") String pin,
                                                           @Body GetEncourageInfo getEncourageInfo);

    /**
     * Despite the get prefix, this call posts the SubmitEvaluation body and returns a
     * SubmitEvaluationResult.
     */
    @POST("milkman/getSubmitEvaluation")
    Observable<DataResult<SubmitEvaluationResult>> getSubmitEvaluation(@Header("pid") String pid , @Header("uid") String uid,
                                                                       @Header("tid") String tid , @Header("pin") String pin,
                                                                       @Body SubmitEvaluation submitEvaluation);

    /**
     * Pay methods are requested with a String map body and come back as one PayModeConfig object.
     */
    @POST("orderManmilk/getOrderMmPayMethodList")
    Observable<DataResult<PayModeConfig>> getOrderMmPayMethodList(@Header("pid") String pid , @Header("uid") String uid,
                                                                  @Header("tid") String tid , @Header("pin") String pin,
                                                                  @Body Map<String,String> body);
    /**
     * The map body is sent unchanged, and the pay state comes back as a plain String.
     */
    @POST("orderManmilk/getOrderMmPayState")
    Observable<DataResult<String>> getOrderMmPayState(@Header("pid") String pid , @Header("uid") String uid,
                                                      @Header("tid") String tid , @Header("pin") String pin,
                                                      @Body Map<String,String> body);

    /**
     * Posts a typed AddEncourageType body and gets a String back.
     */
    @POST("milkman/addEncourageType")
    Observable<DataResult<String>> addEncourageType(@Header("pid") String pid , @Header("uid") String uid,
                                                    @Header("tid") String tid , @Header("pin") String pin,
                                                    @Body AddEncourageType addEncourageType);
    /**
     * Posts a CreateRewardOrder body to orderManmilkTip and returns the created RewardOrder.
     */
    @POST("orderManmilk/orderManmilkTip")
    Observable<DataResult<RewardOrder>> createRewardOrder(@Header("pid") String pid , @Header("uid") String uid,
                                                            @Header("tid") String tid , @Header("pin") String pin,
                                                            @Body CreateRewardOrder createRewardOrder);
    /**
     * The order id is a query parameter, so a null id is left out of the URL instead of causing an
     * error.
     */
    @GET("orderManmilk/getOrderTipList")
    Observable<DataResult<List<RewardHistory>>> getRewardHistoryByOrder(@Header("pid") String pid , @Header("uid") String uid,
                                                                  @Header("tid") String tid , @Header("pin") String pin,
                                                                  @Query("orderId") String orderId);

    /**
     * page is a primitive int, so it is always sent, while a null userLoginId is dropped from the
     * query string. For example, page 2 adds page=2 to the URL.
     */
    @GET("orderManmilk/getTipByUser")
    Observable<DataResult<List<RewardHistory>>> getRewardHistoryByUser(@Header("pid") String pid , @Header("uid") String uid,
                                                                        @Header("tid") String tid , @Header("pin") String pin,
                                                                        @Query("userLoginId") String userLoginId,@Query("page") int page);
}
