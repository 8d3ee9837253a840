/*
 * Collects a phone number and SMS code for a password reset. Tapping the countdown view checks for
 * an 11-digit number, starts the countdown and requests a code with a signed value; a successful
 * reply replaces checkType. Tapping next sends phone, code and checkType to yzUserPhoneCode and,
 * on code 200, pushes ChongzhiPsdTwoFragment with the phone and code. checkType is the only state
 * shared between the two taps.
 */
package com.garteren.ysy.module.home.business.loginmoudle.logintwo;

import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.bean.login.CodeBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.CountDownTextView;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * First step of a password reset: the phone number and its SMS code, checked before
 * ChongzhiPsdTwoFragment asks for the new password.
 */
public class ChongzhiPsdOneFragment extends BaseFragment implements View.OnClickListener {
    private MyEditText mEtTel;
    private MyEditText mEtCode;
    private CountDownTextView countDownTextView;
    /**
     * Starts as "R", the same type getCode asks for, so verification still sends a value if no
     * code reply has replaced it.
     */
    private String checkType = "R";

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.act_change_psd_one;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        NavigationLayout navigationLayout = mRootView.findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        mEtTel = mRootView.findViewById(R.id.et_tel);
        mEtCode = mRootView.findViewById(R.id.et_code);
        countDownTextView = mRootView.findViewById(R.id.tv_count_down);
        countDownTextView.setOnClickListener(this);
        SuperButton btnNext = mRootView.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons; it is final so the verify callback uses the phone as it was
        // when tapped.
        final String phone = mEtTel.getText().toString();
        switch (v.getId()) {
            case R.id.tv_count_down:
                // Only length is checked, so any 11 characters pass, while a 10-digit entry, for
                // example, is refused before the countdown starts.
                if (phone.length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                // The countdown starts before the request, so it runs even if the request then
                // fails.
                countDownTextView.start();
                getCode(phone);
                break;
            case R.id.btn_next:
                final String code = mEtCode.getText().toString();
                // Next checks only for emptiness, not the 11-character rule the code request
                // enforces.
                if (Utils.isNullString(phone)) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (Utils.isNullString(code)) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("phone", phone);
                params.put("content", code);
                params.put("check_type", checkType);
                addSubscription(HomeApiFactory.yzUserPhoneCode(params).subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse response) throws Exception {
                        if (response.code == 200) {
                            // Phone and code are handed on as entered, with the code already
                            // accepted by the server.
                            start(ChongzhiPsdTwoFragment.newInstance(phone, code));
                        } else {
                            ToastUtils.showShort(response.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed check keeps the user on this step.
                        ToastUtils.showShort(R.string.server_error);
                    }
                }));
                break;
        }
    }

    private void getCode(String phone) {
        // The third argument is Utils.encrypt32 of a fixed prefix plus the phone without its first
        // and last characters. For an 11-digit number, substring(1, 10) keeps the nine middle
        // digits. The length check in onClick guarantees substring has enough characters.
        addSubscription(HomeApiFactory.getCode(phone, "R", Utils.encrypt32("YOUR_SIGN_SALT" + phone.substring(1, phone.length() - 1)))
                .subscribe(new Consumer<CodeBean>() {
                    @Override
                    public void accept(CodeBean codeBean) throws Exception {
                        if (codeBean.getCode() == 200) {
                            // Only a 200 reply changes checkType; a failed or erroring request
                            // leaves the previous value in place.
                            checkType = codeBean.getData().getType();
                        } else {
                            ToastUtils.showShort(codeBean.getMsg());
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
