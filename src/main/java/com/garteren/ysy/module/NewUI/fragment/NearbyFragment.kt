/*
 * Loads a location-based list: each time the page becomes visible it asks the presenter for an
 * auth code, and the code that comes back to checkNearbyAuthSuccess decides whether to read the
 * device location and request page 1, show one of two dialogs, or switch the home pager to item 0.
 * The presenter draws into the views it pulls through the getter overrides and reads authcode and
 * cityName back through getAuthCode and getCity. EventBus messages, handled on the main thread,
 * either set authcode or run the auth check again. Coordinates, page number and the flags first,
 * loadCode and isShowDialog are state shared by all these paths.
 */
package com.garteren.ysy.module.NewUI.fragment

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.wellaza.yuesha.wbase.BaseFragment
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.BuyVipActivity
import com.garteren.ysy.module.NewUI.EditUserInfoActivity
import com.garteren.ysy.module.NewUI.HeadCertificationActivity
import com.garteren.ysy.module.NewUI.bean.BaseEvenBean
import com.garteren.ysy.module.NewUI.bean.NearbyAuthBean
import com.garteren.ysy.module.NewUI.presenter.NearbyFragmentContarct
import com.garteren.ysy.module.NewUI.presenter.NearbyFragmentImpl
import com.garteren.ysy.module.home.business.HomeActivity
import com.garteren.ysy.utils.AppUtils
import com.garteren.ysy.utils.LocationUtils
import com.garteren.ysy.utils.Permission
import com.garteren.ysy.utils.commutils.DialogUtils
import com.garteren.ysy.utils.commutils.SPUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NearbyFragment : BaseFragment(), NearbyFragmentContarct.View, View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_nearby
    }

    companion object {
        /**
         * Always builds a fresh instance with no arguments.
         */
        fun getInstance(): NearbyFragment {
            return NearbyFragment()
        }
    }

    /**
     * Empty until the first location fix; sent unchanged in every list request.
     */
    var longitude: String = ""
    /**
     * Holds the last code from the presenter, or 100 when set by events 4150 or 4160; the event
     * handlers and nearbyAuth branch on it.
     */
    var authcode = 0
    var latitude: String = ""
    /**
     * Stays false until the first location fix, so the view setup in setUserVisibleHint repeats on
     * each visit until then, and the first fix is the one refresh that passes true.
     */
    var first = false
    /**
     * Auth code that last triggered a location request, so a repeated identical code does not
     * request again.
     */
    var loadCode = 0
    /**
     * One-based page index: onRefresh resets it to 1 and loadMore increments it.
     */
    var page = 1
    /**
     * Cleared before sending the user to settings, so the next failed location check skips the
     * dialog once and sets the flag back to true.
     */
    var isShowDialog = true
    var cityName: String = ""

    private val mPresenter = NearbyFragmentImpl()

    override fun attachView() {
        mPresenter.attachView(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (!first) {
                // Setup can run more than once while first is false, so registration is checked to
                // avoid registering twice.
                if (!EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().register(this)
                view?.findViewById<RelativeLayout>(R.id.rlVip)?.setOnClickListener(this)
                view?.findViewById<TextView>(R.id.tvOpenLocation)?.setOnClickListener(this)
                // Each layout handles one gesture: srl only refreshes and mRefreshLayout only
                // loads more.
                view?.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setEnableRefresh(false)
                view?.findViewById<SmartRefreshLayout>(R.id.srl)?.setEnableLoadMore(false)
                view?.findViewById<SmartRefreshLayout>(R.id.srl)!!.setOnRefreshListener { onRefresh(false) }
                view?.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)?.setOnLoadMoreListener { loadMore() }
            }

            // Runs on every visible transition, not only the first.
            checkNearbyAuth()
        }
    }

    /**
     * 请求地理位置权限
     * */
    private fun requestReadPermission() {
        // The GPS provider is tested first; when it is off, the dialog is shown with okGPS false,
        // which leads to the system location settings.
        val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val okGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (okGPS) {
            // Location is read only when this call returns false.
            if (!Permission.requestLocationPermission(activity)) {
                if (AppUtils.isLocationEnabled(activity)) {
                    // The first fix sets first and refreshes with true; every later fix refreshes
                    // with false.
                    LocationUtils.getInstance().startLocalService {
                        latitude = it.latitude.toString()
                        longitude = it.longitude.toString()
                        cityName = it.city
                        if (first) {
                            onRefresh(false)
                        } else {
                            first = true
                            onRefresh(true)
                        }
                    }
                } else {
                    // Each failure branch either shows the dialog or, after a trip to settings,
                    // skips it once and re-arms the flag.
                    if (isShowDialog)
                        showLocalPermissionDialog(okGPS)
                    else
                        isShowDialog = true
                }
            } else {
                if (isShowDialog)
                    showLocalPermissionDialog(okGPS)
                else
                    isShowDialog = true
            }
        } else {
            if (isShowDialog)
                showLocalPermissionDialog(okGPS)
            else
                isShowDialog = true
        }
    }

    /**
     * 检查附近权限
     * */
    private fun checkNearbyAuth() {
        activity?.let {
            // Arguments after the activity alternate parameter name and value.
            mPresenter.checkNearbyAuth(it, "uid", SPUtils.getUid(), "token_key", SPUtils.getToken())
        }
    }

    /**
     * 下拉刷新
     * */
    private fun onRefresh(isShowDialog: Boolean) {
        // Reset before the request so a following loadMore asks for page 2.
        page = 1
        activity?.let {
            // Built like loadMore's call, except the dialog flag is passed through and the third
            // argument is false here and true there.
            mPresenter.nearbyList(it, isShowDialog, false, "uid", SPUtils.getUid(), "token_key",
                    SPUtils.getToken(), "longitude", longitude, "latitude", latitude, "gender", SPUtils.getUserSex(), "page", page.toString())
        }
    }

    /**
     * 加载更多
     * */
    private fun loadMore() {
        // Incremented before the request: after a refresh at page 1, the first load more asks for
        // page 2.
        page++
        activity?.let {
            mPresenter.nearbyList(it, false, true, "uid", SPUtils.getUid(), "token_key",
                    SPUtils.getToken(), "longitude", longitude, "latitude", latitude, "gender", SPUtils.getUserSex(), "page", page.toString())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlVip -> activity?.let { it.startActivity(Intent(it, BuyVipActivity::class.java)) }
            R.id.tvOpenLocation -> {
                // GPS on leads to the app settings with the dialog suppressed once; GPS off opens
                // the system location settings with request code 123.
                val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val okGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                if (okGPS) {
                    isShowDialog = false
                    Permission.GoToSetting(activity)
                } else {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    activity?.startActivityForResult(intent, 123)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getEvenMessage(baseEvenBean: BaseEvenBean) {
        // Handlers only set authcode, re-run the auth check or move the home pager; unlisted ids
        // are ignored.
        when (baseEvenBean.messageId) {
            4150 -> authcode = 100
            4151 -> {
                // 4151 and 4153 re-check only after an event has set authcode to 100; any other
                // value switches the home pager to item 0.
                if (authcode == 100)
                    checkNearbyAuth()
                else
                    HomeFragment.homeFragment.setVpCurrentItem(0)
            }
            4149 -> checkNearbyAuth()
            4152 -> {
                when (authcode) {
                    // Codes other than 200 and 202, 204 included, switch the home pager to item 0.
                    200, 202 -> checkNearbyAuth()
                    else -> HomeFragment.homeFragment.setVpCurrentItem(0)
                }
            }
            4160 -> authcode = 100
            4153 -> {
                if (authcode == 100)
                    checkNearbyAuth()
                else
                    HomeFragment.homeFragment.setVpCurrentItem(0)
            }
            4165 -> {
                // Re-checks only while the home pager shows item 0 and this page is visible.
                if (HomeActivity.homeActivity.getViewPagerCurrentItem() == 0 && userVisibleHint)
                    checkNearbyAuth()
            }
            4162 -> {
                // When this call returns true, the empty view replaces the scroll view; otherwise
                // the location flow runs.
                if (AppUtils.requestLocationPermission(activity)) {
                    view?.findViewById<RelativeLayout>(R.id.rlEmptyView)!!.visibility = View.VISIBLE
                    view?.findViewById<NestedScrollView>(R.id.nsView)!!.visibility = View.GONE
                } else {
                    requestReadPermission()
                }
            }
        }
    }

    /**
     * 判断权限
     * */
    private fun nearbyAuth() {
        // For 200, 202 and 204, location is requested only when the code differs from loadCode:
        // 200 then 202 requests twice, 200 then 200 once. Codes not listed do nothing.
        when (authcode) {
            200, 202, 204 -> {
                if (loadCode != authcode) {
                    loadCode = authcode
                    requestReadPermission()
                }
            }
            201 -> {
                // Three actions: edit profile, buy VIP, or go back to home pager item 0.
                DialogUtils.showNoHeadAuthDialog(activity, {
                    activity?.let { act -> act.startActivity(Intent(act, EditUserInfoActivity::class.java)) }
                }, {
                    activity?.let { act -> act.startActivity(Intent(act, BuyVipActivity::class.java)) }
                }, {
                    HomeFragment.homeFragment.setVpCurrentItem(0)
                })
            }
            203 -> {
                // Same three-action layout, with the first action opening head certification.
                DialogUtils.showNoRealAuthDialog(activity, {
                    activity?.let { act -> act.startActivity(Intent(act, HeadCertificationActivity::class.java)) }
                }, {
                    activity?.let { act -> act.startActivity(Intent(act, BuyVipActivity::class.java)) }
                }, {
                    HomeFragment.homeFragment.setVpCurrentItem(0)
                })

            }
        }
    }

    /**
     * 获取权限是否可加载附近列表
     * */
    override fun checkNearbyAuthSuccess(data: NearbyAuthBean?) {
        // A null result leaves authcode and the screen unchanged.
        if (data != null) {
            authcode = data.code
            nearbyAuth()
        }
    }

    /**
     * View getters look the id up on every call and return null before the view exists.
     */
    override fun mRecyclerView(): RecyclerView? {
        return view?.findViewById<RecyclerView>(R.id.mRecyclerView)
    }

    override fun vipRecyclerView(): RecyclerView? {
        return view?.findViewById<RecyclerView>(R.id.vipRecyclerView)
    }

    override fun mRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
    }

    override fun mSrl(): SmartRefreshLayout? {
        return view?.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun getVipRelativeLayout(): RelativeLayout? {
        return view?.findViewById<RelativeLayout>(R.id.rlVip)
    }

    override fun getRlEmptyView(): RelativeLayout? {
        return view?.findViewById<RelativeLayout>(R.id.rlEmptyView)
    }

    override fun getNsView(): NestedScrollView? {
        return view?.findViewById<NestedScrollView>(R.id.nsView)
    }

    override fun getCvGirl(): CardView? {
        return view?.findViewById<CardView>(R.id.cvGirl)
    }

    override fun getFActivity(): FragmentActivity? {
        return activity
    }

    override fun getCity(): String {
        // Empty until a location fix has arrived.
        return cityName
    }

    /**
     * 显示开启地理位置弹框
     * */
    private fun showLocalPermissionDialog(okGPS: Boolean) {
        activity?.let { activity ->
            if (HomeActivity.homeActivity.getViewPagerCurrentItem() == 0 && userVisibleHint) {
                DialogUtils.showLocalPermissionDialog(activity, {
                    // The confirm action matches the tvOpenLocation click branch for the same
                    // okGPS value.
                    if (okGPS) {
                        isShowDialog = false
                        Permission.GoToSetting(this@NearbyFragment.activity)
                    } else {
                        isShowDialog = false
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        this@NearbyFragment.activity?.startActivityForResult(intent, 123)
                    }
                }, {
                    // On cancel, the empty view replaces the scroll view, looked up through the
                    // activity rather than the fragment's view.
                    activity.findViewById<RelativeLayout>(R.id.rlEmptyView)!!.visibility = View.VISIBLE
                    activity.findViewById<NestedScrollView>(R.id.nsView)!!.visibility = View.GONE
                })
            }
        }
    }

    override fun getAuthCode(): Int {
        // Gives the presenter the latest code, which may be 100 set by an event rather than a
        // server value.
        return authcode
    }
}
