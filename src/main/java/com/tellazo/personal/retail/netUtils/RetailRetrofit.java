/*
 * Both accessors delegate to GlobalRetrofit.getRetrofitDev(), so whatever that returns backs
 * RetailApi and CouponApi services alike.
 */
package com.tellazo.personal.retail.netUtils;

import com.tellazo.personal.utils.GlobalRetrofit;

import retrofit2.Retrofit;

/**
 * Retrofit of RetailApi (getRetrofit) and of CouponApi (getRetrofit2). Both use the shop server's
 * "/micapi/" root, Gson and RxJava 1, like GlobalRetrofit.
 */
public class RetailRetrofit {
    public static Retrofit getRetrofit() {
        return GlobalRetrofit.getRetrofitDev();
    }

    public static Retrofit getRetrofit2() {
        return GlobalRetrofit.getRetrofitDev();
    }
}
