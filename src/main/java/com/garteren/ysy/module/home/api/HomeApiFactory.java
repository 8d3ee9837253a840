/*
 * Wraps each HomeService call so that the request runs on an IO thread and its result arrives on
 * the main thread through RxSchedulers.ioMain. Callers subscribe to the returned Observable, and
 * nothing is sent until they do, as usual for Retrofit's Rx adapter.
 */
package com.garteren.ysy.module.home.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.bean.SimpleResponseNoData;
import com.garteren.ysy.module.home.bean.AlbumBean;
import com.garteren.ysy.module.home.bean.FootBean;
import com.garteren.ysy.module.home.bean.login.CodeBean;
import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.garteren.ysy.net.ApiClient;
import com.garteren.ysy.module.circletwo.bean.TravelBean;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class HomeApiFactory {

    /**
     * All paths in HomeService are relative to this base, which ends in a slash as Retrofit
     * requires for relative paths.
     */
    private static final String baseUrl = "http://api.service.example/api/";

    /**
     * A service is created on every call through ApiClient.get; whether the client underneath is
     * reused is up to ApiClient.
     */
    private static HomeService service() {
        return ApiClient.get(baseUrl).create(HomeService.class);
    }

    /**
     * Every wrapper has the same shape: the raw Retrofit observable, then compose with the ioMain
     * transformer typed to its reply.
     */
    public static Observable<CodeBean> getCode(String phone, String type, String sign) {
        return service().getCode(phone, type, sign).compose(RxSchedulers.<CodeBean>ioMain());
    }

    public static Observable<SimpleResponse> yzUserPhoneCode(Map<String, Object> params) {
        return service().yzUserPhoneCode(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<LoginBean> codeAuth(Map<String, String> params) {
        return service().codeAuth(params).compose(RxSchedulers.<LoginBean>ioMain());
    }

    /**
     * regist and uploadImage take multipart parts as RequestBody values, so the caller must wrap
     * files and text fields before calling.
     */
    public static Observable<LoginBean> regist(Map<String, RequestBody> params) {
        return service().regist(params).compose(RxSchedulers.<LoginBean>ioMain());
    }

    public static Observable<LoginBean> login(Map<String, String> params) {
        return service().login(params).compose(RxSchedulers.<LoginBean>ioMain());
    }

    public static Observable<SimpleResponseNoData> resetPassword(String tel, String psd, String code) {
        return service().resetPassword(tel, psd, code).compose(RxSchedulers.<SimpleResponseNoData>ioMain());
    }

    public static Observable<SimpleResponse> getVideoRight(String uid, String otherUid, String tokenKey) {
        return service().getVideoRight(uid, otherUid, tokenKey).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> inviteToWrite(Map<String, Object> params) {
        return service().inviteToWrite(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<FootBean> getFoot(Map<String, Object> params) {
        return service().getFoot(params).compose(RxSchedulers.<FootBean>ioMain());
    }

    public static Observable<AlbumBean> uploadImage(Map<String, RequestBody> params) {
        return service().uploadImage(params).compose(RxSchedulers.<AlbumBean>ioMain());
    }

    public static Observable<TravelBean> getSimilarTravel(Map<String, Object> params) {
        return service().getSimilarTravel(params).compose(RxSchedulers.<TravelBean>ioMain());
    }
}
