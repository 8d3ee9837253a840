package com.garteren.ysy.module.mine.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.mine.bean.CloseEachBean;
import com.garteren.ysy.module.mine.bean.SearchShareBean;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MineService {
    /** The user's close relations {uid, page, type}. */
    @FormUrlEncoded
    @POST("My/getCloseTwo")
    Observable<CloseEachBean> getCloseTwo(@FieldMap Map<String, Object> map);

    /** The close relations whose nickname holds the text {uid, search}. */
    @FormUrlEncoded
    @POST("My/searchShare")
    Observable<SearchShareBean> searchShare(@FieldMap Map<String, Object> map);

    /** Reports a share {uid, type}. */
    @FormUrlEncoded
    @POST("My/share")
    Observable<SimpleResponse> share(@FieldMap Map<String, Object> map);

    /**
     * uid: the user whose profile is shown, other_uid: the viewer (the visit is recorded as a
     * footprint), longitude/latitude: the viewer's position.
     */
    @FormUrlEncoded
    @POST("UserInfo/getOtherInfo")
    Observable<CardDetailTwoBean> getOtherInfo(@FieldMap Map<String, Object> params);

    /** Gives other_uid the lollipops their WeChat number asks for, so that uid may see it. */
    @FormUrlEncoded
    @POST("UserInfo/sendGiftToLook")
    Observable<SimpleResponse> sendGiftToLook(@FieldMap Map<String, Object> params);

    /** Asks other_uid to upload photos. */
    @FormUrlEncoded
    @POST("UserInfo/inviteToPic")
    Observable<SimpleResponse> inviteToPic(@Field("uid") String uid, @Field("other_uid") String otherUid);
}
