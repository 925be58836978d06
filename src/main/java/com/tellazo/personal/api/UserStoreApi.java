/*
 * Declares the account and profile endpoints as a Retrofit service: multipart uploads for problem
 * feedback and dietitian registration, feedback and dietitian lists, daily sign-in, account reads
 * and updates, SMS code checks, phone rebinding, password change, offline staff lookups and
 * personal page data. Every method sends the pid, uid, tid and pin headers and returns a cold rx
 * Observable of DataResult. smsCodeValidate and updateBindingPhoneByName both take loose string
 * maps, and nothing here requires a code to be validated before the phone is rebound.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AccountInfo;
import com.tellazo.personal.model.entity.AccountInfoUpdate;
import com.tellazo.personal.model.entity.BottomImg;
import com.tellazo.personal.model.entity.Dietitian;
import com.tellazo.personal.model.entity.DietitianStatus;
import com.tellazo.personal.model.entity.EmpInfo;
import com.tellazo.personal.model.entity.GroupInfo;
import com.tellazo.personal.model.entity.MemberSign;
import com.tellazo.personal.model.entity.MySXD;
import com.tellazo.personal.model.entity.ProblemFeedback;
import com.tellazo.personal.model.entity.UpdateGroupCustomer;
import com.tellazo.personal.model.entity.UserInfoLite;
import com.tellazo.personal.model.entity.UserLoginId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Path, query and header arguments are bound by their annotations, not by position, so putting
 * cityCode first in getLiteUserInfo does not change the request. Null query arguments are dropped
 * from the URL, but a null path argument makes Retrofit throw.
 */
public interface UserStoreApi {


    /**
     * Each MultipartBody.Part in the list is added unchanged, so the caller must build every part
     * with its own form name and content type. An empty list makes the request fail to build,
     * because OkHttp requires a multipart body to have at least one part.
     */
    @POST("userStore/getProblemFeedback")
    @Multipart
    Observable<DataResult<String>> getProblemFeedback(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Part List<MultipartBody.Part> map
    );

    /**
     * Lists feedback entries. No argument beyond the four identity headers selects which entries
     * come back.
     */
    @GET("userStore/getProblemFeedbackList")
    Observable<DataResult<List<ProblemFeedback>>> getProblemFeedbackList(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin
    );

    /**
     * Uses the same header-only pattern to return a list of Dietitian entries.
     */
    @GET("userStore/getDietitianInfoList")
    Observable<DataResult<List<Dietitian>>> getDietitianInfoList(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin
    );
    /**
     * status and dietitianId go out as query parameters. If either is null, Retrofit omits it
     * rather than sending an empty value.
     */
    @GET("userStore/getDietitianInfo")
    Observable<DataResult<DietitianStatus>> getDietitianInfo(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Query("status") String status,
            @Query("dietitianId") String dietitianId
    );

    /**
     * Uses the same multipart upload as the feedback call, including the at-least-one-part rule,
     * but parses the reply as DietitianStatus, the type getDietitianInfo also returns.
     */
    @POST("userStore/registerDietitianInfo")
    @Multipart
    Observable<DataResult<DietitianStatus>> registerDietitianInfo(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Part List<MultipartBody.Part> map
    );

    /**
     * The converter serializes UserLoginId as the request body. A null argument makes Retrofit
     * throw when it builds the request.
     */
    @POST("userStore/member/doSign")
    Observable<DataResult<MemberSign>> doSign(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body UserLoginId userLoginId
    );
    /**
     * Reads AccountInfo using only the headers. TestApi's test call returns the same type from a
     * different path.
     */
    @GET("userStore/getAccountInfo")
    Observable<DataResult<AccountInfo>> getAccountInfo(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin
    );

    /**
     * type and largeArea are optional query parameters that are dropped when null. The reply is a
     * plain list of strings.
     */
    @GET("userStore/getCityRegionInfo")
    Observable<DataResult<List<String>>> getCityRegionInfo(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Query("type") String type,
            @Query("largeArea") String largeArea
    );
    //验证验证码
    @POST("sms/smsCodeValidate")
    Observable<DataResult<Object>> smsCodeValidate(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body Map<String, String> map
    );
    //更新绑定手机号
    @POST("userStore/updateBindingPhoneByName")
    Observable<DataResult<Object>> updateBindingPhoneByName(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body Map<String, String> map
    );
    //更新账号信息：包括账号、手机号、密码、微信等信息的更新
    @POST("userStore/updateAccountInfo")
    Observable<DataResult<Object>> updateAccountInfo(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body AccountInfoUpdate accountInfoUpdate
    );
//更新密码
    @POST("userStore/modifyPasswordForAPP")
    Observable<DataResult<Object>> modifyPasswordForAPP(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body AccountInfoUpdate accountInfoUpdate
    );
    /**
     * 获取线下专员信息(老客户)
     */
    @GET("userStore/getGroupCustomer")
    Observable<DataResult<EmpInfo>> getGroupCustomer(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin
    );

    /**
     * 获取线下专员信息(新客户)
     */
    @GET("userStore/getGroupInfo")
    Observable<DataResult<ArrayList<GroupInfo>>> getGroupInfo(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin
    );

    
    /**
     * cityCode fills the {cityCode} segment and is URL-encoded. A null value throws instead of
     * producing an empty segment.
     */
    @GET("userStore/getMySXD/{cityCode}")
    Observable<DataResult<UserInfoLite>> getLiteUserInfo(
            @Path("cityCode") String cityCode,
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin
    );

    /**
     * Each path argument fills the placeholder with its own name, so both must be non-null.
     * supplierPartyId is a query parameter and is simply left out when null.
     */
    @GET("userStore/getNewMySXD/{cityCode}/{imgTitleId}")
    Observable<DataResult<MySXD>> getNewMySXD(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Path("cityCode") String cityCode,
            @Path("imgTitleId") String imgTitleId,
            @Query("supplierPartyId") String supplierPartyId
    );

    /**
     * A header-only GET whose reply is parsed as BottomImg.
     */
    @GET("userStore/getMySXDBottomImg")
    Observable<DataResult<BottomImg>> getMySXDBottomImg(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin
    );

    /**
     * 根据手机号或用户名等获取线下专员信息
     */
    @GET("offline/getUserInformation")
    Observable<DataResult<String>> getUserCode(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Query("userLoginId") String phone
    );

    /**
     * Posts UpdateGroupCustomer as the body, which must be non-null. The reply is a raw String
     * inside DataResult.
     */
    @POST("userStore/updateGroupCustomer")
    Observable<DataResult<String>> updateGroupCustomer(
            @Header("pid") String pid,
            @Header("uid") String uid,
            @Header("tid") String tid,
            @Header("pin") String pin,
            @Body UpdateGroupCustomer updateGroupCustomer
    );
}
