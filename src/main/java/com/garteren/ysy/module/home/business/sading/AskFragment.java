/*
 * A fragment that inflates R.layout.ask_fragment and is created through newInstance with an empty
 * argument Bundle. Its lazy-init and view setup add nothing beyond what BaseFragment does, and no
 * presenter is built for it.
 */
package com.garteren.ysy.module.home.business.sading;

import android.os.Bundle;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;

public class AskFragment extends BaseFragment<AskPresenter> {

    public static AskFragment newInstance() {
        Bundle args = new Bundle();
        AskFragment fragment = new AskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.ask_fragment;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }


    @Override
    protected AskPresenter getPresenter() {
        return null;
    }
}
