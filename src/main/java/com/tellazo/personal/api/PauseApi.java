/*
 * Declares the Retrofit calls for pausing an order. getDate fetches dates for one order,
 * pauseOrderPreview asks for the preview of a pause request, and pauseOrderSubmit sends the same
 * PausePreviewRequest type. Each returns a cold RxJava 1 Observable wrapped in DataResult and
 * sends the pid, uid, tid and pin headers.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.GetDate;
import com.tellazo.personal.model.entity.OrderPause.GetDateResponse;
import com.tellazo.personal.model.entity.OrderPause.PauseOrderPreview;
import com.tellazo.personal.model.entity.OrderPause.PausePreviewRequest;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface PauseApi {
    /**
     * Combines a path value with a body: orderId "O1" posts the GetDate body to order/getDate/O1.
     * A null for either one throws IllegalArgumentException when the call is built.
     */
    @POST("order/getDate/{orderId}")
    Observable<DataResult<List<GetDateResponse>>> getDate(@Header("pid") String pid,
                                      @Header("uid") String uid,
                                      @Header("tid") String tid,
                                      @Header("pin") String pin,
                                      @Path("orderId") String orderId,
                                      @Body GetDate getDate);

    @POST("pause/pauseOrderPreview")
    Observable<DataResult<PauseOrderPreview>> pauseOrderPreview(@Header("pid") String pid,
                                                                @Header("uid") String uid,
                                                                @Header("tid") String tid,
                                                                @Header("pin") String pin,
                                                                @Body PausePreviewRequest pausePreviewRequest);

    /**
     * Takes the same request type as the preview, so one PausePreviewRequest can be previewed and
     * then submitted unchanged. The result is a plain String inside DataResult.
     */
    @POST("pause/pauseOrderSubmit")
    Observable<DataResult<String>> pauseOrderSubmit(@Header("pid") String pid,
                                                    @Header("uid") String uid,
                                                    @Header("tid") String tid,
                                                    @Header("pin") String pin,
                                                    @Body PausePreviewRequest pausePreviewRequest);
}
