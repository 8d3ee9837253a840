/*
 * Builds the calls for date details, date sign-up and the gift list. Each method asks ApiClient
 * for a client at the fixed base URL, creates the AppointService, and composes the call with
 * RxSchedulers.ioMain so that screens can subscribe to it directly.
 */
package com.garteren.ysy.module.find.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.find.bean.DateDetailBean;
import com.garteren.ysy.module.find.bean.GiftPopBean;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.Observable;

public class AppointApiFactory {

    /**
     * The relative paths in AppointService are resolved against this base.
     */
    private static final String baseUrl = "http://api.service.example/api/";

    /**
     * A new service is created through ApiClient on every call rather than being kept in a field.
     */
    private static AppointService service() {
        return ApiClient.get(baseUrl).create(AppointService.class);
    }

    public static Observable<DateDetailBean> getDateDetail(String uid, String rid, String type) {
        // The arguments are passed through unchanged, in the order uid, rid, type.
        return service().getDateDetail(uid, rid, type).compose(RxSchedulers.<DateDetailBean>ioMain());
    }

    public static Observable<SimpleResponse> joinDate(String uid, String rid, String tokenKey) {
        // tokenKey is sent as the form field token_key.
        return service().joinDate(uid, rid, tokenKey).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * The gift panel's gifts, with the signed-in user's balance.
     */
    public static Observable<GiftPopBean> getAllGifts() {
        // The uid is read from SPManager at call time, so the result always belongs to whoever is
        // signed in at that moment.
        return service().getAllGifts(SPManager.getStringValue("uid")).compose(RxSchedulers.<GiftPopBean>ioMain());
    }
}
