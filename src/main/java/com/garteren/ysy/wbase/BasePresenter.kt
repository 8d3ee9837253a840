/*
 * Holds the attached view and gathers Rx subscriptions into one CompositeSubscription, created on
 * the first add. detachView clears the view reference and unsubscribes all gathered subscriptions
 * together.
 */
package com.garteren.ysy.wbase

import com.wellaza.yuesha.wbase.BaseContract

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter<T : BaseContract.BaseView> : BaseContract.BasePresenter<T> {

    var mView: T? = null

    private var mCompositeSubscription: CompositeSubscription? = null


    /*
     * 取消订阅
     */
    private fun unSubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription != null) {
            // The field is not reset afterwards, and an unsubscribed CompositeSubscription
            // unsubscribes anything added later at once, so requests added after detachView are
            // cancelled immediately.
            mCompositeSubscription!!.unsubscribe()
        }
    }

    /**
     * 在Subscrition订阅事件前加上这个方法，便可以在View被销毁时停止网络请求
     */
    protected fun addSubscrebe(subscription: Subscription?) {
        //保存subscrition
        if (mCompositeSubscription == null) {
            mCompositeSubscription = CompositeSubscription()
        }
        mCompositeSubscription?.add(subscription)
    }

    override fun attachView(v: T) {
        mView = v
    }

    override fun detachView() {
        mView = null
        unSubscribe()
    }
}
