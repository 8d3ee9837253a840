/*
 * Implements the VIP presenter. Each call builds a RequestUtils request, wraps the reply in a
 * BaseObserver and registers the result through addSubscrebe. Only non-null successful results
 * reach mView, and nothing is forwarded while mView is null.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context

import com.garteren.ysy.module.NewUI.bean.OpenVipPayBean
import com.garteren.ysy.module.NewUI.bean.VIPListBean
import com.garteren.ysy.wbase.BaseObserver
import com.garteren.ysy.wbase.BasePresenter
import com.garteren.ysy.wbase.RequestUtils

class BuyVipActivityImpl : BasePresenter<BuyVipActivityContract.View>(), BuyVipActivityContract.Presenter<BuyVipActivityContract.View> {
    override fun getVIPList(context: Context, vararg query: String) {
        // A new RequestUtils is created on every call, and the vararg query array is passed on
        // unchanged.
        addSubscrebe(RequestUtils().getVIPList(query, object : BaseObserver<VIPListBean>(context,true) {
            override fun onSuccess(result: VIPListBean?, successMsg: String?) {
                result?.let { mView?.getVipListSuccess(it) }
            }

            // Failures stop here with no view callback, so the view only ever hears about
            // successes.
            override fun onFailure(e: Throwable?, errorMsg: String?) {
            }
        }))
    }

    override fun getOpenVipPay(context: Context, vararg query: String) {
        addSubscrebe(RequestUtils().getOpenVipPay(query, object : BaseObserver<OpenVipPayBean>(context,true) {
            override fun onSuccess(result: OpenVipPayBean?, successMsg: String?) {
                result?.let { mView?.openVipPay(it) }
            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {
            }

        }))
    }

    override fun cancelVipOrder(context: Context, vararg query: String) {
        // Both outcomes are ignored, so the caller gets no signal whether the order was cancelled.
        addSubscrebe(RequestUtils().cancelVipOrder( query, object : BaseObserver<String>(context,true) {
            override fun onSuccess(result: String?, successMsg: String?) {
            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {
            }

        }))
    }
}
