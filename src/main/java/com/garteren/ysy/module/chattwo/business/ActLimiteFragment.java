/*
 * Screen that collects participant limits and returns them to the calling activity. The user picks
 * either the no-limit radio, which takes one total, or the limit radio, which takes separate male
 * and female counts. The switch state is kept in isIn. Pressing the right navigation button checks
 * the fields for the chosen mode, puts all_num, man_num, woman_num and isIn into the result, and
 * finishes with RESULT_OK.
 */
package com.garteren.ysy.module.chattwo.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

public class ActLimiteFragment extends BaseFragment implements View.OnClickListener {

    private NavigationLayout mNavigation;
    private RadioButton mRadioNoLimit;
    private EditText mEtAllNum;
    private RadioButton mRadioLimit;
    private EditText mEtMan;
    private EditText mEtWoman;
    private Switch mSwiCurrentGroup;
    /**
     * Mirrors the switch through its listener; it stays false unless that listener fires.
     */
    private boolean isIn = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mRadioNoLimit = (RadioButton) mRootView.findViewById(R.id.radio_no_limit);
        mEtAllNum = (EditText) mRootView.findViewById(R.id.et_all_num);
        mRadioLimit = (RadioButton) mRootView.findViewById(R.id.radio_limit);
        mEtMan = (EditText) mRootView.findViewById(R.id.et_man);
        mEtWoman = (EditText) mRootView.findViewById(R.id.et_woman);
        mSwiCurrentGroup = mRootView.findViewById(R.id.swi_current_group);
        mSwiCurrentGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isIn = isChecked;
            }
        });
        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Both radios route to onClick below, which keeps them exclusive.
        mRadioLimit.setOnClickListener(this);
        mRadioNoLimit.setOnClickListener(this);
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Any state where the no-limit radio is unchecked takes the else branch, including
                // the case where neither radio is checked.
                if(mRadioNoLimit.isChecked()){
                    if(Utils.isNullString(mEtAllNum.getText().toString())){
                        ToastUtils.showShort("请填写人数");
                        // Returning here sets no result, so the screen stays open for correction.
                        return;
                    }
                    bundle.putString("all_num",mEtAllNum.getText().toString());
                    // In no-limit mode the split counts are sent as "0".
                    bundle.putString("man_num","0");
                    bundle.putString("woman_num","0");
                }else{
                    if(Utils.isNullString(mEtMan.getText().toString())||Utils.isNullString(mEtWoman.getText().toString())){
                        ToastUtils.showShort("请填写人数");
                        return;
                    }
                    // The total is the sum of the two fields, e.g. 3 and 5 give all_num "8"; the
                    // split counts are sent as typed.
                    bundle.putString("all_num",String.valueOf(Integer.valueOf(mEtMan.getText().toString())+Integer.valueOf(mEtWoman.getText().toString())));
                    bundle.putString("man_num",mEtMan.getText().toString());
                    bundle.putString("woman_num",mEtWoman.getText().toString());
                }
                // isIn is put in both modes and reflects the switch at the time of the click.
                bundle.putBoolean("isIn",isIn);
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_act_limit;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    /**
     * Checks the clicked radio and unchecks the other, so after any click exactly one of the two
     * is checked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.radio_limit:
                mRadioNoLimit.setChecked(false);
                mRadioLimit.setChecked(true);
                break;
            case R.id.radio_no_limit:
                mRadioNoLimit.setChecked(true);
                mRadioLimit.setChecked(false);
                break;
            default:break;
        }
    }
}
