/*
 * An activity whose only job is to load WechatSetFragment into R.id.container when its views are
 * set up, passing the serializable extra on as the fragment's argument.
 */
package com.garteren.ysy.module.mine.business.wechat;

import android.os.Bundle;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.mine.bean.HomepageListBean;
import com.rayhahah.rbase.base.RBasePresenter;

/**
 * Hosts WechatSetFragment (the WeChat number, its lollipop price and visibility); the WeChat part
 * of the homepage data may come as the extra "data".
 */
public class WechatSetActivity extends BaseActivity {

    @Override
    protected void initView() {
        // A missing extra gives null, which is passed to newInstance unchanged; the cast fails
        // only if "data" holds some other type.
        loadRootFragment(R.id.container, WechatSetFragment.newInstance(
                (HomepageListBean.DataBean.WechatBean) getIntent().getSerializableExtra("data")), false, true);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.layout_container;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }
}
