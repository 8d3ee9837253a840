/*
 * Exposes the circle module's server calls as static methods that keep no state of their own. Each
 * method gets a CircleService for the fixed base URL from ApiClient and passes its arguments
 * unchanged to the service method of the same name. It then composes the result with the shared
 * RxSchedulers.ioMain() transformer and returns the Observable. Callers may use the methods in any
 * order.
 */
package com.garteren.ysy.module.circle.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.circle.bean.DyDetailBean;
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class CircleApiFactory {

    /**
     * Every service this class builds is bound to this one address, so changing it moves all of
     * the methods below together.
     */
    private static final String baseUrl = "https://api.app-service.example/api/";

    /**
     * Asks ApiClient for a client on baseUrl and creates the service from it again on every call,
     * because this class keeps no instance between calls.
     */
    private static CircleService service() {
        return ApiClient.get(baseUrl).create(CircleService.class);
    }

    /**
     * The post arrives as a map of part names to request bodies, so the caller decides which text
     * fields and files go into it, and the map is forwarded as it is.
     */
    public static Observable<SimpleResponse> publishDy(Map<String, RequestBody> params) {
        return service().publishDy(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<DyDetailBean> getDyDetail(String did, String uid) {
        return service().getDyDetail(did, uid).compose(RxSchedulers.<DyDetailBean>ioMain());
    }

    public static Observable<SimpleResponse> dyLike(String did, String uid, String otherUid, int type) {
        return service().dyLike(did, uid, otherUid, type).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> addDyComment(String did, String uid, String text) {
        return service().addDyComment(did, uid, text).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> dyLikeOrNot(String did, String uid, int type, int cid, String otherUid) {
        return service().dyLikeOrNot(did, uid, type, cid, otherUid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * Unlike the other delete calls, this one takes a loose map of fields, so the key names come
     * from the caller and are not checked here.
     */
    public static Observable<SimpleResponse> deleteDyComment(Map<String, Object> params) {
        return service().deleteDyComment(params).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> deleteDySecComment(String sid, String uid) {
        return service().deleteDySecComment(sid, uid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    /**
     * This is the one call here that returns a GiftSendResponse, and gid and nums are passed
     * through unchecked, so a zero or negative count reaches the service unchanged.
     */
    public static Observable<GiftSendResponse> dynamicReward(String uid, String type, String tid, int gid, int nums) {
        return service().dynamicReward(uid, type, tid, gid, nums).compose(RxSchedulers.<GiftSendResponse>ioMain());
    }

    public static Observable<SimpleResponse> deleteDy(String did, String uid) {
        return service().deleteDy(did, uid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<SimpleResponse> deleteTravel(String did, String uid) {
        return service().deleteTravel(did, uid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }
}
