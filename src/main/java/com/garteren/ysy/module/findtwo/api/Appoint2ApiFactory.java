/*
 * Static wrapper over Appoint2Service: each call builds a proxy from ApiClient for the shared base
 * URL and applies RxSchedulers.ioMain before returning.
 */
package com.garteren.ysy.module.findtwo.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

public class Appoint2ApiFactory {

    private static final String baseUrl = "http://api.service.example/api/";

    private static Appoint2Service service() {
        return ApiClient.get(baseUrl).create(Appoint2Service.class);
    }

    /**
     * otherUid is a String here, while FoundApiFactory.userPing takes an int.
     */
    public static Observable<SimpleResponse> likeHome(String uid, String otherUid, String tokenKey) {
        return service().likeHome(uid, otherUid, tokenKey).compose(RxSchedulers.<SimpleResponse>ioMain());
    }
}
