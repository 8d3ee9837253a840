/*
 * Declares a three-step verification contract: an attempt-count check, a token fetch from
 * RequestBody parts, and a result query, each with a success callback on the view.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context

import com.wellaza.yuesha.wbase.BaseContract

import okhttp3.RequestBody

class HeadCertificationActivityContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getVerifyNum(context:Context,vararg query: String)
        fun getVerifyToken(context:Context , body: Map<String, RequestBody>)
        fun getVerifyResult(context:Context,vararg query: String)
    }

    interface View : BaseContract.BaseView {
        fun getVerifyNumSuccess()
        fun getRPESuccess(bidId:String)
        fun getVerifyResultSuccess()
    }
}
