/*
 * Shows a pull-to-refresh list of clients fetched for one client id and opens a detail page when a
 * row is tapped. `newInstance` stores the id in the arguments, and `initView` reads it back and
 * wires the views and listeners. `onLazyInitView` triggers the first load, and every pull calls
 * `requestHomeData` again. Each response either replaces the adapter's rows or switches the status
 * view to empty or error.
 */
package com.garteren.ysy.module.matchmaker.business;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.matchmaker.adapter.MatchClientAdapter;
import com.garteren.ysy.module.matchmaker.api.MatchMakerFactory;
import com.garteren.ysy.module.matchmaker.bean.ClientRecordBean;
import com.garteren.ysy.module.matchmaker.bean.MatchUserBean;
import com.garteren.ysy.widget.MultipleStatusView;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class MatchRecTohimFragment extends BaseFragment {

    /**
     * Rows are replaced wholesale by `replaceData` on each good response, so the click position
     * always indexes into the latest fetched list.
     */
    private MatchClientAdapter mDataAdapter = null;
    private RecyclerView mMemRl;
    private RadioGroup mSexGroup;
    private NavigationLayout navigationLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Read from the "id" argument in `initView`. It is sent with every request and forwarded as
     * the first argument to the detail page.
     */
    private int cid;

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.fragment_high_quality_mem;
    }
    /**
     * Create instances through this factory. A fragment made with the plain constructor has no
     * arguments, so `getArguments()` in `initView` returns null and the `getInt` call throws.
     */
    public static MatchRecTohimFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        MatchRecTohimFragment fragment = new MatchRecTohimFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        cid = getArguments().getInt("id");
        mMemRl = (RecyclerView) mRootView.findViewById(R.id.rl_mem);
        navigationLayout = (NavigationLayout) mRootView.findViewById(R.id.navigation);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        navigationLayout.setTitle("选择推荐客户");
        navigationLayout.hideRight(true);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // Assigned to the status view inherited from `BaseFragment`. It must be set before any
        // request completes, because both callbacks call `showContent`, `showEmpty` or `showError`
        // on it.
        mLayoutStatusView = (MultipleStatusView) mRootView.findViewById(R.id.multipleStatusView);;
        mMemRl.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDataAdapter = new MatchClientAdapter();
        mMemRl.setAdapter(mDataAdapter);
        // A pull re-runs the same request with page fixed at 1, so refreshing reloads the first
        // page instead of appending more rows.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestHomeData();
            }
        });
        //sex
        mSexGroup = (RadioGroup) mRootView.findViewById(R.id.group_sex);
        // The layout is shared with `HighQualityMemFragment`, whose gender filter has no use here,
        // so the group is hidden.
        mSexGroup.setVisibility(View.GONE);
        mDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes this fragment's `cid` and the tapped row's own cid, plus the mode string
                // "RECOMMAND". The cast is needed because the adapter's data is read as
                // `MatchUserBean`.
                start(MatchMakerUserMemInfoFrgment.newInstance(cid, ((MatchUserBean) mDataAdapter.getData().get(position)).getCid(),"RECOMMAND"));
            }
        });
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load runs here rather than in `initView`.
        requestHomeData();
    }

    /**
     * The uid comes from the string stored under "uid" by `SPManager`, and the page number is
     * always 1.
     */
    public void requestHomeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("cid", cid);
        map.put("page", 1);
        addSubscription(MatchMakerFactory.getRecToHimList(map)
                .subscribe(new Consumer<ClientRecordBean>() {
                    @Override
                    public void accept(ClientRecordBean listBean) throws Exception {
                        // Called first in both callbacks so the refresh header stops whether the
                        // load came from a pull or from `onLazyInitView`.
                        mRefreshLayout.finishRefresh();
                        // Content is shown only when code is 200 and the list has at least one
                        // row. A 200 with zero rows shows the empty view and leaves the adapter's
                        // previous rows in place, as does any other code.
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
                        // On an error the refresh header is stopped too, so the spinner ends here as
                        // well.
                        mRefreshLayout.finishRefresh();
                        mLayoutStatusView.showError();
                        ToastUtils.showShort("网络错误");
                    }
                }));
    }
}
