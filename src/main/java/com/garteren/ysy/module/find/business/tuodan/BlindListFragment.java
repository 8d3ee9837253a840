/*
 * Shows the list from TuoDanPresenter in a RecyclerView inside a MultipleStatusView. The request
 * goes out once, in onLazyInitView, with the stored uid. The presenter then calls setHomeData or
 * showError, which switch the status view between content, empty and error. Tapping a row opens
 * WebviewH5Activity with that row's url, and onDestroy clears the presenter's pending request.
 */
package com.garteren.ysy.module.find.business.tuodan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.find.bean.TuoDanBean;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 脱单服务: the blind-date services on offer; one opens its page.
 */
public class BlindListFragment extends BaseFragment<TuoDanPresenter> implements TuoDanContract.IHomeView {
    private MultipleStatusView mStatusView;
    /**
     * The click handler reads rows from this adapter's data, so a tapped position maps to the list
     * last given to setNewData.
     */
    private BaseQuickAdapter<TuoDanBean.DataBean, BaseViewHolder> mAdapter;

    public static BlindListFragment newInstance() {
        return new BlindListFragment();
    }

    @Override
    protected TuoDanPresenter getPresenter() {
        return new TuoDanPresenter(this);
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_blind_list;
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
        mStatusView = mRootView.findViewById(R.id.multipleStatusView);
        RecyclerView list = mRootView.findViewById(R.id.rl_blind);
        mAdapter = new BaseQuickAdapter<TuoDanBean.DataBean, BaseViewHolder>(R.layout.item_blind) {
            @Override
            protected void convert(BaseViewHolder helper, TuoDanBean.DataBean item) {
                helper.setText(R.id.tv_title, item.getTitle());
                // The price is shown as received after a ￥ sign, so "99" shows as ￥99.
                helper.setText(R.id.tv_price, "￥" + item.getPrice());
            }
        };
        list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), WebviewH5Activity.class);
                // The url travels under the extra key H5flag, and WebviewH5Activity must read it
                // under the same name.
                intent.putExtra("H5flag", mAdapter.getData().get(position).getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        mPresenter.requestHomeData(map);
    }

    @Override
    public void setHomeData(TuoDanBean data) {
        // A null or empty list shows the empty state and leaves the adapter's earlier rows
        // untouched.
        if (data.getData() != null && data.getData().size() > 0) {
            mStatusView.showContent();
            mAdapter.setNewData(data.getData());
        } else {
            mStatusView.showEmpty();
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Server codes other than 200 and failed requests both end here; for a failure the toast
        // shows the exception text.
        mStatusView.showError();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, so a late reply is disposed of and never reaches a view
        // being torn down.
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}
