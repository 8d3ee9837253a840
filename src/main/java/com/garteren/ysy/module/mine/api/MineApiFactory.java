package com.garteren.ysy.module.mine.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.garteren.ysy.net.ApiClient;
import com.garteren.ysy.module.circle.bean.DyMainListBean;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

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

    public static Observable<SimpleResponse> getUserLike(String uid, String otherId, int type) {
        return service().getUserLike(uid, otherId, type).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> ping(String uid, int tid, int type) {
        return service().ping(uid, tid, type).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<DyMainListBean> getPersonalDynamic(String uid, String tokenKey, String otherId, int page) {
        return service().getPersonalDynamic(uid, tokenKey, otherId, page).compose(RxSchedulers.<DyMainListBean>ioMain());
    }
}
