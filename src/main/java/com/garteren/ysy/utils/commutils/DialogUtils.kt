/*
 * Builds and shows the app's prompt dialogs and bottom-sheet editors with the CustomDialog
 * builder. Each public show function first calls hideDialog, inflates its layout, wires the
 * buttons, then builds the dialog, stores it in the shared dialog field and shows it, so this
 * object tracks one dialog at a time. Results go back to the caller through lambdas that receive a
 * DialogClickBean (a string, an int or extra values), or, in the three pop functions, by starting
 * an activity directly. Nearly every button handler closes the dialog before running its callback,
 * so the callback can open the next dialog here without having it closed. The gift-count sheet
 * uses a second field, giftDialog, so it can open on top of the WeChat-number sheet while that
 * sheet stays open.
 */
package com.garteren.ysy.utils.commutils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Process
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.blankj.utilcode.utils.StringUtils
import com.contrarywind.view.WheelView
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.BuyVipActivity
import com.garteren.ysy.module.NewUI.EditUserInfoActivity
import com.garteren.ysy.module.NewUI.bean.DialogClickBean
import com.garteren.ysy.module.NewUI.bean.IndustryListBean
import com.garteren.ysy.module.NewUI.bean.PersonalDataListBean
import com.garteren.ysy.module.mine.business.updatevideo.UpdateActivity
import com.garteren.ysy.utils.AppUtils
import com.garteren.ysy.utils.Utils
import com.garteren.ysy.widget.OnOffView
import com.garteren.ysy.widget.shadow.TagFlowLayout
import com.rayhahah.dialoglib.CustomDialog
import com.rayhahah.rbase.utils.useful.GlideUtil
import com.rayhahah.rbase.utils.useful.SPManager
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * The object keeps the latest dialog, and through it the Context it was built with, in static
 * fields. The annotation only silences the lint warning about that.
 */
@SuppressLint("StaticFieldLeak")
object DialogUtils {

    /**
     * Single shared slot for the dialog this object currently tracks. Every public show function
     * overwrites it after calling hideDialog, and hideDialog nulls it, so button handlers and
     * later show calls always act on the most recently built dialog.
     */
    var dialog: CustomDialog? = null

    /*礼物的dialog*/
    var giftDialog: CustomDialog? = null

    /**
     * 设置dialog的点击事件
     */
    fun onDialogClickListener(onDialogClickListener: OnDialogClickListener) {
        // The object-qualified name is needed because the parameter has the same name as the
        // private field and would otherwise shadow it.
        DialogUtils.onDialogClickListener = onDialogClickListener
    }

    private var onDialogClickListener: OnDialogClickListener? = null

    /**
     * 上传照片提示
     */
    fun showUploadPhotoPop(activity: Activity?) {
        // Closing the tracked dialog first keeps the dialog slot pointing at the prompt about to
        // be built rather than at a stale one.
        hideDialog()
        val context: Context? = activity
        val view = View.inflate(
            context,
            R.layout.dialog_no_photo, null
        )
        // The close icon only dismisses; no screen is opened.
        view.findViewById<View>(R.id.img_close).setOnClickListener { hideDialog() }
        // The text link and the button lead to different screens: tv_photo opens UpdateActivity
        // and btn_upload opens BuyVipActivity. Each closes the prompt first, and startActivity is
        // skipped when activity is null.
        view.findViewById<View>(R.id.tv_photo).setOnClickListener {
            hideDialog()
            activity?.startActivity(Intent(context, UpdateActivity::class.java))
        }
        view.findViewById<View>(R.id.btn_upload).setOnClickListener {
            hideDialog()
            activity?.startActivity(Intent(context, BuyVipActivity::class.java))
        }
        // Centered prompt pattern shared by most non-editor dialogs here: touch-outside and cancel
        // are both turned off, so the dialog can only be left through the buttons wired above.
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }


    /**
     * 开通会员提示
     */
    fun showVipPop(activity: Activity?) {
        // Same close-then-build flow as showUploadPhotoPop, with a single action button.
        hideDialog()
        val context: Context? = activity
        val view =
            View.inflate(context, R.layout.dialog_no_vip, null)
        val tvInfo = view.findViewById<TextView>(R.id.tv_info)
        view.findViewById<View>(R.id.img_close).setOnClickListener { hideDialog() }
        // The only action opens BuyVipActivity after closing the prompt. A null activity just
        // closes the prompt.
        view.findViewById<View>(R.id.btn_vip).setOnClickListener {
            hideDialog()
            activity?.startActivity(Intent(context, BuyVipActivity::class.java))
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 头像提示
     */
    fun showPhotoPop(activity: Activity?) {
        hideDialog()
        val context: Context? = activity
        val view = View.inflate(
            context,
            R.layout.dialog_upload_photo,
            null
        )
        val ivHead = view.findViewById<ImageView>(R.id.img_photo)
        // The avatar address is read from the preference key "avatar" once, when the dialog is
        // built. A later change to the stored value does not refresh a dialog that is already
        // open.
        GlideUtil.loadR(
            context,
            SPManager.getStringValue("avatar"),
            ivHead
        )
        // Uploading leads to EditUserInfoActivity, while btn_vip leads to BuyVipActivity. Both
        // close the prompt before starting the activity.
        view.findViewById<View>(R.id.btn_upload).setOnClickListener {
            hideDialog()
            activity?.startActivity(Intent(context, EditUserInfoActivity::class.java))
        }
        view.findViewById<View>(R.id.btn_vip).setOnClickListener {
            hideDialog()
            activity?.startActivity(Intent(context, BuyVipActivity::class.java))
        }
        view.findViewById<View>(R.id.img_close).setOnClickListener { hideDialog() }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }


    /**
     * 隐私协议
     */
    fun showPrivacyDialog(
        context: Activity,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // Part of a two-dialog loop with showAgainPrivacyDialog. Only the confirm button here ever
        // reaches aGreeClick.
        hideDialog()
        val view: View =
            View.inflate(context, R.layout.dialog_privacy, null)
        val tvContent1: TextView = view.findViewById(R.id.tvContent1)
        val tvContent2: TextView = view.findViewById(R.id.tvContent2)
        val tvContent5: TextView = view.findViewById(R.id.tvContent5)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val tvCancel: TextView = view.findViewById(R.id.tvCancel)
        // Each privacy string resource is passed to Utils.callService together with the TextView
        // it belongs to. The three calls are independent of each other.
        Utils.callService(context, context.resources.getString(R.string.privacy_context_1), tvContent1)
        Utils.callService(context, context.resources.getString(R.string.privacy_context_2), tvContent2)
        Utils.callService(context, context.resources.getString(R.string.privacy_context_5), tvContent5)
        // Agreeing closes the dialog and then reports an empty DialogClickBean, so the caller only
        // learns that consent was given.
        tvConfirm.setOnClickListener {
            hideDialog()
            aGreeClick(DialogClickBean())

        }
        // Declining never reaches the caller. It swaps in the second-chance dialog and passes
        // aGreeClick along, so consent given later still reaches the same callback.
        tvCancel.setOnClickListener {
            hideDialog()
            showAgainPrivacyDialog(context, aGreeClick)
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 再次使用隐私协议
     */
    private fun showAgainPrivacyDialog(
        context: Activity,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // Reached only from the cancel button of showPrivacyDialog.
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_again_privacy,
            null
        )
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val tvCancel: TextView = view.findViewById(R.id.tvCancel)
        // Going back reopens the full privacy dialog with the same callback. The two dialogs can
        // alternate any number of times until the user agrees or exits.
        tvConfirm.setOnClickListener { _ ->
            hideDialog()
            showPrivacyDialog(context, aGreeClick)
        }
        tvCancel.setOnClickListener {
            // Refusing a second time ends the app: the process is killed and System.exit follows,
            // so aGreeClick is never called on this path.
            hideDialog()
            Process.killProcess(Process.myPid())
            System.exit(0)
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 用户认证
     */
    fun showAuthDialog(
        context: Context?,
        dialogType: Int,
        isAuth: Boolean,
        openClick: (DialogClickBean) -> Unit
    ) {
        hideDialog()
        // Holds the icon picked by the branch below. It stays null when context is null, and
        // assigning null as the background leaves the image blank.
        var drawable: Drawable? = null
        val view: View = View.inflate(
            context,
            R.layout.dialog_auth,
            null
        )
        val ivDelete: ImageView = view.findViewById(R.id.ivDelete)
        val ivDialogType: ImageView = view.findViewById(R.id.ivDialogType)
        val tvAuth: TextView = view.findViewById(R.id.tvAuth)
        val tvContext: TextView = view.findViewById(R.id.tvContext)
        val tvTitle: TextView = view.findViewById(com.rayhahah.rbase.R.id.tvTitle)
        val cvAuth: CardView = view.findViewById(R.id.cvAuth)

        // dialogType picks the badge kind (1 to 4) and isAuth picks its state. A value outside 1
        // to 4 skips every branch, which leaves the layout's own texts and icon, yet the button
        // below still reports that value.
        when (dialogType) {
            // A branch sets only what it names. Unset fields keep their layout defaults. For
            // example, type 1 unverified sets no body text, and type 3 verified leaves cvAuth
            // visibility as the layout defines it.
            1 -> {
                if (isAuth) {
                    tvTitle.text = "真人头像已认证"
                    tvContext.text = "通过AI人脸识别比对，确认头像照片为本人"
                    cvAuth.visibility = View.GONE
                    // Safe calls mean a null context gives a null drawable here instead of an
                    // exception. The other branches also guard with an explicit resources check.
                    drawable = context?.resources?.getDrawable(R.drawable.icon_face_b)
                    ivDialogType.background = drawable
                } else {
                    tvTitle.text = "真人头像未认证"
                    cvAuth.visibility = View.VISIBLE
                    if (context?.resources != null) {
                        drawable = context?.resources?.getDrawable(R.drawable.icon_user_f_p)
                    }
                    ivDialogType.background = drawable
                }
            }
            2 -> {
                if (isAuth) {
                    tvTitle.text = "实名已认证"
                    tvContext.text = "已通过实名认证，认证方式：居民身份证"
                    cvAuth.visibility = View.GONE
                    if (context?.resources != null) {
                        drawable = context?.resources?.getDrawable(R.drawable.icon_user_a_p)
                    }
                    ivDialogType.background = drawable
                } else {
                    tvTitle.text = "实名未认证"
                    cvAuth.visibility = View.VISIBLE
                    tvContext.text = "Ta还未实名未认证哦"
                    if (context?.resources != null) {
                        drawable = context?.resources?.getDrawable(R.drawable.icon_user_a_n)
                    }
                    ivDialogType.background = drawable
                }
            }
            3 -> {
                if (isAuth) {
                    tvTitle.text = "形象视频已认证"
                    tvContext.text = "Ta的形象视频已通过平台认证～"
                    tvAuth.text = "查看认证视频"
                    if (context?.resources != null) {
                        drawable = context?.resources?.getDrawable(R.drawable.icon_user_v_p)
                    }
                    ivDialogType.background = drawable
                } else {
                    tvTitle.text = "形象视频未认证"
                    cvAuth.visibility = View.VISIBLE
                    tvContext.text = "Ta还没有上传形象视频哦～"
                    if (context?.resources != null) {
                        drawable = context?.resources?.getDrawable(R.drawable.icon_user_v_n)
                    }
                    ivDialogType.background = drawable
                }
            }
            4 -> {
                if (isAuth) {
                    tvTitle.text = "微信已认证"
                    // The verified WeChat case also keeps the action card visible and relabels the
                    // action, unlike the verified cases of types 1 and 2, which hide cvAuth.
                    tvAuth.text = "解锁微信号"
                    tvContext.text = "Ta的微信号已认证"
                    cvAuth.visibility = View.VISIBLE
                    if (context?.resources != null) {
                        drawable = context?.resources?.getDrawable(R.drawable.icon_user_w_p)
                    }
                    ivDialogType.background = drawable
                } else {
                    tvTitle.text = "微信未认证"
                    cvAuth.visibility = View.VISIBLE
                    tvContext.text = "Ta还没有认证微信号"
                    if (context?.resources != null) {
                        drawable = context?.resources?.getDrawable(R.drawable.icon_user_w_n)
                    }
                    ivDialogType.background = drawable
                }
            }
        }

        ivDelete.setOnClickListener { hideDialog() }
        // The action reports dialogType in intValue, so one caller-side lambda can tell the four
        // kinds apart. For example, a tap in a type 4 dialog delivers intValue = 4.
        tvAuth.setOnClickListener {
            hideDialog()
            openClick(DialogClickBean(intValue = dialogType))
        }

        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 开启定位权限
     */
    fun showLocalPermissionDialog(
        context: Context?,
        openClick: (DialogClickBean) -> Unit,
        noOpenClick: (DialogClickBean) -> Unit
    ) {
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_local_permission,
            null
        )
        val tvOpen: TextView = view.findViewById(R.id.tvOPen)
        val tvNoOpen: TextView = view.findViewById(R.id.tvNoOPen)
        // Unlike most handlers here, the callback runs before hideDialog. If the callback opens
        // another dialog through this object, the hideDialog that follows would close that new
        // dialog, because both share the dialog slot.
        tvOpen.setOnClickListener {
            openClick(DialogClickBean())
            hideDialog()
        }
        tvNoOpen.setOnClickListener {
            // Declining closes first and then notifies, the usual order in this object.
            hideDialog()
            noOpenClick(DialogClickBean())
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 无头像审核
     */
    fun showNoPhotoAuthDialog(
        context: Context?,
        headClick: (DialogClickBean) -> Unit,
        noUpdateClick: (DialogClickBean) -> Unit
    ) {
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_no_photoauth,
            null
        )
        val cvHead: CardView = view.findViewById(R.id.cvHead)
        val tvNoUpdate: TextView = view.findViewById(R.id.tvNoUpdate)

        // Both choices close the dialog before the callback runs, so either callback may open
        // another dialog here.
        cvHead.setOnClickListener {
            hideDialog()
            headClick(DialogClickBean())
        }
        tvNoUpdate.setOnClickListener {
            hideDialog()
            noUpdateClick(DialogClickBean())
        }

        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 无实名认证
     */
    fun showNoRealAuthDialog(
        context: Context?,
        headClick: (DialogClickBean) -> Unit,
        vipClick: (DialogClickBean) -> Unit,
        deleteClick: (DialogClickBean) -> Unit
    ) {
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_no_realauth,
            null
        )
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val cvHead: CardView = view.findViewById(R.id.cvHead)
        val cvVip: CardView = view.findViewById(R.id.cvVip)
        val ivDelete: ImageView = view.findViewById(R.id.ivDelete)

        // This avatar comes from SPUtils.userAvatar, not from the "avatar" preference key that
        // showPhotoPop reads.
        GlideUtil.loadR(
            context,
            SPUtils.userAvatar,
            ivAvatar
        )
        // Three exits, each reported separately: the avatar card, the VIP card and the close icon.
        // Each one closes the dialog first.
        cvHead.setOnClickListener {
            hideDialog()
            headClick(DialogClickBean())
        }
        cvVip.setOnClickListener {
            hideDialog()
            vipClick(DialogClickBean())
        }
        ivDelete.setOnClickListener {
            hideDialog()
            deleteClick(DialogClickBean())
        }

        // Built with setDialogType(1) instead of the fixed item width used by the other centered
        // prompts. Touch-outside and cancel are still off.
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setDialogType(1).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 无头像认证
     */
    fun showNoHeadAuthDialog(
        context: Context?,
        headClick: (DialogClickBean) -> Unit,
        vipClick: (DialogClickBean) -> Unit,
        deleteClick: (DialogClickBean) -> Unit
    ) {
        // Same structure as showNoRealAuthDialog, differing only in the layout it inflates.
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_no_headauth,
            null
        )
        val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)
        val cvHead: CardView = view.findViewById(R.id.cvHead)
        val cvVip: CardView = view.findViewById(R.id.cvVip)
        val ivDelete: ImageView = view.findViewById(R.id.ivDelete)

        // The avatar is read from SPUtils.userAvatar when the dialog is built.
        GlideUtil.loadR(
            context,
            SPUtils.userAvatar,
            ivAvatar
        )
        cvHead.setOnClickListener {
            hideDialog()
            headClick(DialogClickBean())
        }
        cvVip.setOnClickListener {
            hideDialog()
            vipClick(DialogClickBean())
        }
        ivDelete.setOnClickListener {
            hideDialog()
            deleteClick(DialogClickBean())
        }

        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setDialogType(1).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }


    /**
     * 支付方式
     */
    fun showPlayType(
        context: Context,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // Payment-method sheet that returns the chosen method as a code string.
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_play_type,
            null
        )
        val weiXin: CheckBox = view.findViewById(R.id.chWeiXin)
        val zhiFuBao: CheckBox = view.findViewById(R.id.chZhiFuBao)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        // The two CheckBoxes act as a radio pair. A click first toggles the box itself, then this
        // handler forces that box back to checked and unchecks the other, so tapping a box that is
        // already checked leaves it checked. Example: with zhiFuBao checked, tapping weiXin ends
        // with weiXin checked and zhiFuBao unchecked.
        weiXin.setOnClickListener {
            if (zhiFuBao.isChecked) {
                weiXin.isChecked = true
                zhiFuBao.isChecked = false
            } else {
                weiXin.isChecked = true
            }
        }

        // Mirror of the handler above, with the roles of the two boxes swapped.
        zhiFuBao.setOnClickListener {
            if (weiXin.isChecked) {
                weiXin.isChecked = false
                zhiFuBao.isChecked = true
            } else zhiFuBao.isChecked = true
        }
        // Returns "2" when zhiFuBao is checked and "1" otherwise. That includes the case where
        // neither box was ever checked and the layout default applies.
        tvConfirm.setOnClickListener { _ ->
            hideDialog()
            if (zhiFuBao.isChecked)
                aGreeClick(DialogClickBean("2"))
            else
                aGreeClick(DialogClickBean("1"))
        }
        // A bottom sheet that, unlike the centered prompts, closes on an outside tap. An outside
        // tap calls no callback.
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(true)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    /**
     * 人脸识别
     */
    fun showFaceVerify(
        context: Context
    ) {
        // Informational sheet. Its only control is the close area.
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_face_verify,
            null
        )
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)

        rlDelete.setOnClickListener {
            hideDialog()
        }

        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 是否保存更改
     */
    fun showEditSaveDialog(
        context: Context,
        cancelClick: () -> Unit,
        agreelClick: () -> Unit
    ) {
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_edit_save,
            null
        )
        val tvCancel: TextView = view.findViewById(R.id.tvCancel)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)

        // Both buttons close the dialog before calling their no-argument callbacks, so the caller
        // decides what saving or discarding means.
        tvCancel.setOnClickListener {
            hideDialog()
            cancelClick()
        }
        tvConfirm.setOnClickListener {
            hideDialog()
            agreelClick()
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 自然意见
     */
    fun showEditNatureViewDialog(
        context: Context,
        type: Int,
        s: String?,
        data: List<PersonalDataListBean>,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // Free-text editor with a 140-character counter. type selects the wording and the error
        // message, and s prefills the field.
        hideDialog()
        // A mutable boolean holder shared with EditNatureViewTextWatcher, so the watcher keeps its
        // flag across text changes.
        val isEdit = Ref.BooleanRef()
        val view: View = View.inflate(
            context,
            R.layout.dialog_edit_natureview,
            null
        )
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val tvCount = view.findViewById<TextView>(R.id.tvCount)
        val tvTitle: TextView = view.findViewById(com.rayhahah.rbase.R.id.tvTitle)
        val tvContext = view.findViewById<TextView>(R.id.tvContext)
        val etName: EditText = view.findViewById(R.id.etName)
        val tagFlowLayout = view.findViewById<TagFlowLayout>(R.id.mTagFlowLayout)
        // type 1 gets one prompt set. Any other value, not only 2, gets the second set.
        if (type == 1) {
            tvTitle.text = "对性的看法"
            tvContext.text = "说说自己的看法吧！"
            etName.hint = "说些好听的吧！（我们会对发布的内容进行审查，请勿发表违法违规内容）"
        } else {
            tvTitle.text = "最满意的地方"
            tvContext.text = "说说自己最满意的地方"
            etName.hint = "说说自己最满意的地方"
        }
        // The counter is written here for the prefilled text, e.g. a 12-character s gives
        // "12/140". The watcher is attached only afterwards, so this setText does not reach it.
        if (s != null) {
            etName.setText(s)
            tvCount.text = "${s.length}/140"
        }

        // The tag adapter receives etName along with the data list, so the tags are tied to the
        // same input field the confirm button reads.
        tagFlowLayout.adapter = NatureViewAdapter(context, etName, data)
        etName.addTextChangedListener(EditNatureViewTextWatcher(etName, isEdit, tvCount))


        rlDelete.setOnClickListener { hideDialog() }
        // Validation runs in order: an empty field shows a type-specific hint, fewer than 2
        // characters shows the minimum-length toast, and only valid text closes the sheet and
        // returns the content.
        tvConfirm.setOnClickListener {
            val content = etName.text.toString()
            if (StringUtils.isEmpty(etName.text.toString())) {
                val s = if (type == 1) "说说自己对性的看法" else "说说自己最满意的地方"
                ToastUtils.showSafe(s)
            } else {
                if (etName.text.toString().length < 2) {
                    ToastUtils.showSafe(
                        "请至少输入2个字"
                    )
                } else {
                    hideDialog()
                    aGreeClick(DialogClickBean(content))
                }
            }
        }

        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    /**
     * 不是会员
     */
    fun showNotVipDialog(
        context: Context?,
        tip: String?,
        agreeClick: () -> Unit
    ) {
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_not_vip,
            null
        )
        val llVip: LinearLayout = view.findViewById(R.id.llVip)
        val imgClose: ImageView = view.findViewById(R.id.imgClose)
        val tvContext = view.findViewById<TextView>(R.id.tvContext)
        imgClose.setOnClickListener { hideDialog() }
        llVip.setOnClickListener {
            hideDialog()
            agreeClick()
        }

        if (!StringUtils.isEmpty(tip)) tvContext.text = tip

        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 编辑体重
     */
    fun showEditWeightDialog(
        context: Context,
        weight: String?,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // The weight is kept as text for the result and as a number for the wheel position. Both
        // start at 45, the value used when weight is null or empty.
        hideDialog()
        var strWeight = "45"
        var currentWeight = 45
        // A non-empty weight must be a whole-number string. It becomes both the value returned if
        // the wheel is never moved and the starting wheel position.
        if (weight != null && weight != "") {
            strWeight = weight
            currentWeight = weight.toInt()
        }
        val view: View = View.inflate(
            context,
            R.layout.dialog_edit_height,
            null
        )
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val wheelView1: WheelView = view.findViewById(R.id.wheelview1)
        val tvTitle = view.findViewById<TextView>(com.rayhahah.rbase.R.id.tvTitle)
        // The height layout is reused for weight, so the title is replaced here.
        // showEditHeightDialog sets no title.
        tvTitle.text = "你的体重"
        wheelView1.isCyclic = false;
        wheelView1.setDividerColor(context.resources.getColor(R.color.transparent));// 取消分割线
        wheelView1.setLineSpacingMultiplier(2.5f);
        wheelView1.setItemsVisibleCount(5);
        wheelView1.setTypeface(Typeface.DEFAULT_BOLD);
        wheelView1.setTextSize(18f);
        // The list starts at 30 kg, so the index is weight minus 30. Example: 60 gives index 30,
        // the entry "60kg".
        wheelView1.setCurrentItem(currentWeight - 30);
        val lists: MutableList<String> = ArrayList()
        // The range 30..100 is inclusive, giving 71 entries from index 0 ("30kg") to 70 ("100kg").
        for (i in 30..100) {
            lists.add(i.toString() + "kg")
        }
        val mAdapter2: ArrayWheelAdapter<*> = ArrayWheelAdapter<Any?>(lists)
        wheelView1.adapter = mAdapter2
        // The selected label has its two-character "kg" suffix dropped, e.g. "65kg" becomes "65".
        // Until the wheel moves, strWeight keeps the passed value or "45".
        wheelView1.setOnItemSelectedListener({ i ->
            strWeight = lists[i].subSequence(0, lists[i].length - 2).toString()
        })

        rlDelete.setOnClickListener { hideDialog() }
        tvConfirm.setOnClickListener {
            hideDialog()
            // The result is the bare number as text, with no unit.
            aGreeClick(DialogClickBean(strWeight))
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    /**
     * 编辑身高
     */
    fun showEditHeightDialog(
        context: Context,
        height: String?,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // Same flow as the weight editor, on a 140 to 240 cm scale with a default of 160.
        hideDialog()
        var strHeight = "160"
        var currentHeight = 160
        // A non-empty height must be a whole-number string. It sets the result returned if the
        // wheel is never moved, as well as the start position.
        if (height != null && height != "") {
            strHeight = height
            currentHeight = height.toInt()
        }
        val view: View = View.inflate(
            context,
            R.layout.dialog_edit_height,
            null
        )
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val wheelView1: WheelView = view.findViewById(R.id.wheelview1)
        wheelView1.isCyclic = false;
        wheelView1.setDividerColor(context.resources.getColor(R.color.transparent));// 取消分割线
        wheelView1.setLineSpacingMultiplier(2.5f);
        wheelView1.setItemsVisibleCount(5);
        wheelView1.setTypeface(Typeface.DEFAULT_BOLD);
        wheelView1.setTextSize(18f);
        // The list starts at 140, so the index is height minus 140. Example: 175 gives index 35,
        // the entry "175cm". The default 160 gives index 20.
        wheelView1.setCurrentItem(currentHeight - 140);
        val lists: MutableList<String> = ArrayList()
        // Inclusive range, 101 entries from "140cm" at index 0 to "240cm" at index 100.
        for (i in 140..240) {
            lists.add(i.toString() + "cm")
        }
        val mAdapter2: ArrayWheelAdapter<*> = ArrayWheelAdapter<Any?>(lists)
        wheelView1.adapter = mAdapter2
        // Drops the two-character "cm" suffix, e.g. "172cm" becomes "172".
        wheelView1.setOnItemSelectedListener({ i ->
            strHeight = lists[i].subSequence(0, lists[i].length - 2).toString()
        })

        rlDelete.setOnClickListener { hideDialog() }
        tvConfirm.setOnClickListener {
            hideDialog()
            aGreeClick(DialogClickBean(strHeight))
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    /**
     * 编辑职业
     */
    fun showEditJobDialog(
        context: Context,
        job: String?,
        data: List<IndustryListBean>,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // Two linked wheels: the first lists the category titles of data, and the second lists the
        // job names inside the chosen category.
        hideDialog()

        val view: View = View.inflate(
            context,
            R.layout.dialog_edit_job,
            null
        )
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val lists: MutableList<String> = ArrayList()
        val lists2: MutableList<String> = ArrayList()

        var curentJobScores = 0
        var curentScores = 0
        // Scans every category's context list for an exact match of job. The loop has no break, so
        // if the name appears in several categories, the last one found wins. With no match or an
        // empty job, both wheels start at 0. Example: job equal to data[2].context[4] starts the
        // wheels at 2 and 4.
        if (!StringUtils.isEmpty(job)) {
            for (i in data.withIndex()) {
                val childList = i.value.context
                for (j in childList.withIndex()) {
                    if (job == j.value) {
                        curentJobScores = i.index
                        curentScores = j.index
                    }
                }
            }
        }

        // First-wheel labels are the category titles, in the same order as data, so a wheel index
        // is also an index into data.
        for (i in data) {
            lists.add(i.title)
        }

        val wheelView1: WheelView = view.findViewById(R.id.wheelview1)
        wheelView1.isCyclic = false;
        wheelView1.setDividerColor(context.resources.getColor(R.color.transparent));// 取消分割线
        wheelView1.setLineSpacingMultiplier(2.5f);
        wheelView1.setItemsVisibleCount(5);
        wheelView1.setTypeface(Typeface.DEFAULT_BOLD);
        wheelView1.setTextSize(18f);
        wheelView1.setCurrentItem(curentJobScores);
        wheelView1.adapter = ArrayWheelAdapter<Any?>(lists)


        val wheelView2 = view.findViewById<WheelView>(R.id.wheelview2)
        wheelView2.isCyclic = false
        // The second wheel's start index is the matched position inside its category, valid only
        // for the list loaded just below.
        wheelView2.setCurrentItem(curentScores)
        wheelView2.setLineSpacingMultiplier(2.5f)
        wheelView2.setItemsVisibleCount(5)
        wheelView2.setTypeface(Typeface.DEFAULT_BOLD)
        wheelView2.setTextSize(18f)
        wheelView2.setDividerColor(context.resources.getColor(R.color.transparent))

        // lists2 is filled from the starting category. The same list object is read later by the
        // confirm handler, so it must always hold the category the first wheel shows.
        for (i in data[curentJobScores].context) {
            lists2.add(i)
        }

        wheelView2.adapter = ArrayWheelAdapter<Any?>(lists2)

        // Changing the category clears lists2 and refills it in place, installs a fresh adapter
        // and resets the second wheel to 0. Without the reset, the old index could point past the
        // end of a shorter category.
        wheelView1.setOnItemSelectedListener({ i ->
            lists2.clear()
            for (j in data[i].context) {
                lists2.add(j)
            }
            wheelView2.adapter = ArrayWheelAdapter<Any?>(lists2)
            wheelView2.setCurrentItem(0)
        })

        rlDelete.setOnClickListener { hideDialog() }
        tvConfirm.setOnClickListener {
            hideDialog()
            // The result is the job name string taken at the second wheel's current index. The
            // category is not included.
            aGreeClick(DialogClickBean(lists2[wheelView2.currentItem]))
        }

        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    /**
     * 编辑生日
     */
    fun showEditBirthdayDialog(
        context: Context,
        birthday: String?,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // Three linked wheels build a "year-month-day" string. Each part is stored as text and
        // changes only when its wheel is moved.
        hideDialog()
        var mYear = "1996"
        var mMonth = "06"
        var mDay = "06"
        // With no birthday, the year defaults to 1996 but the month and day come from today's
        // date, because mMonths and mDays are read from the current calendar. The "06" initial
        // strings are always overwritten by the padding below.
        val ca = Calendar.getInstance()
        var mMonths = ca[Calendar.MONTH] + 1
        var mDays = ca[Calendar.DAY_OF_MONTH]
        var mYears = 1996
        // A birthday must follow the yyyy-MM-dd pattern. Calendar.MONTH is zero-based, hence the
        // +1. Example: "1990-11-03" gives year 1990, month 11, day 3.
        if (birthday != null && birthday != "") {
            val formats = SimpleDateFormat("yyyy-MM-dd")
            val calendars = Calendar.getInstance()
            calendars.time = formats.parse(birthday)
            mYears = calendars[Calendar.YEAR]
            mYear = calendars[Calendar.YEAR].toString()
            mMonths = calendars[Calendar.MONTH] + 1
            mDays = calendars[Calendar.DAY_OF_MONTH]
        }
        // The month is padded to two digits to match the wheel labels and the output format, e.g.
        // 3 becomes "03" and 11 stays "11".
        mMonth = if (mMonths < 10) {
            "0${mMonths}"
        } else {
            mMonths.toString()
        }

        // The day is padded the same way, e.g. 7 becomes "07".
        mDay = if (mDays < 10) {
            "0${mDays}"
        } else {
            mDays.toString()
        }

        val view: View = View.inflate(
            context,
            R.layout.dialog_edit_birthday,
            null
        )
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val wheelView1 = view.findViewById<WheelView>(R.id.wheelview1)
        wheelView1.isCyclic = false
        wheelView1.setDividerColor(context.resources.getColor(R.color.transparent)) // 取消分割线
        wheelView1.setLineSpacingMultiplier(2.5f)
        wheelView1.setItemsVisibleCount(5)
        wheelView1.setTypeface(Typeface.DEFAULT_BOLD)
        wheelView1.setTextSize(18f)
        wheelView1.setTextSize(18f)
        // The year list starts at 1950, so the index is year minus 1950. Example: 1996 gives index
        // 46.
        wheelView1.setCurrentItem(mYears - 1950)
        val lists: MutableList<String> = ArrayList()
        // Inclusive range 1950..2022, 73 entries, each with a one-character year suffix.
        for (i in 1950..2022) {
            lists.add("${i}年")
        }

        val mAdapter2: ArrayWheelAdapter<*> = ArrayWheelAdapter<Any?>(lists)
        wheelView1.adapter = mAdapter2
        // Removing the last character leaves the four-digit year, e.g. "1990年" becomes "1990".
        wheelView1.setOnItemSelectedListener({ i ->
            mYear = lists[i].subSequence(0, lists[i].length - 1).toString()
        })

        val wheelView2 = view.findViewById<WheelView>(R.id.wheelview2)
        wheelView2.isCyclic = false
        // Months are listed from 1, so the index is month minus 1. November, month 11, is index
        // 10.
        wheelView2.setCurrentItem(mMonths - 1)
        wheelView2.setLineSpacingMultiplier(2.5f)
        wheelView2.setItemsVisibleCount(5)
        wheelView2.setTextSize(18f)
        wheelView2.setTypeface(Typeface.DEFAULT_BOLD)
        wheelView2.setTextSize(18f)
        wheelView2.setDividerColor(context.resources.getColor(R.color.transparent))

        val lists2: MutableList<String> = java.util.ArrayList()
        // Month labels are zero-padded like the values above ("01月" through "12月"), so stripping
        // the suffix yields the same two-digit form.
        for (j in 1..12) {
            if (j < 10) {
                lists2.add("0${j}月")
            } else {
                lists2.add("${j}月")
            }
        }

        val mAdapter3: ArrayWheelAdapter<*> = ArrayWheelAdapter<Any?>(lists2)
        wheelView2.adapter = mAdapter3
        // Drops the one-character month suffix, keeping the padded digits, e.g. "03".
        wheelView2.setOnItemSelectedListener({ j ->
            mMonth = lists2[j].subSequence(0, lists2[j].length - 1).toString()
        })


        val wheelView3 = view.findViewById<WheelView>(R.id.wheelview3)
        wheelView3.isCyclic = false
        // The day index is day minus 1. The day wheel always offers 01 to 31, whatever month is
        // selected.
        wheelView3.setCurrentItem(mDays - 1)
        wheelView3.setLineSpacingMultiplier(2.5f)
        wheelView3.setItemsVisibleCount(5)
        wheelView3.setTextSize(18f)
        wheelView3.setTypeface(Typeface.DEFAULT_BOLD)
        wheelView3.setTextSize(18f)
        wheelView3.setDividerColor(context.resources.getColor(R.color.transparent))
        val lists3: MutableList<String> = java.util.ArrayList()
        // Day labels are padded to two digits, matching the padding applied to mDays.
        for (k in 1..31) {
            if (k < 10) {
                lists3.add("0${k}日")
            } else {
                lists3.add("${k}日")
            }
        }
        val mAdapter4: ArrayWheelAdapter<*> = ArrayWheelAdapter<Any?>(lists3)
        wheelView3.adapter = mAdapter4
        // Drops the one-character day suffix, e.g. "07日" becomes "07".
        wheelView3.setOnItemSelectedListener({ k ->
            mDay = lists3[k].subSequence(0, lists3[k].length - 1).toString()
        })
        rlDelete.setOnClickListener { hideDialog() }
        tvConfirm.setOnClickListener {
            hideDialog()
            // The three parts are joined with hyphens, e.g. "1990-11-03". A wheel that was never
            // moved contributes its starting value.
            aGreeClick(DialogClickBean("$mYear-$mMonth-$mDay"))
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    /**
     * 编辑微信号
     */
    fun showEditWechatNumberDialog(
        activity: Activity?,
        context: Context,
        wechatNumber: String?,
        giftUrl: String?,
        giftName: String?,
        giftNumber: Int?,
        integer: Int?,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // WeChat-number sheet that also lets the user choose a gift count through a nested sheet.
        // The callback returns the number, the switch state and the chosen count.
        hideDialog()
        // isChecked mirrors the switch, and checkNumber stays 0 unless a count is confirmed in the
        // gift sheet.
        var isChecked = true
        var checkNumber = 0
        val view: View = View.inflate(
            context,
            R.layout.dialog_edit_wchat_number,
            null
        )
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)
        val rlClean: RelativeLayout = view.findViewById(R.id.rlClean)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val tvGift: TextView = view.findViewById(R.id.tvGift)
        val llGift: RelativeLayout = view.findViewById(R.id.llGift)
        val etName: EditText = view.findViewById(R.id.etName)
        val swWechat: OnOffView = view.findViewById(R.id.swWechat) as OnOffView
        // The label uses giftNumber and giftName as passed in. After a count is picked, it is
        // rewritten below with a fixed suffix.
        tvGift.text = "$giftNumber 个 $giftName"
        // A null or non-zero integer calls setDefOff(true) and sets isChecked to true. Only
        // integer == 0 gives setDefOff(false) and false.
        if (integer == null || integer != 0) {
            swWechat.setDefOff(true)
            isChecked = true
        } else {
            swWechat.setDefOff(false)
            isChecked = false
        }
        // The switch reports whether it is off, and isChecked stores the inverse.
        swWechat.setCheckBoxCall { isOff ->
            isChecked = !isOff
        }


        // The watcher is attached before the prefilled number is set, so it also runs for that
        // initial text, with rlClean passed along.
        etName.addTextChangedListener(EditWechatNumberTextWatcher(rlClean, etName))
        if (wechatNumber != null) {
            etName.setText(wechatNumber)
        }

        rlDelete.setOnClickListener { hideDialog() }
        rlClean.setOnClickListener { etName.setText("") }
        // The gift sheet opens without calling hideDialog, so this sheet stays open underneath it
        // and the dialog slot is unchanged.
        llGift.setOnClickListener {
            showCheckGiftDialog(
                context,
                giftUrl,
                giftName,
                giftNumber,
                integer,
                tvGift
            ) {
                // strValue is the confirmed count as text, e.g. "5", giving checkNumber 5. This
                // closure closes the gift sheet itself, because the gift sheet's confirm button
                // does not.
                val strValue = it.strValue
                if (strValue != null) {
                    checkNumber = strValue.toInt()
                    if (giftDialog != null) {
                        giftDialog?.dismiss()
                        giftDialog = null
                    }

                    if (activity != null) {
                        // The label update is skipped when activity is null, and it uses a fixed
                        // suffix instead of giftName.
                        activity.runOnUiThread { tvGift.text = "${it.strValue}个棒棒糖" }
                    }
                    // Reapplies the current isChecked value to the switch through setDefOff after
                    // a count is chosen.
                    swWechat.setDefOff(isChecked)
                }
            }
        }

        // Checks run in order: empty, then AppUtils.isWeixin, then a minimum of 6 characters. Only
        // text that passes all three closes the sheet and returns the number with isChecked and
        // checkNumber.
        tvConfirm.setOnClickListener {
            if (StringUtils.isEmpty(etName.text.toString())) {
                ToastUtils.showSafe("请填写微信号")
            } else if (!AppUtils.isWeixin(etName.text.toString())) {
                ToastUtils.showSafe("请输入正确的微信号")
            } else {
                if (etName.text.toString().length < 6) {
                    ToastUtils.showSafe("请输入正确的微信号")
                } else {
                    hideDialog()
                    aGreeClick(DialogClickBean(etName.text.toString(), isChecked, checkNumber))
                }
            }
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    /**
     * 查看礼物数量
     */
    private fun showCheckGiftDialog(
        context: Context,
        giftUrl: String?,
        giftName: String?,
        giftNumber: Int?,
        integer: Int?,
        textView: TextView,
        agreeClick: (DialogClickBean) -> Unit
    ) {

        // Any earlier gift sheet is dismissed and dropped first, so giftDialog refers only to the
        // sheet built here.
        if (giftDialog != null) {
            giftDialog?.dismiss()
            giftDialog = null
        }

        val view: View = View.inflate(
            context,
            R.layout.dialog_check_gift,
            null
        )

        val wheelView1: WheelView = view.findViewById(R.id.wheelview1)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)
        val ivGift = view.findViewById<ImageView>(R.id.ivGift)
        GlideUtil.loadR(
            context, giftUrl, ivGift
        )
        wheelView1.isCyclic = false;
        wheelView1.setDividerColor(context.resources.getColor(R.color.transparent));// 取消分割线
        wheelView1.setLineSpacingMultiplier(2.5f);
        wheelView1.setItemsVisibleCount(5);
        // Counts start at 1, so the index is giftNumber minus 1, e.g. 5 gives index 4, labeled
        // "5". A null giftNumber leaves the wheel at its default position.
        if (giftNumber != null) {
            wheelView1.setCurrentItem(giftNumber - 1);
        }
        val lists: MutableList<String> = ArrayList()
        // Inclusive range 1..50. The labels are plain numbers, so the selected label is itself the
        // count string.
        for (i in 1..50) {
            lists.add(i.toString())
        }
        val mAdapter2: ArrayWheelAdapter<*> = ArrayWheelAdapter<Any?>(lists)
        wheelView1.adapter = mAdapter2
        // Closing through the button clears giftDialog. Closing by an outside tap leaves the field
        // set until the sheet is next opened.
        rlDelete.setOnClickListener {
            giftDialog?.dismiss()
            giftDialog = null
        }

        // Confirming only reports the label at the wheel's current index. Dismissing the sheet is
        // left to agreeClick.
        tvConfirm.setOnClickListener {
            agreeClick(DialogClickBean(lists[wheelView1.currentItem]))
        }
        giftDialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(true)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        giftDialog?.show()
    }

    /**
     * 编辑昵称弹出框
     */
    fun showEditNameDialog(
        context: Context,
        strName: String?,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // Nickname editor with a clear button and a 2-character minimum.
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_edit_name,
            null
        )
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val etName: EditText = view.findViewById(R.id.etName)
        val rlClean: RelativeLayout = view.findViewById(R.id.rlClean)
        // Clearing empties the field. The watcher sees that change because it is attached before
        // any clear can happen.
        rlClean.setOnClickListener { etName.setText("") }
        if (strName != null) {
            etName.setText(strName)
        }
        // Attached after the prefilled name is set, so the watcher reacts only to later edits.
        etName.addTextChangedListener(EditNameTextWatcher(etName, rlClean))
        rlDelete.setOnClickListener { hideDialog() }
        tvConfirm.setOnClickListener {
            // Any text shorter than 2 characters, including empty text, only shows a toast and
            // keeps the sheet open.
            if (etName.text.toString().length < 2) {
                ToastUtils.showSafe("请至少输入2个字")
            } else {
                hideDialog()
                aGreeClick(DialogClickBean(etName.text.toString()))
            }
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    /**
     * 个性签名
     */
    fun showEditSigDialog(
        context: Context,
        strSig: String?,
        aGreeClick: (DialogClickBean) -> Unit
    ) {
        // Signature editor with a 150-character counter and an 8-character minimum.
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_edit_sig,
            null
        )
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)
        val tvConfirm: TextView = view.findViewById(R.id.tvConfirm)
        val tvCount = view.findViewById<TextView>(R.id.tvCount)
        val etSig: EditText = view.findViewById(R.id.etSig)
        if (strSig != null) {
            etSig.setText(strSig)
            // The counter is written directly for the prefill, e.g. a 20-character signature shows
            // "20/150". The watcher added afterwards handles later edits.
            tvCount.text = "${strSig.length}/150"
        }

        etSig.addTextChangedListener(EditSigTextWatcher(etSig, tvCount))
        rlDelete.setOnClickListener { hideDialog() }
        tvConfirm.setOnClickListener {
            // Fewer than 8 characters keeps the sheet open with a toast. Otherwise the sheet
            // closes and the text is returned.
            if (etSig.text.toString().length < 8) {
                ToastUtils.showSafe(
                    "请至少输入8个字"
                )
            } else {
                hideDialog()
                aGreeClick(DialogClickBean(etSig.text.toString()))
            }
        }
        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    /**
     * 选择头像
     */
    fun showEditHeadSelectDialog(
        context: Context,
        galleryClick: (DialogClickBean) -> Unit,
        cameraClick: (DialogClickBean) -> Unit
    ) {
        // Photo-source choice: either option closes the sheet and reports through its own
        // callback, and neither passes any data.
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_edit_head,
            null
        )
        val rlDelete: RelativeLayout = view.findViewById(R.id.rlDelete)
        val tvGallery: TextView = view.findViewById(R.id.tvGallery)
        val tvCamera: TextView = view.findViewById(R.id.tvCamera)


        rlDelete.setOnClickListener { hideDialog() }
        tvGallery.setOnClickListener {
            hideDialog()
            galleryClick(DialogClickBean())
        }
        tvCamera.setOnClickListener {
            hideDialog()
            cameraClick(DialogClickBean())
        }

        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    fun showSelectDialog(
        context: Context,
        galleryClick: (DialogClickBean) -> Unit,
        cameraClick: (DialogClickBean) -> Unit
    ) {
        // Same two choices as showEditHeadSelectDialog with a different layout. This sheet also
        // closes on an outside tap, and it has an explicit cancel.
        hideDialog()
        val view: View = View.inflate(
            context,
            R.layout.dialog_check_picture,
            null
        )
        val tvCancel: TextView = view.findViewById(R.id.tv_cancel)
        val tvGallery: TextView = view.findViewById(R.id.tv_gallery)
        val tvCamera: TextView = view.findViewById(R.id.tv_camera)
        tvCancel.setOnClickListener { hideDialog() }
        tvGallery.setOnClickListener {
            hideDialog()
            galleryClick(DialogClickBean())
        }
        tvCamera.setOnClickListener {
            hideDialog()
            cameraClick(DialogClickBean())
        }

        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(true)
                .setAnimation(1).setDialogGravity(Gravity.BOTTOM).build()
        dialog?.show()
    }

    /**
     * 开通会员 提示
     */
    fun showTipDialog(
        context: Context,
        agreeClick: (DialogClickBean) -> Unit
    ) {
        // Centered VIP prompt. Cancel only closes it, while agree closes it and then calls
        // agreeClick.
        hideDialog()

        val view: View = View.inflate(
            context,
            R.layout.dialog_tip,
            null
        )

        val cvCancel: CardView = view.findViewById(R.id.cvCancel)
        val cvAgree: CardView = view.findViewById(R.id.cvAgree)

        cvCancel.setOnClickListener {
            hideDialog()
        }
        cvAgree.setOnClickListener {
            hideDialog()
            agreeClick(DialogClickBean())
        }

        dialog =
            CustomDialog.Builder(context).setView(view).setTouchOutside(false).setCancel(false)
                .setItemWidth(0.76f).setDialogGravity(Gravity.CENTER).build()
        dialog?.show()
    }

    /**
     * 隐藏
     */
    fun hideDialog() {
        // Dismisses and nulls the slot only while the tracked dialog is showing. A dialog that was
        // built but is no longer showing keeps its reference until the next show call replaces it.
        // Any exception raised while checking or dismissing is caught and ignored, so handlers may
        // call this at any time.
        try {
            if (dialog != null) {
                if (dialog?.isShowing!!) {
                    dialog?.dismiss()
                    dialog = null
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Callback type stored through onDialogClickListener(...). It receives the same
     * DialogClickBean that the lambda-based show functions pass to their callbacks.
     */
    interface OnDialogClickListener {
        fun onDialogClickListener(dialogClickBean: DialogClickBean)
    }

}
