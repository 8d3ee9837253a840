/*
 * Shows a two-column grid of members from `getHighQualityList`, filtered by a gender radio group,
 * with pull-to-refresh. The `type` field holds the current filter: the radio group writes it and
 * the refresh listener reads it, so a pull repeats the last filter. Tapping a cell or its `btn_go`
 * button opens the member detail page through the parent fragment's `start`. That works because
 * this page lives inside `MatchMakerMainFragment`'s pager, which uses the child fragment manager.
 * Each response either replaces the grid's data or shows the empty or error state.
 */
package com.garteren.ysy.module.matchmaker.business.client;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.matchmaker.adapter.HighQualityAdapter;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.matchmaker.bean.HighQualityMemBean;
import com.garteren.ysy.module.matchmaker.business.MatchMakerUserMemInfoFrgment;
import com.garteren.ysy.widget.MultipleStatusView;
import com.rayhahah.rbase.base.RBaseFragment;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

public class HighQualityMemFragment extends BaseFragment{

    private HighQualityAdapter mDataAdapter = null;
    private RecyclerView mMemRl;
    private RadioGroup mSexGroup;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The current gender filter: "" for all, "男" or "女". It changes only in the radio group
     * listener.
     */
    private String type = "";
    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_high_quality_mem;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMemRl = (RecyclerView) mRootView.findViewById(R.id.rl_mem);
        // The shared layout's own bar is hidden here; the hosting tab screen shows its navigation
        // bar instead.
        mRootView.findViewById(R.id.navigation).setVisibility(View.GONE);
        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);;
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Two items per row, unlike the single-column list that uses the same layout.
        mMemRl.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mDataAdapter = new HighQualityAdapter();
        mMemRl.setAdapter(mDataAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestHomeData(type);
            }
        });
        //预约服务
        mDataAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The page is opened through the parent, cast to `RBaseFragment`, so this
                    // fragment must be hosted as a child of such a fragment. The fixed value -2
                    // fills the first slot, where `MatchRecTohimFragment` passes its own cid, and
                    // the mode is "CLIENT".
                    case R.id.btn_go:
                        ((RBaseFragment) getParentFragment()).start(MatchMakerUserMemInfoFrgment.newInstance(-2, mDataAdapter.getData().get(position).getCid(),"CLIENT"));
                        break;
                }
            }
        });

        // A tap anywhere on the cell opens the same page as the button.
        mDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((RBaseFragment) getParentFragment()).start(MatchMakerUserMemInfoFrgment.newInstance(-2, mDataAdapter.getData().get(position).getCid(),"CLIENT"));
            }
        });
        //sex
        mSexGroup = (RadioGroup) mRootView.findViewById(R.id.group_sex);
        // Each change stores the filter before fetching, so later pulls reuse it. For example,
        // checking `btn_woman` sets `type` to "女" and requests with "女", and a pull afterwards
        // sends "女" again.
        mSexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn_all://全部
                        type = "";
                        requestHomeData(type);
                        break;
                    case R.id.btn_man://男
                        type = "男";
                        requestHomeData(type);
                        break;
                    case R.id.btn_woman://女
                        type = "女";
                        requestHomeData(type);
                        break;
                }
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load passes "" directly, which matches `type`'s initial value.
        requestHomeData("");
    }

    /**
     * `gender` is passed unchanged to `getHighQualityList`; "" stands for all members, as set by
     * `btn_all`.
     */
    public void requestHomeData(String gender) {
        addSubscription(MatchMakerFactory.getHighQualityList(gender)
                .subscribe(new Consumer<HighQualityMemBean>() {
                    @Override
                    public void accept(HighQualityMemBean listBean) throws Exception {
                        mRefreshLayout.finishRefresh();
                        // Same rule as the other list: only code 200 with a non-empty list shows
                        // rows. Otherwise the empty view appears and the old rows stay in the
                        // adapter.
                        if (listBean.getCode() == 200 && listBean.getData().size() > 0) {
                            mLayoutStatusView.showContent();
                            mDataAdapter.replaceData(listBean.getData());
                        } else {
                            mLayoutStatusView.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mRefreshLayout.finishRefresh();
                        mLayoutStatusView.showError();
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }
}
