/*
 * Declares the endpoints used by AppointApiFactory. Every call is a form-encoded POST to a path
 * relative to the factory's base URL, and each parameter is sent as a form field under the key
 * given in its @Field annotation.
 */
package com.garteren.ysy.module.find.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.find.bean.DateDetailBean;
import com.garteren.ysy.module.find.bean.GiftPopBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AppointService {
    /** The date r_id (type "act"), as uid sees it. */
    @FormUrlEncoded
    @POST("Appoint/dateDetail")
    Observable<DateDetailBean> getDateDetail(@Field("uid") String uid, @Field("r_id") String rid, @Field("type") String type);

    /** uid signs up for the date r_id. */
    @FormUrlEncoded
    @POST("Appoint/joinDate")
    Observable<SimpleResponse> joinDate(@Field("uid") String uid, @Field("r_id") String rid, @Field("token_key") String tokenKey);

    /**
     * The gifts one can give and the balance of the user uid.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/getGiftList_two")
    Observable<GiftPopBean> getAllGifts(@Field("uid") String uid);
}
