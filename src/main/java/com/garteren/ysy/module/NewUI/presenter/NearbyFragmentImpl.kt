/*
 * Presenter for a nearby-users screen: it requests an auth status and a list of users, then fills
 * two two-column grids on the view. nearbyList takes one of two paths. A refresh builds a new
 * adapter for each grid. A load-more appends to the adapter kept in vipAdapter, so a successful
 * refresh must come first or appended pages have nowhere to go. Everything on screen is reached
 * through the nullable mView, and each card's text, image and click target depend on the view's
 * authCode and on SPUtils.userSex.
 */
package com.garteren.ysy.module.NewUI.presenter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.BuyVipActivity
import com.garteren.ysy.module.NewUI.bean.NearbyAuthBean
import com.garteren.ysy.module.NewUI.bean.NearbyListBean
import com.garteren.ysy.module.home.business.main.CardDetailTwoActivity
import com.garteren.ysy.module.mine.business.updatevideo.UpdateActivity
import com.garteren.ysy.utils.commutils.CommUtils
import com.garteren.ysy.utils.commutils.DialogUtils
import com.garteren.ysy.utils.commutils.SPUtils
import com.garteren.ysy.wbase.BaseObserver
import com.garteren.ysy.wbase.BasePresenter
import com.garteren.ysy.wbase.RequestUtils
import com.rayhahah.rbase.utils.useful.GlideUtil

import java.util.Calendar

/**
 *desc ：汇享会presenter实现层
 */
class NearbyFragmentImpl : BasePresenter<NearbyFragmentContarct.View>(), NearbyFragmentContarct.Presenter<NearbyFragmentContarct.View> {

    /**
     * The query strings go straight to the request. The observer gets false where nearbyList
     * passes its isShowDialog flag.
     */
    override fun checkNearbyAuth(context: Context, vararg query: String) {
        addSubscrebe(RequestUtils().checkNearbyAuth(query, object : BaseObserver<NearbyAuthBean>(context, false) {

            // Failures are swallowed here, so the view is not told and keeps whatever state it
            // already had.
            override fun onFailure(e: Throwable?, errorMsg: String?) {

            }

            override fun onSuccess(result: NearbyAuthBean?, successMsg: String?) {
                // The result may be null and is handed to the view unchanged.
                mView?.checkNearbyAuthSuccess(result)
            }
        }))
    }

    /**
     * Holds the adapter from the latest initVipLayout call so that load-more pages can be appended
     * to it. It stays null until the first successful refresh. A load-more before then appends
     * nothing through the safe call, but it still stops the load-more indicator.
     */
    var vipAdapter: BaseQuickAdapter<NearbyListBean.User, BaseViewHolder>? = null

    /**
     * loadMore picks between appending to the existing user grid and rebuilding both grids from
     * scratch.
     */
    override fun nearbyList(context: Context, isShowDialog: Boolean, loadMore: Boolean, vararg query: String) {
        // On failure, the refresh or load-more indicator is finished.
        addSubscrebe(RequestUtils().nearbyList(query, object : BaseObserver<NearbyListBean>(context, isShowDialog) {

            override fun onFailure(e: Throwable?, errorMsg: String?) {
                // Refresh and load-more use different layout accessors, mRefreshLayout for
                // load-more and mSrl for refresh, so each branch stops only its own indicator.
                if (loadMore) {
                    mView?.mRefreshLayout()?.finishLoadMore()
                } else {
                    mView?.mSrl()?.finishRefresh()
                }
            }

            override fun onSuccess(result: NearbyListBean?, successMsg: String?) {
                if (loadMore) {
                    // isNullOrEmpty is true when result or list_user is null, so the !! calls
                    // below only run on a non-empty list. An empty page appends nothing but still
                    // finishes the load-more.
                    if (!result?.list_user.isNullOrEmpty()) {
                        // The page is appended to the adapter's data, then the whole list is
                        // redrawn.
                        vipAdapter?.addData(result!!.list_user!!)
                        vipAdapter?.notifyDataSetChanged()
                    }
                    mView?.mRefreshLayout()?.finishLoadMore()
                } else {
                    // The empty view is hidden and the content shown on every successful refresh,
                    // even when both lists come back null or empty.
                    mView?.rlEmptyView?.visibility = View.GONE
                    mView?.nsView?.visibility = View.VISIBLE
                    mView?.mSrl()?.finishRefresh()
                    // Rebuilding replaces vipAdapter, so any pages appended by earlier load-mores
                    // are dropped and the grid starts again from this response.
                    initlayout(context, result)
                    initVipLayout(context, result)
                }
            }
        }))
    }

    //附近的人
    internal fun initlayout(context: Context, result: NearbyListBean?) {
        // six_user is copied into a mutable list for the adapter. A null result or a null list
        // gives the adapter null data.
        val nearbySixUserAdapter = object : BaseQuickAdapter<NearbyListBean.SixUser, BaseViewHolder>(R.layout.item_sixuser, result?.six_user?.toMutableList()) {

            override fun convert(helper: BaseViewHolder?, item: NearbyListBean.SixUser?) {
                val ivAvatar = helper?.getView<ImageView>(R.id.ivAvatar)
                val ivFaceVerify = helper?.getView<ImageView>(R.id.ivFaceVerify)
                val llAge = helper?.getView<LinearLayout>(R.id.llAge)
                val ivGender = helper?.getView<ImageView>(R.id.ivGender)
                val tvAge = helper?.getView<TextView>(R.id.tvAge)
                val tvUserYear = helper?.getView<TextView>(R.id.tvUserYear)
                val tvLastCity = helper?.getView<TextView>(R.id.tvLastCity)
                val cvItem = helper?.getView<CardView>(R.id.cvItem)

                GlideUtil.loadR(context, item?.avatar, ivAvatar)

                if (item?.nickname != null) {
                    // Names longer than six characters are cut to six and given an ellipsis. For
                    // example, an eight-letter name shows its first six letters plus "...", while
                    // a name of exactly six letters is shown whole.
                    if (item.nickname!!.length > 6) helper?.setText(R.id.tvNickname, item.nickname?.substring(0, 6) + "...") else helper?.setText(R.id.tvNickname, item.nickname)
                }

                // The city text comes from the view, not from the item, so every card shows the
                // same city.
                tvLastCity?.text = mView?.city

                if (null != item?.age) {
                    val cal = Calendar.getInstance()
                    val age = cal.get(Calendar.YEAR)
                    // The first four characters of age must be digits, or substring or toInt
                    // throws while the row is bound. For example, a value starting "1996" gives
                    // year 1996.
                    val year = item.age!!.substring(0, 4).toInt()
                    // The number shown comes from CommUtils parsing the whole age string. It is
                    // worked out separately from the year label below.
                    val date = CommUtils.getAge(CommUtils.parse(item.age!!))

                    var userYear: String? = null
                    // Each range maps to a generation label. For example, 1996 falls in 1995..1999
                    // and gives "95后". Years before 1971 match no branch, so userYear stays null
                    // and the label text is cleared.
                    if (year >= 2000) {
                        userYear = "00后"
                    } else if (year in 1995..1999) {
                        userYear = "95后"
                    } else if (year in 1990..1994) {
                        userYear = "90后"
                    } else if (year in 1985..1989) {
                        userYear = "85后"
                    } else if (year in 1980..1984) {
                        userYear = "80后"
                    } else if (year in 1971..1979) {
                        userYear = "70后"
                    }

                    tvAge?.text = date.toString()
                    tvUserYear?.text = userYear
                }

                // 是否人脸
                if (item?.is_face_verify == 0) {
                    // Only an explicit 0 hides the face badge. A null or any other value shows it.
                    ivFaceVerify?.visibility = View.GONE
                } else {
                    ivFaceVerify?.visibility = View.VISIBLE
                }

                // Only gender 1 gets the boy icon and blue age colours. Every other value,
                // including null, gets the girl icon and pink colours.
                if (item?.gender == 1) {
                    ivGender?.background = context.resources.getDrawable(R.drawable.icon_boy_n)
                    llAge?.setBackgroundColor(context.resources.getColor(R.color.color_eaf7ff))
                    tvAge?.setTextColor(context.resources.getColor(R.color.color_33abfd))
                } else {
                    ivGender?.background = context.resources.getDrawable(R.drawable.icon_girl_n)
                    llAge?.setBackgroundColor(context.resources.getColor(R.color.color_ffecf6))
                    tvAge?.setTextColor(context.resources.getColor(R.color.color_ff48aa))
                }

                // The click opens the detail screen with id, pic and cityView extras. A space is
                // appended to lastcity. Nothing happens if the view or its activity is gone.
                cvItem?.setOnClickListener {
                    if (mView!= null) {
                        if (null != mView?.fActivity) {
                            val list = Intent(mView?.fActivity, CardDetailTwoActivity::class.java)
                            list.putExtra("id", item?.uid.toString())
                            list.putExtra("pic", item?.avatar)
                            list.putExtra("cityView", item?.lastcity + " ")
                            mView?.fActivity?.startActivity(list)
                        }
                    }
                }
            }
        }
        // A new adapter replaces the old one on every refresh.
        mView?.mRecyclerView()?.adapter = nearbySixUserAdapter
        mView?.mRecyclerView()?.layoutManager = GridLayoutManager(context, 2)
    }

    //会享会
    internal fun initVipLayout(context: Context, result: NearbyListBean?) {
        // Stored in the field, not a local, so that nearbyList can append load-more pages to this
        // same adapter.
        vipAdapter = object : BaseQuickAdapter<NearbyListBean.User, BaseViewHolder>(R.layout.item_sixuser, result?.list_user?.toMutableList()) {

            override fun convert(helper: BaseViewHolder?, item: NearbyListBean.User?) {
                val ivAvatar = helper?.getView<ImageView>(R.id.ivAvatar)
                val tvNickname = helper?.getView<TextView>(R.id.tvNickname)
                val ivFaceVerify = helper?.getView<ImageView>(R.id.ivFaceVerify)
                val llAge = helper?.getView<LinearLayout>(R.id.llAge)
                val ivGender = helper?.getView<ImageView>(R.id.ivGender)
                val tvAge = helper?.getView<TextView>(R.id.tvAge)
                val tvUserYear = helper?.getView<TextView>(R.id.tvUserYear)
                val tvLastCity = helper?.getView<TextView>(R.id.tvLastCity)
                val cvItem = helper?.getView<CardView>(R.id.cvItem)

                //  没领取会员登记，没传图
                if (mView?.authCode == 202 || mView?.authCode == 204) {
                    // Each character of the name becomes an asterisk, capped at six. For example,
                    // "Anna" shows "****" and a nine-letter name shows "******". The avatar is
                    // loaded with loadT here and with loadR in the other branch.
                    val nick = item?.nickname
                    if (nick != null) {
                        val count = nick.length
                        val stringBuilder = StringBuilder()
                        for (i in 1..count) {
                            stringBuilder.append("*")
                        }

                        if (stringBuilder.toString().length >= 6)
                            tvNickname?.text = "******"
                        else
                            tvNickname?.text = stringBuilder.toString()
                    }

                    GlideUtil.loadT(context, item?.avatar, ivAvatar)
                } else {

                    // For other auth codes the name is cut the same way as in the nearby grid.
                    if (item?.nickname != null) {
                        if (item.nickname!!.length > 6)
                            helper?.setText(R.id.tvNickname, item.nickname?.substring(0, 6) + "...")
                        else
                            helper?.setText(R.id.tvNickname, item.nickname)
                    }
                    GlideUtil.loadR(context, item?.avatar, ivAvatar)
                }

                // From here on, binding matches the nearby grid: city from the view, the year
                // label, the face badge and gender colours.
                tvLastCity?.text = mView?.city

                if (null != item?.age) {
                    val cal = Calendar.getInstance()
                    val age = cal.get(Calendar.YEAR)
                    val year = item.age!!.substring(0, 4).toInt()
                    val date = CommUtils.getAge(CommUtils.parse(item.age!!))

                    var userYear: String? = null
                    if (year >= 2000) {
                        userYear = "00后"
                    } else if (year in 1995..1999) {
                        userYear = "95后"
                    } else if (year in 1990..1994) {
                        userYear = "90后"
                    } else if (year in 1985..1989) {
                        userYear = "85后"
                    } else if (year in 1980..1984) {
                        userYear = "80后"
                    } else if (year in 1971..1979) {
                        userYear = "70后"
                    }

                    tvAge?.text = date.toString()
                    tvUserYear?.text = userYear
                }

                // 是否人脸
                if (item?.is_face_verify == 0) {
                    ivFaceVerify?.visibility = View.GONE
                } else {
                    ivFaceVerify?.visibility = View.VISIBLE
                }

                if (item?.gender == 1) {
                    ivGender?.background = context.resources.getDrawable(R.drawable.icon_boy_n)
                    llAge?.setBackgroundColor(context.resources.getColor(R.color.color_eaf7ff))
                    tvAge?.setTextColor(context.resources.getColor(R.color.color_33abfd))
                } else {
                    ivGender?.background = context.resources.getDrawable(R.drawable.icon_girl_n)
                    llAge?.setBackgroundColor(context.resources.getColor(R.color.color_ffecf6))
                    tvAge?.setTextColor(context.resources.getColor(R.color.color_ff48aa))
                }

                // The click target depends on sex and authCode. When userSex is "1", code 202
                // opens the members-only dialog leading to BuyVipActivity, and any other code, 204
                // included, opens the detail screen. For any other userSex, 202 opens the same
                // dialog, 204 opens the photo dialog leading to UpdateActivity, and all other
                // codes open the detail screen.
                cvItem?.setOnClickListener {
                    //男生
                    if (SPUtils.userSex == "1") {
                        if (mView?.authCode == 202) {
                            DialogUtils.showNotVipDialog(context, "以下内容仅对诚意会员可见～") {
                                if (mView != null) {
                                    if (null != mView?.fActivity) {
                                        // This runs inside the dialog's confirm callback, so the
                                        // view and activity are checked again at that time.
                                        mView?.fActivity!!.startActivity(Intent(mView?.fActivity, BuyVipActivity::class.java))
                                    }
                                }
                            }
                        } else {
                            if (mView != null) {
                                if (null != mView?.fActivity) {
                                    val list = Intent(mView?.fActivity, CardDetailTwoActivity::class.java)
                                    list.putExtra("id", item?.uid.toString())
                                    list.putExtra("pic", item?.avatar)
                                    list.putExtra("cityView", item?.lastcity + " ")
                                    mView?.fActivity!!.startActivity(list)
                                }
                            }
                        }
                    } else {
                        if (mView?.authCode == 202) {
                            DialogUtils.showNotVipDialog(context, "以下内容仅对诚意会员可见～") {
                                if (mView != null) {
                                    if (null != mView?.fActivity) {
                                        mView?.fActivity!!.startActivity(Intent(mView?.fActivity, BuyVipActivity::class.java))
                                    }
                                }
                            }
                        } else {
                            // 女生没传照片
                            if (mView?.authCode == 204) {
                                // The first callback opens the upload screen. The second one does
                                // nothing.
                                DialogUtils.showNoPhotoAuthDialog(context, {
                                    if (mView != null) {
                                        if (null != mView?.fActivity) {
                                            mView?.fActivity!!.startActivity(Intent(mView?.fActivity, UpdateActivity::class.java))
                                        }
                                    }
                                }, {

                                })
                            } else {
                                if (mView != null) {
                                    if (null != mView?.fActivity) {
                                        val list = Intent(mView?.fActivity, CardDetailTwoActivity::class.java)
                                        list.putExtra("id", item?.uid.toString())
                                        list.putExtra("pic", item?.avatar)
                                        list.putExtra("cityView", item?.lastcity + " ")
                                        mView?.fActivity!!.startActivity(list)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The grid is wired the same way as the nearby grid: two columns, with a new adapter on
        // every refresh.
        mView?.vipRecyclerView()?.adapter = vipAdapter
        mView?.vipRecyclerView()?.layoutManager = GridLayoutManager(context, 2)

        // With code 202 or 204, users whose userSex is "1" see vipRelativeLayout, and everyone
        // else sees cvGirl, which opens UpdateActivity when tapped. Code 200 hides both. Any other
        // code leaves both views as they already were.
        if (mView?.authCode == 202 || mView?.authCode == 204) {
            if (SPUtils.userSex == "1") {
                mView?.vipRelativeLayout?.visibility = View.VISIBLE
            } else {
                mView?.cvGirl?.visibility = View.VISIBLE
                mView?.cvGirl?.setOnClickListener {
                    if (mView != null) {
                        if (null != mView?.fActivity) {
                            mView?.fActivity!!.startActivity(Intent(mView?.fActivity, UpdateActivity::class.java))
                        }
                    }
                }
            }
        } else if (mView?.authCode == 200) {
            mView?.vipRelativeLayout?.visibility = View.GONE
            mView?.cvGirl?.visibility = View.GONE
        }
    }
}
