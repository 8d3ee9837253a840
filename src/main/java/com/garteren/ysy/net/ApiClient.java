/*
 * A cache of Retrofit instances keyed by base URL, each built on its first request with Gson
 * conversion and an RxJava 2 call adapter.
 */
package com.garteren.ysy.net;

import com.garteren.ysy.wbase.api.Okhttp;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per base URL, for the services that return io.reactivex.Observable.
 */
public class ApiClient {
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    /**
     * synchronized guards the plain HashMap, so two threads asking for the same new URL share one
     * instance instead of building two.
     */
    public static synchronized Retrofit get(String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(Okhttp.INSTANCE.provideOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
