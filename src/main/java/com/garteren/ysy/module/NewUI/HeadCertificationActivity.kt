/*
 * Runs a face-photo verification screen: the user picks or shoots a photo, ticks the agreement box
 * and confirms, and then the presenter is driven through three requests in order. Each presenter
 * success comes back through a View callback that starts the next step: getVerifyNum, then
 * getVerifyToken (a multipart upload of the chosen photo), then getVerifyResult. The picked file
 * is kept in a field that onActivityResult sets and the upload step reads. EventBus registration
 * spans initView to onDestroy, and event beans are posted on success and on every finish.
 */
package com.garteren.ysy.module.NewUI

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import cn.ycbjie.ycstatusbarlib.bar.StateAppBar
import cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.bean.BaseEvenBean
import com.garteren.ysy.module.NewUI.presenter.HeadCertificationActivityContract
import com.garteren.ysy.module.NewUI.presenter.HeadCertificationActivityImpl
import com.garteren.ysy.module.home.WebviewH5Activity
import com.garteren.ysy.utils.UploadHelper
import com.garteren.ysy.utils.commutils.DialogUtils
import com.garteren.ysy.utils.commutils.PictureSelectorUtils
import com.garteren.ysy.utils.commutils.SPUtils
import com.garteren.ysy.utils.commutils.ToastUtils
import com.garteren.ysy.wbase.BaseActivity
import com.luck.picture.lib.PictureSelector
import com.rayhahah.rbase.utils.useful.GlideUtil
import kotlinx.android.synthetic.main.activity_head_certification.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File

class HeadCertificationActivity : BaseActivity(),View.OnClickListener, HeadCertificationActivityContract.View {

    private val mPresenter = HeadCertificationActivityImpl()

    override fun attachView() {
        mPresenter.attachView(this)
    }

    override fun detachView() {
        mPresenter.detachView()
    }

    override fun getLayoutId(): Int {
      return R.layout.activity_head_certification
    }
    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // initView from failing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this))//加上判断
            EventBus.getDefault().register(this)
        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        StatusBarUtils.StatusBarLightMode(this)
        rlBack.setOnClickListener(this)
        tvUserDeal.setOnClickListener(this)
        tvTip.setOnClickListener(this)
        tvNext.setOnClickListener(this)
        rlPhotograph.setOnClickListener(this)

        tvUserDeal.text = Html.fromHtml("我已阅读<font color = \"#8945FF\">《用户协议》</font>")
        tvTip.text =
            Html.fromHtml("<font color = \"#8945FF\">《隐私政策》</font>并同意平台收集面部特征")
        // A stored sex of "1" shows the boy placeholder and any other value shows the default one,
        // until a picked photo replaces it.
        if (SPUtils.getUserSex() == "1") {
            ivDefaultHead.setImageDrawable(resources.getDrawable(R.drawable.icon_head_boy))
        } else {
            ivDefaultHead.setImageDrawable(resources.getDrawable(R.drawable.icon_default_head))
        }
    }

    /**
     * Only onActivityResult sets this, from the cropped path of the picked image; while it is
     * null, tvNext refuses to start verification.
     */
    private var file: File? = null
    /**
     * Every exit posts event code 4151 after closing, so after a successful verification listeners
     * get 4150 and then 4151.
     */
    override fun finish() {
        super.finish()
        val bean = BaseEvenBean(4151)
        EventBus.getDefault().post(bean)
    }

    @SuppressLint("CheckResult")
    override fun onClick(v: View?) {
        val i = v?.id
        when (i) {
            R.id.rlBack -> {
                finish()
            }
            R.id.tvNext -> {
                // The agreement box is checked first and the photo second, each with its own
                // toast; no request is sent until both pass.
                if (!cbCheck.isChecked){
                    ToastUtils.showSafe("请先同意《用户协议》《隐私政策》")
                    return
                }
                if (null==file){
                    ToastUtils.showSafe("请先上传本人头像照片")
                    return
                }
                // Only the dialog's confirm action starts the chain; success of getVerifyNum
                // arrives in getVerifyNumSuccess.
                DialogUtils.showTipDialog(this) {
                    mPresenter.getVerifyNum(this, "uid",SPUtils.getUid(),"token_key",SPUtils.getToken())
                }
            }
            R.id.tvUserDeal -> {
                val intent = Intent(this, WebviewH5Activity::class.java)
                intent.putExtra("H5flag", "https://m.appsite.example/h5/user-agreement.html")
                startActivity(intent)
            }
            R.id.tvTip -> {
                val intent =
                    Intent(this, WebviewH5Activity::class.java)
                intent.putExtra(
                    "H5flag",
                    "https://m.appsite.example/h5/secret-protect.html"
                )
                startActivity(intent)
            }
            R.id.rlPhotograph ->{
                // Both choices use request code 1001, which is the only code onActivityResult
                // handles.
                DialogUtils.showSelectDialog(this, {
                    // 判断权限
                    PictureSelectorUtils.requestWritePermission(this, 1001,1)
                },{
                    PictureSelectorUtils.requestCameraPermission(this, 1001)
                })
            }



        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001){
            // An empty selection returns early and keeps the earlier preview and file; otherwise
            // the first item's cropped path is used for both.
            if (PictureSelector.obtainMultipleResult(data)?.size == 0){
                return
            }

            GlideUtil.loadR(this,PictureSelector.obtainMultipleResult(data)?.get(0)?.cutPath,ivDefaultHead)
            file = File(PictureSelector.obtainMultipleResult(data)?.get(0)?.cutPath)
        }
    }

    override fun getVerifyNumSuccess() {
        // The helper is a shared instance, so clear() drops parameters left from an earlier upload
        // before the uid, token and photo are added.
        val instance: UploadHelper = UploadHelper.getInstance()
        instance.clear()
        instance.addParameter("uid",SPUtils.getUid())
        instance.addParameter("token_key",SPUtils.getToken())
        // The key puts the file name after a closing quote, so a multipart part name built from it
        // reads as field file with that filename.
        instance.addParameter("file\";filename=\"" + file?.name, file)
        mPresenter.getVerifyToken(this, instance.builder())
    }

    /**
     * The id returned by the token step is sent back as bizId to fetch the result.
     */
    override fun getRPESuccess(bidId: String) {
        mPresenter.getVerifyResult(this, "uid",SPUtils.getUid(),"token_key",SPUtils.getToken(),"bizId",bidId)
    }

    override fun getVerifyResultSuccess() {
        // Code 4150 is posted before finish(), which then posts its own 4151.
        EventBus.getDefault().post(BaseEvenBean(4150))
        finish()
        ToastUtils.showToastView( )
    }

    @Subscribe
    public fun getEvenMessage(baseEvenBean: BaseEvenBean) {

    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
