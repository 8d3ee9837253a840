package com.garteren.ysy.module.find.api;

import com.garteren.ysy.module.find.bean.GiftPopBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AppointService {
    /**
     * The gifts one can give and the balance of the user uid.
     */
    @FormUrlEncoded
    @POST("DynamicTopic/getGiftList_two")
    Observable<GiftPopBean> getAllGifts(@Field("uid") String uid);
}
