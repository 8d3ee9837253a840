/*
 * Lets an expert view and edit their own profile. onLazyInitView loads the profile for the stored
 * uid and fills the rows, the switches, infoBean and the fee and online fields. Text rows are
 * edited in dialogs that write back into the views only. The two fees come back from a fee screen
 * through onFragmentResult. The avatar is picked with PictureSelector after a storage permission
 * request. sendAuth reads the current views and fields rather than infoBean, posts them as
 * multipart parameters with an optional image file, and closes the screen when the server answers
 * 200.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.SuperTextView;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.module.findtwo.expert.bean.ExpertEditBean;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.dialoglib.DialogInterface;
import com.rayhahah.dialoglib.MDEditDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class ExpertEditFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mImgLeft;
    private TextView mTvRight;
    private LinearLayout mNavigation;
    private ImageView mImgHead;
    private SuperTextView mTvName;
    private SuperTextView mTvFee;
    private SuperTextView mTvFeeVoice;
    private com.allen.library.SuperTextView su_introduce;
    private SuperTextView mTvTel;
    private SuperTextView mTvAddress;
    private SuperTextView mTvWork;
    private SuperTextView tv_apprise;
    private TextView mTvIntroduce;
    private SuperTextView mTvPsychologist, mTvForensic, mTvEmotion;
    private Switch mSwitchAccept;
    /**
     * Stays null until the first successful load; onClick uses this null state to ignore rows that
     * read from it.
     */
    ExpertEditBean.DataBean infoBean = null;
    /**
     * Both prices are held as text. They start empty, are filled from the load with
     * String.valueOf, and are replaced by fee-screen results. sendAuth sends them as they are, so
     * a save before the load sends empty strings.
     */
    private String fee = "";
    private String voiceFee = "";
    /**
     * These mirror the two switches. The load sets them from the server values and the switch
     * listeners set them on user presses; sendAuth sends them as "1" or "0".
     */
    private boolean isOnline = false;
    private boolean voiceOnline = false;
    private Switch mSwitchVoice;
    /**
     * Used only as the avatar preview, and as the sign that an image was picked; media holds the
     * compressed path that is actually uploaded.
     */
    private Bitmap bitmap;
    private LocalMedia media;
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = (LinearLayout) mRootView.findViewById(R.id.navigation);
        mTvRight = (TextView) mRootView.findViewById(R.id.tv_right);
        mImgHead = (ImageView) mRootView.findViewById(R.id.img_head);
        mTvName = (SuperTextView) mRootView.findViewById(R.id.tv_name);
        mTvFee = (SuperTextView) mRootView.findViewById(R.id.tv_fee);
        mTvFeeVoice = (SuperTextView) mRootView.findViewById(R.id.tv_fee_voice);
        su_introduce = (com.allen.library.SuperTextView) mRootView.findViewById(R.id.su_introduce);
        mTvTel = (SuperTextView) mRootView.findViewById(R.id.tv_tel);
        mTvAddress = (SuperTextView) mRootView.findViewById(R.id.tv_address);
        mTvWork = (SuperTextView) mRootView.findViewById(R.id.tv_work);
        tv_apprise = (SuperTextView) mRootView.findViewById(R.id.tv_apprise);
        mTvIntroduce = (TextView) mRootView.findViewById(R.id.tv_introduce);
        mTvForensic = (SuperTextView) mRootView.findViewById(R.id.tv_forensic);
        mTvPsychologist = (SuperTextView) mRootView.findViewById(R.id.tv_psychologist);
        mTvEmotion = (SuperTextView) mRootView.findViewById(R.id.tv_emotion);
        mSwitchAccept = (Switch) mRootView.findViewById(R.id.switch_accept);
        mSwitchVoice = (Switch) mRootView.findViewById(R.id.switch_voice);
        mImgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        mTvAddress.setOnClickListener(this);
        tv_apprise.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        su_introduce.setOnClickListener(this);
        mTvTel.setOnClickListener(this);
        mTvWork.setOnClickListener(this);
        mImgLeft.setOnClickListener(this);
        mTvEmotion.setOnClickListener(this);
        mTvForensic.setOnClickListener(this);
        mTvPsychologist.setOnClickListener(this);
        mImgHead.setOnClickListener(this);
        mTvFee.setOnClickListener(this);
        mTvFeeVoice.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mSwitchAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes not caused by a touch, such as the setChecked calls in the load,
                // which is why the load assigns the flags itself.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    isOnline = true;
                } else {
                    isOnline = false;
                }
            }
        });
        mSwitchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed()) {
                    return;
                }
                if (isChecked) {
                    voiceOnline = true;
                } else {
                    voiceOnline = false;
                }
            }
        });
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter is used; network calls go straight through ExpertFactory.
        return null;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        requestHomeData();
    }

    public void requestHomeData() {
        // Fetches the profile for the uid kept in SPManager and registers the subscription with
        // addSubscription.
        addSubscription(ExpertFactory.expertEdit(SPManager.get().getStringValue("uid")).subscribe(new Consumer<ExpertEditBean>() {
            @Override
            public void accept(ExpertEditBean homePageBean) throws Exception {
                infoBean = homePageBean.getData();
                GlideUtil.load(getActivity(), infoBean.getImg(), mImgHead);
                mTvName.setCenterString(infoBean.getName());
                // A price of 30 gives fee "30" and a row text of "30" followed by the fixed unit
                // suffix.
                fee = String.valueOf(infoBean.getPrice());
                voiceFee = String.valueOf(infoBean.getVoice_price());
                mTvFee.setCenterString(infoBean.getPrice() + "桃花币/次");
                mTvFeeVoice.setCenterString(infoBean.getVoice_price() + "桃花币/次");
                mTvTel.setCenterString(infoBean.getPhone());
                mTvAddress.setCenterString(infoBean.getAddress());
                mTvWork.setCenterString(infoBean.getWork());
                mTvIntroduce.setText(infoBean.getText());
                // Only a value of 1 counts as online; any other value leaves the switch off. The
                // pressed guard keeps this setChecked from reaching the listener, so the flag is
                // set on the next line.
                mSwitchAccept.setChecked(infoBean.getIs_online() == 1);
                isOnline = infoBean.getIs_online() == 1;
                mSwitchVoice.setChecked(infoBean.getVoice_is_online() == 1);
                voiceOnline = infoBean.getVoice_is_online() == 1;
                // Each certification row shows the first label when its flag is 1 and the second
                // label for any other value.
                mTvPsychologist.setRightString(infoBean.getPsychology_expert() == 1 ? "已认证" : "前去认证");
                mTvForensic.setRightString(infoBean.getLawyer_expert() == 1 ? "已认证" : "前去认证");
                mTvEmotion.setRightString(infoBean.getEmotion_expert() == 1 ? "已认证" : "前去认证");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure only a toast is shown; infoBean stays null, so the rows that depend
                // on it keep ignoring clicks.
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    //统一监听点击事件
    @Override
    public void onClick(View v) {
        // Back, save, avatar and both fee rows are let through before the load because none of
        // them read infoBean.
        if (infoBean == null && v.getId() != R.id.img_left && v.getId() != R.id.tv_right
                && v.getId() != R.id.img_head && v.getId() != R.id.tv_fee && v.getId() != R.id.tv_fee_voice) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_left:
                pop();
                break;
            case R.id.tv_right:
                sendAuth();
                break;
            case R.id.img_head:
                requestWritePermission();
                break;
            case R.id.tv_apprise:
                // This and the other edit cases read infoBean, so until requestHomeData has
                // loaded it they are ignored above.
                start(ExpertMyAppriseFragment.newInstance(infoBean.getE_id()));
                break;
            case R.id.su_introduce:
                //修改自我介绍
                showEdit(infoBean.getText(), "自我介绍", (SuperTextView) v);
                break;
            case R.id.tv_fee:
                //修改价格

                startForResult(new ExpertFeeFragment(), 1);
                break;
            case R.id.tv_fee_voice:
                //修改价格

                startForResult(new ExpertFeeFragment(), 4);
                break;
            case R.id.tv_tel:
                //修改电话
                showEdit(infoBean.getPhone(), "联系电话", (SuperTextView) v);
                break;
            case R.id.tv_address:
                //修改联系地址
                showEdit(infoBean.getAddress(), "联系地址", (SuperTextView) v);
                break;
            case R.id.tv_work:
                //修改工作单位
                showEdit(infoBean.getWork(), "工作单位", (SuperTextView) v);
                break;
            case R.id.tv_psychologist:
                SPManager.get().putString("auth_type", "心理");
                // All three certification rows open the same screen and differ only in the stored
                // auth_type value and the attachment source. A null attachment holder becomes an
                // empty string, and only the emotion row also passes the introduction text.
                start(ExpertEmotionEditFragment.newInstance(infoBean.getPsychology_arr() != null ? infoBean.getPsychology_arr().getAttach() : "", ""));
                break;
            case R.id.tv_forensic:
                SPManager.get().putString("auth_type", "法务");

                start(ExpertEmotionEditFragment.newInstance(infoBean.getLawyer_arr() != null ? infoBean.getLawyer_arr().getAttach() : "", ""));
                break;
            case R.id.tv_emotion:
                SPManager.get().putString("auth_type", "情感");
                start(ExpertEmotionEditFragment.newInstance(infoBean.getEmotion_arr() != null ? infoBean.getEmotion_arr().getAttach() : "", infoBean.getText()));
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A cancelled result or a missing bundle changes nothing, and request codes other than 1
        // and 4 are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    fee = data.getString("fee");
                    mTvFee.setCenterString(fee + "桃花币/次");
                    break;
                case 4:
                    voiceFee = data.getString("fee");
                    mTvFeeVoice.setCenterString(voiceFee + "桃花币/次");
                    break;
            }
        }

    }


    //申请读写权限
    private void requestWritePermission() {
        // RxPermissions emits true only when both storage permissions are granted; otherwise a
        // toast explains that album access is needed.
        RxPermissions rxPermission = new RxPermissions(getActivity());
        //读写权限
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The picker is set to a single image, cropped 1:1 and compressed, which
                        // is why onActivityResult reads the compressed path.
                        if (aBoolean) {
                            //允许权限，打开相册选择头像
                            PictureSelector.create(ExpertEditFragment.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .isCamera(false)
                                    .compress(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .maxSelectNum(1)// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .enableCrop(true)// 是否裁剪 true or false
                                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                                    .forResult(0x00000000);// 结果回调onActivityResult code
                        } else {
                            Toast.makeText(getActivity(), "该功能需要获取相册权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK activity result is passed to obtainMultipleResult.
        if (resultCode == Activity.RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                int size = selectList.size();
                for (int i = 0; i < size; i++) {
                    // Each pass reads the first entry, so media and bitmap end up as the first
                    // selection; the picker allows only one image.
                    media = selectList.get(0);
                    // Decodes the compressed copy produced by compress(true); that file's path is
                    // also what sendAuth uploads.
                    bitmap = BitmapFactory.decodeFile(media.getCompressPath());
                }
                mImgHead.setImageBitmap(bitmap);
            }
        }
    }

    private void sendAuth() {
        UploadHelper uploadHelper = UploadHelper.getInstance();
        // The helper comes from getInstance, so clear drops parameters left over from an earlier
        // build before the new ones are added.
        uploadHelper.clear();
        uploadHelper.addParameter("uid", SPManager.get().getStringValue("uid"));
        // Values are read from the views, so dialog edits are what get sent, even though infoBean
        // still holds the loaded values.
        uploadHelper.addParameter("name", mTvName.getCenterString());
        uploadHelper.addParameter("text", mTvIntroduce.getText().toString());
        uploadHelper.addParameter("phone", mTvTel.getCenterString());
        uploadHelper.addParameter("address", mTvAddress.getCenterString());
        uploadHelper.addParameter("work", mTvWork.getCenterString());
        uploadHelper.addParameter("voice_price", voiceFee);
        // The flags are encoded as "1" or "0", the same convention the load reads with == 1.
        uploadHelper.addParameter("voice_is_online", voiceOnline ? "1" : "0");
        uploadHelper.addParameter("is_online", isOnline ? "1" : "0");
        uploadHelper.addParameter("price", fee);
        // bitmap is only set in onActivityResult, which sets media at the same time, so media is
        // non-null inside this branch.
        if (bitmap != null) {
            File file = new File(media.getCompressPath());
            // The key closes the quoted part name and appends a filename clause, so the multipart
            // part carries the compressed path as its file name.
            uploadHelper.addParameter("file0\";filename=\"" + media.getCompressPath(), file);
        }
        // Calls the map overload, which posts the edit instead of fetching.
        requestHomeData(uploadHelper.builder());
    }

    public void requestHomeData(Map<String, RequestBody> params) {
        addSubscription(ExpertFactory.expertEdit(params).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse simpleResponse) throws Exception {
                // Only code 200 closes the screen, but the server message is toasted in every
                // case; for example, a 200 reply pops the screen and then shows its msg.
                if (simpleResponse.code == 200) {
                    pop();
                }
                ToastUtils.showShort(simpleResponse.msg);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * content pre-fills the dialog from infoBean, which edits never update, so reopening a row
     * shows the loaded value rather than the last edit. The title decides which view receives the
     * result.
     */
    private void showEdit(String content, final String title, final SuperTextView textView) {
        new MDEditDialog.Builder(getActivity())
                .setTitleText(title)
                .setContentText(content)
                .setCanceledOnTouchOutside(true)
                .setOnclickListener(new DialogInterface.OnLeftAndRightClickListener<MDEditDialog>() {
                    @Override
                    public void clickLeftButton(MDEditDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void clickRightButton(MDEditDialog dialog, View view) {
                        // The left button only dismisses. The right button dismisses and then
                        // copies the edited text.
                        dialog.dismiss();
                        // The introduction row itself is not changed; its text goes to the
                        // separate mTvIntroduce view, which is the one sendAuth reads.
                        if ("自我介绍".equals(title)) {
                            mTvIntroduce.setText(dialog.getEditTextContent());
                        } else {
                            textView.setCenterString(dialog.getEditTextContent());
                        }
                    }
                }).build().show();
    }

}
