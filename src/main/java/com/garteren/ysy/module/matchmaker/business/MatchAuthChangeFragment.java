/*
 * Lets the user replace the verification photos of an existing client and upload them to the
 * server. initView reads the client info from the arguments and the verification type from shared
 * preferences, then shows the existing images and picks the server flag key. Tapping a card or its
 * repeat label asks for storage permission and opens a one-image picker, with a request code that
 * marks the front or back slot. onActivityResult stores the compressed path and previews it. The
 * navigation right button then sends a multipart upload, and a 200 reply broadcasts a refresh
 * event and closes the fragment.
 */
package com.garteren.ysy.module.matchmaker.business;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteren.ysy.R;
import com.garteren.ysy.app.C;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.matchmaker.bean.MatchClientDetailBean;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import www.linwg.org.lib.LCardView;

public class MatchAuthChangeFragment extends BaseFragment implements View.OnClickListener {

    private NavigationLayout mNavigation;
    private LCardView mCardFront;
    private ImageView mImgFront;
    private TextView tv_back_title;
    private TextView mTvFrontRepeat;
    private LCardView mCardBack;
    private ImageView mImgBack;
    private TextView mImgTitle;
    private TextView mTvBackRepeat;
    /**
     * Value read from the "match_type" preference. It decides which cards are shown, which images
     * are preloaded and whether one or two photos are required on submit.
     */
    private String authType;
    private Bitmap bitmap;
    private CustomDialog customDialog;
    /**
     * FRONT and BACK are passed to the picker as request codes and come back as requestCode in
     * onActivityResult, so they pick the slot the chosen image fills.
     */
    public static final int FRONT = 1;
    public static final int BACK = 2;
    /**
     * Local compressed file paths of the newly picked images. They stay empty until a pick
     * succeeds, and changeUserInfo refuses to upload while a required one is empty.
     */
    private String frontPic = "";
    private String backPic = "";
    /**
     * Client record passed in through newInstance. Its image lists prefill the previews, and
     * getCid is sent with the upload.
     */
    private MatchClientDetailBean.DataBean.InfoBean infoBean = null;
    private LocalMedia media;
    /**
     * Server field name set by the switch in initView, for example "is_house" for "房产".
     * changeUserInfo sends it with the value "1".
     */
    private String changeType = "";

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_match_auth;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    /**
     * Stores the info bean under "info" as a Serializable, which is the key initView reads back. A
     * fragment built any other way has no arguments for initView to read.
     */
    public static MatchAuthChangeFragment newInstance(MatchClientDetailBean.DataBean.InfoBean info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", info);
        MatchAuthChangeFragment matchClientDetailFragment = new MatchAuthChangeFragment();
        matchClientDetailFragment.setArguments(bundle);
        return matchClientDetailFragment;
    }

    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs before the switch below, because every branch reads lists from infoBean.
        infoBean = (MatchClientDetailBean.DataBean.InfoBean) getArguments().getSerializable("info");
        authType = (String) SPManager.get().getStringValue("match_type");
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mCardFront = (LCardView) mRootView.findViewById(R.id.card_front);
        mImgFront = (ImageView) mRootView.findViewById(R.id.img_front);
        tv_back_title = (TextView) mRootView.findViewById(R.id.tv_back_title);
        mTvFrontRepeat = (TextView) mRootView.findViewById(R.id.tv_front_repeat);
        mCardBack = (LCardView) mRootView.findViewById(R.id.card_back);
        mImgBack = (ImageView) mRootView.findViewById(R.id.img_back);
        mImgTitle = (TextView) mRootView.findViewById(R.id.img_title);
        mTvBackRepeat = (TextView) mRootView.findViewById(R.id.tv_back_repeat);

        mCardFront.setOnClickListener(this);
        mCardBack.setOnClickListener(this);
        mTvBackRepeat.setOnClickListener(this);
        mTvFrontRepeat.setOnClickListener(this);

        // A value that matches no case keeps the layout's default title and text, and changeType
        // stays empty.
        switch (authType) {
            case "实名":
                // Only "实名" shows the second card, its title and its repeat label, because that
                // type needs a front and a back image.
                mCardBack.setVisibility(View.VISIBLE);
                changeType = "is_real";
                tv_back_title.setVisibility(View.VISIBLE);
                mTvBackRepeat.setVisibility(View.VISIBLE);
                // Existing images are preloaded only when exactly two are stored, index 0 as the
                // front and index 1 as the back. Otherwise both previews stay at their layout
                // defaults.
                if (infoBean.getReal().size() == 2) {
                    GlideUtil.load(getActivity(), infoBean.getReal().get(0), mImgFront);
                    GlideUtil.load(getActivity(), infoBean.getReal().get(1), mImgBack);
                }
                break;
            case "房产":
                mNavigation.setTitle("房产认证");
                changeType = "is_house";
                mImgTitle.setText("请拍摄TA的房产认证照片：");
                if (infoBean.getHouse().size() > 0) {
                    GlideUtil.load(getActivity(), infoBean.getHouse().get(0), mImgFront);
                }
                break;
            case "车辆":
                mNavigation.setTitle("车辆认证");
                changeType = "is_vehicle";
                mImgTitle.setText("请拍摄TA的车辆认证照片：");
                if (infoBean.getVehicle().size() > 0) {
                    GlideUtil.load(getActivity(), infoBean.getVehicle().get(0), mImgFront);
                }
                break;
            case "学历":
                mNavigation.setTitle("学历认证");
                changeType = "is_education";
                mImgTitle.setText("请拍摄TA的学历认证照片：");
                if (infoBean.getIs_education_arr().size() > 0) {
                    GlideUtil.load(getActivity(), infoBean.getIs_education_arr().get(0), mImgFront);
                }
                break;
            case "照片":
                mNavigation.setTitle("会员信息登记表认证");
                changeType = "attach";
                mImgTitle.setText("请拍摄TA的会员信息登记表认证照片：");
                if (infoBean.getAttach().size() > 0) {
                    GlideUtil.load(getActivity(), infoBean.getAttach().get(0), mImgFront);
                }
                break;
        }
        // changeType is final by this point, so the right button always submits with the key
        // chosen above.
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeUserInfo(changeType);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The card and its repeat label request the same slot, so picking again simply overwrites
        // the earlier choice.
        switch (v.getId()) {
            case R.id.card_front:
            case R.id.tv_front_repeat:
                requestWritePermission(FRONT);
                break;
            case R.id.card_back:
            case R.id.tv_back_repeat:
                requestWritePermission(BACK);
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void requestWritePermission(int parent) {
        // The camera entry is turned off here, so only existing gallery images can be chosen.
        // MatchAuthFragment turns it on.
        boolean isCamera = false;
        boolean enableCrop = false;
        boolean compress = true;
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // RxPermissions emits one combined boolean for the request, which is true only when both
        // storage permissions are granted.
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(aBoolean -> {
            if (aBoolean) {
                PictureSelector.create(MatchAuthChangeFragment.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(isCamera)
                        .compress(compress)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .enableCrop(enableCrop)// 是否裁剪
                        .withAspectRatio(1, 1)// 比例 1:1 3:4 3:2 16:9
                        .freeStyleCropEnabled(true)
                        .circleDimmedLayer(false)
                        .showCropFrame(true)
                        .showCropGrid(true)
                        .forResult(parent);
            } else {
                Toast.makeText(getActivity(), "该功能需要获取相册权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns a result other than RESULT_OK, so the earlier paths and
        // previews stay unchanged.
        if (resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {

                // Every pass reads item 0, so media and bitmap always come from the first selected
                // image. The picker is set up to select one image.
                for (int i = 0; i < selectList.size(); i++) {
                    media = selectList.get(0);
                    // BitmapFactory.decodeFile returns null when the compressed file cannot be
                    // decoded, and the check below tests for that.
                    bitmap = BitmapFactory.decodeFile(media.getCompressPath());
                }
                // The front slot is filled only for a FRONT request with a decoded bitmap. Every
                // other outcome writes the path and the bitmap into the back slot.
                if (FRONT == requestCode && bitmap != null) {
                    frontPic = media.getCompressPath();
                    mImgFront.setImageBitmap(bitmap);
                } else {
                    backPic = media.getCompressPath();
                    mImgBack.setImageBitmap(bitmap);
                }
            }
        }
    }

    private void changeUserInfo(String type) {
        UploadHelper helper = UploadHelper.getInstance();
        // The helper comes from getInstance, so it is cleared first to drop any parameters that
        // were added earlier.
        helper.clear();
        // the multipart file name is carried inside the parameter key
        if ("实名".equals(authType)) {
            // "实名" needs both sides. Any other type needs only the front image.
            if (Utils.isNullString(frontPic) || Utils.isNullString(backPic)) {
                ToastUtils.showShort("请上传身份证照片");
                return;
            }
            File file0 = new File(frontPic);
            // The key carries the file name, so a front path of /x/a.jpg produces the key
            // file0";filename="/x/a.jpg.
            helper.addParameter("file0\";filename=\"" + frontPic, file0);
            File file1 = new File(backPic);
            helper.addParameter("file1\";filename=\"" + backPic, file1);
        } else {
            if (Utils.isNullString(frontPic)) {
                ToastUtils.showShort("请上传认证照片");
                return;
            }
            File file0 = new File(frontPic);
            helper.addParameter("file0\";filename=\"" + frontPic, file0);
        }

        helper.addParameter("uid", (String) SPManager.get().getStringValue("uid"));
        helper.addParameter("cid", String.valueOf(infoBean.getCid()));
        // Marks which verification changed, for example is_vehicle=1 for "车辆".
        helper.addParameter(type, "1");
        addSubscription(MatchMakerFactory.changeUserInfo(helper.builder())
                .subscribe(listBean -> {
                            ToastUtils.showShort(listBean.msg);
                            if (listBean.code == 200) {
                                EventBusUtil.sendEvent(new MessageEvent(C.MSG_CHANGE_MAKER_REFRESH));
                                pop();
                            }
                        },
                        throwable -> {
                            ToastUtils.showShort("网络错误");
                        }));
    }
}
