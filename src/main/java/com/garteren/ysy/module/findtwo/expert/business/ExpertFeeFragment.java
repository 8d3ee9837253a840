/*
 * Lets the expert type a fee and returns it to the fragment that opened this one. A blank entry
 * shows a toast and keeps the screen open. A filled entry is stored as text under "fee" with
 * RESULT_OK, and then the fragment pops. The back button pops without setting any result.
 */
package com.garteren.ysy.module.findtwo.expert.business;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

/**
 * The expert sets a fee in 桃花币 and hands it back to the profile editor as "fee".
 */
public class ExpertFeeFragment extends BaseFragment {
    private EditText mEtFee;

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_expert_fee;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mEtFee = mRootView.findViewById(R.id.et_fee);
        mRootView.findViewById(R.id.img_left).setOnClickListener(v -> pop());
        mRootView.findViewById(R.id.btn_commit).setOnClickListener(v -> {
            String fee = mEtFee.getText().toString().trim();
            // trim() runs first, so an entry of only spaces counts as empty and gets the toast.
            if (TextUtils.isEmpty(fee)) {
                ToastUtils.showShort("请输入价格");
                return;
            }
            Bundle bundle = new Bundle();
            // Parsing and turning the number back into text normalises it, so "007" is returned as
            // "7".
            bundle.putString("fee", String.valueOf(Integer.parseInt(fee)));
            setFragmentResult(RESULT_OK, bundle);
            pop();
        });
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
