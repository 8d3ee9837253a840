/*
 * Decides where the app goes at launch. With no saved user it plays an SVGA animation, asks for
 * privacy consent when none is stored, then runs the app-wide SDK setup on MyApp and reveals the
 * login panel, whose two buttons open registration or login. With a saved user it runs the same
 * setup at once and jumps to HomeCutToActivity. The same six MyApp init calls appear in three
 * branches and must be kept in step when one changes.
 */
package com.garteren.ysy.module.home.business.loginmoudle

import android.content.Intent
import android.view.View

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar

import com.amap.api.services.core.ServiceSettings
import com.garteren.ysy.R
import com.garteren.ysy.app.MyApp
import com.garteren.ysy.app.MyPreferences
import com.garteren.ysy.app.PushHelper
import com.garteren.ysy.module.home.business.HomeCutToActivity
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity
import com.garteren.ysy.module.home.business.loginmoudle.login.RegistActivity
import com.garteren.ysy.utils.Utils
import com.garteren.ysy.utils.commutils.DialogUtils
import com.garteren.ysy.utils.commutils.SPUtils
import com.garteren.ysy.wbase.BaseActivity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.rayhahah.rbase.utils.useful.SPManager
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity(), View.OnClickListener {
    override fun attachView() {
    }

    override fun detachView() {
    }

    override fun initView() {
        StateAppBar.translucentStatusBar(this, true)
        // Stores the current version name on every launch, before either branch runs.
        SPManager.get().putString("app_version", Utils.getVerName())
        // The click listeners are registered only in this branch, so a returning user never gets
        // these buttons.
        if (SPUtils.user == null) {
            rlLoginLeft.setOnClickListener(this)
            rlPhoneLogin.setOnClickListener(this)
            tvInfo.text = "同城约会 I 推荐匹配 I 查看附近 I 情感树洞\nDate & Touch & Local & Tree hole"
            // rlLogin is made visible only from this callback, and onError is empty, so if parsing
            // fails the code here never shows the login panel.
            SVGAParser(this).parse("bady_mov3.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    svgHome.setClearsAfterStop(false)
                    svgHome.setVideoItem(svgaVideoEntity)
                    svgHome.stepToFrame(0, true)
                    svgHome.startAnimation()


                    // The consent check runs only after the animation has started, so the dialog
                    // appears over it.
                    if (! MyPreferences.getInstance(this@SplashActivity).hasAgreePrivacyAgreement()) {
                        // Everything in this lambda runs only once the user accepts; the map
                        // service privacy flags and push init come first, and the agreement is
                        // saved before the SDKs load, so later launches take the else branch.
                        DialogUtils.showPrivacyDialog(this@SplashActivity) {

                            rlLogin.visibility=View.VISIBLE
                            ServiceSettings.updatePrivacyShow(this@SplashActivity, true, true)
                            ServiceSettings.updatePrivacyAgree(this@SplashActivity, true)

                            PushHelper.init(this@SplashActivity)
                            MyPreferences.getInstance(this@SplashActivity).setAgreePrivacyAgreement(true)
                            MyApp.myApp.loadLibs()
                            MyApp.myApp.initRong()
                            MyApp.myApp.initRetrofit()
                            MyApp.myApp.initPushSDK()
                            MyApp.myApp.initUpdate()
                            MyApp.myApp.initUMConfigure()

                        }
                    } else {
                        MyApp.myApp.loadLibs()
                        MyApp.myApp.initRong()
                        MyApp.myApp.initRetrofit()
                        MyApp.myApp.initPushSDK()
                        MyApp.myApp.initUpdate()
                        MyApp.myApp.initUMConfigure()

                        rlLogin.visibility=View.VISIBLE


                    }
                }

                override fun onError() {}
            })
        }else{

            // A logged-in user skips consent and animation: the SDKs are set up, the home screen
            // opens and the splash is finished so Back does not return here.
            MyApp.myApp.loadLibs()
            MyApp.myApp.initRong()
            MyApp.myApp.initRetrofit()
            MyApp.myApp.initPushSDK()
            MyApp.myApp.initUpdate()
            MyApp.myApp.initUMConfigure()
            startActivity(Intent(this, HomeCutToActivity::class.java))
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onClick(v: View?) {
        // Ids other than the two login buttons are ignored.
        when (v?.id) {
            R.id.rlLoginLeft ->  startActivity(Intent(this, RegistActivity::class.java))
            R.id.rlPhoneLogin ->startActivity(Intent(this, LoginActivity::class.java))
        }
    }

}
