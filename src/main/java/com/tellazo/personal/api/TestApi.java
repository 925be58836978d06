/*
 * Declares a single GET call returning account info, sent without identity headers.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.AccountInfo;

import retrofit2.http.GET;

import rx.Observable;

public interface TestApi {

    @GET("appuser/rzphone")
    Observable<DataResult<AccountInfo>> test();


}
