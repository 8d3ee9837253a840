/*
 * Collects an expert application: a square-cropped photo, five required text fields, and optional
 * pictures for three categories, then uploads it all as one multipart request. Tapping a category
 * saves its label under "auth_type" in SPManager and opens ExpertEmotionFragment for a result.
 * onFragmentResult stores the returned picture path, and for the emotion category also its text,
 * in fields that sendAuth reads later. The photo goes through a storage-permission request and
 * PictureSelector, and onActivityResult sets media and bitmap from it. sendAuth validates in a
 * fixed order, fills the shared UploadHelper, and pops the fragment on a 200 reply.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.findtwo.expert.api.ExpertFactory;
import com.garteren.ysy.utils.SnackbarUtil;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class ExpertAuthFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mNavigation;
    private ImageView mImgLeft;
    private ImageView mImgHead;
    private EditText mEtName;
    private EditText mEtTel;
    private EditText mEtAddress;
    private EditText mEtWorkSpace;
    private EditText mEtIntroduce;
    private SuperTextView mTvForensic;
    private SuperTextView mTvPsychologist;
    private SuperTextView mTvEmotion;
    private SuperButton mBtnApply;

    /**
     * Request codes given to startForResult and matched in onFragmentResult. sendAuth sends the
     * same categories as class_id values 1 (FA), 2 (XIN) and 3 (EMOTION).
     */
    public static final int REQUEST_FA = 1;
    public static final int REQUEST_XIN = 2;
    public static final int REQUEST_EMOTION = 3;
    public static final int REQUEST_VOICE = 4;
    /**
     * Starts as "" so the "basis" parameter has a value even when no emotion result came back.
     */
    private String emotionBasic = "";
    /**
     * Each path stays null until its category returns a result. sendAuth treats a path for which
     * Utils.isNullString is true as a category that was not chosen.
     */
    private String path_fa;
    private String path_xin;
    private String path_emotion;

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = mRootView.findViewById(R.id.navigation);
        mImgLeft = mRootView.findViewById(R.id.img_left);
        mImgHead = mRootView.findViewById(R.id.img_head);
        mEtName = mRootView.findViewById(R.id.et_name);
        mEtTel = mRootView.findViewById(R.id.et_tel);
        mEtAddress = mRootView.findViewById(R.id.et_address);
        mEtWorkSpace = mRootView.findViewById(R.id.et_work_space);
        mEtIntroduce = mRootView.findViewById(R.id.et_introduce);
        mTvForensic = mRootView.findViewById(R.id.tv_forensic);
        mTvPsychologist = mRootView.findViewById(R.id.tv_psychologist);
        mTvEmotion = mRootView.findViewById(R.id.tv_emotion);
        mBtnApply = mRootView.findViewById(R.id.btn_apply);

        mImgLeft.setOnClickListener(this);
        mTvEmotion.setOnClickListener(this);
        mTvForensic.setOnClickListener(this);
        mTvPsychologist.setOnClickListener(this);
        mImgHead.setOnClickListener(this);
        mBtnApply.setOnClickListener(this);
    }

    /**
     * Replaced by each gallery result. media is the selected entry, and its compressed file is
     * uploaded as file0.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private LocalMedia media;

    /**
     * Checks the photo first, then name, phone, address, workplace and introduction, and stops at
     * the first missing one with a red snackbar anchored to the navigation bar. The photo check
     * also shows a toast. Nothing is sent until every check passes.
     */
    private void sendAuth() {
        if (bitmap == null) {
            ToastUtils.showShort("请上传真实照片");
            SnackbarUtil.LongSnackbar(mNavigation, "请上传真实照片", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
            return;
        }
        if (Utils.isNullString(mEtName.getText().toString())){
            SnackbarUtil.LongSnackbar(mNavigation, "请输入真实姓名", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
            return;
        }

        if (Utils.isNullString(mEtTel.getText().toString())){
            SnackbarUtil.LongSnackbar(mNavigation, "请输入联系电话", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
            return;
        }

        if (Utils.isNullString(mEtAddress.getText().toString())){
            SnackbarUtil.LongSnackbar(mNavigation, "请输入联系地址", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
            return;
        }

        if (Utils.isNullString(mEtWorkSpace.getText().toString())){
            SnackbarUtil.LongSnackbar(mNavigation, "请输入工作单位", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
            return;
        }

        if (Utils.isNullString(mEtIntroduce.getText().toString())){
            SnackbarUtil.LongSnackbar(mNavigation, "请输入自我介绍", getResources().getColor(R.color.white), getResources().getColor(R.color.alivc_red)).show();
            return;
        }

        UploadHelper postHelper = UploadHelper.getInstance();
        // Cleared before any parameter is added so nothing from an earlier build on this instance
        // is sent again.
        postHelper.clear();
        postHelper.addParameter("uid", SPManager.get().getStringValue("uid"));
        postHelper.addParameter("name", mEtName.getText().toString());
        postHelper.addParameter("phone", mEtTel.getText().toString());
        postHelper.addParameter("address", mEtAddress.getText().toString());
        postHelper.addParameter("work", mEtWorkSpace.getText().toString());
        postHelper.addParameter("text", mEtIntroduce.getText().toString());
        postHelper.addParameter("basis", emotionBasic);
        postHelper.addParameter("type", "android");

        // Builds a comma list of the chosen categories. For example, with path_fa and path_emotion
        // set the buffer becomes "1,3,", and the trailing comma is cut off to give "1,3". If no
        // category was chosen, class_id is left out entirely.
        StringBuffer typeBuffer = new StringBuffer();

        typeBuffer.append(Utils.isNullString(path_fa) ? "" : "1,");
        typeBuffer.append(Utils.isNullString(path_xin) ? "" : "2,");
        typeBuffer.append(Utils.isNullString(path_emotion) ? "" : "3,");

        if (typeBuffer.length() > 0) {
            String typeStr = typeBuffer.toString().substring(0, typeBuffer.length() - 1);
            postHelper.addParameter("class_id", typeStr);
        }

        // media is set here because the bitmap check above only passes after onActivityResult has
        // set both fields together.
        File file = new File(media.getCompressPath());
        // The key closes the part name and adds a filename clause holding the local path. file0 is
        // the photo, and file1 to file3 match class_id values 1 to 3.
        postHelper.addParameter("file0\";filename=\"" + media.getCompressPath(),
                file);

        if (!Utils.isNullString(path_fa)){
            File f = new File(path_fa);
            postHelper.addParameter("file1\";filename=\"" + path_fa,
                    f);
        }

        if (!Utils.isNullString(path_xin)){
            File f = new File(path_xin);
            postHelper.addParameter("file2\";filename=\"" + path_xin,
                    f);
        }

        if (!Utils.isNullString(path_emotion)){
            File f = new File(path_emotion);
            postHelper.addParameter("file3\";filename=\"" + path_emotion,
                    f);
        }

        Map<String, RequestBody> map = postHelper.builder();
        requestHomeData(map);
    }


    /**
     * The server's msg is always shown as a toast. The fragment only pops on code 200, so after
     * any other code the form stays filled and can be sent again.
     */
    public void requestHomeData(Map<String, RequestBody> map) {
        addSubscription(ExpertFactory.expertAuth(map)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse listBean) throws Exception {
                        ToastUtils.showShort(listBean.msg);
                        if (listBean.code == 200) {
                            pop();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                pop();
                break;
            case R.id.tv_emotion:
                // The label saved under "auth_type" is the only thing, besides the request code,
                // that differs between the three launches of ExpertEmotionFragment.
                SPManager.get().putString("auth_type", "情感");
                startForResult(new ExpertEmotionFragment(), REQUEST_EMOTION);
                break;
            case R.id.tv_psychologist:
                SPManager.get().putString("auth_type", "心理");
                startForResult(new ExpertEmotionFragment(), REQUEST_XIN);
                break;
            case R.id.tv_forensic:
                SPManager.get().putString("auth_type", "法务");
                startForResult(new ExpertEmotionFragment(), REQUEST_FA);
                break;
            case R.id.img_head:
                requestWritePermission();
                break;
            case R.id.btn_apply:
                sendAuth();
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A result is ignored unless it is RESULT_OK and carries a bundle, so a cancelled pick
        // keeps the previous path. Picking the same category again overwrites that path.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_EMOTION:
                        emotionBasic = data.getString("content");
                        path_emotion = data.getString("pic");
                        break;
                    case REQUEST_FA:
                        path_fa = data.getString("pic");
                        break;
                    case REQUEST_XIN:
                        path_xin = data.getString("pic");
                        break;
                }
            }
        }
    }


    /**
     * Asks for both storage permissions. RxPermissions emits true only when all of them are
     * granted, and only then does the gallery open. It opens for exactly one image, with no
     * camera, with compression, and with a 1:1 crop that can be freely adjusted. The pick comes
     * back through onActivityResult.
     */
    private void requestWritePermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    PictureSelector.create(ExpertAuthFragment.this)
                            .openGallery(PictureMimeType.ofImage())
                            .isCamera(false)
                            .compress(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .enableCrop(true)
                            .withAspectRatio(1, 1)
                            .freeStyleCropEnabled(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(true)
                            .forResult(0);
                } else {
                    Toast.makeText(getActivity(), "该功能需要获取相册权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Non-null only after a gallery pick has decoded. It doubles as the "photo chosen" flag that
     * sendAuth checks.
     */
    private Bitmap bitmap;

    /**
     * The requestCode is not checked, so any OK result is parsed as a PictureSelector result. With
     * maxSelectNum(1) the list holds one entry, which becomes media, and its compressed file is
     * decoded into bitmap. If BitmapFactory cannot decode the file it returns null, and sendAuth
     * will then still ask for a photo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    media = selectList.get(0);
                    bitmap = BitmapFactory.decodeFile(media.getCompressPath());
                }
                mImgHead.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_auth;
    }
}
