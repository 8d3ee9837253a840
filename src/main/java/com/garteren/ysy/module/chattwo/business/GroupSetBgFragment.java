/*
 * Lets a group's logo and background image be replaced. initView wires the logo and background
 * rows so that, for a user whose manager flag is 1 or 2, a tap asks for storage permissions and
 * then opens a single-image picker. The picker's result comes back in onActivityResult under the
 * same request code, and that code decides which image view previews the pick and which upload
 * type is sent. getGroupDetail runs on lazy init and fills mDataInfo, which publishPic needs for
 * the group id, so uploads depend on that fetch having finished first.
 */
package com.garteren.ysy.module.chattwo.business;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allen.library.SuperTextView;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.chattwo.api.ChatTwoApiFactory;
import com.garteren.ysy.module.chattwo.bean.GroupDetailBean;
import com.garteren.ysy.utils.DialogUtil;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.NavigationLayout;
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
 * 群聊信息
 */
public class GroupSetBgFragment extends BaseFragment {
    private NavigationLayout mNavigation;
    /**
     * Last image picked for each slot, replaced on every successful pick of that slot.
     */
    private LocalMedia mediaLogo, mediabG;
    private LinearLayout mLayLogo, mLayBg;
    private ImageView mImgLogo, mImgBg;
    private Bitmap mBitmap;
    /**
     * Each request code is passed to the picker as its request code and later mapped to the upload
     * type, "1" for the logo and "2" for the background.
     */
    private static final int REQUST_CODE_LOGO = 1001;
    private static final int REQUST_CODE_BG = 1002;
    private String imagePath;
    /**
     * Replaced with the picker's result list on each returned pick. Only its first item is used.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private SuperTextView mTvGroupSet;
    /**
     * Set by getGroupDetail and read by publishPic for the group id.
     */
    private GroupDetailBean.DataBean mDataInfo;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_change_group;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The navigation bar's left button pops this fragment off the stack.
        mNavigation = mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mTvGroupSet = mRootView.findViewById(R.id.tv_group_set);
        mLayLogo = mRootView.findViewById(R.id.lay_logo);
        mImgLogo = mRootView.findViewById(R.id.img_logo);
        mLayBg = mRootView.findViewById(R.id.lay_bg);
        mImgBg = mRootView.findViewById(R.id.img_bg);
        // The row and the image inside it each get the same listener, so a tap on either opens the
        // same picker. For any manager flag other than 1 or 2 the tap does nothing.
        mLayLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.getIsManager() == 1 || LoginUtil.getIsManager() == 2) {
                    requestWritePermission(REQUST_CODE_LOGO);
                }
            }
        });
        mLayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.getIsManager() == 1 || LoginUtil.getIsManager() == 2) {
                    requestWritePermission(REQUST_CODE_BG);
                }
            }
        });
        mImgBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.getIsManager() == 1 || LoginUtil.getIsManager() == 2) {
                    requestWritePermission(REQUST_CODE_BG);
                }
            }
        });
        mImgLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.getIsManager() == 1 || LoginUtil.getIsManager() == 2) {
                    requestWritePermission(REQUST_CODE_LOGO);
                }
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getGroupDetail();
    }

    /**
     * The request code is carried through the permission callback into the picker. If either
     * permission is refused, aBoolean is false and no picker opens.
     */
    private void requestWritePermission(final int type) {
        new RxPermissions(getActivity())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            photoAndVideo(type);
                        }
                    }
                });
    }

    private void photoAndVideo(int type) {
        // Allows exactly one image, with camera capture and no cropping. Compression is on, which
        // is why onActivityResult reads getCompressPath. forResult(type) makes the result arrive
        // with REQUST_CODE_LOGO or REQUST_CODE_BG.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageEngine(GlideEngine.createGlideEngine())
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick is handled. A cancelled picker leaves both previews and the stored
        // media unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUST_CODE_LOGO:
                    // The compressed file is previewed in the logo view at once and then uploaded
                    // with the logo type.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        mediaLogo = selectList.get(0);
                    }
                    File fileLogo = new File(mediaLogo.getCompressPath());
                    GlideUtil.load(getActivity(), mediaLogo.getCompressPath(), mImgLogo);
                    publishPic(fileLogo, REQUST_CODE_LOGO);
                    break;
                case REQUST_CODE_BG:
                    // Same flow as the logo case, but the preview goes to the background view and
                    // the upload uses the background type.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() > 0) {
                        mediabG = selectList.get(0);
                    }
                    File fileBG = new File(mediabG.getCompressPath());
                    GlideUtil.load(getActivity(), mediabG.getCompressPath(), mImgBg);
                    publishPic(fileBG, REQUST_CODE_BG);
                    break;
            }
        }
    }

    /**
     * Builds a multipart request from the shared UploadHelper and sends it with changeGroupBg. A
     * loading dialog is shown for the request's duration.
     */
    private void publishPic(File file, int type) {
        UploadHelper instance = UploadHelper.getInstance();
        // clear runs first so that parameters added by an earlier use of the helper are not sent
        // again with this upload.
        instance.clear();
        instance.addParameter("uid", SPManager.get().getStringValue("uid"));
        // The group id comes from mDataInfo, so an upload is skipped until getGroupDetail has
        // delivered its data.
        if (mDataInfo == null) {
            return;
        }
        instance.addParameter("g_id", String.valueOf(mDataInfo.getG_id()));
        instance.addParameter("type", type == REQUST_CODE_LOGO ? "1" : "2");
        // The key holds quote characters after the part name file0, so the file's path is carried
        // as a filename attribute beside the part name.
        instance.addParameter("file0\";filename=\"" + file.getPath(), file);
        DialogUtil.showLoadingDialog(getActivity(), "", getResources().getColor(R.color.theme));
        // The subscription is registered with addSubscription, and each of the two callbacks
        // dismisses the loading dialog.
        addSubscription(ChatTwoApiFactory.changeGroupBg(instance.builder())
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        DialogUtil.dismissDialog(true);
                        // Code 200 shows a message saying the image was submitted and awaits
                        // review. The local preview already shows the new image either way. Any
                        // other code shows the server's msg.
                        if (response.code == 200) {
                            ToastUtils.showShort("提交成功，等待审核");
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parse failures are only logged, with no message to the user.
                        DialogUtil.dismissDialog(true);
                        LogUtils.e(throwable.toString());
                    }
                }));
    }


    public void getGroupDetail() {
        // The group id is read as an int from SPManager and sent as a string.
        addSubscription(ChatTwoApiFactory.getGroupDetail(String.valueOf(SPManager.get().getIntValue("g_id")))
                .subscribe(new Consumer<GroupDetailBean>() {
                    @Override
                    public void accept(GroupDetailBean homeGroupBean) throws Exception {
                        mDataInfo = homeGroupBean.getData();
                        // The id returned by the server is written back to SPManager, so later
                        // calls use the id the server reported.
                        SPManager.get().putInt("g_id", mDataInfo.getG_id());
                        // The name and the current logo and background are loaded into the views,
                        // replacing any earlier previews.
                        mTvGroupSet.setRightString(mDataInfo.getGroup_name());
                        GlideUtil.load(getActivity(), mDataInfo.getLogo(), mImgLogo);
                        GlideUtil.load(getActivity(), mDataInfo.getBack_img(), mImgBg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged, and mDataInfo then stays null, so publishPic
                        // returns without uploading.
                        LogUtils.e(throwable.toString());
                    }
                }));
    }


}
