/*
 * Collects the two items a user must supply before creating a group, an avatar image and identity
 * verification, and uploads the avatar. initView seeds each row's right-hand label from stored
 * preferences. An image is picked through a bottom sheet, a runtime permission request and the
 * picture selector, whose result lands in onActivityResult and fills media. The identity row opens
 * AuthFragment, and its result is turned into an under-review label by onFragmentResult. The
 * commit button uploads media when one was picked and otherwise checks the two labels; both paths
 * end in showPop, which closes the hosting activity.
 */
package com.garteren.ysy.module.circletwo.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.ChangeHeadBean;
import com.garteren.ysy.module.mine.business.credit.AuthFragment;
import com.garteren.ysy.utils.DialogUtil;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.dialoglib.DialogInterface;
import com.rayhahah.dialoglib.NormalAlertDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupAuthFragment extends BaseFragment implements View.OnClickListener {
    private NavigationLayout mNavigation;
    private SuperTextView mTvPic;
    private SuperTextView mTvAuth;
    private SuperButton mBtnCommit;
    private Bitmap bitmap;
    private String type = "";
    private CustomDialog customDialog;
    /**
     * selectList is replaced by each picker result. media holds the picked image whose compressed
     * path is uploaded on commit. It stays null until a picture is picked, and that null decides
     * which commit branch runs.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private LocalMedia media;

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = mRootView.findViewById(R.id.navigation);
        mTvPic = mRootView.findViewById(R.id.tv_pic);
        mTvAuth = mRootView.findViewById(R.id.tv_auth);
        mBtnCommit = mRootView.findViewById(R.id.btn_commit);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Any stored value other than the string "0" marks the avatar row uploaded ("已上传"). The
        // commit check later reads these labels, so the labels act as the screen's state.
        if(!"0".equals(SPManager.get().getStringValue("photo_level"))){
            mTvPic.setRightString("已上传");
        }
        // A stored "1" shows uploaded and a "2" shows under review ("审核中"). Any other value leaves
        // the layout's default label, which fails the commit check.
        if("1".equals(SPManager.get().getStringValue("is_real_"))){
            mTvAuth.setRightString("已上传");
        }else if("2".equals(SPManager.get().getStringValue("is_real_"))){
            mTvAuth.setRightString("审核中");
        }

        mTvPic.setOnClickListener(this);
        mTvAuth.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any OK result reaching this method is read as a
        // picture-selector result. The identity screen reports back through onFragmentResult
        // instead.
        if (resultCode == Activity.RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    // Each pass reads index 0, so media ends as the first selected item; the
                    // gallery path allows only one pick (maxSelectNum(1)).
                    media = selectList.get(0);
                    bitmap = BitmapFactory.decodeFile(media.getCompressPath());
                }
            }
            // If the result list is empty, media keeps any earlier pick and the label still reads
            // uploaded. With no earlier pick, the toast asks the user to choose an avatar.
            if (media != null) {
                mTvPic.setRightString("已上传");
            } else {
                ToastUtils.showShort("请选择头像");
            }
        }
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.act_creat_group_auth;
    }

    /**
     * Sends the file as a multipart upload with the user's uid. A loading dialog covers the
     * request and is dismissed in both the success and error consumers.
     */
    private void publishPic(File file) {
        DialogUtil.showLoadingDialog(getActivity(), "", getResources().getColor(R.color.theme));
        UploadHelper helper = UploadHelper.getInstance();
        // UploadHelper is a shared instance, so clear drops parameters left from an earlier upload
        // before the new ones are added.
        helper.clear();
        helper.addParameter("uid", SPManager.get().getStringValue("uid"));
        // The key carries the file's name after file0; for a file a.jpg the key reads
        // file0";filename="a.jpg.
        helper.addParameter("file0\";filename=\"" + file.getName(), file);
        addSubscription(MineApiFactory.changeHead(helper.builder()).subscribe(new Consumer<ChangeHeadBean>() {
            @Override
            public void accept(ChangeHeadBean dyDetailBean) throws Exception {
                // Only code 200 leads to the confirmation dialog. Other codes show the server's
                // message and leave the screen open for another try.
                if (dyDetailBean.getCode() == 200) {
                    showPop();
                } else {
                    ToastUtils.showShort(dyDetailBean.getMsg());
                }
                DialogUtil.dismissDialog(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request only dismisses the loader. media stays set, so tapping commit
                // again repeats the upload.
                DialogUtil.dismissDialog(true);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // A fresh pick always goes straight to upload without looking at the identity row.
                // The label check below applies only when nothing was picked on this screen.
                if (media != null) {
                    publishPic(new File(media.getCompressPath()));
                } else {
                    // Both rows must show a submitted state: the avatar uploaded, and identity
                    // either uploaded or under review.
                    if ("已上传".equals(mTvPic.getRightString())
                            && ("已上传".equals(mTvAuth.getRightString()) || "审核中".equals(mTvAuth.getRightString()))
                    ) {
                        showPop();
                    } else {
                        ToastUtils.showShort("请补充资料");
                    }
                }
                break;
            case R.id.tv_pic:
                showSelectdialog(0);
                break;
            case R.id.tv_auth:
                // The result for request code 100 arrives in onFragmentResult, which does not
                // compare the code.
                startForResult(AuthFragment.newInstance("group"), 100);
                break;
        }
    }

    /**
     * Tells the user both items were submitted and that creating a group can be tried again after
     * approval. The single button closes the hosting activity, while touching outside only
     * dismisses the dialog and leaves the screen open.
     */
    void showPop() {
        NormalAlertDialog alertDialog = new NormalAlertDialog.Builder(getActivity())
                .setTitleVisible(false)
                .setContentText("头像和真实身份资料已提交\n审核通过后您可以尝试再次\n创建群组")
                .setSingleMode(true)
                .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                    @Override
                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setWidth(0.8f)
                .build();
        alertDialog.show();
    }


    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A cancelled result or a missing bundle leaves the label unchanged.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        String type = data.getString("type");
        // Only a "type" of "200" from the identity screen moves the label to under review, which
        // then satisfies the commit check.
        if ("200".equals(type)) {
            this.type = data.getString("type");
            mTvAuth.setRightString("审核中");
        }
    }

    /**
     * Shows a bottom sheet to choose camera or gallery. The type argument becomes the picker's
     * request code.
     */
    public void showSelectdialog(final int type) {
        // The dialog is built once and reused, so its listener keeps the type from the first call
        // even if a later call passes another value.
        if (customDialog == null) {
            View contentView = View.inflate(getActivity(), R.layout.dialog_add_picture, null);
            TextView tvCamera = contentView.findViewById(R.id.tv_camera);
            TextView tvGallery = contentView.findViewById(R.id.tv_gallery);
            TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_camera:
                            requestCameraPermission(type);
                            break;
                        case R.id.tv_gallery:
                            requestWritePermission(type);
                            break;
                    }
                    // Every button, cancel included, dismisses the sheet after its case runs;
                    // cancel has no case of its own.
                    customDialog.dismiss();
                }
            };
            tvCamera.setOnClickListener(listener);
            tvCancel.setOnClickListener(listener);
            tvGallery.setOnClickListener(listener);
            customDialog = new CustomDialog.Builder(getActivity())
                    .setView(contentView)
                    .setTouchOutside(true)
                    .setDialogGravity(Gravity.BOTTOM)
                    .build();
        }
        customDialog.show();
    }

    /**
     * Asks for the camera permission. Once it is granted, the camera opens with compression and a
     * square, freely adjustable crop, and the image returns through onActivityResult with the
     * given type as its request code.
     */
    private void requestCameraPermission(final int type) {
        RxPermissions permissions = new RxPermissions(getActivity());
        permissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    // `permission.name` is granted !
                    PictureSelector.create(GroupAuthFragment.this)
                            .openCamera(PictureMimeType.ofImage())
                            .compress(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .enableCrop(true)
                            .withAspectRatio(1, 1)
                            .freeStyleCropEnabled(true)
                            .rotateEnabled(true)
                            .scaleEnabled(true)
                            .isDragFrame(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .forResult(type);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Whether or not the rationale flag is set, the same toast is shown and the
                    // request is not repeated.
                    Toast.makeText(getActivity(), "该功能需要获取相机权限", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "该功能需要获取相机权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The single boolean is true only when both storage permissions are granted. The gallery then
     * opens for one image, with the camera tile hidden and the same crop settings as the camera
     * path.
     */
    private void requestWritePermission(final int type) {
        RxPermissions permissions = new RxPermissions(getActivity());
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    PictureSelector.create(GroupAuthFragment.this)
                            .openGallery(PictureMimeType.ofImage())
                            .isCamera(false)
                            .maxSelectNum(1)
                            .compress(true)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .enableCrop(true)
                            .withAspectRatio(1, 1)
                            .freeStyleCropEnabled(true)
                            .rotateEnabled(true)
                            .scaleEnabled(true)
                            .isDragFrame(true)
                            .circleDimmedLayer(false)
                            .showCropFrame(true)
                            .showCropGrid(false)
                            .forResult(type);
                } else {
                    Toast.makeText(getActivity(), "该功能需要获取相册权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
