/*
 * Builds the screen where the signed-in user edits their profile and sends it back to the server.
 * The presenter loads the current profile into `informationBean` and the text views. Each tap
 * opens an editing dialog, and each dialog callback writes its value into a text view. `saveInfo`
 * then reads those text views into one multipart upload. A local counter, `progressValue`, bumps
 * the completion bar whenever an empty field gets its first value. After any edit,
 * `showNextDialog` opens the next empty field in a fixed order, and back navigation then asks
 * whether to save first.
 */
package com.garteren.ysy.module.NewUI

import android.content.Intent
import android.view.KeyEvent
import android.view.View

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar

import com.blankj.utilcode.utils.StringUtils
import com.garteren.ysy.R
import com.garteren.ysy.module.NewUI.bean.BaseEvenBean
import com.garteren.ysy.module.NewUI.bean.IndustryListBean
import com.garteren.ysy.module.NewUI.bean.InformationBean
import com.garteren.ysy.module.NewUI.bean.PersonalDataListBean
import com.garteren.ysy.module.NewUI.presenter.EditUserInfoActivityContract
import com.garteren.ysy.module.NewUI.presenter.EditUserInfoActivityImpl
import com.garteren.ysy.utils.UploadHelper
import com.garteren.ysy.utils.commutils.CommUtils
import com.garteren.ysy.utils.commutils.DialogUtils
import com.garteren.ysy.utils.commutils.PictureSelectorUtils
import com.garteren.ysy.utils.commutils.SPUtils
import com.garteren.ysy.utils.commutils.ToastUtils
import com.garteren.ysy.wbase.BaseActivity
import com.luck.picture.lib.PictureSelector
import com.rayhahah.rbase.utils.useful.GlideUtil

import java.io.File
import java.text.NumberFormat

import kotlinx.android.synthetic.main.activity_edit_user_info.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the presenter's View callbacks and acts as the single click listener for every
 * editable row.
 */
class EditUserInfoActivity : BaseActivity(),EditUserInfoActivityContract.View,View.OnClickListener{

    /**
     * The presenter is attached and detached through `attachView` and `detachView`, and every
     * network result comes back through the `...Success` overrides below.
     */
    private val mPresenter=EditUserInfoActivityImpl()
    /**
     * Holds the last loaded profile. It stays null until `getInformationBeanSuccess` runs, and the
     * WeChat dialog and save read it with safe calls.
     */
    private var informationBean:InformationBean?=null
    /**
     * Counts the profile fields that are filled in. It is seeded while the profile loads and then
     * grows by one per newly filled field in `setProgressValue`.
     */
    private var progressValue=0
    /**
     * Holds the cropped avatar chosen in `onActivityResult`. It is null unless a new picture was
     * picked, and only then does `saveInfo` attach a file.
     */
    private var file:File?=null
    /**
     * Records which list the last personal-data request was for, with 1 for nature_view and 2 for
     * round. `getPersonalDataListSuccess` routes the reply by whichever value this holds when the
     * reply arrives.
     */
    private var type=1

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_user_info
    }

    override fun attachView() {
        mPresenter.attachView(this)
    }

    override fun detachView() {
        mPresenter.detachView()
    }

    override fun initView() {
        // The guard stops the same instance from being registered twice, because EventBus rejects
        // a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        setSwipeBackEnable(false)
        StateAppBar.translucentStatusBar(this, true)
        // Starts the profile load, and the result arrives later in `getInformationBeanSuccess`.
        mPresenter.getInformation(this, "uid", SPUtils.getUid(), "token_key", SPUtils.getToken())
        rlBack.setOnClickListener(this)
        cvHead.setOnClickListener(this)
        cvSig.setOnClickListener(this)
        rlName.setOnClickListener(this)
        rlBirthday.setOnClickListener(this)
        rlHeight.setOnClickListener(this)
        rlWeight.setOnClickListener(this)
        rlJob.setOnClickListener(this)
        rlNatureView.setOnClickListener(this)
        rlRound.setOnClickListener(this)
        rlWechatNumber.setOnClickListener(this)
        tvSave.setOnClickListener(this)
    }

    /**
     * Becomes true the first time an edit callback calls `showNextDialog`. From then on, leaving
     * the screen offers a save prompt instead of closing at once.
     */
    private var checkStart=false

    /**
     * Opens the dialog for the first empty field, in the order name, birthday, height, weight,
     * job, WeChat number, nature_view, round. It does nothing once all of these are filled. The
     * signature and the avatar are not part of this chain.
     */
    private fun showNextDialog() {
        checkStart=true
        if (StringUtils.isEmpty(tvName.text.toString())) {
            nameDialog()
        } else if (StringUtils.isEmpty(tvBirthday.text.toString())) {
            birthdayDialog()
        } else if (StringUtils.isEmpty(tvHeight.text.toString())) {
            heightDialog()
        } else if (StringUtils.isEmpty(tvWeight.text.toString())) {
            weightDialog()
        } else if (StringUtils.isEmpty(tvJob.text.toString())) {
            jobDialog()
        } else if (StringUtils.isEmpty(tvWechatNumber.text.toString())) {
            wechatNumberDialog()
        } else if (StringUtils.isEmpty(tvNatureView.text.toString())) {
            natureViewDialog()
        } else if (StringUtils.isEmpty(tvRound.text.toString())) {
            roundDialog()
        }
    }

    /**
     * Handles only the first back-key event, so held-key repeats are ignored. Before any edit the
     * screen closes directly. After an edit the user can discard (post event 4153 and finish) or
     * save.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            if (!checkStart){
                finish()
            }else{
                DialogUtils.showEditSaveDialog(this,
                        {
                            EventBus.getDefault().post(BaseEvenBean(4153))
                            finish()
                        },
                        {
                            saveInfo()
                        }
                )
            }
        }
        // Returns false for every key, including back, so the result does not mark the event as
        // consumed.
        return false
    }

    @Subscribe
    fun getEvenbusMessage(baseEvenBean: BaseEvenBean) {

    }

    /**
     * Pairs with the guarded `register` in `initView`.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Posts event 4153 after every finish, so each exit path, including a successful save, sends
     * it.
     */
    override fun finish() {
        super.finish()
        EventBus.getDefault().post(BaseEvenBean(4153))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rlBack->{
                // Mirrors the back-key logic, except that the discard branch relies on the
                // overridden `finish` to post 4153.
                if (!checkStart){
                    finish()
                }else{
                    DialogUtils.showEditSaveDialog(this,
                            {
                                finish()
                            },
                            {
                                saveInfo()
                            }
                    )
                }

            }
            R.id.tvSave->{
                saveInfo()
            }
            R.id.cvSig->{
                sigDialog()
            }
            R.id.rlBirthday->{
                birthdayDialog()
            }
            R.id.rlHeight->{
                heightDialog()
            }
            R.id.rlWeight->{
                weightDialog()
            }
            R.id.rlJob->{
                jobDialog()
            }
            R.id.rlNatureView->{
                natureViewDialog()
            }
            R.id.rlRound->{
                roundDialog()
            }
            R.id.rlWechatNumber->{
                wechatNumberDialog()
            }
            R.id.rlName->{
                nameDialog()
            }
            R.id.cvHead->{
                headDialog()
            }
        }

    }

    /**
     * Offers two sources for the avatar. Both use request code 1001, which `onActivityResult`
     * waits for, and the gallery path passes a count of 1.
     */
    private fun headDialog() {
        DialogUtils.showEditHeadSelectDialog(
                this,
                {
                    PictureSelectorUtils.requestWritePermission(this, 1001, 1)
                },
                {
                    PictureSelectorUtils.requestCameraPermission(this, 1001)
                }
        )
    }

    /**
     * The dialog starts with the current name. The bar only advances when an empty field receives
     * a non-empty value, so re-editing a filled name does not count twice.
     */
    private fun nameDialog() {
        DialogUtils.showEditNameDialog(this, tvName.text.toString())
        {
            if (StringUtils.isEmpty(tvName.text.toString()) && !StringUtils.isEmpty(it.strValue)) {
                setProgressValue()
            }
            tvName.text = it.strValue
            showNextDialog()
        }
    }

    /**
     * Passes the gift settings from the loaded profile into the dialog. The callback stores the
     * chosen number and the switch state back into `informationBean` for `saveInfo`.
     */
    private fun wechatNumberDialog() {
        DialogUtils.showEditWechatNumberDialog(this,
                this,
                tvWechatNumber.text.toString(),
                informationBean?.wechat_gift_url,
                informationBean?.wechat_gift_name,
                informationBean?.wechat_gift_number,
                informationBean?.wechat_switch
        )
        {
            if (StringUtils.isEmpty(tvWechatNumber.text.toString()) && !StringUtils.isEmpty(it.strValue)) {
                setProgressValue()
            }
            tvWechatNumber.text = it.strValue
            // A gift number of 0 from the dialog is stored as 1, so the saved value is at least 1.
            if (it.giftNumber==0){
                informationBean?.wechat_gift_number=1
            }else{
                informationBean?.wechat_gift_number=it.giftNumber
            }
            if (it.isChecked==true){
                informationBean?.wechat_switch=1
            }else{
                informationBean?.wechat_switch=0
            }
            showNextDialog()
        }
    }

    /**
     * Sets `type` before the request so that the shared list callback fills `tvRound`.
     */
    private fun roundDialog() {
        type=2
        mPresenter.getPersonalDataList(this, "type", "round")
    }

    private fun natureViewDialog() {
        type=1
        mPresenter.getPersonalDataList(this, "type", "nature_view")
    }

    /**
     * Only fetches the industry list; the dialog itself opens in `getIndustryListSuccess`.
     */
    private fun jobDialog() {
        mPresenter.getIndustryList(this, "uid", SPUtils.getUid(), "token_key", SPUtils.getToken())
    }

    private fun weightDialog() {
        DialogUtils.showEditWeightDialog(this, tvWeight.text.toString())
        {
            if (StringUtils.isEmpty(tvWeight.text.toString()) && !StringUtils.isEmpty(it.strValue)) {
                setProgressValue()
            }
            tvWeight.text = it.strValue
            showNextDialog()
        }
    }

    private fun heightDialog() {
        DialogUtils.showEditHeightDialog(this, tvHeight.text.toString())
        {
            if (StringUtils.isEmpty(tvHeight.text.toString()) && !StringUtils.isEmpty(it.strValue)) {
                setProgressValue()
            }
            tvHeight.text = it.strValue
            showNextDialog()
        }
    }

    private fun sigDialog() {
        DialogUtils.showEditSigDialog(this, tvSig.text.toString())
        {
            if (StringUtils.isEmpty(tvSig.text.toString()) && !StringUtils.isEmpty(it.strValue)) {
                setProgressValue()
            }
            // Hides `ivLeft` once a signature exists, the same as when a loaded profile already
            // has one.
            ivLeft.visibility = View.GONE
            tvSig.text = it.strValue
            showNextDialog()
        }
    }

    private fun birthdayDialog() {
        DialogUtils.showEditBirthdayDialog(this, tvBirthday.text.toString())
        {
            if (StringUtils.isEmpty(tvBirthday.text.toString()) && !StringUtils.isEmpty(it.strValue)) {
                setProgressValue()
            }
            // Skips the update when the dialog returns a null value. Otherwise it also
            // recalculates the displayed age from the parsed birthday text.
            it.strValue?.let {
                tvBirthday.text = it
                val age = CommUtils.getAge(CommUtils.parse(it))
                tvAgeNum.text = age.toString()
            }
            showNextDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the avatar picker's code 1001. An empty selection list returns early
        // without changing the avatar.
        if (requestCode == 1001) {
            if (PictureSelector.obtainMultipleResult(data)?.size == 0) {
                return
            }
            // The bar can advance here twice: once when the profile had no avatar and again when
            // `level` is 0. This mirrors the load step, where an existing avatar counts only when
            // `level` is not 0.
            if (StringUtils.isEmpty(informationBean?.avatar)) {
                setProgressValue()
            }
            GlideUtil.load(this, PictureSelector.obtainMultipleResult(data)?.get(0)?.cutPath, ivHead)
            // Keeps the cropped file rather than the original, so the crop is what `saveInfo`
            // uploads.
            file = File(PictureSelector.obtainMultipleResult(data)?.get(0)?.cutPath)
            if (informationBean?.level==0){
                setProgressValue()
            }
            showNextDialog()
        }
    }

    /**
     * Every value is read from the text views, not from `informationBean`, so only what the screen
     * shows is saved. The `age` parameter carries the birthday text.
     */
    private fun saveInfo() {
        val uploadBuilader=UploadHelper.getInstance()
        // `UploadHelper` is a shared instance, so parameters from an earlier build are cleared
        // before this one is assembled.
        uploadBuilader.clear()
        uploadBuilader.addParameter("uid", SPUtils.getUid())
        uploadBuilader.addParameter("token_key", SPUtils.getToken())
        file?.let {
            // The key embeds the file name so the multipart part header carries `name="file"`
            // along with a `filename`.
            uploadBuilader.addParameter("file\";filename=\"${it.name}", it)
        }
        uploadBuilader.addParameter("sig",tvSig.text.toString())
        uploadBuilader.addParameter("nickname",tvName.text.toString())
        uploadBuilader.addParameter("age",tvBirthday.text.toString())
        uploadBuilader.addParameter("weight",tvWeight.text.toString())
        uploadBuilader.addParameter("height",tvHeight.text.toString())
        uploadBuilader.addParameter("job",tvJob.text.toString())
        uploadBuilader.addParameter("wechat_number",tvWechatNumber.text.toString())
        uploadBuilader.addParameter("nature_view",tvNatureView.text.toString())
        uploadBuilader.addParameter("round",tvRound.text.toString())
        uploadBuilader.addParameter("wechat_gift_number",informationBean?.wechat_gift_number.toString())
        uploadBuilader.addParameter("wechat_switch",informationBean?.wechat_switch.toString())
        mPresenter.setInformation(this,uploadBuilader.builder())
    }

    /**
     * Shows every non-empty field and adds one to `progressValue` for each, which seeds the
     * counter for later edits. The bar and its percentage, however, show the server's `progress`
     * value, not this count.
     */
    override fun getInformationBeanSuccess(data: InformationBean) {
        informationBean=data
        tvId.text=data.uid.toString()
        tvAgeNum.text=data.age_num.toString()
        if (data.avatar != "") {
            GlideUtil.loadR(this,data.avatar, ivHead)
            if (informationBean?.level!=0){
                progressValue++
            }
        }
        if (data.sig != "") {
            ivLeft.visibility = View.GONE
            tvSig.text = data.sig
            progressValue++
        }
        if (data.nickname != "") {
            tvName.text = data.nickname
            progressValue++
        }
        if (data.gender != 0) {
            // Gender is only displayed here and is not sent by `saveInfo`. The value 2 picks the
            // first label, and any other non-zero value picks the second.
            tvSex.text = if (data.gender == 2) "女" else "男"
            progressValue++
        }
        if (data.age != "") {
            tvBirthday.text = data.age
            progressValue++
        }
        if (data.height != 0) {
            tvHeight.text = data.height.toString()
            progressValue++
        }
        if (data.weight != 0) {
            tvWeight.text = data.weight.toString()
            progressValue++
        }
        if (data.job != "") {
            tvJob.text = data.job
            progressValue++
        }
        if (data.nature_view != "") {
            tvNatureView.text = data.nature_view
            progressValue++
        }
        if (data.round != "") {
            tvRound.text = data.round
            progressValue++
        }
        if (data.wechat_number != "") {
            tvWechatNumber.text = data.wechat_number
            progressValue++
        }
        tvProgress.text=data.progress.toString()+"%"
        progressBar.progress=data.progress
    }

    /**
     * Always divides by 11.0. For example, going from 4 to 5 gives 5 / 11.0 ≈ 0.4545, so the bar
     * is set to 45 and the percent format shows "45%". This replaces the server value shown after
     * loading.
     */
    private fun setProgressValue() {
        progressValue++
        val percent: Double = progressValue / 11.0
        progressBar.progress=(100*percent).toInt()
        val fmt: NumberFormat = NumberFormat.getPercentInstance()
        val p = fmt.format(percent)
        tvProgress.text = p
    }

    /**
     * Posts event 4160 only when a new avatar file was part of the save, then closes the screen,
     * and `finish` also posts 4153.
     */
    override fun setInformationSuccess() {
        file?.let {
            EventBus.getDefault().post(BaseEvenBean(4160))
        }
        ToastUtils.showSafe("保存成功")
        finish()
    }

    /**
     * Both branches use the same dialog with `type` telling it which list it shows. Only the
     * target text view differs.
     */
    override fun getPersonalDataListSuccess(data: List<PersonalDataListBean>) {
        //1=nature_view，2=round
        if (type==1){
            DialogUtils.showEditNatureViewDialog(this,type,tvNatureView.text.toString(),data){
                if (StringUtils.isEmpty(tvNatureView.text.toString()) && !StringUtils.isEmpty(it.strValue)) {
                    setProgressValue()
                }
                tvNatureView.text=it.strValue
                showNextDialog()
            }
        }else{
            DialogUtils.showEditNatureViewDialog(this,type,tvRound.text.toString(),data){
                if (StringUtils.isEmpty(tvRound.text.toString()) && !StringUtils.isEmpty(it.strValue)) {
                    setProgressValue()
                }
                tvRound.text=it.strValue
                showNextDialog()
            }
        }
    }

    /**
     * Opens the job picker with the fetched industries. As with the other fields, the bar advances
     * only when the job goes from empty to filled.
     */
    override fun getIndustryListSuccess(data: List<IndustryListBean>) {
        DialogUtils.showEditJobDialog(this,tvJob.text.toString(),data){
            if (StringUtils.isEmpty(tvJob.text.toString()) && !StringUtils.isEmpty(it.strValue)) {
                setProgressValue()
            }
            tvJob.text=it.strValue
            showNextDialog()

        }
    }

}
