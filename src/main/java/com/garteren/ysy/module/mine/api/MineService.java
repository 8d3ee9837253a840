package com.garteren.ysy.module.mine.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.garteren.ysy.module.circle.bean.DyMainListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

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

    /** type 1 likes the user other_id, 2 takes the like back. */
    @FormUrlEncoded
    @POST("My/UserLike")
    Observable<SimpleResponse> getUserLike(@Field("uid") String uid, @Field("other_id") String otherId, @Field("type") int type);

    /** Hides one post from the user: type 1 a dynamic, 2 a tree-hole post. */
    @FormUrlEncoded
    @POST("My/ping")
    Observable<SimpleResponse> ping(@Field("uid") String uid, @Field("t_id") int tid, @Field("type") int type);

    /** The dynamics of other_id as the user uid sees them, page by page. */
    @FormUrlEncoded
    @POST("My/getPersonalDynamic")
    Observable<DyMainListBean> getPersonalDynamic(@Field("uid") String uid, @Field("token_key") String tokenKey,
                                                  @Field("other_id") String otherId, @Field("page") int page);
}
