/*
 * Retrofit declaration of one form-encoded POST. Its three parameters become the uid, other_uid
 * and token_key form fields, and the reply is a SimpleResponse.
 */
package com.garteren.ysy.module.findtwo.api;

import com.garteren.ysy.bean.SimpleResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Appoint2Service {
    /** uid likes other_uid's profile: the intimacy between the two rises by one. */
    @FormUrlEncoded
    @POST("Appoint/likeHome")
    Observable<SimpleResponse> likeHome(@Field("uid") String uid, @Field("other_uid") String otherUid, @Field("token_key") String tokenKey);
}
