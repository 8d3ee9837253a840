/*
 * Wraps each ChatService call in a static method. The method builds the service from ApiClient
 * with this file's base URL and applies the RxSchedulers.ioMain transformer. Nothing is cached:
 * each call builds the service anew. The returned Observables are cold, so no request is sent
 * until the caller subscribes.
 */
package com.garteren.ysy.module.chat.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.chat.bean.GroupMemListBean;
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

public class ChatApiFactory {

    /**
     * ChatService's paths are relative to this base, which must end in a slash for Retrofit to
     * append them.
     */
    private static final String baseUrl = "http://api.service.example/api/";

    /**
     * A new service proxy is created on every call; the cost depends on what ApiClient.get reuses.
     */
    private static ChatService service() {
        return ApiClient.get(baseUrl).create(ChatService.class);
    }

    public static Observable<SimpleResponse> cancelPing(String uid, String otherUid) {
        return service().cancelPing(uid, otherUid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> setBlack(String uid, String otherUid) {
        return service().setBlack(uid, otherUid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> cancelBlack(String uid, String otherUid) {
        return service().cancelBlack(uid, otherUid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * The map goes through unchanged, so the caller must supply every form field the endpoint
     * expects.
     */
    public static Observable<GiftSendResponse> rewardPe(Map<String, Object> params) {
        return service().rewardPe(params).compose(RxSchedulers.<GiftSendResponse>ioMain());
    }

    public static Observable<GroupMemListBean> getGroupMem(Map<String, Object> map) {
        return service().getGroupMem(map).compose(RxSchedulers.<GroupMemListBean>ioMain());
    }
}
