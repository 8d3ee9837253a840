/*
 * Contract pairing a wallet screen, which exposes its two amount TextViews directly, with a
 * presenter that loads wallet data.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context
import android.widget.TextView
import com.wellaza.yuesha.wbase.BaseContract

class MyWalletActivityContract {
    interface View : BaseContract.BaseView{
        fun tvForwardAmount():TextView
        fun tvAmount():TextView
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getMyWallet(context: Context, vararg query: String)
    }
}
