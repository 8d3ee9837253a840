/*
 * Declares the login and home-page endpoints for Retrofit. Each method names a path relative to
 * the base URL and says how its parameters are sent. @FormUrlEncoded methods post form fields,
 * either one by one or from a map whose keys are the field names. @Multipart methods post parts
 * that the caller builds as RequestBody. Replies are parsed into the bean named in the Observable
 * type.
 */
package com.garteren.ysy.module.home.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.bean.SimpleResponseNoData;
import com.garteren.ysy.module.home.bean.AlbumBean;
import com.garteren.ysy.module.home.bean.FootBean;
import com.garteren.ysy.module.home.bean.login.CodeBean;
import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.garteren.ysy.module.circletwo.bean.TravelBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface HomeService {
    /**
     * type: "A" registration, "F" binding a third-party account, "R" password reset.
     */
    @FormUrlEncoded
    @POST("Login/getCode")
    Observable<CodeBean> getCode(@Field("phone") String phone, @Field("type") String type, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("Login/yzUserPhoneCode")
    Observable<SimpleResponse> yzUserPhoneCode(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("Login/codeAuth")
    Observable<LoginBean> codeAuth(@FieldMap Map<String, String> params);

    @Multipart
    @POST("Login/regist")
    Observable<LoginBean> regist(@PartMap Map<String, RequestBody> params);

    @FormUrlEncoded
    @POST("Login/login")
    Observable<LoginBean> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Login/resetPassword")
    Observable<SimpleResponseNoData> resetPassword(@Field("phone") String phone, @Field("password") String password, @Field("code") String code);

    /**
     * 200: uid may watch other_uid's video. 202: uid has no video of its own and is no VIP. 203:
     * the day's limit of videos seen is reached.
     */
    @FormUrlEncoded
    @POST("HomePage/getVideoRight")
    Observable<SimpleResponse> getVideoRight(@Field("uid") String uid, @Field("other_uid") String otherUid, @Field("token_key") String tokenKey);

    /** Asks other_uid to fill in a field of its profile (type: "car", "is_real", "wechat_number"...). */
    @FormUrlEncoded
    @POST("HomePage/inviteToWrite")
    Observable<SimpleResponse> inviteToWrite(@FieldMap Map<String, Object> params);

    /** The places and cities uid has visited, with the distances from longitude/latitude when sent. */
    @FormUrlEncoded
    @POST("HomePage/getFoot")
    Observable<FootBean> getFoot(@FieldMap Map<String, Object> params);

    /** Uploads file0 to uid's album: type "1" a photo, "2" her video. The reply is the album. */
    @Multipart
    @POST("UserInfo/uploadImage")
    Observable<AlbumBean> uploadImage(@PartMap Map<String, RequestBody> params);

    /** Trips like the trip d_id (same places), of the given gender ("" for any), page by page. */
    @FormUrlEncoded
    @POST("HomePage/getSimilarTravel")
    Observable<TravelBean> getSimilarTravel(@FieldMap Map<String, Object> params);
}
