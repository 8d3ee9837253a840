/*
 * Lets the user choose between no fee and a set fee, and returns the choice to the calling
 * activity in the "fee" string extra. onClick keeps the two radio buttons exclusive. The
 * navigation right button reads them and finishes the host activity with RESULT_OK. The left
 * button finishes without setting a result.
 */
package com.garteren.ysy.module.chattwo.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

public class FeeLimiteFragment extends BaseFragment implements View.OnClickListener {

    private NavigationLayout mNavigation;
    private RadioButton mRadioNoLimit;
    private RadioButton mRadioLimit;
    private EditText mEtMan;

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mRadioNoLimit = (RadioButton) mRootView.findViewById(R.id.radio_no_limit);
        mRadioLimit = (RadioButton) mRootView.findViewById(R.id.radio_limit);
        mEtMan = (EditText) mRootView.findViewById(R.id.et_man);
        // Closing from here sets no result, so the caller receives no fee value.
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mRadioLimit.setOnClickListener(this);
        mRadioNoLimit.setOnClickListener(this);
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // No limit returns "0". Otherwise the typed text is returned as entered, with no
                // numeric check. When the field is empty the handler returns early, so the
                // activity stays open.
                if (mRadioNoLimit.isChecked()) {
                    bundle.putString("fee", "0");
                } else {
                    if (Utils.isNullString(mEtMan.getText().toString())) {
                        ToastUtils.showShort("请填写费用");
                        return;
                    }
                    bundle.putString("fee", mEtMan.getText().toString());
                }
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_fee_limit;
    }

    /**
     * Each click checks the tapped button and unchecks the other. If neither has been tapped yet,
     * the save handler takes the fee branch and requires an amount.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_no_limit:
                mRadioNoLimit.setChecked(true);
                mRadioLimit.setChecked(false);
                break;
            case R.id.radio_limit:
                mRadioNoLimit.setChecked(false);
                mRadioLimit.setChecked(true);
                break;
            default:
                break;
        }
    }
}
