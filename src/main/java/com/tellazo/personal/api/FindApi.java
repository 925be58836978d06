/*
 * Declares one Retrofit GET for find/indexall that pages by the startPage query and returns a
 * DataResult of FindResp.
 */
package com.tellazo.personal.api;

import com.tellazo.personal.model.DataResult;
import com.tellazo.personal.model.entity.Find.FindResp;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FindApi {

    @GET("find/indexall")
    Observable<DataResult<FindResp>> GetindexContent(@Query("startPage") int startPage);


}
