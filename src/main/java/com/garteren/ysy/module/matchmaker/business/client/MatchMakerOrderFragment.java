/*
 * Collects an appointment form (name, phone, a requested code, monthly pay and assets) and submits
 * it to the server along with the stored uid. Setup starts two requests that fill the option
 * lists. The income and property fields open a bottom picker dialog built from those lists, and
 * its confirm button writes the chosen name back into the field. The countdown view requests a
 * code only after the phone passes a format check. The apply button checks every field in order
 * before sending the request and showing a success dialog on code 200.
 */
package com.garteren.ysy.module.matchmaker.business.client;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.SinglePicker;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.home.api.HomeApiFactory;
import com.garteren.ysy.module.home.bean.login.CodeBean;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.mine.bean.WheelBean;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.CountDownTextView;
import com.garteren.ysy.widget.MyEditText;
import com.rayhahah.dialoglib.CustomDialog;
import com.rayhahah.dialoglib.DialogInterface;
import com.rayhahah.dialoglib.NormalAlertDialog;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.StringUtils;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import www.linwg.org.lib.LCardView;

/**
 * Has no presenter; every server call goes through a factory observable registered with
 * addSubscription, and each result is handled in the callbacks below.
 */
public class MatchMakerOrderFragment extends BaseFragment implements View.OnClickListener {

    private CountDownTextView mTvCountDown;
    private EditText mEtCode;
    private LCardView mCardContent;
    private MyEditText mEtName;
    private MyEditText mEtPhone;
    private TextView mTvIncome;
    private TextView mTvProperty;
    private SuperButton mBtnApply;

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvCountDown = mRootView.findViewById(R.id.tv_count_down);
        mTvCountDown.setOnClickListener(this);
        mCardContent = mRootView.findViewById(R.id.card_content);
        mEtName = mRootView.findViewById(R.id.et_name);
        mEtPhone = mRootView.findViewById(R.id.et_phone);
        mEtCode = mRootView.findViewById(R.id.et_code);
        mTvIncome = mRootView.findViewById(R.id.tv_income);
        mTvProperty = mRootView.findViewById(R.id.tv_property);
        mBtnApply = mRootView.findViewById(R.id.btn_apply);
        // Both option lists load asynchronously and may arrive in either order; each response
        // writes only the list matching its type, so the pickers stay unavailable until their own
        // list arrives.
        getWheelData("monthly_pay");
        getWheelData("assets");
        mBtnApply.setOnClickListener(this);
        mTvIncome.setOnClickListener(this);
        mTvProperty.setOnClickListener(this);
    }


    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_matchmaker_order;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_count_down:
                // The countdown starts only for a phone that passes StringUtils.isLegalPhone, so
                // getCode never receives a phone shorter than two characters, which its substring
                // call needs.
                if (StringUtils.isLegalPhone(mEtPhone.getText().toString())) {
                    // The countdown starts before the request is sent and runs regardless of the
                    // server's answer.
                    mTvCountDown.start();
                    getCode(mEtPhone.getText().toString(), "G");
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
                break;
            case R.id.tv_income:
                popHeightCustom("monthly_pay");
                break;
            case R.id.tv_property:
                popHeightCustom("assets");
                break;
            case R.id.btn_apply:
                // Fields are checked in display order, and the first empty one shows its toast and
                // returns, so at most one message appears and no request is sent until all five
                // are filled.
                if (Utils.isNullString(mEtName.getText().toString())) {
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                if (Utils.isNullString(mEtPhone.getText().toString())) {
                    ToastUtils.showShort("请输入手机号码");
                    return;
                }
                if (Utils.isNullString(mEtCode.getText().toString())) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                // The income and property TextViews stay empty until a picker's confirm button
                // sets their text, so these two checks catch a choice that was never made.
                if (Utils.isNullString(mTvIncome.getText().toString())) {
                    ToastUtils.showShort("请选择月薪");
                    return;
                }
                if (Utils.isNullString(mTvProperty.getText().toString())) {
                    ToastUtils.showShort("请选择资产总值");
                    return;
                }
                requestHomeData();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the text currently shown in each form view, so the picked income and asset names are
     * submitted as displayed, together with the uid read from SPManager.
     */
    public void requestHomeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", mEtName.getText().toString());
        map.put("phone", mEtPhone.getText().toString());
        map.put("monthly_pay", mTvIncome.getText().toString());
        map.put("assets", mTvProperty.getText().toString());
        map.put("check_code", mEtCode.getText().toString());
        map.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(MatchMakerFactory.appintMatchMaker(map).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse listBean) throws Exception {

                // Only code 200 counts as success and opens the confirmation dialog; any other
                // code shows the server's msg text, and a transport failure shows a generic
                // network error.
                if (200 == listBean.code) {
                    initCleanDialog().show();
                } else {
                    ToastUtils.showShort(listBean.msg);
                }


            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    /**
     * Builds a single-button dialog at 0.7 of the width with a title and the match_order string;
     * its button only dismisses it, and a touch outside also closes it.
     */
    private NormalAlertDialog initCleanDialog() {
        return new NormalAlertDialog.Builder(getActivity())
                .setTitleText("预约成功")
                .setContentText(getResources().getString(R.string.match_order))
                .setSingleMode(true)
                .setWidth(0.7f)
                .setSingleListener(new DialogInterface.OnSingleClickListener<NormalAlertDialog>() {
                    @Override
                    public void clickSingleButton(NormalAlertDialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();
    }

    public void getCode(String phone, String type) {
        // The sign value is encrypt32 applied to a fixed prefix joined with the phone minus its
        // first and last characters, so for 13812345678 the suffix is 381234567.
        addSubscription(HomeApiFactory.getCode(phone, type, com.garteren.ysy.utils.Utils.encrypt32("YOUR_SIGN_SALT" + phone.substring(1, phone.length() - 1))).subscribe(new Consumer<CodeBean>() {
            @Override
            public void accept(CodeBean codeBean) throws Exception {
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

    /**
     * Both lists start empty and are replaced as a whole by a successful getWheelData response;
     * popHeightCustom refuses to open while the matching list is still empty.
     */
    List<WheelBean.DataBean> incomeList = new ArrayList<>();
    List<WheelBean.DataBean> assetList = new ArrayList<>();

    public void getWheelData(final String type) {
        addSubscription(MatchMakerFactory.getWheelData(type).subscribe(new Consumer<WheelBean>() {
            @Override
            public void accept(WheelBean persolHomePageBean) throws Exception {
                // A response with any code other than 200 leaves the list as it was, so after a
                // failed load that picker keeps doing nothing when tapped.
                if (persolHomePageBean.getCode() == 200) {
                    if ("monthly_pay".equals(type)) {
                        incomeList = persolHomePageBean.getData();
                    } else {
                        assetList = persolHomePageBean.getData();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort(getResources().getString(R.string.error_view_hint));
            }
        }));
    }

    /**
     * Holds the most recently built picker dialog; the confirm handler of that dialog dismisses it
     * through this field.
     */
    private CustomDialog zongDialog;

    /**
     * Builds a new dialog and a new SinglePicker on every tap, and stores the picker in the shared
     * picker field that the confirm handler reads back.
     */
    private void popHeightCustom(final String type) {
        View view = View.inflate(getActivity(), R.layout.dialog_age_picker, null);
        LinearLayout layout = view.findViewById(R.id.wheelview_container);
        TextView view1 = view.findViewById(R.id.tv_sure);
        TextView view2 = view.findViewById(R.id.top);
        if ("monthly_pay".equals(type)) {
            view2.setText("选择月薪");
            // Returns before any dialog is created, so a tap made before the income list has
            // loaded has no visible effect.
            if (incomeList.size() == 0) {
                return;
            }
            picker = new SinglePicker<>(getActivity(), incomeList);
        } else {
            view2.setText("选择资产总值");
            if (assetList.size() == 0) {
                return;
            }
            picker = new SinglePicker<>(getActivity(), assetList);
        }
        picker.setCanceledOnTouchOutside(false);
        // The wheel opens on the third entry (index 2), and cycling past either end is disabled.
        picker.setSelectedIndex(2);
        picker.setOffset(3);
        picker.setCycleDisable(true);
        picker.setDividerVisible(false);
        picker.setTextSize(16);
        picker.setShadowColor(0x1AFF88A2);
        picker.setTextColor(getResources().getColor(R.color.text_pink), getResources().getColor(R.color.gray_7b));
        picker.setTextPadding(20);
        picker.setOnWheelListener(new SinglePicker.OnWheelListener<WheelBean.DataBean>() {
            @Override
            public void onWheeled(int index, WheelBean.DataBean item) {
                if ("monthly_pay".equals(type)) {
                    income = item.getName();
                } else {
                    assets = item.getName();
                }
            }
        });
        // The picker's content view is placed inside this layout, so the picker appears as part of
        // the custom dialog and not as a dialog of its own.
        layout.addView(picker.getContentView());
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, and the field then takes the picker's current
                // selection; the picker field still points to this dialog's picker because a new
                // one is built only when another dialog opens.
                if (zongDialog != null) {
                    zongDialog.dismiss();
                    if ("monthly_pay".equals(type)) {
                        mTvIncome.setText(picker.getSelectedItem().getName());
                    } else {
                        mTvProperty.setText(picker.getSelectedItem().getName());
                    }
                }
            }
        });
        // The dialog sits at the bottom of the screen at 0.94 of its width and closes on an
        // outside touch without changing the field.
        zongDialog = new CustomDialog.Builder(getActivity())
                .setView(view)//设置自定义View
                .setItemWidth(0.94f)//设置宽度相对屏幕的缩放比例
                .setTouchOutside(true)//设置点击外部是否关闭对话框
                .setDialogGravity(Gravity.BOTTOM)
                .build();
        zongDialog.show();
    }

    private String income = "";
    private String assets = "";
    SinglePicker<WheelBean.DataBean> picker = null;


}
