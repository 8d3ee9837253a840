/*
 * Static entry points for the find-module endpoints. Each method builds a FoundService proxy from
 * ApiClient for the shared base URL, makes the request and applies the RxSchedulers.ioMain
 * transformer, so callers only subscribe and handle the typed reply.
 */
package com.garteren.ysy.module.find.api;

import com.garteren.ysy.module.find.bean.CityMeetBean;
import com.garteren.ysy.module.find.bean.TuoDanBean;
import java.util.Map;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.net.ApiClient;
import com.rayhahah.rbase.utils.useful.RxSchedulers;

import io.reactivex.Observable;

public class FoundApiFactory {

    private static final String baseUrl = "http://api.service.example/api/";

    /**
     * Nothing here keeps the proxy, so every request method calls this again.
     */
    private static FoundService service() {
        return ApiClient.get(baseUrl).create(FoundService.class);
    }

    public static Observable<SimpleResponse> userPing(String uid, int otherUid) {
        return service().userPing(uid, otherUid).compose(RxSchedulers.<SimpleResponse>ioMain());
    }

    public static Observable<TuoDanBean> getTuodanList(Map<String, Object> params) {
        return service().getTuodanList(params).compose(RxSchedulers.<TuoDanBean>ioMain());
    }

    public static Observable<CityMeetBean> getCityMeetList(Map<String, Object> params) {
        return service().getCityMeetList(params).compose(RxSchedulers.<CityMeetBean>ioMain());
    }
}
