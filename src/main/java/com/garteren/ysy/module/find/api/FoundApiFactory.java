package com.garteren.ysy.module.find.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

public class FoundApiFactory {

    private static final String baseUrl = "http://api.service.example/api/";

    private static FoundService service() {
        return ApiClient.get(baseUrl).create(FoundService.class);
    }

    public static Observable<SimpleResponse> userPing(String uid, int otherUid) {
        return service().userPing(uid, otherUid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }
}
