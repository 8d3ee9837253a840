/*
 * Collects the material for an expert application without sending it. The captions and the
 * visibility of the text card follow the auth_type preference, and the user picks one
 * square-cropped picture. The commit button returns the text and the compressed picture path as a
 * fragment result and closes the screen. onActivityResult fills the media and bitmap fields, which
 * the preview and the commit both rely on. A bottom dialog offering camera or gallery, and a
 * camera permission flow, feed the same result handler.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import www.linwg.org.lib.LCardView;

public class ExpertEmotionFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout mNavigation;
    private ImageView mImgLeft;
    private TextView mTvName;
    private ImageView img_photo;
    private EditText et_content;
    private TextView mTvTitle;
    private TextView mTvInfo;
    private SuperButton mBtnCommit;
    private CustomDialog customDialog;
    private LCardView mCardContent;
    private LCardView mCardImg;
    /**
     * auth_type preference value. It sets the captions and also decides whether commit includes
     * the text.
     */
    private String authType;

    public static ExpertEmotionFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ExpertEmotionFragment fragment = new ExpertEmotionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_auth_emotion;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        authType = SPManager.get().getStringValue("auth_type");
        mNavigation = (LinearLayout) mRootView.findViewById(R.id.navigation);
        mImgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        mTvName = (TextView) mRootView.findViewById(R.id.tv_name);
        img_photo = (ImageView) mRootView.findViewById(R.id.img_photo);
        et_content = (EditText) mRootView.findViewById(R.id.et_content);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mTvInfo = (TextView) mRootView.findViewById(R.id.tv_info);
        mCardContent = (LCardView) mRootView.findViewById(R.id.card_content);
        mCardImg = (LCardView) mRootView.findViewById(R.id.card_img);
        mBtnCommit = (SuperButton) mRootView.findViewById(R.id.btn_commit);
        // There is no default branch: an unknown value keeps the layout's visibility and captions,
        // while a null value throws NullPointerException from the string switch.
        switch (authType) {
            case "法务":
                mCardContent.setVisibility(View.GONE);
                mTvName.setText("法务专家认证");
                mTvInfo.setVisibility(View.GONE);
                mTvTitle.setText("上传律师从业资格证照片");
                break;
            case "心理":
                mCardContent.setVisibility(View.GONE);
                mTvName.setText("心理专家认证");
                mTvInfo.setVisibility(View.GONE);
                mTvTitle.setText("上传心理咨询师证照片");
                break;
            case "情感":
                // Only the emotion category asks for written grounds, so only it shows the text
                // card and the info line.
                mCardContent.setVisibility(View.VISIBLE);
                mTvName.setText("情感专家认证");
                mTvInfo.setVisibility(View.VISIBLE);
                mTvTitle.setText("申请情感专家依据");
                break;
        }
        mCardImg.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        // Card, commit and back clicks all go to onClick below.
        mImgLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_img:
                requestWritePermission();
                break;
            case R.id.btn_commit: {
                // Hand the entered text and picked picture back to the previous fragment
                Bundle bundle = new Bundle();
                // Either key may be absent: the text comes only for the emotion category, and the
                // picture only after a successful pick, so the receiver must handle missing
                // values.
                if ("情感".equals(authType)) {
                    bundle.putString("content", et_content.getText().toString());
                }
                if (media != null) {
                    bundle.putString("pic", media.getCompressPath());
                }
                // The result is set before pop so that it goes with this fragment as it leaves the
                // stack.
                setFragmentResult(Activity.RESULT_OK, bundle);
                pop();
            }
            break;
            case R.id.img_left:
                pop();
                break;
        }

    }

    /**
     * Builds the picker dialog once and reuses it afterwards. The cancel row matches no case in
     * the switch, so it only reaches the shared dismiss.
     */
    public void showSelectdialog() {
        if (customDialog == null) {
            View inflate = View.inflate(getActivity(), R.layout.dialog_add_picture, null);
            TextView camera = inflate.findViewById(R.id.tv_camera);
            TextView gallery = inflate.findViewById(R.id.tv_gallery);
            TextView cancel = inflate.findViewById(R.id.tv_cancel);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_camera:
                            requestCameraPermission();
                            break;
                        case R.id.tv_gallery:
                            requestWritePermission();
                            break;
                    }
                    // Dismissed after every choice, including cancel, while any permission request
                    // carries on asynchronously.
                    customDialog.dismiss();
                }
            };
            camera.setOnClickListener(listener);
            cancel.setOnClickListener(listener);
            gallery.setOnClickListener(listener);
            customDialog = new CustomDialog.Builder(getActivity())
                    .setView(inflate)
                    .setTouchOutside(true)
                    .setDialogGravity(Gravity.BOTTOM)
                    .build();
        }
        customDialog.show();
    }

    private void requestCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // requestEach emits one Permission for each name requested, here only CAMERA, so the
        // consumer runs once with that permission's own state. When granted, the camera opens with
        // compression and a 1:1 crop. The two denial branches show the same toast and differ only
        // in whether the system would ask again.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            PictureSelector.create(ExpertEmotionFragment.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .compress(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .enableCrop(true)// 是否裁剪
                                    .withAspectRatio(1, 1)
                                    .freeStyleCropEnabled(true)
                                    .circleDimmedLayer(false)
                                    .showCropFrame(true)
                                    .showCropGrid(true)
                                    .forResult(0);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』
                            Toast.makeText(getActivity(), "该功能需要获取相机权限", Toast.LENGTH_SHORT).show();
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            Toast.makeText(getActivity(), "该功能需要获取相机权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 请求写的权限
     */
    private void requestWritePermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // Both storage permissions are requested together; the Boolean is true only when all are
        // granted, and otherwise a toast explains why access is needed.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Gallery opened for one compressed, crop-enabled image. Camera and
                            // gallery both use request code 0, and onActivityResult does not check
                            // the code.
                            PictureSelector.create(ExpertEmotionFragment.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .isCamera(false)
                                    .compress(true)// 是否压缩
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
     * Shared pick state: media feeds the commit and bitmap feeds the preview.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private LocalMedia media;
    private Bitmap bitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as cancelling the picker, keep any earlier selection.
        if (resultCode == Activity.RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                // Each pass reads index 0, so the fields end with the first item; with
                // maxSelectNum 1 that is the only one.
                for (int i = 0; i < selectList.size(); i++) {
                    media = selectList.get(0);
                    bitmap = BitmapFactory.decodeFile(media.getCompressPath());
                }
                // A null decode clears the preview, but media still holds the path that commit
                // sends.
                img_photo.setImageBitmap(bitmap);
            }
        }
    }
}
