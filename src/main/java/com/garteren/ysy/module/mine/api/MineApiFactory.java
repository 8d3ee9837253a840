package com.garteren.ysy.module.mine.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.mine.bean.CloseEachBean;
import com.garteren.ysy.module.mine.bean.SearchShareBean;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class MineApiFactory {

    private static final String baseUrl = "http://api.service.example/api/";

    private static MineService service() {
        return ApiClient.get(baseUrl).create(MineService.class);
    }

    public static Observable<CloseEachBean> getCloseTwo(Map<String, Object> map) {
        return service().getCloseTwo(map).compose(RxSchedulers.<CloseEachBean>ioMain());
    }

    public static Observable<SearchShareBean> searchShare(Map<String, Object> map) {
        return service().searchShare(map).compose(RxSchedulers.<SearchShareBean>ioMain());
    }

    public static Observable<SimpleResponse> share(Map<String, Object> map) {
        return service().share(map).compose(RxSchedulers.<SimpleResponse>ioMain());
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
}
