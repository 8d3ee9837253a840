/*
 * Collects verification photos for a client without uploading them, and returns their local paths
 * to the fragment that opened it. The verification type comes from the "match_type" preference and
 * sets the title, the prompt and whether the back card is shown. Tapping a card or its repeat
 * label asks for storage permission and opens a one-image picker. The picker's request code marks
 * the front or back slot, and onActivityResult stores the compressed path and previews it. The
 * navigation right button packs the paths into a Bundle, hands it back with setFragmentResult, and
 * closes the fragment.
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
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.garteren.ysy.widget.exchange.GlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import www.linwg.org.lib.LCardView;

public class MatchAuthFragment extends BaseFragment implements View.OnClickListener {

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
     * Read once in initView from the "match_type" preference. It decides the title and prompt, and
     * whether the right button needs two photos or one.
     */
    private String authType;
    private Bitmap bitmap;
    private CustomDialog customDialog;
    /**
     * FRONT and BACK are used as picker request codes, so the value returned in onActivityResult
     * tells which slot to fill.
     */
    public static final int FRONT = 1;
    public static final int BACK = 2;
    /**
     * Local compressed paths of the picked images. Each stays empty until a pick succeeds.
     */
    private String frontPic = "";
    private String backPic = "";

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_match_auth;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {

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

        // Only "实名" shows the back card, its title and its repeat label. A value matching no case
        // keeps the layout defaults, and only the front is returned.
        switch (authType) {
            case "实名":
                mCardBack.setVisibility(View.VISIBLE);
                tv_back_title.setVisibility(View.VISIBLE);
                mTvBackRepeat.setVisibility(View.VISIBLE);
                break;
            case "房产":
                mNavigation.setTitle("房产认证");
                mImgTitle.setText("请拍摄TA的房产认证照片：");
                break;
            case "车辆":
                mNavigation.setTitle("车辆认证");
                mImgTitle.setText("请拍摄TA的车辆认证照片：");
                break;
            case "学历":
                mNavigation.setTitle("学历认证");
                mImgTitle.setText("请拍摄TA的学历认证照片：");
                break;
            case "照片":
                mNavigation.setTitle("会员信息登记表认证");
                mImgTitle.setText("请拍摄TA的会员信息登记表认证照片：");
                break;
        }
        // The caller receives "front", plus "back" for "实名", through setFragmentResult. Nothing is
        // uploaded here.
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if ("实名".equals(authType)) {
                    // "实名" is blocked until both sides are picked.
                    if (Utils.isNullString(frontPic) || Utils.isNullString(backPic)) {
                        ToastUtils.showShort("请上传身份证照片");
                        return;
                    }
                    bundle.putString("front", frontPic);
                    bundle.putString("back", backPic);

                } else {
                    // For other types the front path is not checked, so the caller can receive an
                    // empty "front" string when nothing was picked.
                    bundle.putString("front", frontPic);
                }
                // The result must be set before pop() so that the caller gets RESULT_OK and the
                // bundle when this fragment closes.
                setFragmentResult(RESULT_OK, bundle);
                pop();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The card and its repeat label map to the same slot, so a new pick replaces the earlier
        // one.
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
        // The camera entry is on here, so a photo can be taken as well as chosen from the gallery.
        boolean isCamera = true;
        boolean enableCrop = false;
        boolean compress = true;
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // The subscriber gets true only when both storage permissions are granted. Otherwise a
        // toast explains that album access is needed.
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(aBoolean -> {
            if (aBoolean) {
                PictureSelector.create(MatchAuthFragment.this)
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
    private LocalMedia media;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the earlier paths and previews as they were.
        if (resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {

                // Each pass reads item 0, so the stored path and bitmap come from the first
                // selected image.
                for (int i = 0; i < selectList.size(); i++) {
                    media = selectList.get(0);
                    // The decode gives null if the compressed file cannot be read, which the next
                    // check relies on.
                    bitmap = BitmapFactory.decodeFile(media.getCompressPath());
                }
                // The front slot is filled only for FRONT with a decoded bitmap. Any other result
                // writes into the back slot.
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
}
