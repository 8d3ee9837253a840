package com.garteren.ysy.module.mine.api;

import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.module.mine.bean.CloseEachBean;
import com.garteren.ysy.module.mine.bean.SearchShareBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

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
}
