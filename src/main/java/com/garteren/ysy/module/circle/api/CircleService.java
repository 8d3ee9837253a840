/*
 * Retrofit interface for the dynamics endpoints under DynamicTopic/. Every call except publishDy
 * is a form-encoded POST whose @Field names are the keys sent. A Java parameter can therefore be
 * renamed freely, but the string in its annotation can't. publishDy is multipart and takes
 * ready-made RequestBody parts keyed by name.
 */
package com.garteren.ysy.module.circle.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.circle.bean.DyDetailBean;
import com.garteren.ysy.module.circletwo.bean.GiftSendResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * The dynamics requests of the first circle module: publishing, the detail, likes, first-level
 * comments, rewards and deletes.
 */
public interface CircleService {
    /**
     * Text, topic, place and the photos as parts file0, file1, ...
     */
    @Multipart
    @POST("DynamicTopic/insertDynamic")
    Observable<SimpleResponse> publishDy(@PartMap Map<String, RequestBody> params);

    /**
     * d_id is sent as a string here, while comment ids such as d_cid are ints.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/getDynamicDetails")
    Observable<DyDetailBean> getDyDetail(@Field("d_id") String did, @Field("uid") String uid);

    /**
     * type 1 likes the dynamic, 2 takes the like back.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/DynamicLike")
    Observable<SimpleResponse> dyLike(@Field("d_id") String did, @Field("uid") String uid,
                                      @Field("other_uid") String otherUid, @Field("type") int type);

    /**
     * Only d_id, uid and text are sent; there is no id of a parent comment, so the comment
     * attaches to the dynamic itself.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/insertDynamicComment")
    Observable<SimpleResponse> addDyComment(@Field("d_id") String did, @Field("uid") String uid, @Field("text") String text);

    /**
     * type 1 likes the comment d_cid, 2 takes the like back.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/DynamicCommentLike")
    Observable<SimpleResponse> dyLikeOrNot(@Field("d_id") String did, @Field("uid") String uid, @Field("type") int type,
                                           @Field("d_cid") int cid, @Field("other_uid") String otherUid);

    @FormUrlEncoded
    @POST("DynamicTopic/DelDynamicComment")
    Observable<SimpleResponse> deleteDyComment(@FieldMap Map<String, Object> params);

    /**
     * A second-level comment is addressed by d_sid alone, with no d_id.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/DelDynamicCommentSub")
    Observable<SimpleResponse> deleteDySecComment(@Field("d_sid") String sid, @Field("uid") String uid);

    /**
     * Gives g_nums of the gift g_id to the dynamic t_id (type "1"), paid from the giver's balance.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/DynamicReward")
    Observable<GiftSendResponse> dynamicReward(@Field("uid") String uid, @Field("type") String type, @Field("t_id") String tid,
                                               @Field("g_id") int gid, @Field("g_nums") int nums);

    /**
     * deleteDy and deleteTravel send the same fields and differ only in their path.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/DelDynamic")
    Observable<SimpleResponse> deleteDy(@Field("d_id") String did, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("DynamicTopic/DelTravel")
    Observable<SimpleResponse> deleteTravel(@Field("d_id") String did, @Field("uid") String uid);
}
