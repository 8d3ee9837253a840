package com.garteren.ysy.module.mine.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface MineService {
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

    /** uid reports p_id of the kind module names, with a reason and its own words (content). */
    @FormUrlEncoded
    @POST("UserInfo/report")
    Observable<SimpleResponse> report(@FieldMap Map<String, Object> params);

    /** uid's own image video (the file part "file"), which others see on its profile. */
    @Multipart
    @POST("UserInfo/uploadVideo")
    Observable<SimpleResponse> uploadVideo(@PartMap Map<String, RequestBody> params);

    /** Fills in fields of uid's own profile (height, weight, occupation, sig). */
    @FormUrlEncoded
    @POST("UserInfo/appendInfo")
    Observable<SimpleResponse> appendInfo(@FieldMap Map<String, Object> params);
}
