/*
 * Lets the user pick a recharge amount and a payment channel, then pays for the resulting order.
 * The presenter fills the list it gets from mRecyclerView and reports the chosen amount through
 * setMoney, while the check boxes set payType. tvNext asks the presenter to create an order, and
 * its answer comes back in rechargePeachBlossom, which starts WeChat or Alipay payment and keeps
 * the order number. That number is used later to cancel the order, either from an Alipay cancel or
 * from EventBus event 4148, received between registration in initView and unregistration in
 * onDestroy.
 */
package com.garteren.ysy.module.NewUI

import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar
import cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils

import com.blankj.utilcode.utils.AppUtils
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.bean.BaseEvenBean
import com.garteren.ysy.module.NewUI.bean.OpenVipPayBean
import com.garteren.ysy.module.NewUI.presenter.WalletRechargeActivityContract
import com.garteren.ysy.module.NewUI.presenter.WalletRechargeActivityImpl
import com.garteren.ysy.utils.PayUtils
import com.garteren.ysy.utils.commutils.SPUtils
import com.garteren.ysy.utils.commutils.ToastUtils
import com.garteren.ysy.wbase.BaseActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WalletRechargeActivity : BaseActivity(), View.OnClickListener, WalletRechargeActivityContract.View {
    // "1" = Alipay, "2" = WeChat Pay
    private var payType = "2"

    override fun attachView() {
        mPresenter.attachView(this)
    }

    override fun detachView() {
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_recharge
    }

    /**
     * The presenter gets the list view through this method in order to show the recharge options.
     */
    override fun mRecyclerView(): RecyclerView {
        return findViewById(R.id.mRecyclerView)
    }

    /**
     * Called by the presenter; the value is sent unchanged as "money" when tvNext is clicked.
     */
    override fun setMoney(data: String) {
        this.money = data
    }

    private var money = "0.00"
    /**
     * Empty until rechargePeachBlossom stores the order number returned for the chosen channel.
     */
    private var orderNumber = ""

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Event 4148 cancels the order held in orderNumber with the current payType, and event 4147 is
     * re-posted as 4149.
     */
    @Subscribe
    fun getEvenbusMessage(baseEvenBean: BaseEvenBean) {
        when (baseEvenBean.messageId) {
            4148 -> mPresenter.cancelPeachBlossomOrder(this, "uid", SPUtils.uid, "token_key", SPUtils.token, "out_trade_no", orderNumber, "pay_type", payType)
            4147 -> EventBus.getDefault().post(BaseEvenBean(4149))
        }
    }

    private val mPresenter = WalletRechargeActivityImpl()

    override fun initView() {
        // EventBus refuses to register the same subscriber twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        StatusBarUtils.StatusBarLightMode(this)
        findViewById<View>(R.id.rlBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvNext).setOnClickListener(this)

        // A tap toggles the box first, so the handler forces it back to checked; tapping an
        // already checked Alipay box unchecks and rechecks it, leaving payType "1" and one box
        // selected.
        findViewById<CheckBox>(R.id.cbZhiFuBao).setOnClickListener {
            if (findViewById<CheckBox>(R.id.cbZhiFuBao).isChecked) {
                findViewById<CheckBox>(R.id.cbWeichat).isChecked = false
            }
            findViewById<CheckBox>(R.id.cbZhiFuBao).isChecked = true
            payType = "1"
        }
        findViewById<CheckBox>(R.id.cbWeichat).setOnClickListener {
            if (findViewById<CheckBox>(R.id.cbWeichat).isChecked) {
                findViewById<CheckBox>(R.id.cbZhiFuBao).isChecked = false
            }
            findViewById<CheckBox>(R.id.cbWeichat).isChecked = true
            payType = "2"
        }
        mPresenter.getPeachBlossomList(this)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlBack -> finish()
            // Sends alternating key/value pairs, with app_type fixed at "2" and app_version taken
            // from the installed version code.
            R.id.tvNext -> mPresenter.rechargePeachBlossom(this, "token_key", SPUtils.token, "uid", SPUtils.uid, "pay_type", payType, "app_type", "2", "money", money, "app_version", AppUtils.getAppVersionCode(this).toString())
        }
    }

    override fun rechargePeachBlossom(data: OpenVipPayBean) {
        val wxapi = WXAPIFactory.createWXAPI(this, null)
        wxapi.registerApp("YOUR_WECHAT_APP_ID")
        val pay = PayUtils(wxapi, this)
        if (payType == "2") {
            // Each channel returns its order number in a different field: out_trade_no for WeChat
            // and ordernum for Alipay.
            orderNumber = data.out_trade_no
            pay.payByWechat(data)
        } else {
            orderNumber = data.ordernum
            pay.payByAliPay(data)
            // Only Alipay gets a result listener here; success posts 4149, and cancel uses the
            // same cancellation request as event 4148.
            pay.setResultListener(object : PayUtils.PayResultListener {
                override fun aliPayCallBack() {
                    ToastUtils.showSafe("支付成功")
                    EventBus.getDefault().post(BaseEvenBean(4149))
                }

                override fun aliPayCancle() {
                    mPresenter.cancelPeachBlossomOrder(this@WalletRechargeActivity, "uid", SPUtils.uid, "token_key", SPUtils.token, "out_trade_no", orderNumber, "pay_type", payType)
                    ToastUtils.showSafe("支付取消")
                }

            })
        }

    }

}
