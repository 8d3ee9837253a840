/*
 * A screen that checks a payment password typed into two fields, sends it to the server, and
 * closes itself when the server accepts it. The complete button checks the format first, then the
 * match, and only a password that passes both goes through Utils.encrypt32 and on to
 * setPayPassword. setPayPassword builds the request from the stored uid and token and hands the
 * subscription to addSubscription. The server's message is shown for every reply.
 */
package com.garteren.ysy.module.mine.business.paypsd;

import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.commutils.SPUtils;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 设置支付密码: a six-digit password typed twice, sent hashed as the login password is.
 */
public class SetPayPsdFragment extends BaseFragment {
    private MyEditText mEtPsd1;
    private MyEditText mEtPsd2;

    public static SetPayPsdFragment newInstance() {
        return new SetPayPsdFragment();
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_set_pay_psd;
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
        mEtPsd1 = mRootView.findViewById(R.id.et_psd1);
        mEtPsd2 = mRootView.findViewById(R.id.et_psd2);
        mRootView.findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psd = mEtPsd1.getText().toString();
                // The pattern must match the whole string, so "12345", "1234567" and "12a456" are
                // all refused; only the first field is checked for format, and the second only has
                // to equal it.
                if (!psd.matches("\\d{6}")) {
                    ToastUtils.showShort("请输入6位数字支付密码");
                } else if (!psd.equals(mEtPsd2.getText().toString())) {
                    ToastUtils.showShort("两次输入的密码不一致");
                } else {
                    // Only the transformed value is passed on; the plain digits never go into the
                    // request map.
                    setPayPassword(Utils.encrypt32(psd));
                }
            }
        });
    }

    private void setPayPassword(String psd) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("token_key", SPUtils.INSTANCE.getToken());
        map.put("pay_password", psd);
        // Only code 200 closes the screen; any other code leaves the fields filled so the user can
        // try again, with the server's msg shown either way. A network or parsing error shows the
        // generic server_error text instead.
        addSubscription(MineApiFactory.setPayPassword(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                ToastUtils.showShort(response.msg);
                if (response.code == 200) {
                    pop();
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
