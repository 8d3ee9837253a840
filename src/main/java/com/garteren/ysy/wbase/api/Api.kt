/*
 * Wraps a Retrofit-generated ApiService, using Gson for bodies and RxJava 1 Observables for
 * results, behind one method per endpoint that returns the service call's Observable of
 * BaseResponse. getInstance lazily builds a single Api from Okhttp.provideOkHttpClient(). The
 * constructor stores the created service in a companion field, so every caller uses the service
 * from the latest construction. Most methods take alternating key/value strings, which getMap
 * turns into a map before the call. getVerifyToken and setInformation forward a prebuilt map of
 * RequestBody parts instead.
 */
package com.garteren.ysy.wbase.api

import com.wellaza.yuesha.wbase.api.ApiService
import com.google.gson.Gson
import com.garteren.ysy.module.NewUI.bean.AllGiftBean
import com.garteren.ysy.module.NewUI.bean.BlossomListBean
import com.garteren.ysy.module.NewUI.bean.HomeCardDataBean
import com.garteren.ysy.module.NewUI.bean.IndustryListBean
import com.garteren.ysy.module.NewUI.bean.InformationBean
import com.garteren.ysy.module.NewUI.bean.MyWalletBean
import com.garteren.ysy.module.NewUI.bean.NearbyAuthBean
import com.garteren.ysy.module.NewUI.bean.NearbyListBean
import com.garteren.ysy.module.NewUI.bean.OpenVipPayBean
import com.garteren.ysy.module.NewUI.bean.PersonalDataListBean
import com.garteren.ysy.module.NewUI.bean.RewardPeBean
import com.garteren.ysy.module.NewUI.bean.VIPListBean
import com.garteren.ysy.module.NewUI.bean.VIPPrivilegeSettingsListBean
import com.garteren.ysy.module.NewUI.bean.VIPRecordListBean
import com.garteren.ysy.module.NewUI.bean.VerifyNumBean
import com.garteren.ysy.module.NewUI.bean.VerifyResultBean
import com.garteren.ysy.module.NewUI.bean.VerifyTokenBean
import com.garteren.ysy.module.NewUI.bean.WalletListBean
import com.garteren.ysy.wbase.BaseResponse
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observable

class Api(okHttpClient: OkHttpClient) {

    /**
     * Every endpoint path in ApiService resolves against the base URL given here. Retrofit
     * requires that base URL to end in a slash.
     */
    init {
        val retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl("https://api.service.example/api/")
                .build()
        // service lives in the companion object, not the instance, so constructing any other Api
        // replaces the service that all existing instances use.
        service = retrofit.create(ApiService::class.java!!)
    }

    /**
     * For example, getMyWallet("uid", "5") passes the map {uid=5} to the service. The same pattern
     * holds for every vararg method below.
     */
    fun getMyWallet(vararg s: String): Observable<BaseResponse<MyWalletBean>>? {
        return service?.getMyWallet(Companion.getMap(*s))
    }

    fun getPeachBlossomList(vararg s: String): Observable<BaseResponse<List<BlossomListBean>>>? {
        return service?.getPeachBlossomList(Companion.getMap(*s))
    }

    fun getHomepageInfo(vararg s: String): Observable<BaseResponse<List<BlossomListBean>>>? {
        return service?.getHomepageInfo(Companion.getMap(*s))
    }

    fun getVerifyNum(vararg s: String): Observable<BaseResponse<VerifyNumBean>>? {
        return service?.getVerifyNum(Companion.getMap(*s))
    }

    /**
     * The parts map is forwarded as given, with no getMap conversion, so the caller builds each
     * RequestBody.
     */
    fun getVerifyToken(file: Map<String, RequestBody>): Observable<BaseResponse<VerifyTokenBean>>? {
        return service?.getVerifyToken(file)
    }

    fun getVerifyResult(vararg s: String): Observable<BaseResponse<VerifyResultBean>>? {
        return service?.getVerifyResult(Companion.getMap(*s))
    }

    fun getVIPList(vararg s: String): Observable<BaseResponse<VIPListBean>>? {
        return service?.getVIPList(Companion.getMap(*s))
    }

    fun getOpenVipPay(vararg s: String): Observable<BaseResponse<OpenVipPayBean>>? {
        return service?.getOpenVipPay(Companion.getMap(*s))
    }

    fun cancelVipOrder(vararg s: String): Observable<BaseResponse<String>>? {
        return service?.cancelVipOrder(Companion.getMap(*s))
    }

    fun getInformation(vararg s: String): Observable<BaseResponse<InformationBean>>? {
        return service?.getInformation(Companion.getMap(*s))
    }

    /**
     * Like getVerifyToken, this takes caller-built RequestBody parts rather than key/value
     * strings.
     */
    fun setInformation(file: Map<String, RequestBody>): Observable<BaseResponse<String>>? {
        return service?.setInformation(file)
    }

    fun getPersonalDataList(vararg s: String): Observable<BaseResponse<List<PersonalDataListBean>>>? {
        return service?.getPersonalDataList(Companion.getMap(*s))
    }

    fun getIndustryList(vararg s: String): Observable<BaseResponse<List<IndustryListBean>>>? {
        return service?.getIndustryList(Companion.getMap(*s))
    }

    /**
     * This reuses OpenVipPayBean as its result type, the same as getOpenVipPay.
     */
    fun rechargePeachBlossom(vararg s: String): Observable<BaseResponse<OpenVipPayBean>>? {
        return service?.rechargePeachBlossom(Companion.getMap(*s))
    }

    fun cancelPeachBlossomOrder(vararg s: String): Observable<BaseResponse<String>>? {
        return service?.cancelPeachBlossomOrder(Companion.getMap(*s))
    }

    fun getVIPRecordList(vararg s: String): Observable<BaseResponse<List<VIPRecordListBean>>>? {
        return service?.getVIPRecordList(Companion.getMap(*s))
    }

    fun getVIPPrivilegeSettings(vararg s: String): Observable<BaseResponse<String>>? {
        return service?.getVIPPrivilegeSettings(Companion.getMap(*s))
    }

    fun getVIPPrivilegeSettingsList(vararg s: String): Observable<BaseResponse<VIPPrivilegeSettingsListBean>>? {
        return service?.getVIPPrivilegeSettingsList(Companion.getMap(*s))
    }

    fun getWalletList(vararg s: String): Observable<BaseResponse<List<WalletListBean>>>? {
        return service?.getWalletList(Companion.getMap(*s))
    }

    fun checkNearbyAuth(vararg s: String): Observable<BaseResponse<NearbyAuthBean>>? {
        return service?.checkNearbyAuth(Companion.getMap(*s))
    }

    fun nearbyList(vararg s: String): Observable<BaseResponse<NearbyListBean>>? {
        return service?.nearbyList(Companion.getMap(*s))
    }

    fun getHomeCardData(vararg s: String): Observable<BaseResponse<List<HomeCardDataBean>>>? {
        return service?.getHomeCardData(Companion.getMap(*s))
    }
    /**
     * With an odd number of arguments, getMap returns an empty map, so the request is sent with no
     * parameters rather than failing.
     */
    fun disLike(vararg s: String): Observable<BaseResponse<String>>? {
        return service?.disLike(Companion.getMap(*s))
    }
    fun likeTwo(vararg s: String): Observable<BaseResponse<String>>? {
        return service?.likeTwo(Companion.getMap(*s))
    }
    fun getAllGifts(vararg s: String): Observable<BaseResponse<AllGiftBean>>? {
        return service?.getAllGifts(Companion.getMap(*s))
    }
    /**
     * The return is null only when service is null, and the constructor sets service before any
     * instance method can run.
     */
    fun getRewardPe(vararg s: String): Observable<BaseResponse<RewardPeBean>>? {
        return service?.getRewardPe(Companion.getMap(*s))
    }
    companion object {
        private var instance: Api? = null
        private var service: ApiService? = null
        /**
         * The null check runs under a class-level lock, so concurrent first calls create only one
         * Api and one OkHttpClient. Every call after that returns the same instance.
         */
        fun getInstance(): Api? {
            synchronized(Api::class.java) {
                if (instance == null) {
                    instance = Api(Okhttp.provideOkHttpClient())
                }
            }
            return instance
        }
        // Pairs consecutive arguments as key/value; an odd count yields an empty map.
        fun getMap(vararg s: String): Map<String, String> {
            // Because this is a HashMap, a repeated key keeps only its last value and the original
            // argument order is lost.
            val map: MutableMap<String, String> = HashMap()
            if (s.size % 2 == 0) {
                var i = 0
                while (i < s.size) {
                    // The pre-increment reads the value at the next index. Tracing
                    // ("a","1","b","2"): at i=0 it stores a→1 and leaves i=1, the ++i below moves
                    // to 2, then it stores b→2, and i reaches 4, which ends the loop.
                    map.put(s[i], s[++i])
                    ++i
                }
            }
            // Zero arguments pass the even-count check and yield an empty map.
            return map
        }
    }
}
