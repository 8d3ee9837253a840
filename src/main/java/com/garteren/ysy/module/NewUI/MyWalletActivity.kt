/*
 * Shows the user's wallet balances and sends each tap to a recharge screen, a record list or a web
 * page. The presenter fetches wallet data for the stored uid and writes it into the two TextViews
 * that this activity exposes through tvAmount and tvForwardAmount. The fetch runs once in initView
 * and again in onRestart. Balances are therefore reloaded whenever the user comes back from a
 * screen opened here, such as recharge or withdrawal.
 */
package com.garteren.ysy.module.NewUI

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.ycbjie.ycstatusbarlib.bar.StateAppBar
import cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.presenter.MyWalletActivityContract
import com.garteren.ysy.module.NewUI.presenter.MyWalletActivityImpl
import com.garteren.ysy.module.home.WebviewH5Activity
import com.garteren.ysy.wbase.BaseActivity
import com.rayhahah.rbase.utils.useful.SPManager
import kotlinx.android.synthetic.main.activity_my_wallet.*

class MyWalletActivity : BaseActivity(), MyWalletActivityContract.View, View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_wallet
    }
    // Part of the View contract: the presenter gets the TextView through these methods rather than
    // by id, and each call looks the view up again.
    override fun tvForwardAmount(): TextView {
        return findViewById(R.id.tvForwardAmount)
    }
    override fun tvAmount(): TextView {
        return findViewById(R.id.tvAmount)
    }

    private val mPresenter = MyWalletActivityImpl()
    override fun attachView() {
        mPresenter.attachView(this)

    }

    override fun detachView() {
        mPresenter.detachView()
    }


    override fun initView() {
        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        StatusBarUtils.StatusBarLightMode(this)
        rlBack.setOnClickListener(this)
        cvRecharge.setOnClickListener(this)
        findViewById<View>(R.id.rlCharge1).setOnClickListener(this)
        findViewById<View>(R.id.rlCharge2).setOnClickListener(this)
        findViewById<View>(R.id.rlCharge3).setOnClickListener(this)
        findViewById<View>(R.id.llTiList).setOnClickListener(this)
        findViewById<View>(R.id.cvTi).setOnClickListener(this)
        findViewById<View>(R.id.tvWalletList).setOnClickListener(this)
        // Each call reads uid from SPManager at that moment, so a stored uid that has changed is
        // used on the next load.
        mPresenter.getMyWallet(this, "uid",SPManager.getStringValue("uid"))
    }

    // onRestart runs only when the activity returns from being stopped, not on first launch, so
    // this load and the one in initView never both run for the same start.
    override fun onRestart() {
        super.onRestart()
        mPresenter.getMyWallet(this, "uid",SPManager.getStringValue("uid"))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlBack -> {
                finish()
            }
            R.id.cvRecharge -> {
                // Opened through BaseActivity's startActivityIn, unlike the other entries, which
                // use startActivity.
                startActivityIn(Intent(this, WalletRechargeActivity::class.java), this)
            }
            // The two feedback entries open the same page and differ only in type, 1 or 2, with
            // the current uid appended.
            R.id.rlCharge1 -> {
                val intentHttp = Intent(this, WebviewH5Activity::class.java)
                intentHttp.putExtra(
                    "H5flag",
                    "https://m.appsite.example/h5/charge-feedback.html?type=1&uid=" + SPManager.getStringValue("uid")
                )
                startActivity(intentHttp)
            }
            R.id.rlCharge2 -> {
                val intentHttp = Intent(this, WebviewH5Activity::class.java)
                intentHttp.putExtra(
                    "H5flag",
                    "https://m.appsite.example/h5/charge-feedback.html?type=2&uid=" + SPManager.getStringValue("uid")
                )
                startActivity(intentHttp)
            }
            // One record list serves two entries: this one passes type 1 and llTiList passes type
            // 2, both under the key type.
            R.id.tvWalletList -> {
                val intent = Intent(this, WalletListActivity::class.java)
                intent.putExtra("type", 1);
                startActivity(intent)
            }
            R.id.llTiList -> {
                val intent = Intent(this, WalletListActivity::class.java)
                intent.putExtra("type", 2);
                startActivity(intent)
            }
            // The contact page is the only web entry here that gets no uid.
            R.id.rlCharge3 -> {
                val intentContact = Intent(this, WebviewH5Activity::class.java)
                intentContact.putExtra(
                    "H5flag",
                    "https://m.appsite.example/h5/contact.html")
                startActivity(intentContact)
            }
            // The withdrawal page gets the uid and fromtype=2 in its query string.
            R.id.cvTi -> {
                val intentHttp = Intent(this, WebviewH5Activity::class.java)
                intentHttp.putExtra(
                    "H5flag",
                    "https://m.appsite.example/h5/cash-withdrawal.html?uid=" + SPManager.getStringValue("uid")
                        + "&fromtype=2"
                )
                startActivity(intentHttp)
            }


        }
    }
}
