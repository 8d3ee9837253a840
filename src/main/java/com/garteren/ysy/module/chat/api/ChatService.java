/*
 * Declares the chat endpoints for Retrofit. Each is a form-encoded POST relative to
 * ChatApiFactory's base URL and returns an Observable of the parsed reply. The three pair calls
 * send the acting user as uid and the other user as other_uid; the two map calls send whatever
 * keys the caller puts in the map.
 */
package com.garteren.ysy.module.chat.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.chat.bean.GroupMemListBean;
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * FieldMap values are sent through their string form; a null key or value in the map makes
 * Retrofit fail the call before it is sent.
 */
public interface ChatService {
    /** uid lifts its shield of other_uid. */
    @FormUrlEncoded
    @POST("Chat/cancelPing")
    Observable<SimpleResponse> cancelPing(@Field("uid") String uid, @Field("other_uid") String otherUid);

    /** uid puts other_uid on its blacklist. */
    @FormUrlEncoded
    @POST("Chat/setBlack")
    Observable<SimpleResponse> setBlack(@Field("uid") String uid, @Field("other_uid") String otherUid);

    /** uid takes other_uid off its blacklist. */
    @FormUrlEncoded
    @POST("Chat/cancelBlack")
    Observable<SimpleResponse> cancelBlack(@Field("uid") String uid, @Field("other_uid") String otherUid);

    /** uid gives other_uid g_nums of the gift g_id, paid from its balance. */
    @FormUrlEncoded
    @POST("Chat/rewardPe")
    Observable<GiftSendResponse> rewardPe(@FieldMap Map<String, Object> params);

    /** The members of the group with this IM id {uid, group_num}. */
    @FormUrlEncoded
    @POST("Chat/getGroupMem")
    Observable<GroupMemListBean> getGroupMem(@FieldMap Map<String, Object> map);
}
