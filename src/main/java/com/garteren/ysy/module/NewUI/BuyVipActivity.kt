/*
 * Shows the membership purchase screen: it loads the user's membership status and plan prices,
 * lets the user pick one of three plans and a payment method, and starts a WeChat or Alipay
 * payment for it. The screen sends its requests through the presenter, and the presenter's results
 * come back through getVipListSuccess and openVipPay. EventBus messages from elsewhere trigger a
 * reload of the membership info or cancel the pending order. The fields vType, payType, vId and
 * orderNumber carry the current selection and the last order between the click handlers, the
 * presenter callbacks and the event handler.
 */
package com.garteren.ysy.module.NewUI

import android.content.Intent
import android.text.Html
import android.view.View

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar

import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.bean.BaseEvenBean
import com.garteren.ysy.module.NewUI.bean.OpenVipPayBean
import com.garteren.ysy.module.NewUI.bean.VIPListBean
import com.garteren.ysy.module.NewUI.presenter.BuyVipActivityContract
import com.garteren.ysy.module.NewUI.presenter.BuyVipActivityImpl
import com.garteren.ysy.module.home.WebviewH5Activity
import com.garteren.ysy.utils.DateTimeUitl
import com.garteren.ysy.utils.PayUtils
import com.garteren.ysy.utils.commutils.DialogUtils
import com.garteren.ysy.utils.commutils.SPUtils
import com.garteren.ysy.utils.commutils.ToastUtils
import com.garteren.ysy.wbase.BaseActivity
import com.garteren.ysy.widget.NewNestedScrollView
import com.rayhahah.rbase.utils.useful.GlideUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_buy_vip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BuyVipActivity : BaseActivity(), BuyVipActivityContract.View, View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_buy_vip
    }

    /**
     * The presenter is created with the activity, and attachView/detachView bind it to this view
     * for the activity's lifetime.
     */
    private val mPresenter = BuyVipActivityImpl()
    override fun attachView() {
        mPresenter.attachView(this)
    }

    override fun detachView() {
        mPresenter.detachView()
    }

    /**
     * Starts as "90", the same value the rlItem2 click sets, so a purchase with no plan clicked
     * uses that value.
     */
    private var vType = "90"
    /**
     * Stays empty until openVipPay stores the order number the server returned, and every later
     * cancel request sends this value.
     */
    private var orderNumber=""
    /**
     * When this is "1", openVipPay takes the WeChat branch. Any other value takes the Alipay
     * branch.
     */
    private var payType = "1"
    /**
     * getVipListSuccess replaces this with the v_id of the first plan entry.
     */
    private var vId="1"

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // initView running more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        StateAppBar.translucentStatusBar(this, true)
        rlBack.setOnClickListener(this)
        rlItem1.setOnClickListener(this)
        rlItem2.setOnClickListener(this)
        rlItem3.setOnClickListener(this)
        tvAgree.setOnClickListener(this)
        tvTip.setOnClickListener(this)
        tvUserDeal.setOnClickListener(this)
        tvMemberDeal.setOnClickListener(this)
        rlSetting.setOnClickListener(this)

        tvUserDeal.text = Html.fromHtml("点击“立即开通”即代表你同意<font color = \"#8945FF\">《示例会员服务协议》</font>")
        tvTip.text = Html.fromHtml("<font color = \"#8945FF\">《隐私政策》</font>")
        // Arguments after the context are alternating key/value pairs. This first load fills in
        // the header, the status and the prices.
        mPresenter.getVIPList(this, "uid", SPUtils.getUid(), "type", "android")
        nsView.addScrollChangeListener(newOnScroll)
    }

    //4147 刷新会员信息，4148 取消未完成的订单
    @Subscribe
    fun getEvenbusMessage(baseEvenBean: BaseEvenBean) {
        // Any other message id is ignored.
        when (baseEvenBean.messageId) {
            4147 -> {
                // Posts 4149 before asking the presenter for fresh membership data.
                EventBus.getDefault().post(BaseEvenBean(4149))
                mPresenter.getVIPList(this, "uid", SPUtils.getUid(), "type", "android")
            }
            4148 -> {
                // Sends the order number and pay type saved by the most recent openVipPay call.
                mPresenter.cancelVipOrder(this, "uid", SPUtils.getUid(), "token_key",SPUtils.getToken(), "order_number", orderNumber, "pay_type", payType)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Posted after super.finish, so every exit that goes through finish, including the back
        // button, sends 4152.
        EventBus.getDefault().post(BaseEvenBean(4152))
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.rlBack -> finish()
            // Each plan item sets vType and gives itself the highlighted background while
            // resetting the other two, so exactly one item looks selected.
            R.id.rlItem1 -> {
                vType = "30"
                rlItem1.background = resources.getDrawable(R.drawable.radius_1_sb_bg_8945ff)
                rlItem2.background = resources.getDrawable(R.drawable.radius_1_sb_bg_efefef)
                rlItem3.background = resources.getDrawable(R.drawable.radius_1_sb_bg_efefef)
            }
            R.id.rlItem2 -> {
                vType = "90"
                rlItem1.background = resources.getDrawable(R.drawable.radius_1_sb_bg_efefef)
                rlItem2.background = resources.getDrawable(R.drawable.radius_1_sb_bg_8945ff)
                rlItem3.background = resources.getDrawable(R.drawable.radius_1_sb_bg_efefef)
            }
            R.id.rlItem3 -> {
                vType = "180"
                rlItem1.background = resources.getDrawable(R.drawable.radius_1_sb_bg_efefef)
                rlItem2.background = resources.getDrawable(R.drawable.radius_1_sb_bg_efefef)
                rlItem3.background = resources.getDrawable(R.drawable.radius_1_sb_bg_8945ff)
            }
            R.id.tvAgree -> {
                // This callback runs after the user picks a payment method. A null strValue keeps
                // the previous payType, and the request uses whatever vType and vId are current.
                DialogUtils.showPlayType(this) {
                    it.strValue?.let { value -> payType = value }
                    mPresenter.getOpenVipPay(this, "token_key", SPUtils.getToken(), "uid", SPUtils.getUid(), "pay_type", payType, "app_type", "android", "v_id", vId, "v_type", vType)
                }
            }
            R.id.rlSetting -> startActivityIn(Intent(this, VipSettingActivity::class.java), this)
            R.id.tvUserDeal -> {
                val intent = Intent(this, WebviewH5Activity::class.java)
                intent.putExtra("H5flag", "http://m.app.example/h5/vip-service.html")
                startActivity(intent)
            }
            R.id.tvTip -> {
                val intent = Intent(this, WebviewH5Activity::class.java)
                intent.putExtra("H5flag", "http://m.app.example/h5/secret-protect.html")
                startActivity(intent)
            }
            R.id.tvMemberDeal -> {
                startActivityIn(Intent(this, VIPRecordListActivity::class.java), this)
            }
        }
    }


    /**
     * Uses the first element of arr for both the plan id and all three prices.
     */
    override fun getVipListSuccess(data: VIPListBean) {
        GlideUtil.loadR(this, data.vip.avatar, ivUserHead)
        tvNickName.text = data.vip.nickname

        vId = data.arr[0].v_id.toString()

        // An end_time of 0 means no membership: the tag and settings row are hidden. Any other
        // value shows the formatted expiry date and changes the button text to the renewal
        // wording.
        if(data.vip.end_time == 0L){
            ivVipTag.visibility = View.GONE
            rlSetting.visibility = View.GONE
            tvUserMemberTime.text = "尚未开通会员"
        } else {
            ivVipTag.visibility = View.VISIBLE
            rlSetting.visibility = View.VISIBLE
            tvUserMemberTime.setTextColor(resources.getColor(R.color.color_ff48aa))
            tvUserMemberTime.text = "已开通 "+DateTimeUitl.stampToTime(data.vip.end_time)+"到期"
            tvAgree.text = "立即续费"
        }

        // The !! makes this throw if the first entry or its price is null. Each price is shown as
        // its toInt value followed by 元.
        tvMonthly.text = "${data.arr?.get(0)?.monthly!!.toInt()}元"
        tvSeason.text = "${data.arr?.get(0)?.season!!.toInt()}元"
        tvSixMonthly.text = "${data.arr?.get(0)?.six_monthly!!.toInt()}元"

    }

    /**
     * The WeChat API is created and registered again on every payment result. The order number is
     * taken from out_trade_no for WeChat and from ordernum for Alipay.
     */
    override fun openVipPay(data: OpenVipPayBean) {

        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(this, null)
        iwxapi.registerApp("YOUR_WECHAT_APP_ID")
        val utils = PayUtils(iwxapi, this)
        if(payType == "1") {
            orderNumber = data.out_trade_no
            utils.payByWechat(data)
        }else{
            orderNumber = data.ordernum
            utils.payByAliPay(data)
            // The listener only exists in the Alipay branch. On success it posts 4149, shows a
            // toast and reloads the membership info. On cancel it asks the server to cancel the
            // order that was just stored.
            utils.setResultListener(object : PayUtils.PayResultListener {
                override fun aliPayCallBack() {
                    EventBus.getDefault().post(BaseEvenBean(4149))
                    ToastUtils.showSafe("支付成功")
                    mPresenter.getVIPList(this@BuyVipActivity, "uid", SPUtils.getUid(), "type", "android")
                }
                override fun aliPayCancle() {
                    mPresenter.cancelVipOrder(this@BuyVipActivity, "uid", SPUtils.getUid(), "token_key", SPUtils.getToken(), "order_number", orderNumber, "pay_type", payType)
                    ToastUtils.showSafe("支付取消")
                }
            })
        }
    }

    /**
     * Switches the top bar's look based on scroll position. onScrollState does nothing.
     */
    private val newOnScroll = object : NewNestedScrollView.AddScrollChangeListener {
        override fun onScrollState(state: NewNestedScrollView.ScrollState?) {

        }
        override fun onScrollChange(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            //这里获取到nsView自身高度，如果nsView内的内容高度大于此高度，nsView才会滑动
            val height = nsView.height
            //这里获取到nsView内容的高度
            val scrollViewHeight = nsView.getChildAt(0).measuredHeight
            val posy: Int = nsView.scrollY
            // The threshold is strict: at scrollY 101 the bar turns white, and at 100 or less it
            // stays transparent. The icon and title color are set the same way in both branches.
            if(posy>100){
                rlTop.setBackgroundColor(resources.getColor(R.color.white));
                ivClearBreak.background = resources.getDrawable(R.drawable.sl_sign_in_ic_kback)
                tvTitle.setTextColor(resources.getColor(R.color.black));
            }else {
                rlTop.setBackgroundColor(resources.getColor(R.color.transparent));
                ivClearBreak.background = resources.getDrawable(R.drawable.sl_sign_in_ic_kback)
                tvTitle.setTextColor(resources.getColor(R.color.black));
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus so the event handler stops receiving messages after the
        // activity is destroyed.
        EventBus.getDefault().unregister(this)
    }



}
