/*
 * Declares the home screen's presenter and view. Five requests take a Context and vararg string
 * query parts, and the view receives card lists, reward and gift beans, plus argument-free
 * notifications.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context

import com.wellaza.yuesha.wbase.BaseContract
import com.garteren.ysy.module.NewUI.bean.AllGiftBean
import com.garteren.ysy.module.NewUI.bean.HomeCardDataBean
import com.garteren.ysy.module.NewUI.bean.RewardPeBean

class MainHomeFragmentContract {
    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun getHomeCardData(context: Context, vararg query: String)
        fun getRewardPe(context: Context, vararg query: String)
        fun getDisLike(context: Context, vararg query: String)
        fun getLikeTwo(context: Context, vararg query: String)
        fun getAllGifts(context: Context, vararg query: String)
    }

    interface View : BaseContract.BaseView {
        fun getHomeCardDataSuccess(data: List<HomeCardDataBean>)
        fun getRewardPeSuccess(data: RewardPeBean)
        /**
         * Besides the data callback, rewards have a no-argument variant. Like results likewise
         * come as getLikeResult and getLikeResult205, neither of which carries data.
         */
        fun getRewardPeSuccess202()
        fun getLikeResult()
        fun getLikeResult205()
        fun getAllGiftsSuccess(data: AllGiftBean)
    }
}
