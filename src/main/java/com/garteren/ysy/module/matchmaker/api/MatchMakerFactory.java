/*
 * Wraps each matchmaker endpoint declared in MatchMakerService in a static method that callers use
 * instead of touching Retrofit directly. Every method follows the same steps. ApiClient.get is
 * asked for a client for one base address, and create builds the MatchMakerService proxy from it.
 * The matching service method then produces the request Observable, and compose applies
 * RxSchedulers.ioMain() before the stream is returned. The methods share no state of their own,
 * and nothing is sent until the caller subscribes, since the Observables come from Retrofit.
 */
package com.garteren.ysy.module.matchmaker.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.findtwo.expert.bean.ChatStateBean;
import com.garteren.ysy.module.matchmaker.bean.ClientRecordBean;
import com.garteren.ysy.module.matchmaker.bean.HighQualityMemBean;
import com.garteren.ysy.module.matchmaker.bean.MakerIdBean;
import com.garteren.ysy.module.matchmaker.bean.MakerInfoBean;
import com.garteren.ysy.module.matchmaker.bean.MatchClientDetailBean;
import com.garteren.ysy.module.matchmaker.bean.MatchCustomDetailBean;
import com.garteren.ysy.module.matchmaker.bean.MatchMakerRecordBean;
import com.garteren.ysy.module.matchmaker.bean.WXOrderBean;
import com.garteren.ysy.module.mine.bean.WheelBean;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Holds only static methods. A new endpoint needs a declaration in MatchMakerService first, then a
 * wrapper here that repeats the same base address and compose step so it is scheduled like the
 * others.
 */
public class MatchMakerFactory {

    /**
     * The e_id argument is sent as the form field other_uid, alongside uid, so the server sees it
     * under that name.
     */
    public static Observable<ChatStateBean> expertChatState(String uid, String e_id) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .expertChatState(uid, e_id)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Each map entry becomes one form field and the map is passed through unchanged, so its keys
     * must already use the server's field names.
     */
    public static Observable<SimpleResponse> appintMatchMaker(Map<String, Object> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .appintMatchMaker(params)
                .compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> matchMakerJoin(Map<String, Object> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .matchMakerJoin(params)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * gender is sent as a query parameter exactly as given; no value check happens here.
     */
    public static Observable<HighQualityMemBean> getHighQualityList(String gender) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getHighQualityList(gender)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * cuid travels as the query parameter uid, and page is passed through unchanged with no bounds
     * check in this method.
     */
    public static Observable<ClientRecordBean> getRecRecordUser(String cuid, int page) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getRecRecordUser(cuid, page)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * The int cuid is sent as the query parameter cid.
     */
    public static Observable<MatchCustomDetailBean> getMakerCustomerDetails(int cuid) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getMakerCustomerDetails(cuid)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * type is the only query parameter, and Retrofit leaves a null type out of the URL.
     */
    public static Observable<WheelBean> getWheelData(String type) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getWheelData(type)
                .compose(RxSchedulers.ioMain());
    }

    public static Observable<ClientRecordBean> getMatchmakerCustomerList(Map<String, Object> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getMatchmakerCustomerList(params)
                .compose(RxSchedulers.ioMain());
    }

    public static Observable<ClientRecordBean> getRecToHimList(Map<String, Object> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getRecToHimList(params)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Two ids map to two query parameters: cuid becomes uid and recuid becomes cid.
     */
    public static Observable<MatchClientDetailBean> getMakerClientDetails(String cuid, int recuid) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getMakerClientDetails(cuid,recuid)
                .compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> addRemarks(Map<String, Object> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .addRemarks(params)
                .compose(RxSchedulers.ioMain());
    }

    public static Observable<MatchMakerRecordBean> getMatchmakerRecommendList(Map<String, Object> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getMatchmakerRecommendList(params)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Replies parse into the same ClientRecordBean type as getMatchmakerCustomerList,
     * getRecToHimList and getRecRecordUser. Only the endpoint and the form fields differ, so code
     * that reads one of these lists can read the others.
     */
    public static Observable<ClientRecordBean> getWholeMatchmakerCustomerList(Map<String, Object> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getWholeMatchmakerCustomerList(params)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Takes prebuilt RequestBody parts keyed by part name for the multipart endpoint. Callers must
     * create each RequestBody, with its media type, before calling.
     */
    public static Observable<SimpleResponse> addUser(HashMap<String, RequestBody> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .addUser(params)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Posts the same kind of multipart part map as addUser, but to the update endpoint.
     */
    public static Observable<SimpleResponse> changeUserInfo(HashMap<String, RequestBody> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .changeUserInfo(params)
                .compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> lableUser(Map<String, Object> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .lableUser(params)
                .compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> wantToRec(Map<String, Object> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .wantToRec(params)
                .compose(RxSchedulers.ioMain());
    }

    public static Observable<SimpleResponse> recSubmit(Map<String, Object> params) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .recSubmit(params)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * uid is the only input. It is sent as a query parameter, and the reply is parsed into
     * MakerIdBean.
     */
    public static Observable<MakerIdBean> getMakerId(String uid) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getMakerId(uid)
                .compose(RxSchedulers.ioMain());
    }

    public static Observable<MakerInfoBean> getMakerInfo(String uid) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .getMakerInfo(uid)
                .compose(RxSchedulers.ioMain());
    }

    /**
     * Posts the given map as form fields to a path outside the Experts group used by every other
     * method here, and parses the reply into WXOrderBean.
     */
    public static Observable<WXOrderBean> payByWechat(Map<String, Object> param) {
        return ApiClient
                .get("http://api.example/api/")
                .create(MatchMakerService.class)
                .payByWechat(param)
                .compose(RxSchedulers.ioMain());
    }
}
