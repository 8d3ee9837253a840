/*
 * Defines the presenter and view interfaces for buying VIP: the presenter sends three requests
 * built from a Context and vararg string query parts, and the view receives the VIP list and
 * payment data.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context

import com.wellaza.yuesha.wbase.BaseContract
import com.garteren.ysy.module.NewUI.bean.OpenVipPayBean
import com.garteren.ysy.module.NewUI.bean.VIPListBean

class BuyVipActivityContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getVIPList(context: Context, vararg query: String)
        fun getOpenVipPay(context: Context, vararg query: String)
        /**
         * The view has no callback paired with this request.
         */
        fun cancelVipOrder(context: Context, vararg query: String)

    }

    interface View : BaseContract.BaseView {
        fun getVipListSuccess(data: VIPListBean)
        fun openVipPay(data: OpenVipPayBean)
    }
}
