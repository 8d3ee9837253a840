/*
 * Presenter for the home screen that sends each request through RequestUtils with the vararg query
 * passed on unchanged. Each request's response is handled by an anonymous BaseObserver, and the
 * resulting subscription is registered with addSubscrebe from BasePresenter. Results reach the
 * screen only through mView, and every call uses a safe call, so nothing is delivered while the
 * view is absent. Card, gift and reward requests hand their parsed bean to the view. The like and
 * dislike requests carry no payload to the view and signal their outcome by which success callback
 * fires.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context
import com.blankj.utilcode.utils.LogUtils
import com.garteren.ysy.module.NewUI.bean.AllGiftBean
import com.garteren.ysy.module.NewUI.bean.HomeCardDataBean
import com.garteren.ysy.module.NewUI.bean.RewardPeBean
import com.garteren.ysy.utils.commutils.ToastUtils
import com.garteren.ysy.wbase.BaseObserver
import com.garteren.ysy.wbase.BasePresenter
import com.garteren.ysy.wbase.RequestUtils

class MainHomeFragmentImpl : BasePresenter<MainHomeFragmentContract.View>(),
    MainHomeFragmentContract.Presenter<MainHomeFragmentContract.View> {
    override fun getHomeCardData(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().getHomeCardData(
                query,
                object : BaseObserver<List<HomeCardDataBean>>(context, false) {
                    override fun onSuccess(t: List<HomeCardDataBean>?, successMsg: String?) {
                        // A null list skips the view callback entirely, so the view keeps whatever
                        // it showed before rather than receiving an empty list.
                        t?.let { mView?.getHomeCardDataSuccess(it) }
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {
                        LogUtils.e("onFailure")
                    }

                })
        )
    }

    override fun getDisLike(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().disLike(
                query,
                object : BaseObserver<String>(context, false) {
                    override fun onSuccess(t: String?, successMsg: String?) {

                    }

                    // Only this callback reaches the view for a dislike, and it is the same
                    // getLikeResult205 that getLikeTwo uses, so the view cannot tell which request
                    // produced it.
                    override fun onSuccess205(t: String?, successMsg: String?) {
                        mView?.getLikeResult205()
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {

                    }

                })
        )
    }

    override fun getLikeTwo(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().likeTwo(
                query,
                object : BaseObserver<String>(context, false) {
                    override fun onSuccess(t: String?, successMsg: String?) {
                        mView?.getLikeResult()
                    }

                    // Both the plain success and onSuccess201 call getLikeResult, so the view
                    // handles the two outcomes identically.
                    override fun onSuccess201(t: String?, successMsg: String?) {
                        mView?.getLikeResult()
                    }

                    override fun onSuccess205(t: String?, successMsg: String?) {
                        mView?.getLikeResult205()
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {

                    }

                })
        )
    }

    override fun getAllGifts(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().getAllGifts(
                query,
                object : BaseObserver<AllGiftBean>(context, false) {
                    override fun onSuccess(t: AllGiftBean?, successMsg: String?) {
                        t?.let { mView?.getAllGiftsSuccess(it) }
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {

                    }

                })
        )
    }

    override fun getRewardPe(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().getRewardPe(
                query,
                object : BaseObserver<RewardPeBean>(context, false) {
                    override fun onSuccess(t: RewardPeBean?, successMsg: String?) {
                        t?.let { mView?.getRewardPeSuccess(it) }
                    }

                    // This path gives the view no bean; the server message, when present, is shown
                    // as a toast before getRewardPeSuccess202 is called.
                    override fun onSuccess202(t: RewardPeBean?, successMsg: String?) {
                        successMsg?.let { ToastUtils.showSafe(it) }
                        mView?.getRewardPeSuccess202()
                    }

                    override fun onFailure(e: Throwable?, errorMsg: String?) {

                    }

                })
        )
    }

}
