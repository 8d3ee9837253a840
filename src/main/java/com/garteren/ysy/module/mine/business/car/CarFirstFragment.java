/*
 * Shows the cars listed for the stored uid and submits one more as a multipart upload. The list
 * loads once in onLazyInitView and again after every submit the server accepts. mPicPath is the
 * one piece of state shared between the gallery result and submit: onActivityResult sets it,
 * submit requires it, and a success clears it along with both text fields and the preview. Both
 * requests are handed to addSubscription, and their callbacks only touch views and that path.
 */
package com.garteren.ysy.module.mine.business.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.adapter.MyCarAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.car.MyCarBean;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 车辆认证: the user's cars (each pending until the server passes it) and a new one submitted with
 * its brand, model and a picked photo of the car's papers.
 */
public class CarFirstFragment extends BaseFragment {
    /**
     * The request code that ties the gallery result back to this fragment; any other code is
     * ignored in onActivityResult.
     */
    private static final int PICK_CAR = 1;
    private MyCarAdapter mAdapter;
    private MultipleStatusView mStatusView;
    private MyEditText mEtSeries;
    private MyEditText mEtName;
    private ImageView mImgCar;
    /**
     * Null means no photo has been picked yet, which submit refuses.
     */
    private String mPicPath;

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter; both requests call MineApiFactory directly from this fragment.
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_car_first;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigation = mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mStatusView = mRootView.findViewById(R.id.multipleStatusView);
        mEtSeries = mRootView.findViewById(R.id.et_series);
        mEtName = mRootView.findViewById(R.id.et_name);
        mImgCar = mRootView.findViewById(R.id.img_car);
        RecyclerView rlCar = mRootView.findViewById(R.id.rl_car);
        mAdapter = new MyCarAdapter();
        rlCar.setAdapter(mAdapter);
        mImgCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is created from the fragment, so its result arrives in this
                // fragment's onActivityResult, and maxSelectNum(1) keeps it to a single image.
                PictureSelector.create(CarFirstFragment.this).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1).forResult(PICK_CAR);
            }
        });
        mRootView.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Loads the list on first display rather than in initView, so the request waits until the
        // fragment is actually shown.
        getMyCar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CAR && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            // Guards against a result with no images; the first path is kept, and the preview is
            // loaded from that same path.
            if (picked.size() > 0) {
                mPicPath = picked.get(0).getPath();
                GlideUtil.load(getActivity(), mPicPath, mImgCar);
            }
        }
    }

    private void getMyCar() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(MineApiFactory.getMyCar(map).subscribe(new Consumer<MyCarBean>() {
            @Override
            public void accept(MyCarBean bean) throws Exception {
                // Only code 200 with a non-empty list shows content; an empty list and any other
                // code both fall to the empty view, not the error view.
                if (bean.getCode() == 200 && bean.getData() != null && bean.getData().size() > 0) {
                    mStatusView.showContent();
                    // Replaces the whole list, so a reload after submit never duplicates rows.
                    mAdapter.replaceData(bean.getData());
                } else {
                    mStatusView.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only a thrown failure, such as a network error, reaches the error view.
                mStatusView.showError();
            }
        }));
    }

    private void submit() {
        // Checks the trimmed text, so input of only spaces counts as empty; the same trimmed
        // values are what get sent.
        if (mEtSeries.getText().toString().trim().isEmpty() || mEtName.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort("请输入车辆品牌和型号");
            return;
        }
        if (mPicPath == null) {
            ToastUtils.showShort("请上传行驶证照片");
            return;
        }
        UploadHelper helper = UploadHelper.getInstance();
        // Empties the helper before adding parameters, so nothing added by an earlier use of it
        // goes along with this upload.
        helper.clear();
        helper.addParameter("uid", SPManager.get().getStringValue("uid"));
        helper.addParameter("token_key", SPUtils.INSTANCE.getToken());
        helper.addParameter("series_name", mEtSeries.getText().toString().trim());
        helper.addParameter("name", mEtName.getText().toString().trim());
        File file = new File(mPicPath);
        // The key carries quotes so that a part header written as name="<key>" reads, for a file
        // car.jpg, name="file"; filename="car.jpg", giving the server both the field name and the
        // file name.
        helper.addParameter("file\"; filename=\"" + file.getName(), file);
        addSubscription(MineApiFactory.carAuth(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                // The server's message is shown for every reply, accepted or not; only code 200
                // clears the form.
                ToastUtils.showShort(response.msg);
                if (response.code == 200) {
                    mEtSeries.setText("");
                    mEtName.setText("");
                    // Clearing the path together with the preview keeps the image view and the
                    // submit check in step, so the next submit asks for a new photo.
                    mPicPath = null;
                    mImgCar.setImageDrawable(null);
                    getMyCar();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only thrown failures reach here; the form keeps its input, so the user can retry
                // as is.
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }
}
