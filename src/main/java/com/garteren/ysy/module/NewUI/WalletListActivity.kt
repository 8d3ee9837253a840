/*
 * Shows a paged list of the current user's wallet records, where the intent's "type" extra picks
 * both the title and the query sent to the server. initView requests page 1, and the
 * pull-to-refresh and load-more listeners request again after resetting or advancing the shared
 * page and loadMore fields. getWalletList has a single callback that reads loadMore to decide
 * whether to append rows to the existing adapter or rebuild the list through initLayou. An empty
 * or failed first page or refresh swaps the list for the empty view.
 */
package com.garteren.ysy.module.NewUI

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar
import cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.bean.WalletListBean
import com.garteren.ysy.utils.DateTimeUitl
import com.garteren.ysy.utils.commutils.SPUtils
import com.garteren.ysy.wbase.BaseActivity
import com.garteren.ysy.wbase.BaseObserver
import com.garteren.ysy.wbase.RequestUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class WalletListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Defaults to 1 when the intent carries no "type" extra; it is sent with every request and
     * picks the title.
     */
    private var type = 1
    internal var adapter: BaseQuickAdapter<WalletListBean, BaseViewHolder>? = null
    /**
     * One-based page index: reset to 1 on refresh and incremented before each load-more request.
     */
    private var page = 1
    /**
     * Set before each request and read by the shared callback, so a response is handled in
     * whichever mode the latest request set.
     */
    internal var loadMore = false

    override fun attachView() {

    }

    override fun detachView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_list
    }

    override fun initView() {
        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        StatusBarUtils.StatusBarLightMode(this)
        findViewById<View>(R.id.rlBack).setOnClickListener(this)
        type = intent.getIntExtra("type", 1)
        if (type == 1) {
            findViewById<TextView>(R.id.tvTitle).text = "桃花币明细"
        } else {
            findViewById<TextView>(R.id.tvTitle).text = "现金明细"
        }
        // Query values go as alternating key/value strings, e.g. uid, <uid>, page, "1", type, "1".
        getWalletList(false, "uid", SPUtils.uid, "page", page.toString(), "type", type.toString())

        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener { refreshlayout ->
            page = 1
            loadMore = false
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
            getWalletList(false, "uid", SPUtils.uid, "page", page.toString(), "type", type.toString())
        }
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener { refreshlayout ->
            page++
            loadMore = true
            getWalletList(false, "uid", SPUtils.uid, "page", page.toString(), "type", type.toString())
        }
    }


    /**
     * Forwards the key/value pairs to RequestUtils; loadDialog is handed to BaseObserver and is
     * false at every call here.
     */
    private fun getWalletList(loadDialog: Boolean, vararg query: String) {
        RequestUtils()?.getWalletList(query, object : BaseObserver<List<WalletListBean>>(this, loadDialog) {
            override fun onSuccess(result: List<WalletListBean>?, successMsg: String?) {
                // Load-more mode: stop the footer spinner, then either disable further loading
                // when nothing came back or append the rows to the current adapter.
                if (loadMore) {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                    if (result?.size == 0 || result == null) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
                    } else {
                        adapter?.addData(result)
                    }
                } else {
                    // Replace mode: the refresh layout is shown again here because an earlier
                    // empty result may have hidden it.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                    if (result?.size == 0 || result == null) {
                        showEmptyView()
                    } else {
                        findViewById<RelativeLayout>(R.id.rlEmptyView).visibility = View.GONE
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).visibility = View.VISIBLE
                        initLayou(result)
                    }
                }
            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {
                // Only the spinner that is actually running is stopped, since the failure could
                // come from either a refresh or a load-more request.
                if (findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).isRefreshing) {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }
                if (findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).isLoading) {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore()
                }
                // A failure of the first page or a refresh replaces the whole list with the
                // empty view; a load-more failure keeps the rows already shown.
                if (!loadMore) {
                    showEmptyView()
                }
            }
        })
    }

    /**
     * Builds a new adapter on each call, replacing any earlier one, so a refresh discards the
     * appended pages; a row with type "-" and number "50" shows "-50" in red.
     */
    internal fun initLayou(result: List<WalletListBean>) {
        adapter = object : BaseQuickAdapter<WalletListBean, BaseViewHolder>(R.layout.item_wallet, result) {
            override fun convert(helper: BaseViewHolder?, item: WalletListBean?) {
                helper?.setText(R.id.tvReason, item?.reason)
                val tvNumber = helper?.getView<TextView>(R.id.tvNumber)
                // Expenses ("-") are shown in red
                if (item?.type == "-") {
                    tvNumber?.setTextColor(resources.getColor(R.color.color_ff1f1f))
                } else {
                    tvNumber?.setTextColor(resources.getColor(R.color.color_222222))
                }
                helper?.setText(R.id.tvNumber, item?.type.toString()+item?.number)
                val stamp = item?.create_time
                // When create_time is null, the time text is left as it is.
                if (stamp != null) {
                    helper?.setText(R.id.tvCreateTime, DateTimeUitl.stampToTimes(stamp))
                }
            }
        }
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
    }

    /**
     * The empty view and the refresh layout are toggled so that exactly one of them is visible.
     */
    internal fun showEmptyView() {
        findViewById<RelativeLayout>(R.id.rlEmptyView).visibility = View.VISIBLE
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlBack -> finish()
        }
    }

}
