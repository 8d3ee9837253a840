/*
 * Declares the Retrofit calls of the mine module, each a POST relative to the base URL
 * MineApiFactory supplies. Form-encoded calls send a map's entries, or single @Field arguments, as
 * form fields, turning each value to text with toString. Multipart calls send each map entry as a
 * part named by its key. Every method returns an RxJava Observable that performs the request only
 * when subscribed and emits one parsed reply; an HTTP error status reaches the subscriber as an
 * error instead.
 */
package com.garteren.ysy.module.mine.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.mine.bean.CloseEachBean;
import com.garteren.ysy.module.mine.bean.SearchShareBean;
import com.garteren.ysy.module.home.bean.CardDetailTwoBean;
import com.garteren.ysy.module.mine.bean.ChangeHeadBean;
import com.garteren.ysy.module.circle.bean.DyMainListBean;
import com.garteren.ysy.module.mine.bean.gift.GiftBoxBean;
import com.garteren.ysy.module.mine.bean.gift.GiftRecordBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.garteren.ysy.module.mine.bean.AwardEntity;
import com.garteren.ysy.module.mine.bean.AwardListEntity;
import com.garteren.ysy.module.mine.bean.HomepageListBean;
import com.garteren.ysy.module.mine.bean.InvitationDetailListEntity;
import com.garteren.ysy.module.mine.bean.MyCouponBean;
import com.garteren.ysy.module.mine.bean.PingListBean;
import com.garteren.ysy.module.mine.bean.ScoreBean;
import com.garteren.ysy.module.mine.bean.SearchCloseBean;
import com.garteren.ysy.module.mine.bean.TaskBean;
import com.garteren.ysy.module.mine.bean.UserInviteListEntity;
import com.garteren.ysy.module.mine.bean.car.MyCarBean;
import com.garteren.ysy.module.mine.bean.invite.InviteUserEntity;
import retrofit2.http.PartMap;

/**
 * Callers go through MineApiFactory, which adds the thread scheduling; calling these methods
 * directly skips it.
 */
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

    /** Uploads uid's new head photo (file0). */
    @Multipart
    @POST("UserInfo/changeHead")
    Observable<ChangeHeadBean> changeHead(@PartMap Map<String, RequestBody> params);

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

    /**
     * Posts the map as form fields and parses the reply as LoginBean, a type from the login
     * package, so the result has that type's shape.
     */
    @FormUrlEncoded
    @POST("My/getUserData")
    Observable<LoginBean> getUserData(@FieldMap Map<String, Object> params);

    /** The user's orders: date sign-ups and expert consultations (page, uid). */
    @FormUrlEncoded
    @POST("My/getMyOrder")
    Observable<com.garteren.ysy.module.mine.bean.MyOrderBean> getMyOrder(@FieldMap Map<String, Object> params);

    /**
     * The reply is parsed as MyCouponBean, whose entries CouponAdapter binds.
     */
    @FormUrlEncoded
    @POST("My/getMyCoupon")
    Observable<MyCouponBean> getMyCoupon(@FieldMap Map<String, Object> params);

    /**
     * Form fields go in as the map holds them. A null key or value in a FieldMap makes Retrofit
     * reject the call.
     */
    @FormUrlEncoded
    @POST("My/getAllBlack")
    Observable<PingListBean> getAllBlack(@FieldMap Map<String, Object> params);

    /**
     * The reply is parsed as PingListBean, the same type as getAllBlack.
     */
    @FormUrlEncoded
    @POST("My/getAllPing")
    Observable<PingListBean> getAllPing(@FieldMap Map<String, Object> params);

    /**
     * getMyLike reuses PingListBean too, so the three lists share one entry shape.
     */
    @FormUrlEncoded
    @POST("My/getMyLike")
    Observable<PingListBean> getMyLike(@FieldMap Map<String, Object> params);

    /**
     * This is the first Invite/ endpoint. It and Integral/getIntegralList both parse into
     * InvitationDetailListEntity.
     */
    @FormUrlEncoded
    @POST("Invite/earningsDetailList")
    Observable<InvitationDetailListEntity> earningsDetailList(@FieldMap Map<String, Object> params);

    /**
     * The reply is parsed as AwardEntity, a different type from the list call above.
     */
    @FormUrlEncoded
    @POST("Invite/earningsDetail")
    Observable<AwardEntity> earningsDetail(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Invite/awardData")
    Observable<InviteUserEntity> awardData(@FieldMap Map<String, Object> params);

    /**
     * AwardListEntity's entries are what AutoPollAdapter cycles through.
     */
    @FormUrlEncoded
    @POST("Invite/awardList")
    Observable<AwardListEntity> awardList(@FieldMap Map<String, Object> params);

    /**
     * awardDataList parses into UserInviteListEntity, while awardData gives InviteUserEntity.
     */
    @FormUrlEncoded
    @POST("Invite/awardDataList")
    Observable<UserInviteListEntity> awardDataList(@FieldMap Map<String, Object> params);

    /**
     * Integral/ endpoints: getScore and getTask take a map, while userIntegralCheckIn takes only
     * uid.
     */
    @FormUrlEncoded
    @POST("Integral/getScore")
    Observable<ScoreBean> getScore(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Integral/getTask")
    Observable<TaskBean> getTask(@FieldMap Map<String, Object> params);

    /**
     * The Java name getUserIntegralCheckIn differs from the path userIntegralCheckIn, so search by
     * the path when matching this call to the server.
     */
    @FormUrlEncoded
    @POST("Integral/userIntegralCheckIn")
    Observable<SimpleResponse> getUserIntegralCheckIn(@Field("uid") String uid);

    /**
     * Auth/ endpoints: getMyCar and getAuthState are form-encoded, while carAuth and realNameAuth
     * are multipart.
     */
    @FormUrlEncoded
    @POST("Auth/getMyCar")
    Observable<MyCarBean> getMyCar(@FieldMap Map<String, Object> params);

    /**
     * Multipart with a PartMap: each key names a part and each RequestBody carries its content, so
     * text fields too must be wrapped as RequestBody.
     */
    @Multipart
    @POST("Auth/carAuth")
    Observable<SimpleResponse> carAuth(@PartMap Map<String, RequestBody> params);

    /**
     * Returns SimpleResponse, so the state arrives in the generic reply rather than in a dedicated
     * bean.
     */
    @FormUrlEncoded
    @POST("Auth/getAuthState")
    Observable<SimpleResponse> getAuthState(@FieldMap Map<String, Object> params);

    /**
     * Has the same multipart shape as carAuth.
     */
    @Multipart
    @POST("Auth/realNameAuth")
    Observable<SimpleResponse> realNameAuth(@PartMap Map<String, RequestBody> params);

    /**
     * The reply is only a SimpleResponse, and the map's values are sent as they are.
     */
    @FormUrlEncoded
    @POST("My/setPayPassword")
    Observable<SimpleResponse> setPayPassword(@FieldMap Map<String, Object> params);

    /** The gifts uid received (type "2") or sent (type "1"), each with how many. */
    @FormUrlEncoded
    @POST("My/getGiftBox")
    Observable<GiftBoxBean> getGiftBox(@Field("uid") String uid, @Field("type") String type);

    /** The same gifts one by one, newest first. */
    @FormUrlEncoded
    @POST("My/getGiftRecord")
    Observable<GiftRecordBean> getGiftRecord(@Field("uid") String uid, @Field("type") String type);

    /**
     * The reply is parsed as SearchCloseBean, a different type from searchShare's SearchShareBean.
     */
    @FormUrlEncoded
    @POST("My/searchClose")
    Observable<SearchCloseBean> searchClose(@FieldMap Map<String, Object> params);

    /**
     * Shares InvitationDetailListEntity with earningsDetailList.
     */
    @FormUrlEncoded
    @POST("Integral/getIntegralList")
    Observable<InvitationDetailListEntity> getIntegralList(@FieldMap Map<String, Object> params);

    /** The credit score, as text. */
    @FormUrlEncoded
    @POST("My/getCredit")
    Observable<SimpleResponse> getCredit(@FieldMap Map<String, Object> params);

    /**
     * Sends the map as form fields and parses the reply as HomepageListBean.
     */
    @FormUrlEncoded
    @POST("My/getHomepageList")
    Observable<HomepageListBean> getHomepageList(@FieldMap Map<String, Object> params);
}
