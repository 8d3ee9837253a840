/*
 * Lets a user submit an expert certification for the first time or change an existing one, sending
 * one newly picked, square-cropped picture as a multipart request. A picture address and text
 * passed through newInstance are shown as the earlier submission. initView reads the auth_type
 * preference to choose class_id and the captions. onActivityResult stores the picked media and its
 * decoded bitmap in fields. The right-hand button then calls the change or append method, and both
 * read those fields, so a picture must be picked before either one sends anything.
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
import android.widget.TextView;
import android.widget.Toast;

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
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import www.linwg.org.lib.LCardView;

public class ExpertEmotionEditFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout mNavigation;
    private ImageView mImgLeft;
    private TextView mTvName;
    private LCardView mCardOld;
    private TextView mRightTv;
    private ImageView mImgOld;
    private ImageView img_photo;
    private EditText et_content;
    private TextView mTvTitle;
    private CustomDialog customDialog;
    private LCardView mCardContent;
    private LCardView mCardImg;
    /**
     * Category text read from the auth_type preference in initView; it selects class_id and the
     * captions, and decides whether the text field is uploaded.
     */
    private String authType;
    /**
     * Text passed through newInstance; if it or pic is non-empty, the submit button calls
     * changeAuth instead of appendAuth.
     */
    private String content;
    private String pic;
    /**
     * Server category code: "1", "2" or "3" for the three known auth types. Any other value leaves
     * it empty, and it is still sent as an empty parameter.
     */
    private String class_id = "";

    /**
     * Either argument may be null or empty; initView then leaves that card at its layout
     * visibility, and if both are empty the submit goes to appendAuth.
     */
    public static ExpertEmotionEditFragment newInstance(String pic, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("pic", pic);
        bundle.putString("content", content);
        ExpertEmotionEditFragment fragment = new ExpertEmotionEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_auth_edit;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // auth_type must already be stored, because the string switch below throws
        // NullPointerException on null.
        authType = SPManager.get().getStringValue("auth_type");
        content = getArguments().getString("content");
        pic = getArguments().getString("pic");
        mNavigation = (LinearLayout) mRootView.findViewById(R.id.navigation);
        mImgLeft = (ImageView) mRootView.findViewById(R.id.img_left);
        mRootView.findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mTvName = (TextView) mRootView.findViewById(R.id.tv_name);
        mCardOld = (LCardView) mRootView.findViewById(R.id.card_old);
        mRightTv = (TextView) mRootView.findViewById(R.id.tv_right);
        mImgOld = (ImageView) mRootView.findViewById(R.id.img_old);
        img_photo = (ImageView) mRootView.findViewById(R.id.img_photo);
        et_content = (EditText) mRootView.findViewById(R.id.et_content);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mCardContent = (LCardView) mRootView.findViewById(R.id.card_content);
        mCardImg = (LCardView) mRootView.findViewById(R.id.card_img);
        // The earlier picture is shown only when one was passed; GlideUtil loads it from the
        // string as given.
        if (!Utils.isNullString(pic)) {
            mCardOld.setVisibility(View.VISIBLE);
            GlideUtil.load(getActivity(), pic, mImgOld);
        }
        if (!Utils.isNullString(content)) {
            mCardContent.setVisibility(View.VISIBLE);
            et_content.setText(content);
        }
        // Example: auth_type "心理" gives class_id "2" and the psychology captions. An unrecognised
        // value keeps the layout's captions and an empty class_id.
        switch (authType) {
            case "法务":
                class_id = "1";
                mTvName.setText("法务专家认证");
                mTvTitle.setText("上传律师从业资格证照片");
                break;
            case "心理":
                class_id = "2";
                mTvName.setText("心理专家认证");
                mTvTitle.setText("上传心理咨询师证照片");
                break;
            case "情感":
                class_id = "3";
                mTvName.setText("情感专家认证");
                mTvTitle.setText("上传情感专家资格证照片");
                break;
            default:
                break;
        }
        // Both clicks go to onClick below; the back arrow has its own listener above.
        mCardImg.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_img:
                // Storage permission must be granted before the gallery opens.
                requestWritePermission();
                break;
            case R.id.tv_right:
                // An existing picture or text means the application is being changed
                if (!Utils.isNullString(pic) || !Utils.isNullString(content)) {
                    changeAuth();
                } else {
                    appendAuth();
                }
                break;
        }
    }

    /**
     * 请求写的权限
     */
    private void requestWritePermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // Both storage permissions are requested together. The Boolean is true only when all of
        // them are granted; otherwise a toast explains the need.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Single-image gallery picker with no camera tile, compression, and a
                            // freely adjustable crop that starts at 1:1. The result returns to
                            // onActivityResult with request code 0.
                            PictureSelector.create(ExpertEmotionEditFragment.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .isCamera(false)
                                    .compress(true)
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
     * Last picker result. media and bitmap are read later by both upload methods, so they must
     * outlive the gap between picking and submitting.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private LocalMedia media;
    private Bitmap bitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as backing out of the picker, keeps the previous selection.
        if (resultCode == Activity.RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                // Every pass reads index 0, so the fields end up holding the first picked item,
                // with its compressed file decoded to a Bitmap.
                for (int i = 0; i < selectList.size(); i++) {
                    media = selectList.get(0);
                    bitmap = BitmapFactory.decodeFile(media.getCompressPath());
                }
                // If the compressed file cannot be decoded, bitmap is null; the preview is cleared
                // and the upload guard treats it as no picture.
                img_photo.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Posts a new certification through ExpertFactory.appendAuth. The bitmap check ensures media
     * was set, and then uid, class_id, the optional basis and the compressed file go into the
     * shared UploadHelper.
     */
    public void appendAuth() {
        if(bitmap==null){
            SnackbarUtil.ShortSnackbar(mCardImg, "请上传照片", getResources().getColor(R.color.white),
                    getResources().getColor(R.color.orange_bg)).show();
            return;
        }
        UploadHelper helper = UploadHelper.getInstance();
        // The helper is a shared instance, so parameters from an earlier request must be cleared
        // before this one is built.
        helper.clear();
        helper.addParameter("uid", SPManager.get().getStringValue("uid"));
        helper.addParameter("class_id", class_id);
        // Only the emotion category sends the written basis; the other categories upload just the
        // picture.
        if ("情感".equals(authType)) {
            helper.addParameter("basis", et_content.getText().toString());
        }
        File authfile = new File(media.getCompressPath());
        // The key is the field name file0, followed by a quote-delimited filename clause that
        // carries the compressed path. This gives the file part both a name and a filename.
        helper.addParameter("file0\";filename=\"" + media.getCompressPath(), authfile);
        // The subscription is registered with the base fragment. Code 200 closes this screen, and
        // the server message is shown in a snackbar for every response, whether or not it
        // succeeded.
        addSubscription(ExpertFactory.appendAuth(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse listBean) throws Exception {
                if (listBean.code == 200) {
                    pop();
                }
                SnackbarUtil.ShortSnackbar(mCardImg, listBean.msg, getResources().getColor(R.color.white),
                        getResources().getColor(R.color.orange_bg)).show();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any transport or parsing error ends here with a generic network-error toast, and
                // the screen stays open for a retry.
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * Builds the same request as appendAuth but posts it through ExpertFactory.changeAuth. A newly
     * picked picture is still required even when an earlier one was passed in, because only
     * onActivityResult sets bitmap.
     */
    public void changeAuth() {
        if(bitmap==null){
            SnackbarUtil.ShortSnackbar(mCardImg, "请上传照片", getResources().getColor(R.color.white),
                    getResources().getColor(R.color.orange_bg)).show();
            return;
        }
        UploadHelper helper = UploadHelper.getInstance();
        helper.clear();
        helper.addParameter("uid", SPManager.get().getStringValue("uid"));
        helper.addParameter("class_id", class_id);
        if ("情感".equals(authType)) {
            helper.addParameter("basis", et_content.getText().toString());
        }
        File authfile = new File(media.getCompressPath());
        helper.addParameter("file0\";filename=\"" + media.getCompressPath(), authfile);
        addSubscription(ExpertFactory.changeAuth(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse listBean) throws Exception {
                if (listBean.code == 200) {
                    pop();
                }
                SnackbarUtil.ShortSnackbar(mCardImg, listBean.msg, getResources().getColor(R.color.white),
                        getResources().getColor(R.color.orange_bg)).show();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }
}
