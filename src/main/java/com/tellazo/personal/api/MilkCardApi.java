/*
 * Covers the milk card and wallet calls, all over POST: card and wallet details, remaining
 * balance, split-payment info for an order, password changes and resets, opening a card, paying,
 * transferring and listing wallet entries. Every method sends the pid, uid, tid and pin headers.
 * Most carry a body, either a typed request object or a String map whose keys the caller must
 * match to the server. getOrderPayInfo instead puts the order id in the path and sends no body.
 * Results are RxJava Observables of DataResult, sent only on subscription.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.HttpReqBody.OpenCardReq;
import com.tellazo.personal.model.HttpReqBody.PayMilkcardSubmit;
import com.tellazo.personal.model.HttpReqBody.QueryMilk;
import com.tellazo.personal.model.entity.MilkCard.MilkCardInfo;
import com.tellazo.personal.model.entity.MilkCard.ModifyMilkCardPwd;
import com.tellazo.personal.model.entity.MilkCard.PartPayFailResult;
import com.tellazo.personal.model.entity.MilkCard.UseCardResp;
import com.tellazo.personal.model.entity.MilkCardPayResult;
import com.tellazo.personal.model.entity.WalletNotes;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Every endpoint here uses POST, including the read-only queries. For each method with a body,
 * Retrofit throws on a null body argument before any request is made.
 */
public interface MilkCardApi {
    /**
     * 获取售奶卡信息
     * */
    @POST("milkcard/queryMilk")
    Observable<DataResult<MilkCardInfo>> queryMilkCardInfo(@Header("pid") String pId, @Header("uid") String uid,
                                                           @Header("tid") String tId, @Header("pin") String pin
                                                            ,@Body QueryMilk queryMilk
    );
    /**
     * 获取奶票包信息
     * */
    @POST("milkcard/queryFicMilk")
    Observable<DataResult<MilkCardInfo>> queryWalletInfo(@Header("pid") String pId, @Header("uid") String uid,
                                                        @Header("tid") String tId, @Header("pin") String pin,
                                                        @Body Map<String,String> queryMilk
    );

    /**
     * 查询剩余额度
     * */
    @POST("milkcard/userMilkcard")
    Observable<DataResult<UseCardResp>> userMilkCard(@Header("pid") String pId, @Header("uid") String uid,
                                                          @Header("tid") String tId, @Header("pin") String pin
            ,@Body QueryMilk queryMilk
    );
    /**
     * 获取订单拆单支付信息
     * */
    @POST("milkcard/getOrderPayInfo/{orderId}")
    Observable<DataResult<PartPayFailResult>> getOrderPayInfo(@Header("pid") String pId, @Header("uid") String uid,
                                                              @Header("tid") String tId, @Header("pin") String pin,
                                                              @Path("orderId")String orderId
    );

    /**
     * 修改密码
     * */
    @POST("milkcard/modifyMilkcardPwd")
    Observable<DataResult<Object>> modifyMilkcardPwd(@Header("pid") String pid, @Header("uid") String uid,
                                                     @Header("tid") String tid, @Header("pin") String pin
                                                     , @Body ModifyMilkCardPwd modifyMilkCardPwd
            );

    /**
     * 开通售奶卡
     * */
    @POST("milkcard/openFicMilkCard")
    Observable<DataResult<String>> openFicMilkCard(@Header("pid") String pid, @Header("uid") String uid,
                                                     @Header("tid") String tid, @Header("pin") String pin
            , @Body OpenCardReq openCardReq
    );

    /**
     * 提交支付结果
     * */
    @POST("milkcard/payMilkcardSubmit")
    Observable<DataResult<MilkCardPayResult>> payMilkcardSubmit(@Header("pid") String pid, @Header("uid") String uid,
                                                                @Header("tid") String tid, @Header("pin") String pin
            , @Body PayMilkcardSubmit payMilkcardSubmit
    );
    /**
     * The only call here under the offline path rather than milkcard; the map body is sent as
     * given, and the card id returns as a String.
     */
    @POST("offline/getMilkCardId")
    Observable<DataResult<String>> getMilkCardId(@Header("pid") String pid , @Header("uid") String uid,
                                                 @Header("tid") String tid , @Header("pin") String pin,
                                                 @Body Map<String,String> body);

    /**
     * The map body is sent unchanged, and the converter turns the response into a list of
     * WalletNotes.
     */
    @POST("milkcard/cardAmountDetail")
    Observable<DataResult<List<WalletNotes>>> queryWalletDetail(@Header("pid") String pid , @Header("uid") String uid,
                                                                @Header("tid") String tid , @Header("pin") String pin,
                                                                @Body Map<String,String> body);
    /**
     * Besides the headers, the map body is the only input, so all transfer values must be in it;
     * the result is a String.
     */
    @POST("milkcard/cardTrans")
    Observable<DataResult<String>> cardTrans(@Header("pid") String pid , @Header("uid") String uid,
                                                @Header("tid") String tid , @Header("pin") String pin,
                                                @Body Map<String,String> body);

    /**
     * A wallet-side password change using a map body, separate from modifyMilkcardPwd, which posts
     * a typed ModifyMilkCardPwd to another endpoint.
     */
    @POST("milkcard/modifyUserMilkcardPwd")
    Observable<DataResult<String>> walletModifyPwd(@Header("pid") String pid , @Header("uid") String uid,
                                             @Header("tid") String tid , @Header("pin") String pin,
                                             @Body Map<String,String> body);

    /**
     * Unlike walletModifyPwd, the reset returns a String-to-String map instead of a single String.
     */
    @POST("milkcard/resetUserMilkcardPwd")
    Observable<DataResult<Map<String,String>>> walletResetPwd(@Header("pid") String pid , @Header("uid") String uid,
                                             @Header("tid") String tid , @Header("pin") String pin,
                                             @Body Map<String,String> body);
    /**
     * Pays with a map body and returns the same MilkCardPayResult type as payMilkcardSubmit, so
     * both payment calls yield one result shape.
     */
    @POST("milkcard/cardPayWithPwd")
    Observable<DataResult<MilkCardPayResult>> walletPay(@Header("pid") String pid , @Header("uid") String uid,
                                             @Header("tid") String tid , @Header("pin") String pin,
                                             @Body Map<String,String> body);
}
