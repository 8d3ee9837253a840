/*
 * Collects a group name, a description, a logo image and a background image, then sends them as
 * one multipart request that creates a group. Tapping a logo or background view first asks for
 * storage read and write permission. Only when that is granted does the gallery open, and the
 * request code chooses which slot the picked image fills in onActivityResult. The create button
 * checks the four inputs in order and toasts the first one that is missing. Then publishPic
 * uploads the compressed images and, on a 200 response, broadcasts event 274 and closes the
 * screen.
 */
package com.garteren.ysy.module.chattwo.business;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.utils.DialogUtil;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

/**
 * 创建群聊
 */
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgTop;
    private RelativeLayout mLayTitle;
    private ImageView mImgBack;
    private ImageView mImgAdd;
    private EditText mEtName;
    private EditText mEtContent;
    private TextView mTvUploadLogo;
    private TextView mTvUploadBg;
    private SuperButton mBtnCreate;
    private TextView mTvWarn;

    /**
     * Shared by both picks and overwritten by every gallery result; only its first element is
     * kept, in mediaLogo or mediabG.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private String imagePath;
    private Bitmap mBitmap;
    /**
     * Both codes go to the gallery as its request code and come back in onActivityResult to tell a
     * logo pick from a background pick.
     */
    private static final int REQUST_CODE_LOGO = 1001;
    private static final int REQUST_CODE_BG = 1002;
    /**
     * These are null until an image is picked, and the create button refuses to submit while
     * either is null. A later pick of the same kind replaces the earlier one.
     */
    private LocalMedia mediaLogo;
    private LocalMedia mediabG;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_creat_group;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        mImgTop = (ImageView) this.findViewById(R.id.img_top);
        mLayTitle = (RelativeLayout) this.findViewById(R.id.lay_title);
        mImgBack = (ImageView) this.findViewById(R.id.img_back);
        mImgAdd = (ImageView) this.findViewById(R.id.img_add);
        mEtName = (EditText) this.findViewById(R.id.et_name);
        mEtContent = (EditText) this.findViewById(R.id.et_content);
        mTvUploadLogo = (TextView) this.findViewById(R.id.tv_upload_logo);
        mTvUploadBg = (TextView) this.findViewById(R.id.tv_upload_bg);
        mBtnCreate = (SuperButton) this.findViewById(R.id.btn_create);
        mTvWarn = (TextView) this.findViewById(R.id.tv_warn);

        mImgBack.setOnClickListener(this);
        mBtnCreate.setOnClickListener(this);
        mImgAdd.setOnClickListener(this);
        mImgTop.setOnClickListener(this);
        mTvUploadBg.setOnClickListener(this);
        mTvUploadLogo.setOnClickListener(this);
    }

    /**
     * The type is passed through unchanged as the gallery request code. If permission is denied
     * nothing opens and no message is shown.
     */
    private void requestWritePermission(final int type) {

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    photoAndVideo(type);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Two views lead to each slot: the add image and the logo text pick the logo, and the
            // top image and the background text pick the background.
            case R.id.img_add:
            case R.id.tv_upload_logo:
                requestWritePermission(REQUST_CODE_LOGO);
                break;
            case R.id.img_top:
            case R.id.tv_upload_bg:
                requestWritePermission(REQUST_CODE_BG);
                break;
            case R.id.btn_create:
                // The checks return at the first failure, so only one toast appears, in the order
                // name, description, logo, background.
                if (Utils.isNullString(mEtName.getText().toString())) {
                    ToastUtils.showShort("请填写群组名称");
                    return;
                }
                if (Utils.isNullString(mEtContent.getText().toString())) {
                    ToastUtils.showShort("请填写群组描述");
                    return;
                }
                if (null == mediaLogo) {
                    ToastUtils.showShort("请上传logo图");
                    return;
                }
                if (null == mediabG) {
                    ToastUtils.showShort("请上传背景图");
                    return;
                }
                publishPic();
                break;
            default:
                break;
        }
    }

    /**
     * Opens a single-image gallery with the camera allowed, cropping off and compression on, so
     * getCompressPath is the path the later code reads. forResult(type) delivers the pick to
     * onActivityResult with requestCode equal to type.
     */
    private void photoAndVideo(int type) {
        PictureSelector.create(CreateGroupActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .imageEngine(GlideEngine.createGlideEngine())
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .minimumCompressSize(100)
                .forResult(type);
    }

    private void publishPic() {
        UploadHelper instance = UploadHelper.getInstance();
        // UploadHelper is obtained through getInstance, so clearing it first stops parameters from
        // an earlier upload being sent with this one.
        instance.clear();
        instance.addParameter("uid", SPManager.get().getStringValue("uid"));
        instance.addParameter("group_name", mEtName.getText().toString());
        instance.addParameter("charact", mEtContent.getText().toString());
        instance.addParameter("type", "1");
        File file0 = new File(mediaLogo.getCompressPath());
        File file1 = new File(mediabG.getCompressPath());
        // The key closes the quoted part name and appends a filename attribute. A builder that
        // puts keys into a quoted Content-Disposition name then sends part file0 or file1 with the
        // compressed path as its filename.
        instance.addParameter("file0\";filename=\"" + this.mediaLogo.getCompressPath(), file0);
        instance.addParameter("file1\";filename=\"" + this.mediabG.getCompressPath(), file1);
        // The loading dialog is shown before the request starts. The success handler and the error
        // handler both dismiss it.
        DialogUtil.showLoadingDialog(this, "", getResources().getColor(R.color.theme));
        addSubscription(ChatTwoApiFactory.creatGroup(instance.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse mine) throws Exception {
                DialogUtil.dismissDialog(true);
                // On code 200 the server message is shown, MessageEvent 274 is sent through
                // EventBusUtil for other listeners, and the screen closes. Any other code only
                // toasts the message and leaves the form filled in for another try.
                if (mine.code == 200) {
                    ToastUtils.showShort(mine.msg);
                    EventBusUtil.sendEvent(new MessageEvent(274));
                    finish();
                } else {
                    ToastUtils.showShort(mine.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network or parsing failure is logged and a generic retry message is shown; the
                // inputs are kept.
                LogUtils.e(throwable.toString());
                DialogUtil.dismissDialog(true);
                ToastUtils.showShort("创建失败，请检查网络后重试");
            }
        }));
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick has a result code other than RESULT_OK and is ignored, so the earlier
        // selection and preview stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUST_CODE_LOGO:
                    // 1. 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        //设置logo
                        mediaLogo = selectList.get(0);
                    }
                    // Previews the compressed file in the same view that was tapped for the logo.
                    GlideUtil.load(this, mediaLogo.getCompressPath(), mImgAdd);
                    break;
                case REQUST_CODE_BG:
                    // 1. 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        //设置背景
                        mediabG = selectList.get(0);
                    }
                    // Previews the compressed file in the top image view for the background.
                    GlideUtil.load(this, mediabG.getCompressPath(), mImgTop);
                    break;
                default:
                    break;
            }
        }
    }
}
