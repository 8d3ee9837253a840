/*
 * Runs the matchmaker join form: name, phone, SMS code and a service city picked from an address
 * dialog. A single `onClick` handles three views. The countdown view checks the phone, starts its
 * timer and requests a code. The city view opens the picker. The apply button validates the fields
 * in order, then submits them with the stored uid. Every outcome is reported only through toasts.
 */
package com.garteren.ysy.module.matchmaker.business.client;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.listener.AddressPickTask;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.bean.login.CodeBean;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.CountDownTextView;
import com.garteren.ysy.widget.MyEditText;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.StringUtils;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import www.linwg.org.lib.LCardView;

public class MatchMakerJoinFragment extends BaseFragment implements View.OnClickListener {

    private CountDownTextView mTvCountDown;
    private LCardView mCardContent;
    private MyEditText mEtName;
    private MyEditText mEtPhone;
    private EditText mEtCode;
    /**
     * Despite its name, this view is the service city field: `popCustom` writes the picked city
     * name into it, and its text is validated and sent as "city".
     */
    private TextView mTvIncome;
    private SuperButton mBtnApply;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_matchmaker_join;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvCountDown = (CountDownTextView) mRootView.findViewById(R.id.tv_count_down);
        mTvCountDown.setOnClickListener(this);
        mCardContent = (LCardView) mRootView.findViewById(R.id.card_content);
        mEtName = (MyEditText) mRootView.findViewById(R.id.et_name);
        mEtPhone = (MyEditText) mRootView.findViewById(R.id.et_phone);
        mEtCode = (EditText) mRootView.findViewById(R.id.et_code);
        mTvIncome = (TextView) mRootView.findViewById(R.id.tv_income);
        mBtnApply = (SuperButton) mRootView.findViewById(R.id.btn_apply);
        mTvIncome.setOnClickListener(this);
        mBtnApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_count_down://倒数计时

                // The phone must pass `StringUtils.isLegalPhone`. Otherwise only a toast appears,
                // with no timer and no request.
                if (StringUtils.isLegalPhone(mEtPhone.getText().toString())) {
                    // The timer starts before the request is made and does not depend on its
                    // result.
                    mTvCountDown.start();
                    getCode(mEtPhone.getText().toString(), "G");
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }

                break;
            case R.id.btn_apply:
                // Fields are checked in order, and only the first empty one, as judged by
                // `Utils.isNullString`, gets a toast. For example, with both name and code empty,
                // only "请输入姓名" shows. The phone is checked here only for being non-empty.
                if (Utils.isNullString(mEtName.getText().toString())) {
                    ToastUtils.showShort("请输入姓名");
                } else if (Utils.isNullString(mEtPhone.getText().toString())) {
                    ToastUtils.showShort("请输入手机号码");
                } else if (Utils.isNullString(mEtCode.getText().toString())) {
                    ToastUtils.showShort("请输入验证码");
                } else if (Utils.isNullString(mTvIncome.getText().toString())) {
                    ToastUtils.showShort("请选择服务城市");
                } else{
                    requestHomeData();
                }
                break;
            case R.id.tv_income:
                popCustom();
                break;
        }
    }

    /**
     * All four form values are sent as the views' current text, together with the uid read from
     * `SPManager`.
     */
    public void requestHomeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", mEtName.getText().toString());
        map.put("phone", mEtPhone.getText().toString());
        map.put("city", mTvIncome.getText().toString());
        map.put("check_code", mEtCode.getText().toString());
        map.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(MatchMakerFactory.matchMakerJoin(map)
                .subscribe(new Consumer<SimpleResponse>() {
                    @Override
                    public void accept(SimpleResponse listBean) throws Exception {
                        int code = listBean.code;
                        // The server's `msg` is shown whatever the code, so success and failure
                        // look the same to the user.
                        ToastUtils.showShort(listBean.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }

    public void getCode(String mobile, String type_name) {
        // The signature argument is a constant prefix joined to the mobile number without its
        // first and last characters, then passed through `Utils.encrypt32`. For example,
        // "13800000000" becomes `substring(1, 10)`, which is "380000000".
        addSubscription(HomeApiFactory.getCode(mobile, type_name, Utils.encrypt32("YOUR_SIGN_SALT" + mobile.substring(1, mobile.length() - 1)))
                .subscribe(new Consumer<CodeBean>() {
                    @Override
                    public void accept(CodeBean codeBean) throws Exception {
                        // Code 200 shows a fixed success text; any other code shows the server's
                        // message.
                        if (codeBean.getCode() == 200) {
                            ToastUtils.showShort("发送成功");
                        } else {
                            ToastUtils.showShort(codeBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    private void popCustom() {
        AddressPickTask task = new AddressPickTask(getActivity());
        // With county level hidden, only the `city` argument of the callback is used.
        task.setHideCounty(true);//隐藏区县级别
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.showShort("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The city's area name becomes the text that apply checks and submits.
                mTvIncome.setText(city.getAreaName());
            }
        });
        task.execute("江苏", "苏州市");
    }
}
