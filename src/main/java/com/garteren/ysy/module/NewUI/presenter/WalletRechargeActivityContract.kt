/*
 * Contract for the recharge screen: the presenter loads the package list, creates or cancels a
 * recharge order, and reports back through the view's list, price and order callbacks.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.wellaza.yuesha.wbase.BaseContract
import com.garteren.ysy.module.NewUI.bean.OpenVipPayBean

class WalletRechargeActivityContract {
    interface View : BaseContract.BaseView{
        fun mRecyclerView(): RecyclerView
        fun setMoney(data: String)
        /**
         * Called only with a non-null order from the recharge request.
         */
        fun rechargePeachBlossom(data: OpenVipPayBean)
    }
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getPeachBlossomList(context: Context, vararg query: String)
        fun rechargePeachBlossom(context: Context, vararg query: String)
        fun cancelPeachBlossomOrder(context: Context, vararg query: String)
    }

}
