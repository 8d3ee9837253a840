/*
 * Shows the homepage items as a list from getHomepageList, reloading on every onResume and
 * whenever event 4163 arrives. A tap on a row whose is_edit is 0 does nothing, the row named "微信"
 * opens WechatSetFragment for a result, and any other row starts EditUserInfoActivity. mWechat is
 * the shared state: each load sets it, the WeChat fragment's result replaces it, and that result's
 * number is patched into the matching row without a reload.
 */
package com.garteren.ysy.module.mine.business.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.NewUI.EditUserInfoActivity;
import com.garteren.ysy.module.NewUI.bean.BaseEvenBean;
import com.garteren.ysy.module.mine.adapter.HomeListAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.HomepageListBean;
import com.garteren.ysy.module.mine.bean.PlainBean;
import com.garteren.ysy.module.mine.business.wechat.WechatSetFragment;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 主页资料: the items the user's homepage shows; the WeChat item opens its settings, the other
 * editable ones the profile editor.
 */
public class HompageListFragment extends BaseFragment {
    /**
     * Request code passed to startForResult and matched in onFragmentResult.
     */
    private static final int WECHAT = 1;
    private HomeListAdapter mAdapter;
    /**
     * Holds the last WeChat settings, from the server or from WechatSetFragment, and is handed to
     * the next WechatSetFragment; it stays null until the first load succeeds.
     */
    private HomepageListBean.DataBean.WechatBean mWechat;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_homepage_list;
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
        // Registration here is paired with the unregister in onDestroyView, so events arrive only
        // while the view exists; the two calls must stay balanced.
        EventBusUtil.register(this);
        RecyclerView list = mRootView.findViewById(R.id.rl_home);
        mAdapter = new HomeListAdapter();
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlainBean item = mAdapter.getData().get(position);
                // A row with is_edit 0 is read-only, so the tap is ignored.
                if (item.getIs_edit() == 0) {
                    return;
                }
                // Rows are told apart by their display name, so the WeChat row is found by the
                // text "微信" both here and in onFragmentResult.
                if ("微信".equals(item.getName())) {
                    startForResult(WechatSetFragment.newInstance(mWechat), WECHAT);
                } else {
                    startActivity(new Intent(getActivity(), EditUserInfoActivity.class));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // EditUserInfoActivity returns no result, so reloading on every resume is what picks up
        // its changes.
        load();
    }

    /** WechatSetFragment posts 4163 once the WeChat settings are saved. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvenMessage(BaseEvenBean evenBean) {
        if (evenBean.getMessageId() == 4163) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    private void load() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        addSubscription(MineApiFactory.getHomepageList(map).subscribe(new Consumer<HomepageListBean>() {
            @Override
            public void accept(HomepageListBean bean) throws Exception {
                if (bean.getCode() == 200) {
                    mWechat = bean.getData().getWechat();
                    // replaceData swaps the whole list, so repeated reloads never duplicate rows.
                    mAdapter.replaceData(bean.getData().getList());
                } else {
                    ToastUtils.showShort(bean.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the WeChat request that carries a bundle is applied; a back
        // press from that fragment changes nothing.
        if (requestCode == WECHAT && resultCode == Activity.RESULT_OK && data != null) {
            // The saved WeChat bean arrives under the key "chat".
            mWechat = (HomepageListBean.DataBean.WechatBean) data.getSerializable("chat");
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if ("微信".equals(mAdapter.getData().get(i).getName())) {
                    // Only that row's text is rewritten and redrawn with notifyItemChanged, so no
                    // network round trip is needed.
                    mAdapter.getData().get(i).setData(mWechat.getWechat_number());
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
