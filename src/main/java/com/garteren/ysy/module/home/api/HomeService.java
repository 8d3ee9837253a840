package com.garteren.ysy.module.home.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.bean.SimpleResponseNoData;
import com.garteren.ysy.module.home.bean.login.CodeBean;
import com.garteren.ysy.module.home.bean.login.LoginBean;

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
}
