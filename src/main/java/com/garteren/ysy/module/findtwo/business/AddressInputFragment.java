/*
 * Collects a detailed address and, unless the type is "旅行", a city, then hands both back to the
 * previous fragment. The city row opens an AddressPickTask picker whose callback writes the chosen
 * city name into that row. The right navigation button validates the input, puts the values in a
 * Bundle, sets it as the fragment result and pops.
 */
package com.garteren.ysy.module.findtwo.business;

import android.os.Bundle;
import android.view.View;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.allen.library.SuperTextView;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.listener.AddressPickTask;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.MyEditText;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

public class AddressInputFragment extends BaseFragment {
    /**
     * Read from the arguments in initView; "旅行" hides the city row and skips the city check.
     */
    private String type;
    private SuperTextView mTvCity;
    private MyEditText mEtContent;
    private NavigationLayout mNavigation;

    /**
     * Use this factory, because initView reads the "type" argument and fails on a fragment created
     * without arguments.
     */
    public static AddressInputFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        AddressInputFragment fragment = new AddressInputFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_address_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        type = getArguments().getString("type");
        mNavigation = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mTvCity = (SuperTextView) mRootView.findViewById(R.id.tv_city);
        mEtContent = (MyEditText) mRootView.findViewById(R.id.et_content);
        if ("旅行".equals(type)) mTvCity.setVisibility(View.GONE);
        mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popCustom();
            }
        });

        mNavigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        mNavigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"旅行".equals(type)) {
                    // The city counts as unchosen while the row's right text still equals "请选择城市".
                    if ("请选择城市".equals(mTvCity.getRightString())) {
                        ToastUtils.showShort("请选择城市");
                        return;
                    }
                }
                if (Utils.isNullString(mEtContent.getText().toString())) {
                    ToastUtils.showShort("请输入详细地址");
                } else {
                    Bundle bundle = new Bundle();
                    // The city is always put in the bundle, even for "旅行", when it is just
                    // whatever the hidden row holds.
                    bundle.putString("input_city", mTvCity.getRightString());
                    bundle.putString("input_address", mEtContent.getText().toString());
                    // -1 is the value of Activity.RESULT_OK; the result is set before pop so the
                    // caller receives it.
                    setFragmentResult(-1, bundle);
                    pop();
                }
            }
        });
    }

    /**
     * 选择地址-自定义
     */
    private void popCustom() {
        AddressPickTask task = new AddressPickTask(getActivity());
        // The county column is hidden and the callback reads only city.getName(), so the province
        // and county are dropped.
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                ToastUtils.showShort("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                mTvCity.setRightString(city.getName());
            }
        });
        task.execute("江苏", "苏州市");
    }
}
