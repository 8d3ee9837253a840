/*
 * Contract for the nearby screen. The view hands the presenter its lists, refresh layouts,
 * container views, city and auth code, and receives the nearby auth check result through
 * checkNearbyAuthSuccess. The presenter loads the nearby list with caller-chosen isShowDialog and
 * loadMore flags and runs the auth check.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.wellaza.yuesha.wbase.BaseContract
import com.garteren.ysy.module.NewUI.bean.NearbyAuthBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class NearbyFragmentContarct {
    interface View : BaseContract.BaseView {
        /**
         * Every getter here except getCity and getAuthCode may return null, so callers must cope
         * with a missing view.
         */
        fun mRecyclerView(): RecyclerView?
        fun vipRecyclerView(): RecyclerView?
        fun mSrl(): SmartRefreshLayout?
        fun mRefreshLayout(): SmartRefreshLayout?
        fun getFActivity(): FragmentActivity?
        fun getCity(): String
        fun getAuthCode(): Int
        fun getRlEmptyView(): RelativeLayout?
        fun getVipRelativeLayout(): RelativeLayout?
        fun getCvGirl(): CardView?
        fun getNsView(): NestedScrollView?
        fun checkNearbyAuthSuccess(data: NearbyAuthBean?)
    }

    interface Presenter<T> : BaseContract.BasePresenter<T> {
        fun nearbyList(context: Context, isShowDialog: Boolean, loadMore: Boolean, vararg query: String)
        fun checkNearbyAuth(context: Context, vararg query: String)
    }
}

// The presenter reads the view's getters as properties.
val NearbyFragmentContarct.View.rlEmptyView get() = getRlEmptyView()
/**
 * Each extension only forwards to its getter, so nullability carries over: nsView is
 * NestedScrollView? while city is a non-null String.
 */
val NearbyFragmentContarct.View.nsView get() = getNsView()
val NearbyFragmentContarct.View.vipRelativeLayout get() = getVipRelativeLayout()
val NearbyFragmentContarct.View.cvGirl get() = getCvGirl()
val NearbyFragmentContarct.View.fActivity get() = getFActivity()
val NearbyFragmentContarct.View.city get() = getCity()
val NearbyFragmentContarct.View.authCode get() = getAuthCode()
