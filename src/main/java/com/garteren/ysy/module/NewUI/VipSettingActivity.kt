/*
 * Loads and saves the user's two VIP privilege switches, no_trace and recommend, kept as 0/1
 * values in two fields. initView fetches the current settings with a loading dialog, and the
 * success callback writes both fields and sets each switch's starting state. Toggling either
 * switch updates only its own field, but every save sends both fields, so the untouched value must
 * already hold the server state. Save results and failures are ignored.
 */
package com.garteren.ysy.module.NewUI

import android.view.View
import androidx.core.content.ContextCompat
import cn.ycbjie.ycstatusbarlib.bar.StateAppBar
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.bean.VIPPrivilegeSettingsListBean
import com.garteren.ysy.utils.commutils.SPUtils
import com.garteren.ysy.wbase.BaseActivity
import com.garteren.ysy.wbase.BaseObserver
import com.garteren.ysy.wbase.RequestUtils
import kotlinx.android.synthetic.main.activity_vip_setting.*

class VipSettingActivity : BaseActivity(), View.OnClickListener {
    // Flags sent with every save: noTrace as no_trace and recommend as recommend.
    var noTrace = 0
    var recommend = 0
    override fun attachView() {

    }

    override fun detachView() {

    }

    override fun getLayoutId(): Int = R.layout.activity_vip_setting

    override fun initView() {
        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils.StatusBarLightMode(this)
        rlBack.setOnClickListener(this)
        getVIPPrivilegeSettingsList("uid", SPUtils.getUid())
        swNoTrace.setCheckBoxCall {
            // The callback argument is inverted, so false gives 1 and true gives 0.
            noTrace=if(!it) 1 else 0
            // The unchanged recommend value is resent from its field along with the new noTrace.
            getVIPPrivilegeSettings("uid", SPUtils.getUid(), "no_trace", noTrace.toString(),
                    "recommend", recommend.toString())
        }
        swRecommend.setCheckBoxCall {
            recommend=if(!it) 1 else 0
            getVIPPrivilegeSettings("uid", SPUtils.getUid(), "no_trace", noTrace.toString(),
                    "recommend", recommend.toString())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlBack -> {
                finish()
            }
        }
    }

    private fun getVIPPrivilegeSettings(vararg query: String) {
        val utils = RequestUtils()
        // No dialog is shown, and neither callback touches the fields or switches, so the local
        // state stays as toggled whatever the server answers.
        utils.getVIPPrivilegeSettings(query, object : BaseObserver<String>(this, false) {
            override fun onSuccess(result: String?, successMsg: String?) {

            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {

            }
        })
    }

    private fun getVIPPrivilegeSettingsList(vararg query: String) {
        val utils = RequestUtils()
        utils.getVIPPrivilegeSettingsList(query, object : BaseObserver<VIPPrivilegeSettingsListBean>(this, true) {
            override fun onSuccess(result: VIPPrivilegeSettingsListBean?, successMsg: String?) {
                // Any value other than 0 counts as on, and so does a null result, because
                // result?.no_trace is then null and null != 0 is true.
                if (result?.no_trace!=0){
                    noTrace=1
                    swNoTrace.setDefOff(true)
                }else{
                    noTrace=0
                    swNoTrace.setDefOff(false)
                }
                // Same rule as no_trace: a null result sets recommend to 1 and calls
                // setDefOff(true).
                if (result?.recommend!=0){
                    recommend=1
                    swRecommend.setDefOff(true)
                }else{
                    recommend=0
                    swRecommend.setDefOff(false)
                }
            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {

            }
        })
    }
}
