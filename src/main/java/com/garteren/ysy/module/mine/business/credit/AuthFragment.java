/*
 * Reads the real-name state from getAuthState when first shown and displays the form only while
 * nothing has been submitted. Submitting checks the name, the ID number and the picked photo in
 * that order and stops at the first one that fails. It then uploads all three as multipart through
 * UploadHelper and realNameAuth. mPicPath links the picker's result to the submit step, and a
 * successful submit switches the display to under review without fetching the state again.
 */
package com.garteren.ysy.module.mine.business.credit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.commutils.SPUtils;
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
 * 实名认证: the real name, the ID number and a picked photo of the ID card, submitted for review.
 * Opened for a group ("group"), it hands the result back (type "200" once submitted) and goes back.
 */
public class AuthFragment extends BaseFragment {
    /**
     * Request code for the picture picker, matched in onActivityResult.
     */
    private static final int PICK_CARD = 1;
    /**
     * Indexed directly by the state value, so entries 0, 1 and 2 give the texts for states 0, 1
     * and 2.
     */
    private static final String[] STATES = {"未认证", "已认证", "审核中"};
    /**
     * Tag of the caller; only "group" changes what happens after a successful submit.
     */
    private String mFrom;
    private MyEditText mEtName;
    private MyEditText mEtCard;
    private ImageView mImgCard;
    private TextView mTvState;
    private View mLayForm;
    /**
     * Path of the picked ID photo. It stays null until a picture is picked, and while it is null
     * submit stops with a prompt.
     */
    private String mPicPath;

    public static AuthFragment newInstance(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        AuthFragment fragment = new AuthFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_auth;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mFrom = getArguments().getString("from");
        NavigationLayout navigation = mRootView.findViewById(R.id.navigation);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mEtName = mRootView.findViewById(R.id.et_name);
        mEtCard = mRootView.findViewById(R.id.et_card);
        mImgCard = mRootView.findViewById(R.id.img_card);
        mTvState = mRootView.findViewById(R.id.tv_state);
        mLayForm = mRootView.findViewById(R.id.lay_form);
        mImgCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery shows images only and allows a single pick, so the result list holds
                // zero or one item.
                PictureSelector.create(AuthFragment.this).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1).forResult(PICK_CARD);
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
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        // "real_name" selects which verification state the server returns.
        map.put("type", "real_name");
        addSubscription(MineApiFactory.getAuthState(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                if (response.code == 200) {
                    // The state arrives as text in data and is parsed to an int; for example, "2"
                    // shows 审核中 and hides the form.
                    showState(Integer.parseInt(response.data));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }

    /** As the login's is_real: 0 not submitted (the form shows), 1 passed, 2 under review. */
    private void showState(int state) {
        mTvState.setText(STATES[state]);
        // The form is visible only in state 0, so once a request is under review or passed it
        // cannot be sent again from here.
        mLayForm.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CARD && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            // An empty result is ignored, and only the first picked item is used.
            if (picked.size() > 0) {
                mPicPath = picked.get(0).getPath();
                GlideUtil.load(getActivity(), mPicPath, mImgCard);
            }
        }
    }

    private void submit() {
        if (mEtName.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort("请输入真实姓名");
            return;
        }
        // Accepts exactly 18 characters: 17 digits followed by a digit, X or x; a 15-digit number
        // fails.
        if (!mEtCard.getText().toString().trim().matches("\\d{17}[\\dXx]")) {
            ToastUtils.showShort("请输入正确的身份证号");
            return;
        }
        if (mPicPath == null) {
            ToastUtils.showShort("请上传身份证照片");
            return;
        }
        UploadHelper helper = UploadHelper.getInstance();
        // UploadHelper is a shared instance, so clear drops any parameters left from an earlier
        // upload before these are added.
        helper.clear();
        helper.addParameter("uid", SPManager.get().getStringValue("uid"));
        helper.addParameter("token_key", SPUtils.INSTANCE.getToken());
        helper.addParameter("name", mEtName.getText().toString().trim());
        helper.addParameter("id_card", mEtCard.getText().toString().trim());
        File file = new File(mPicPath);
        // The key closes the part name and appends a filename attribute, so the part is sent as
        // "file" carrying the photo's own file name.
        helper.addParameter("file\"; filename=\"" + file.getName(), file);
        addSubscription(MineApiFactory.realNameAuth(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                ToastUtils.showShort(response.msg);
                if (response.code == 200) {
                    // The state is set to 2 locally instead of being fetched again.
                    showState(2);
                    if ("group".equals(mFrom)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "200");
                        // A group caller receives RESULT_OK with type "200", and then the fragment
                        // pops back to it.
                        setFragmentResult(RESULT_OK, bundle);
                        pop();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }
}
