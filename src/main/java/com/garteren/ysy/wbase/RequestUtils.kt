/*
 * Wraps each remote call of Api in the same three steps: get the shared Api instance, pass the
 * call's observable through the transformer from RxHelper.applySchedulers, and subscribe the
 * caller's BaseObserver, handing back the Subscription. Query calls take a string array that is
 * spread into the Api method's varargs. The two upload calls take a map of part names to okhttp
 * RequestBody values and pass it on unchanged. The class holds no state, so its methods can be
 * called in any order, and results and errors reach the caller only through the observer.
 */
package com.garteren.ysy.wbase

import com.wellaza.yuesha.wbase.RxHelper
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
import com.garteren.ysy.wbase.api.Api

import okhttp3.RequestBody

import rx.Subscription

/**
 * Has no fields, and every method builds a fresh chain, so one instance can start any number of
 * requests, each tracked by its own returned Subscription.
 */
class RequestUtils {

    /**
     * 我的钱包
     */
    fun getMyWallet(query: Array<out String>, observer: BaseObserver<MyWalletBean>): Subscription? {
        // If Api.getInstance() gives null, the ?. calls end the chain at once: no request is made,
        // the observer gets no callback, and null is returned, so callers must allow a null
        // Subscription. The spread passes the array items as separate arguments, for example
        // arrayOf("a", "b") becomes getMyWallet("a", "b"), and an empty array passes none.
        return Api.getInstance()?.getMyWallet(*query)
                ?.compose(RxHelper.applySchedulers<MyWalletBean>())
                ?.subscribe(observer)
    }

    /**
     * 桃花列表
     */
    fun getPeachBlossomList(query: Array<out String>, observer: BaseObserver<List<BlossomListBean>>): Subscription? {
        // The transformer is applied with compose before subscribe, because subscribing first
        // would attach the observer to the untransformed stream. Its type argument must match the
        // observer's, here the whole List of BlossomListBean rather than the element type.
        return Api.getInstance()?.getPeachBlossomList(*query)
                ?.compose(RxHelper.applySchedulers<List<BlossomListBean>>())
                ?.subscribe(observer)
    }

    /**
     * 首页信息
     */
    fun getHomepageInfo(query: Array<out String>, observer: BaseObserver<List<BlossomListBean>>): Subscription? {
        // Delivers the same type as getPeachBlossomList, so a change to BlossomListBean affects
        // both responses.
        return Api.getInstance()?.getHomepageInfo(*query)
                ?.compose(RxHelper.applySchedulers<List<BlossomListBean>>())
                ?.subscribe(observer)
    }

    /**
     * 获取验证次数
     */
    fun getVerifyNum(query: Array<out String>, observer: BaseObserver<VerifyNumBean>): Subscription? {
        // Calling unsubscribe on the returned Subscription stops further callbacks to the
        // observer, for example when the caller no longer needs the result.
        return Api.getInstance()?.getVerifyNum(*query)
                ?.compose(RxHelper.applySchedulers<VerifyNumBean>())
                ?.subscribe(observer)
    }

    /**
     * 请求验证token
     */
    fun getVerifyToken(body: Map<String, RequestBody>, observer: BaseObserver<VerifyTokenBean>): Subscription? {
        // Unlike the query calls, the map is handed to Api unchanged: each key names a part and
        // each RequestBody carries its content, so the caller must build the bodies and their
        // media types before calling.
        return Api.getInstance()?.getVerifyToken(body)
                ?.compose(RxHelper.applySchedulers<VerifyTokenBean>())
                ?.subscribe(observer)
    }

    /**
     *  验证结果
     */
    fun getVerifyResult(query: Array<out String>, observer: BaseObserver<VerifyResultBean>): Subscription? {
        return Api.getInstance()?.getVerifyResult(*query)
                ?.compose(RxHelper.applySchedulers<VerifyResultBean>())
                ?.subscribe(observer)
    }

    /**
     * vip列表
     */
    fun getVIPList(query: Array<out String>, observer: BaseObserver<VIPListBean>): Subscription? {
        // Errors from the Api observable reach the observer's error callback rather than being
        // thrown here, since this method only builds and subscribes the chain.
        return Api.getInstance()?.getVIPList(*query)
                ?.compose(RxHelper.applySchedulers<VIPListBean>())
                ?.subscribe(observer)
    }

    /**
     * 开通会员
     */
    fun getOpenVipPay(query: Array<out String>, observer: BaseObserver<OpenVipPayBean>): Subscription? {
        // Yields OpenVipPayBean, the same type rechargePeachBlossom uses, so both payment starts
        // deliver their order data in one shape.
        return Api.getInstance()?.getOpenVipPay(*query)
                ?.compose(RxHelper.applySchedulers<OpenVipPayBean>())
                ?.subscribe(observer)
    }

    /**
     * 取消VIP订单
     */
    fun cancelVipOrder(query: Array<out String>, observer: BaseObserver<String>): Subscription? {
        // The result is typed as String, so the observer receives a plain string rather than a
        // bean.
        return Api.getInstance()?.cancelVipOrder(*query)
                ?.compose(RxHelper.applySchedulers<String>())
                ?.subscribe(observer)
    }

    /**
     * 获取资料
     */
    fun getInformation(query: Array<out String>, observer: BaseObserver<InformationBean>): Subscription? {
        // Reads profile data with a query array, whereas setInformation writes it with a
        // RequestBody map.
        return Api.getInstance()?.getInformation(*query)
                ?.compose(RxHelper.applySchedulers<InformationBean>())
                ?.subscribe(observer)
    }

    /**
     * 编辑资料上传信息
     */
    fun setInformation(body: Map<String, RequestBody>, observer: BaseObserver<String>): Subscription? {
        // Passes the map unchanged, as getVerifyToken does, and the observer gets a String result.
        return Api.getInstance()?.setInformation(body)
                ?.compose(RxHelper.applySchedulers<String>())
                ?.subscribe(observer)
    }

    /**
     * 获取个人资料列表
     */
    fun getPersonalDataList(query: Array<out String>, observer: BaseObserver<List<PersonalDataListBean>>): Subscription? {
        return Api.getInstance()?.getPersonalDataList(*query)
                ?.compose(RxHelper.applySchedulers<List<PersonalDataListBean>>())
                ?.subscribe(observer)
    }

    /**
     * 获取行业
     */
    fun getIndustryList(query: Array<out String>, observer: BaseObserver<List<IndustryListBean>>): Subscription? {
        // Same shape as getPersonalDataList, but with IndustryListBean elements.
        return Api.getInstance()?.getIndustryList(*query)
                ?.compose(RxHelper.applySchedulers<List<IndustryListBean>>())
                ?.subscribe(observer)
    }

    /**
     * 充值桃花
     */
    fun rechargePeachBlossom(query: Array<out String>, observer: BaseObserver<OpenVipPayBean>): Subscription? {
        // Paired with cancelPeachBlossomOrder, as getOpenVipPay is paired with cancelVipOrder.
        // Each cancel takes its own query array and returns a String result.
        return Api.getInstance()?.rechargePeachBlossom(*query)
                ?.compose(RxHelper.applySchedulers<OpenVipPayBean>())
                ?.subscribe(observer)
    }

    /**
     * 取消充值桃花订单
     */
    fun cancelPeachBlossomOrder(query: Array<out String>, observer: BaseObserver<String>): Subscription? {
        return Api.getInstance()?.cancelPeachBlossomOrder(*query)
                ?.compose(RxHelper.applySchedulers<String>())
                ?.subscribe(observer)
    }

    /**
     * 开通VIP记录
     */
    fun getVIPRecordList(query: Array<out String>, observer: BaseObserver<List<VIPRecordListBean>>): Subscription? {
        return Api.getInstance()?.getVIPRecordList(*query)
                ?.compose(RxHelper.applySchedulers<List<VIPRecordListBean>>())
                ?.subscribe(observer)
    }

    /**
     * VIP设置
     */
    fun getVIPPrivilegeSettings(query: Array<out String>, observer: BaseObserver<String>): Subscription? {
        // Typed String, while getVIPPrivilegeSettingsList returns a bean, so the two calls cannot
        // share one observer type.
        return Api.getInstance()?.getVIPPrivilegeSettings(*query)
                ?.compose(RxHelper.applySchedulers<String>())
                ?.subscribe(observer)
    }

    /**
     * VIP特权列表
     */
    fun getVIPPrivilegeSettingsList(query: Array<out String>, observer: BaseObserver<VIPPrivilegeSettingsListBean>): Subscription? {
        return Api.getInstance()?.getVIPPrivilegeSettingsList(*query)
                ?.compose(RxHelper.applySchedulers<VIPPrivilegeSettingsListBean>())
                ?.subscribe(observer)
    }

    /**
     *  储值列表
     */
    fun getWalletList(query: Array<out String>, observer: BaseObserver<List<WalletListBean>>): Subscription? {
        // Delivers a list of WalletListBean, which is separate from the MyWalletBean returned by
        // getMyWallet.
        return Api.getInstance()?.getWalletList(*query)
                ?.compose(RxHelper.applySchedulers<List<WalletListBean>>())
                ?.subscribe(observer)
    }

    /**
     *  检测同城权利
     */
    fun checkNearbyAuth(query: Array<out String>, observer: BaseObserver<NearbyAuthBean>): Subscription? {
        // Nothing here orders this check before nearbyList. Any check-then-list sequence must be
        // arranged by the caller, for example by starting nearbyList from this observer's result.
        return Api.getInstance()?.checkNearbyAuth(*query)
                ?.compose(RxHelper.applySchedulers<NearbyAuthBean>())
                ?.subscribe(observer)
    }

    /**
     *  同城列表
     */
    fun nearbyList(query: Array<out String>, observer: BaseObserver<NearbyListBean>): Subscription? {
        return Api.getInstance()?.nearbyList(*query)
                ?.compose(RxHelper.applySchedulers<NearbyListBean>())
                ?.subscribe(observer)
    }

    /**
     *  卡片数据
     */
    fun getHomeCardData(query: Array<out String>, observer: BaseObserver<List<HomeCardDataBean>>): Subscription? {
        // Cards come as a list of HomeCardDataBean. disLike and likeTwo are separate calls with
        // String results, each taking its own query array.
        return Api.getInstance()?.getHomeCardData(*query)
                ?.compose(RxHelper.applySchedulers<List<HomeCardDataBean>>())
                ?.subscribe(observer)
    }

    /**
     *  卡片不喜欢
     */
    fun disLike(query: Array<out String>, observer: BaseObserver<String>): Subscription? {
        return Api.getInstance()?.disLike(*query)
                ?.compose(RxHelper.applySchedulers<String>())
                ?.subscribe(observer)
    }

    /**
     *  卡片喜欢
     */
    fun likeTwo(query: Array<out String>, observer: BaseObserver<String>): Subscription? {
        return Api.getInstance()?.likeTwo(*query)
                ?.compose(RxHelper.applySchedulers<String>())
                ?.subscribe(observer)
    }

    /**
     *  全部礼物
     */
    fun getAllGifts(query: Array<out String>, observer: BaseObserver<AllGiftBean>): Subscription? {
        return Api.getInstance()?.getAllGifts(*query)
                ?.compose(RxHelper.applySchedulers<AllGiftBean>())
                ?.subscribe(observer)
    }

    /**
     *  打赏
     */
    fun getRewardPe(query: Array<out String>, observer: BaseObserver<RewardPeBean>): Subscription? {
        // Ends like every other method: a null Api instance yields null, and otherwise the
        // Subscription from subscribe is returned.
        return Api.getInstance()?.getRewardPe(*query)
                ?.compose(RxHelper.applySchedulers<RewardPeBean>())
                ?.subscribe(observer)
    }

}
