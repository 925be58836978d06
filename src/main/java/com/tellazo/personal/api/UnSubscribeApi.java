/*
 * Declares the order unsubscribe endpoints as a Retrofit service: a preview request, the submit
 * request, the list of unsubscribe reasons and the date list for one order. Every call carries the
 * pid, uid, tid and pin headers and returns a cold rx Observable of DataResult. Preview and submit
 * take separate request types, and nothing in the interface ties a submit to an earlier preview.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GetDate;
import com.tellazo.personal.model.entity.OrderPause.GetDateResponse;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnSubscribe;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnSubscribeOrderPreview;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnSubscribeResult;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnSubscribeTag;
import com.tellazo.personal.model.entity.OrderUnsubscribe.UnsubPreViewResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * getDate mixes a path segment and a body. orderId is URL-encoded into the path, and both it and
 * the GetDate body must be non-null, or Retrofit throws while building the request. All four calls
 * use POST, including the reason list, which sends no body.
 */
public interface UnSubscribeApi {
    /*
    * 退订预览
    * */
    @POST("unsubscribe/unsubscribePreview")
    Observable<DataResult<UnsubPreViewResponse>> unsubscribePreview(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body UnSubscribeOrderPreview unSubscribePreview
    );
    /*
    * 退订
    * */
    @POST(" unsubscribe/unsubscribeSubmit")
    Observable<DataResult<UnSubscribeResult>> unsubscribeSubmit(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body UnSubscribe unSubscribe
    );

    //暂停之退订（修改后）退订原因
    @POST("survey/getUnsubReason")
    Observable<DataResult<List<UnSubscribeTag>>> getUnsubscribeReason2(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin
    );


    /**
     * 获取订单时间接口
     */
    @POST("order/getDate/{orderId}")
    Observable<DataResult<List<GetDateResponse>>> getDate(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Path("orderId") String orderId,
            @Body GetDate getDate
    );
}
