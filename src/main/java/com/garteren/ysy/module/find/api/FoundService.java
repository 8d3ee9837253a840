/*
 * Retrofit declaration of the find-module endpoints. All are form-encoded POSTs relative to the
 * base URL that FoundApiFactory hands to ApiClient.
 */
package com.garteren.ysy.module.find.api;

import com.garteren.ysy.module.find.bean.CityMeetBean;
import com.garteren.ysy.module.find.bean.TuoDanBean;
import java.util.Map;
import retrofit2.http.FieldMap;
import com.garteren.ysy.bean.SimpleResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FoundService {
    /** uid shields other_uid: their posts and profile are kept from uid. */
    @FormUrlEncoded
    @POST("Found/userPing")
    Observable<SimpleResponse> userPing(@Field("uid") String uid, @Field("other_uid") int otherUid);

    /** The blind-date services on offer. */
    @FormUrlEncoded
    @POST("Found/getTuodanList")
    Observable<TuoDanBean> getTuodanList(@FieldMap Map<String, Object> params);

    /** The dates published in the user's city. */
    @FormUrlEncoded
    @POST("Found/getCityMeetList")
    Observable<CityMeetBean> getCityMeetList(@FieldMap Map<String, Object> params);
}
