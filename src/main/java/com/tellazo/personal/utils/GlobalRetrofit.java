/*
 * Builds one Retrofit lazily and compares it with the current server root on every request, so a
 * changed root brings a fresh instance on the next call. create() and the share-ticket accessor
 * both go through that check.
 */
package com.tellazo.personal.utils;

import com.tellazo.personal.api.GlobalHttpConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit of the v2 interfaces: Gson bodies and RxJava 1 Observables, relative paths under
 * SERVER_ROOT + "/micapi/". It is built again when SERVER_ROOT changes.
 */
public class GlobalRetrofit {
    private static Retrofit retrofit;

    /**
     * synchronized keeps two threads from building two instances at once, and keeps a
     * half-assigned field from ever being seen.
     */
    public static synchronized Retrofit getRetrofitDev() {
        String baseUrl = GlobalHttpConfig.SERVER_ROOT + "/micapi/";
        // Comparing with retrofit.baseUrl() means any write to SERVER_ROOT is noticed here.
        // Services created from the previous instance keep the previous base URL, so callers
        // should create services again after a switch.
        if (retrofit == null || !baseUrl.equals(retrofit.baseUrl().toString())) {
            retrofit = build(baseUrl);
        }
        return retrofit;
    }

    /**
     * The share-ticket and find interfaces live on the same server.
     */
    public static Retrofit getRetrofitShareTicket() {
        return getRetrofitDev();
    }

    public static <T> T create(Class<T> service) {
        return getRetrofitDev().create(service);
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
