/*
 * Presenter for the recharge screen that loads purchasable packages, preselects one, and builds
 * the grid adapter that shows them and tracks the choice. One list instance is shared by the
 * adapter and its click handler. Each BlossomListBean's check flag holds the selection state:
 * binding reads it to pick a background, and a click rewrites it for every item. Recharge and
 * cancel requests forward the query unchanged, and only a non-null recharge result reaches the
 * view.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.bean.BlossomListBean
import com.garteren.ysy.module.NewUI.bean.OpenVipPayBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import android.widget.RelativeLayout
import android.view.View
import com.garteren.ysy.wbase.BaseObserver
import com.garteren.ysy.wbase.BasePresenter
import com.garteren.ysy.wbase.RequestUtils

class WalletRechargeActivityImpl : BasePresenter<WalletRechargeActivityContract.View>(),
    WalletRechargeActivityContract.Presenter<WalletRechargeActivityContract.View> {
    override fun cancelPeachBlossomOrder(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().cancelPeachBlossomOrder(query,object : BaseObserver<String>(context, true) {
                override fun onSuccess(t: String?, successMsg: String?) {
                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                }
            }))
    }

    override fun rechargePeachBlossom(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().rechargePeachBlossom(query,object : BaseObserver<OpenVipPayBean>(context, true) {
                override fun onSuccess(t: OpenVipPayBean?, successMsg: String?) {
                    t?.let { mView?.rechargePeachBlossom(it) }
                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                }
            }))
    }

    override fun getPeachBlossomList(context: Context, vararg query: String) {
        addSubscrebe(
            RequestUtils().getPeachBlossomList(query,object : BaseObserver<List<BlossomListBean>>(context, true) {
                override fun onSuccess(t: List<BlossomListBean>?, successMsg: String?) {
                    t?.let {
                        // the second package is preselected
                        for ((i,v) in it.withIndex()){
                            // With fewer than two packages no item is checked and setMoney is not
                            // called, so the view keeps its previous amount.
                            if (i==1) {
                                v.check=true
                                mView?.setMoney(v.price)
                            }
                        }
                        // Flags are set before the adapter exists, so the first bind already shows
                        // the preselected background.
                        initLayout(context,it)
                    }

                }

                override fun onFailure(e: Throwable?, errorMsg: String?) {
                }
            }))
    }

    fun initLayout(context: Context, result: List<BlossomListBean>) {
        // The adapter holds the same list that the click handler edits, so the changed check flags
        // are what the next bind reads.
        val adapter = object : BaseQuickAdapter<BlossomListBean, BaseViewHolder>(R.layout.item_blossom, result) {
            override fun convert(helper: BaseViewHolder?, item: BlossomListBean?) {
                val rlItem = helper?.getView<RelativeLayout>(R.id.rlItem)
                val rlRight = helper?.getView<RelativeLayout>(R.id.rlRight)
                helper?.setText(R.id.tvPrice,"¥${item?.price}")
                helper?.setText(R.id.tvSum,item?.sum.toString())
                if (item?.discount == "0.0"){
                    rlRight?.visibility =View.GONE
                } else {
                    rlRight?.visibility =View.VISIBLE
                    helper?.setText(R.id.tvDiscount, "优惠${item?.discount?.toDouble()?.toInt()}%")
                }
                // Using == false rather than negation means both a true flag and a null item get
                // the selected drawable.
                if (item?.check == false) {
                    rlItem?.setBackgroundResource(R.drawable.item_style_n)
                } else {
                    rlItem?.setBackgroundResource(R.drawable.item_style_p)
                }
                rlItem?.setOnClickListener { v: View? ->
                    val position = helper!!.layoutPosition
                    // Every item is rewritten, so exactly one stays checked; tapping position 2 of
                    // four leaves false, false, true, false.
                    for ((i,b) in result.withIndex()){
                        b.check = i == position
                    }
                    mView?.setMoney(result[position].price)
                    // A full rebind is needed so the previously selected row also loses its
                    // highlight.
                    notifyDataSetChanged()
                }
            }
        }

        mView?.mRecyclerView()?.adapter = adapter
        // Three packages per grid row.
        val layoutManager = GridLayoutManager(context, 3)
        mView?.mRecyclerView()?.layoutManager = layoutManager
    }

}
