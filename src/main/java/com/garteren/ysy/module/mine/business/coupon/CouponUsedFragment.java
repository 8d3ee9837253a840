/*
 * Lists the coupons of the user whose uid is stored in SPManager, requested with type "2", in a
 * pull-to-refresh list that pages in more rows as it is scrolled. requestHomeData fetches page 1
 * on lazy init and on pull-to-refresh, and it replaces the adapter data. getMore appends the
 * following pages from the adapter's load-more trigger. The page field links the two: refresh sets
 * it back to 1, and only a getMore reply with rows increments it. Unlike the type "1" list, the
 * rows here register no click handling.
 */
package com.garteren.ysy.module.mine.business.coupon;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseFragment;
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

public class CouponUsedFragment extends BaseFragment {
    private SmartRefreshLayout mMRefreshLayout;
    private MultipleStatusView mMultipleStatusView;

    private CouponAdapter mDataAdapter;
    /**
     * Last page loaded; getMore requests page + 1, so after two load-mores that return rows (pages
     * 2 and 3) page is 3.
     */
    private int page;
    private RecyclerView mRecyclerView;

    public CouponUsedFragment() {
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
        // Ties load-more to mRecyclerView, so reaching the end of the list calls getMore.
        mDataAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMore();
            }
        }, mRecyclerView);
        mMRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset first, so paging after a refresh restarts from page 2.
                page = 1;
                requestHomeData();
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The initial load runs on the base class's lazy-init callback, not in initView.
        requestHomeData();
    }

    public void requestHomeData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        map.put("uid", SPManager.get().getStringValue("uid"));
        // The first page is always requested as "1", regardless of the page field.
        map.put("page", "1");
        addSubscription(MineApiFactory.getMyCoupon(map).subscribe(new Consumer<MyCouponBean>() {
            @Override
            public void accept(MyCouponBean listBean) throws Exception {
                mMRefreshLayout.finishRefresh();
                // Non-200 codes and empty lists both fall through to the empty-state view.
                if (listBean.getCode() == 200 && listBean.getData().size() > 0) {
                    mMultipleStatusView.showContent();
                    // Uses setNewData like the unused tab; it drops the previous rows and
                    // resets the load-more state.
                    mDataAdapter.setNewData(listBean.getData());
                } else {
                    mMultipleStatusView.showEmpty();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the error view and the toast are both shown, and the refresh header
                // is still finished.
                mMultipleStatusView.showError();
                mMRefreshLayout.finishRefresh();
                ToastUtils.showShort("网络错误");
            }
        }));
    }

    void getMore() {
        Map<String, Object> map = new HashMap<>();
        // Requests the page after the last one loaded; page advances only when this reply carries
        // rows.
        map.put("page", page+1);
        map.put("uid", SPManager.get().getStringValue("uid"));
        map.put("type", "2");
        addSubscription(MineApiFactory.getMyCoupon(map).subscribe(new Consumer<MyCouponBean>() {
            @Override
            public void accept(MyCouponBean homeVideoBean) throws Exception {
                if (homeVideoBean.getCode() == 200 && homeVideoBean.getData().size() > 0) {
                    page++;
                    mDataAdapter.addData(homeVideoBean.getData());
                    mDataAdapter.loadMoreComplete();
                } else {
                    // Empty or non-200 replies mark the end of paging instead of a failure, so
                    // load-more is not offered again until the adapter gets new data, and page
                    // keeps its value.
                    mDataAdapter.loadMoreEnd();
                }
            }
        }, new Consumer<Throwable>() {
            // Failures mark the load-more footer as failed so it can be retried.
            @Override
            public void accept(Throwable throwable) throws Exception {
                mDataAdapter.loadMoreFail();
            }
        }));

    }
}
