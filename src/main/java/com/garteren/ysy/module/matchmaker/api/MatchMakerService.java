/*
 * Declares the HTTP calls of the matchmaker module as a Retrofit interface whose proxy
 * MatchMakerFactory builds. Relative paths are resolved against the client's base address.
 * Form-encoded POSTs send a map or named fields, multipart POSTs send a map of parts, and GETs
 * send query parameters. Each method returns an RxJava Observable that Retrofit parses into the
 * declared bean type.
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

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit turns every entry of a FieldMap map into one form field using the value's toString, and
 * rejects a null key or value with an exception. Callers therefore must drop empty entries before
 * calling any of the map-based POSTs.
 */
public interface MatchMakerService {
    /**
     * 我要托付
     */
    @FormUrlEncoded
    @POST("Experts/addMatchmakerUsersEnroll")
    Observable<SimpleResponse> appintMatchMaker(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Experts/MatchmakerRecommendCustomer")
    Observable<SimpleResponse> recSubmit(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Experts/CustomerMeIikeItTa")
    Observable<SimpleResponse> wantToRec(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Experts/UpdateMatchmakerRecommendLogTagging")
    Observable<SimpleResponse> lableUser(@FieldMap Map<String, Object> params);

    /**
     * The Multipart annotation sends each map entry as a separate part named by its key. Each
     * RequestBody keeps its own media type, so parts of different types can share one map.
     */
    @Multipart
    @POST("Experts/MatchmakerUpdateCustomerData")
    Observable<SimpleResponse> changeUserInfo(@PartMap() Map<String, RequestBody> params);

    @Multipart
    @POST("Experts/MatchmakerAddeCustomerData")
    Observable<SimpleResponse> addUser(@PartMap() Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("Experts/getWholeMatchmakerCustomerList")
    Observable<ClientRecordBean> getWholeMatchmakerCustomerList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Experts/addRemarks")
    Observable<SimpleResponse> addRemarks(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Experts/getMatchmakerRecommendLogList")
    Observable<MatchMakerRecordBean> getMatchmakerRecommendList(@FieldMap Map<String, Object> params);

    /**
     * Two query parameters yield a URL such as the path followed by ?uid=A&cid=7, and a null uid
     * is omitted rather than sent empty.
     */
    @GET("Experts/getMatchmakerCustomerDataDetails")
    Observable<MatchClientDetailBean> getMakerClientDetails(@Query("uid") String uid, @Query("cid") int cid);


    @FormUrlEncoded
    @POST("Experts/getMatchmakerRecommendCustomerList")
    Observable<ClientRecordBean> getRecToHimList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Experts/getMatchmakerCustomerList")
    Observable<ClientRecordBean> getMatchmakerCustomerList(@FieldMap Map<String, Object> params);

    /**
     * type is the only query parameter, and the reply type WheelBean is shared with the mine
     * module.
     */
    @GET("Experts/getDataList")
    Observable<WheelBean> getWheelData(@Query("type") String type);

    @GET("Experts/getMatchmakerCustomerDetails")
    Observable<MatchCustomDetailBean> getMakerCustomerDetails(@Query("cid") int cid);

    @FormUrlEncoded
    @POST("Experts/addMatchmakerJoinIn")
    Observable<SimpleResponse> matchMakerJoin(@FieldMap Map<String, Object> params);

    @GET("Experts/getQualityMemberList")
    Observable<HighQualityMemBean> getHighQualityList(@Query("gender") String gender);

    @GET("Experts/getMatchmakerCustomerRecommendLogList")
    Observable<ClientRecordBean> getRecRecordUser(@Query("uid") String uid, @Query("page") int page);

    /**
     * Unlike the map-based POSTs, this one names its two fields with the Field annotation, so the
     * request carries exactly uid and other_uid.
     */
    @FormUrlEncoded
    @POST("Experts/getUserAndExpertChatOrder")
    Observable<ChatStateBean> expertChatState(@Field("uid") String uid, @Field("other_uid") String other_uid);

    @GET("Experts/getCustomerMgetMatchmakerDetails")
    Observable<MakerIdBean> getMakerId(@Query("uid") String uid);

    @GET("Experts/getMgetMatchmakerDetails")
    Observable<MakerInfoBean> getMakerInfo(@Query("uid") String uid);

    /**
     * The only endpoint outside the Experts path group; its reply is parsed into WXOrderBean
     * rather than SimpleResponse.
     */
    @FormUrlEncoded
    @POST("smallProgram/getwxpayorder")
    Observable<WXOrderBean> payByWechat(@FieldMap Map<String, Object> param);
}
