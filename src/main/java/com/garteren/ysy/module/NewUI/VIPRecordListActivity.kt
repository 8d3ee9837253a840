/*
 * Shows the current user's VIP purchase records as a paged list with pull-to-refresh and
 * load-more. initView sends the first request with a loading dialog, and the refresh and load-more
 * listeners change the shared page counter and loadMore flag before calling getVIPRecordList again
 * without a dialog. The observer reads loadMore to decide between appending the page to the
 * existing adapter and rebuilding the list through initLayou. An empty or failed first load or
 * refresh switches to the empty view instead of the list.
 */
package com.garteren.ysy.module.NewUI

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.ycbjie.ycstatusbarlib.bar.StateAppBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.bean.VIPRecordListBean
import com.garteren.ysy.utils.DateTimeUitl
import com.garteren.ysy.utils.commutils.SPUtils
import com.garteren.ysy.wbase.BaseActivity
import com.garteren.ysy.wbase.BaseObserver
import com.garteren.ysy.wbase.RequestUtils
import kotlinx.android.synthetic.main.activity_viprecord_list.*

class VIPRecordListActivity : BaseActivity(), View.OnClickListener {
    // One-based page number sent as the "page" query value; a refresh resets it to 1 and each
    // load-more adds one before its request.
    private var page = 1
    var adapter: BaseQuickAdapter<VIPRecordListBean, BaseViewHolder>? = null
    // True while the latest request came from load-more; both observer callbacks read it, so it
    // must be set before each request is sent.
    var loadMore = false

    override fun initView() {
        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils.StatusBarLightMode(this)
        rlBack.setOnClickListener(this)
        // The query is a flat run of alternating keys and values, so the first request sends uid
        // and page "1".
        getVIPRecordList(true, "uid", SPUtils.getUid(), "page", page.toString())
        mRefreshLayout.setOnRefreshListener {
            page = 1
            loadMore = false
            // Load-more is switched back on here because an earlier empty page may have turned it
            // off.
            mRefreshLayout.setEnableLoadMore(true)
            getVIPRecordList(false, "uid", SPUtils.getUid(), "page", page.toString())
        }
        mRefreshLayout.setOnLoadMoreListener {
            page++
            loadMore = true
            getVIPRecordList(false, "uid", SPUtils.getUid(), "page", page.toString())
        }
    }

    private fun getVIPRecordList(isShowDialog: Boolean, vararg query: String) {
        val utils = RequestUtils()
        // A new RequestUtils is made for each call, and the observer gets this activity and
        // whether to show the loading dialog.
        utils.getVIPRecordList(query, object : BaseObserver<List<VIPRecordListBean>>(this, isShowDialog) {
            override fun onSuccess(result: List<VIPRecordListBean>?, successMsg: String?) {
                if (loadMore) {
                    mRefreshLayout.finishLoadMore()
                    // An empty or null page marks the end of the list, so further load-more is
                    // switched off until the next refresh switches it back on.
                    if (result == null || result.size == 0) {
                        mRefreshLayout.setEnableLoadMore(false)
                    } else {
                        adapter?.addData(result)
                    }
                } else {
                    mRefreshLayout.finishRefresh()
                    if (result == null || result.size == 0) {
                        showEmptyView()
                    } else {
                        rlEmptyView.visibility = View.GONE
                        mRefreshLayout.visibility = View.VISIBLE
                        // Each non-empty first load or refresh builds a new adapter rather than
                        // replacing the old one's data.
                        initLayou(result)
                    }
                }
            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {
                // Either state may be active because the failed request can come from either
                // gesture, while the first load sets neither.
                if (mRefreshLayout.isRefreshing) {
                    mRefreshLayout.finishRefresh()
                }
                if (mRefreshLayout.isLoading) {
                    mRefreshLayout.finishLoadMore()
                }
                // A failed first load or refresh hides the list; a failed load-more keeps the rows
                // already shown.
                if (!loadMore) {
                    showEmptyView()
                }
            }
        })
    }

    fun showEmptyView() {
        rlEmptyView.visibility = View.VISIBLE
        mRefreshLayout.visibility = View.GONE
    }

    // Binds each record row, turning the money into a yuan amount, type into a count of days and
    // the create time through DateTimeUitl.stampToTimes, then attaches the adapter with a vertical
    // LinearLayoutManager.
    fun initLayou(result: List<VIPRecordListBean>) {
        adapter = object : BaseQuickAdapter<VIPRecordListBean, BaseViewHolder>(R.layout.item_vip_record, result) {
            override fun convert(helper: BaseViewHolder?, item: VIPRecordListBean?) {
                helper?.setText(R.id.tvMoney, "￥" + item?.money)
                helper?.setText(R.id.tvType, item?.type?.toString() + "天")
                val createTime = item?.create_time
                // The time text is only set when create_time is non-null.
                createTime?.let { helper?.setText(R.id.tvCreateTime, DateTimeUitl.stampToTimes(it)) }
                // A pay_type of 1 is labelled WeChat Pay; every other value, null included, is
                // labelled Alipay.
                if (item?.pay_type == 1) {
                    helper?.setText(R.id.tvPayType, "微信支付")
                } else {
                    helper?.setText(R.id.tvPayType, "支付宝支付")
                }
                // Orders not placed from Android are shown as in-app purchases
                if (item?.source != "android") {
                    // This overrides the label set just above, so source wins over pay_type, and a
                    // null source also gets this label.
                    helper?.setText(R.id.tvPayType, "苹果内购")
                }
                // type is the membership length in days
                when (item?.type) {
                    "30" -> helper?.setText(com.rayhahah.rbase.R.id.tvTitle, "VIP会员1个月")
                    "90" -> helper?.setText(com.rayhahah.rbase.R.id.tvTitle, "VIP会员3个月")
                    "180" -> helper?.setText(com.rayhahah.rbase.R.id.tvTitle, "VIP会员6个月")
                    "360" -> helper?.setText(com.rayhahah.rbase.R.id.tvTitle, "VIP会员1年")
                }
            }
        }
        mRecyclerView.adapter = adapter
        val layoutamanager = LinearLayoutManager(this)
        mRecyclerView.layoutManager = layoutamanager
    }

    override fun detachView() {

    }

    override fun attachView() {

    }

    override fun getLayoutId(): Int = R.layout.activity_viprecord_list

    override fun onClick(v: View?) {
        // Only the back button is handled; any other view id does nothing.
        when (v?.id) {
            R.id.rlBack -> {
                finish()
            }
        }
    }
}
