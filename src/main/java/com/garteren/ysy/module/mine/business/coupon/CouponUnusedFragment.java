/*
 * Lists the coupons of the user whose uid is stored in SPManager, requested with type "1", in a
 * pull-to-refresh list that pages in more rows, where a row's child view can open another screen.
 * requestHomeData fetches the first page on lazy init and on pull-to-refresh, and it replaces the
 * adapter contents. getMore appends later pages when the adapter's load-more trigger fires. The
 * page field links the two paths: refresh sets it back to 1, and only a getMore reply that has
 * rows advances it. Both requests are registered through addSubscription.
 */
package com.garteren.ysy.module.mine.business.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
import com.garteren.ysy.module.find.business.tuodan.TuodanActivity;
import com.garteren.ysy.module.findtwo.expert.ExpertListActivity;
import com.garteren.ysy.module.mine.adapter.CouponAdapter;
import com.garteren.ysy.module.mine.api.MineApiFactory;
import com.garteren.ysy.module.mine.bean.MyCouponBean;
import com.garteren.ysy.widget.MultipleStatusView;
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

public class CouponUnusedFragment extends BaseFragment {
    private SmartRefreshLayout mMRefreshLayout;
    private MultipleStatusView mMultipleStatusView;

    private CouponAdapter mDataAdapter;
    /**
     * Number of the last page already loaded; getMore asks for page + 1, so with page 1 the next
     * call requests 2, and if that reply has rows page becomes 2.
     */
    private int page;
    private RecyclerView mRecyclerView;

    public CouponUnusedFragment() {
        page = 1;
    }

    @Override
    protected int setFragmentLayoutRes() {
        return R.layout.smart_recyclerview;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMRefreshLayout = mRootView.findViewById(R.id.mRl);
        mMRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mMultipleStatusView = mRootView.findViewById(R.id.multipleStatusView);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mDataAdapter = new CouponAdapter();
        mRecyclerView.setAdapter(mDataAdapter);

        // Child-view clicks route on the tapped coupon's category_type: 1 opens TuodanActivity, 2
        // opens ExpertListActivity, and any other value does nothing.
        mDataAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mDataAdapter.getData().get(position).getCategory_type() == 1) {
                    startActivity(new Intent(getActivity(), TuodanActivity.class));
                } else if (mDataAdapter.getData().get(position).getCategory_type() == 2) {
                    startActivity(new Intent(getActivity(), ExpertListActivity.class));
                }
            }
        });

        // Registered together with mRecyclerView, so the adapter calls getMore when the user
        // scrolls to the end of the list.
        mDataAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mRecyclerView);
        mMRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset before reloading, so the first load-more after a refresh asks for page 2
                // again.
                page = 1;
                requestHomeData();
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first request is made from the base class's lazy-init callback rather than from
        // initView.
        requestHomeData();
    }

    public void requestHomeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("uid", SPManager.get().getStringValue("uid"));
        // Always asks for page 1, as a string, whatever the page field holds; the refresh listener
        // resets that field separately.
        map.put("page", "1");
        addSubscription(MineApiFactory.getMyCoupon(map).subscribe(new Consumer<MyCouponBean>() {
            @Override
            public void accept(MyCouponBean listBean) throws Exception {
                // The refresh header is stopped before the reply is checked, so it ends for
                // success, empty and non-200 replies alike.
                mMRefreshLayout.finishRefresh();
                // A non-200 code and an empty list are handled the same way, and both show the
                // empty state.
                if (listBean.getCode() == 200 && listBean.getData().size() > 0) {
                    mMultipleStatusView.showContent();
                    mDataAdapter.setNewData(listBean.getData());
                } else {
                    mMultipleStatusView.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The refresh spinner is finished here as well, so a failed pull-to-refresh can
                // be retried.
                mMRefreshLayout.finishRefresh();
                mMultipleStatusView.showError();
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    void getMore() {
        Map<String, Object> map = new HashMap<>();
        // page itself is not changed here; it advances only after a reply with rows, so a failed
        // or empty request leaves the next attempt on the same page.
        map.put("page", page+1);
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("type", "1");
        addSubscription(MineApiFactory.getMyCoupon(map).subscribe(new Consumer<MyCouponBean>() {
            @Override
            public void accept(MyCouponBean homeVideoBean) throws Exception {
                if (homeVideoBean.getCode() == 200 && homeVideoBean.getData().size() > 0) {
                    page++;
                    mDataAdapter.addData(homeVideoBean.getData());
                    mDataAdapter.loadMoreComplete();
                } else {
                    // A non-200 code or an empty list ends paging rather than failing it, and page
                    // keeps its value.
                    mDataAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            // Errors mark load-more as failed, so the same page can be requested again.
            @Override
            public void accept(Throwable throwable) throws Exception {
                mDataAdapter.loadMoreFail();
            }
        }));

    }
}
