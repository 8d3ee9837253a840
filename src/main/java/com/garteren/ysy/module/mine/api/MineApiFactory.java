package com.garteren.ysy.module.mine.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class MineApiFactory {

    private static final String baseUrl = "http://api.service.example/api/";

    private static MineService service() {
        return ApiClient.get(baseUrl).create(MineService.class);
    }

    public static Observable<CardDetailTwoBean> getOtherInfo(Map<String, Object> params) {
        return service().getOtherInfo(params).compose(RxSchedulers.<CardDetailTwoBean>ioMain());
    }

    public static Observable<SimpleResponse> sendGiftToLook(Map<String, Object> params) {
        return service().sendGiftToLook(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> inviteToPic(String uid, String otherUid) {
        return service().inviteToPic(uid, otherUid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> report(Map<String, Object> params) {
        return service().report(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> uploadVideo(Map<String, RequestBody> params) {
        return service().uploadVideo(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> appendInfo(Map<String, Object> params) {
        return service().appendInfo(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }
}
